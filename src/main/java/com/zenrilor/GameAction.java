package com.zenrilor;

import java.util.concurrent.CountDownLatch;

/**
 * One player's command in a joint action; the player waits for the game's response to it.
 */
public abstract class GameAction {
	protected String response;

	private final CountDownLatch answered = new CountDownLatch(1);

	public abstract String getCommand();

	/** Stores the game's response and releases the player waiting for it. */
	public void insertResponse(String response) {
		this.response = response;
		answered.countDown();
	}

	/** Blocks until the response arrives. */
	public String awaitResponse() {
		try {
			answered.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return response;
	}
}
