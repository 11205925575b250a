package com.zenrilor;

import com.zenrilor.actions.Active;
import com.zenrilor.actions.Nop;

import java.io.IOException;

/**
 * Maintain a log of perform commands and translating these into joint action commands.
 */
class GamePlay {
	int ACTION_WAIT = 20; // ms to wait between actions
	
	SocketConnection sock;

	Observation observation = null;

	private GameAction[] jointAction;

	protected boolean executingJointAction;

	protected int numPlayers;

	/**
	 * Create an interface for game play.
	 * @param numPlayers The number of players
	 */
	public GamePlay(int numPlayers) {
		this.numPlayers = numPlayers;
		try {
			sock = new SocketConnection();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		executingJointAction = false;
		jointAction = new GameAction[numPlayers];
		synchronized(jointAction) {
			for(int i=0; i < numPlayers; i++) {
				jointAction[i] = new Nop();
			}
		}
	}

	/**
	 * Store this player's action in its slot. The first caller that finds no send in progress
	 * sends every slot; other callers only wait for their own response.
	 */
	public void perform(GameAction action, int playerIndex) {
		boolean send;
		synchronized(jointAction) {
			jointAction[playerIndex] = action;
			send = !executingJointAction;
			executingJointAction = true;
		}

		if(send) {
			doJointAction();
		}

		// Blocks until the response for this action arrives, whichever caller's doJointAction
		// sends it.
		action.awaitResponse();
		
		try { 
			Thread.sleep(ACTION_WAIT);
		} catch (Exception e){ }
	}

	/**
	 * Joins commands in player-index order with ", ", e.g. commands x and y give "x, y".
	 */
	private String getJointCommand(GameAction[] actions) {
		String s = "";
		for(int i = 0; i < actions.length; i++) {
			s += actions[i].getCommand();
			if(i != actions.length-1) {
				s += ", ";
			}
		}
		return s;
	}
	
	/**
	 * TODO: is there a way to wait until all players have performed actions? Maybe each agent has a latch
	 * and when everyone calls perform, everyone gets their ready signal at the end...
	 */
	public void doJointAction() {		
		// brief pause before sending when there are several players
		if(numPlayers > 1) {
			try { 
				// Waits ACTION_WAIT ms, so other players' perform calls can still fill their slots
				// before the command is built.
				Thread.sleep(ACTION_WAIT);
			} catch (Exception e){ }
		}
		synchronized(jointAction) {
			
			// Any slot not set since the last send still holds a Nop.
			sock.sendCommand(getJointCommand(jointAction));
			
			String response = sock.waitedResponse(1000);

			for(int i = 0; i < jointAction.length; i++) {
				jointAction[i].insertResponse(response);

				// Read slot 0's observation after its response is inserted and before the slot is
				// reset.
				if(i == 0) {
					// keep the first player's observation
					observation = ((Active)jointAction[0]).getObservation();
				}
				// Reset, so the next send does not repeat this action.
				jointAction[i] = new Nop();	//re-init the joint action
			}
			executingJointAction = false;
		}
	}	
}
