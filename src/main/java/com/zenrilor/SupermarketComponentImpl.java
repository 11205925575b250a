package com.zenrilor;

import ai.thinkingrobots.trade.TRADEService;
import com.diarc.DiarcComponent;
import com.zenrilor.actions.Active;
import com.zenrilor.actions.Nop;

import java.util.Map;

/**
 * A supermarket agent: player -agentIndex in the game that the process's agents share.
 */
public class SupermarketComponentImpl extends DiarcComponent {
	/** The game play of all agents in this process, made by the first with its -numPlayers. */
	static GamePlay gamePlay;

	private String agentName;

	private int agentIndex;

	@Override
	protected void init(Map<String, String> flags) {
		agentName = flags.get("-agentName");
		agentIndex = Integer.parseInt(flags.getOrDefault("-agentIndex", "0"));
		synchronized (SupermarketComponentImpl.class) {
			if (gamePlay == null)
				gamePlay = new GamePlay(Integer.parseInt(flags.getOrDefault("-numPlayers", "1")));
		}
	}

	private Observation act(Active action) {
		gamePlay.perform(action, agentIndex);
		return action.getObservation();
	}

	private void walkTo(Observation obs, int[] to) {
		for (int[] p = obs.getPosition(agentIndex); p[0] != to[0] || p[1] != to[1]; p = obs.getPosition(agentIndex))
			obs = act(new Active(p[0] < to[0] ? "EAST" : p[0] > to[0] ? "WEST" : p[1] < to[1] ? "SOUTH" : "NORTH"));
	}

	/**
	 * Takes each food on this player's list from its shelf, then pays at the register.
	 * @return whether the whole list was purchased; false when no shelf holds a food on it
	 */
	@TRADEService
	public boolean goShopping() {
		Observation obs = act(new Nop());
		for (Object food : obs.getShoppingList(agentIndex)) {
			int[] shelf = obs.getShelf(food.toString());
			if (shelf == null) {
				System.out.println(agentName + ": no shelf holds " + food);
				return false;
			}
			walkTo(obs, shelf);
			obs = act(new Active("INTERACT"));
		}
		walkTo(obs, obs.getRegister());
		obs = act(new Active("INTERACT"));
		return obs.getPurchased(agentIndex).containsAll(obs.getShoppingList(agentIndex));
	}
}
