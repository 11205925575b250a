#!/usr/bin/env bash
# Runs the supermarket program against the stand-in game server (stubs/supermarket):
# builds if needed, starts the server on $SUPERMARKET_PORT (default 9000) with the layout
# (default stubs/supermarket/layout.json), runs com.zenrilor.runMultiplayerSupermarket, stops the server.
set -eu
layout=$(realpath "${1:-$(dirname "$0")/supermarket/layout.json}")
port=${SUPERMARKET_PORT:-9000}
cd "$(dirname "$0")/.."
if [ ! -f target/classpath.txt ] || [ -n "$(find pom.xml src/main stubs -newer target/classpath.txt)" ]; then
	mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
	touch target/classpath.txt
fi
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" supermarket.SupermarketServer "$port" "$layout" &
server=$!
trap 'kill $server' EXIT
until (: > "/dev/tcp/localhost/$port") 2>/dev/null; do kill -0 $server; sleep 0.2; done
java -cp "$cp" -Dsupermarket.port="$port" com.zenrilor.runMultiplayerSupermarket
