package com.zenrilor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's state after a step: players (position, shopping_list, purchased), shelves and register.
 */
public class Observation {
	private final JSONObject state;

	public Observation(String json) {
		state = new JSONObject(json);
	}

	private JSONObject player(int i) {
		return state.getJSONArray("players").getJSONObject(i);
	}

	private static int[] xy(JSONArray a) {
		return new int[] { a.getInt(0), a.getInt(1) };
	}

	public int[] getPosition(int player) {
		return xy(player(player).getJSONArray("position"));
	}

	public List<Object> getShoppingList(int player) {
		return player(player).getJSONArray("shopping_list").toList();
	}

	public List<Object> getPurchased(int player) {
		return player(player).getJSONArray("purchased").toList();
	}

	/** The cell of the shelf holding food, or null when no shelf holds it. */
	public int[] getShelf(String food) {
		JSONArray shelves = state.getJSONArray("shelves");
		for (int i = 0; i < shelves.length(); i++)
			if (shelves.getJSONObject(i).getString("food").equals(food))
				return xy(shelves.getJSONObject(i).getJSONArray("position"));
		return null;
	}

	public int[] getRegister() {
		return xy(state.getJSONArray("register"));
	}
}
