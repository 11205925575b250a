package com.zenrilor.actions;

/**
 * Does nothing for one step; fills the slots of players that have not acted.
 */
public class Nop extends Active {
	public Nop() {
		super("NOP");
	}
}
