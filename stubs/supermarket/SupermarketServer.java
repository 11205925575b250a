// Stand-in for the supermarket game's server: a grid with players, shelves and a register.
// Each line received is a joint command "CMD0, CMD1" in player order (NOP, NORTH y-1, SOUTH y+1,
// EAST x+1, WEST x-1, INTERACT); it prints the line, applies each command to its player and replies
// with one JSON line, the whole state after the step.
// Run: java supermarket.SupermarketServer <port> <layout.json>
package supermarket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupermarketServer {
	private final JSONObject state;

	/** layout: the state's shape; players need only position and shopping_list. */
	public SupermarketServer(JSONObject layout) {
		state = layout;
		for (Object p : state.getJSONArray("players"))
			((JSONObject) p).put("basket", new JSONArray()).put("purchased", new JSONArray());
	}

	public static void main(String[] args) throws IOException {
		ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]));
		new SupermarketServer(new JSONObject(Files.readString(Path.of(args[1])))).serve(listener);
	}

	/** Serves one connection after another, forever. */
	public void serve(ServerSocket listener) throws IOException {
		while (true) {
			try (Socket s = listener.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
				for (String line; (line = in.readLine()) != null;) {
					System.out.println(line);
					out.println(step(line));
				}
			}
		}
	}

	public synchronized String state() {
		return state.toString();
	}

	synchronized String step(String line) {
		JSONArray players = state.getJSONArray("players");
		String[] commands = line.split(",");
		for (int i = 0; i < commands.length && i < players.length(); i++) {
			JSONObject p = players.getJSONObject(i);
			int x = p.getJSONArray("position").getInt(0), y = p.getJSONArray("position").getInt(1);
			switch (commands[i].trim()) {
			case "NORTH": y--; break;
			case "SOUTH": y++; break;
			case "EAST": x++; break;
			case "WEST": x--; break;
			case "INTERACT": interact(p, x, y); break;
			}
			p.put("position", new JSONArray().put(x).put(y));
		}
		return state();
	}

	private static boolean at(JSONArray position, int x, int y) {
		return position.getInt(0) == x && position.getInt(1) == y;
	}

	/** On a shelf: takes its food if the list wants it. On the register: the basket is purchased. */
	private void interact(JSONObject p, int x, int y) {
		JSONArray basket = p.getJSONArray("basket"), purchased = p.getJSONArray("purchased");
		for (Object o : state.getJSONArray("shelves")) {
			String food = ((JSONObject) o).getString("food");
			if (at(((JSONObject) o).getJSONArray("position"), x, y) && p.getJSONArray("shopping_list").toList().contains(food)
					&& !basket.toList().contains(food) && !purchased.toList().contains(food))
				basket.put(food);
		}
		if (at(state.getJSONArray("register"), x, y)) {
			basket.forEach(purchased::put);
			basket.clear();
		}
	}
}
