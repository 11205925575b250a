package com.zenrilor.actions;

import com.zenrilor.GameAction;
import com.zenrilor.Observation;

/**
 * A game command (NORTH, SOUTH, EAST, WEST, INTERACT, NOP) whose response is the game's state.
 */
public class Active extends GameAction {
	private final String command;

	public Active(String command) {
		this.command = command;
	}

	@Override
	public String getCommand() {
		return command;
	}

	public Observation getObservation() {
		return new Observation(response);
	}
}
