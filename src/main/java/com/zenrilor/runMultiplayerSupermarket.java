package com.zenrilor;

import ai.thinkingrobots.trade.TRADE;
import ai.thinkingrobots.trade.TRADEException;
import ai.thinkingrobots.trade.TRADEService;

import com.action.GoalManagerImpl;
import com.diarc.DiarcComponent;
import com.util.Util;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class runMultiplayerSupermarket {
	/** Log of components */
	protected Log log;

	/** Constructor */
	public runMultiplayerSupermarket() {
		log = LogFactory.getLog(getClass());
	}

	/**
	 * Print provided data elements to the command line.
	 * 
	 * @param data
	 *            objects to be printed
	 */
	@TRADEService
	public void debugPrint(Object... data) {
		// deepToString prints the contents of nested arrays as well.
		System.out.println("--> " + Arrays.deepToString(data));
	}
	
	/**
	 * Submit a goal and wait for it to finish.
	 * 
	 * @param goal
	 * 
	 */
	public static void doGoal(String goal) {
		// Blocks until the goal finishes. TRADE errors are printed and not rethrown.
		try {
			// Get the goal into the world
			long goalID = (long) TRADE.callThe("submitGoal", Util.createPredicate(goal));

			// Wait for the goal to finish
			TRADE.callThe("joinOnGoal", goalID);
		} catch (TRADEException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs doGoal on its own thread, so several goals can be pending at once.
	 */
	public static class GoalThread extends Thread {
		private String goal;
    	public GoalThread(String goal) {
    		this.goal = goal;
    	}
    	@Override
    	public void run() {
    		runMultiplayerSupermarket.doGoal(goal);
    	}    	
    }
	
	/**
	 * Start a goal manager and two supermarket agents, then run their shopping goals.
	 * @param args
	 */
	public static void main(String[] args) {
		//create a goal manager.
		DiarcComponent.createInstance(GoalManagerImpl.class, new String[] { "-editor", "-selector", "com.action.selector.ProblemSolvingActionSelector",
				"-dbfile", "com/zenrilor/config/actions.asl", 
				"-dbfile", "com/action/db/scripts/core.asl",
				"-beliefcomponenttype", "com.belief.BeliefComponentImpl", "-beliefg",
				"-beliefinitfile","com/zenrilor/config/supermarket.pl" ,"--"});

		//spawn some supermarket agents.
		DiarcComponent.createInstance(SupermarketComponentImpl.class, 
				new String[] { "-belief", "-agentName", "agent0", "-agentIndex", "0", "-numPlayers", "2", "-groups", "agent:agent0" } );

		// Agent indices 0 and 1 cover the two players given to agent0.
		DiarcComponent.createInstance(SupermarketComponentImpl.class, 
				new String[] { "-belief", "-agentName", "agent1", "-agentIndex", "1", "-groups", "agent:agent1" } );
		TRADE.registerAllServices(new runMultiplayerSupermarket(), null);

		System.out.println("Started multiagent supermarket");
	    System.out.println("Started.");
	    
	    //do goals simult.
	    GoalThread agent0 = new GoalThread("did(agent0, goShopping())");
	    GoalThread agent1 = new GoalThread("did(agent1, goShopping())");
	    // The threads are never joined, so main returns while the goals still run.
	    agent0.start();
	    agent1.start();
	}
}
