package com.zenrilor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * A line connection to the supermarket game at supermarket.host:supermarket.port (system
 * properties, default localhost:9000).
 */
public class SocketConnection {
	private final Socket socket;
	private final PrintWriter out;
	private final BufferedReader in;

	public SocketConnection() throws IOException {
		socket = new Socket(System.getProperty("supermarket.host", "localhost"), Integer.getInteger("supermarket.port", 9000));
		out = new PrintWriter(socket.getOutputStream(), true);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	public void sendCommand(String command) {
		out.println(command);
	}

	/** One response line, or null when none arrives within ms. */
	public String waitedResponse(int ms) {
		try {
			socket.setSoTimeout(ms);
			return in.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}
