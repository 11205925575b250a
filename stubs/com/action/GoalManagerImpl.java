// Stand-in for the agent framework's goal manager: runs each goal did(actor, action(args)) on its own
// thread by calling the service `action` in group agent:<actor>, and prints how the goal ended.
// There is no action-script interpreter: it reads no script, selector or belief flags.
package com.action;

import ai.thinkingrobots.trade.TRADE;
import ai.thinkingrobots.trade.TRADEService;
import com.diarc.DiarcComponent;
import com.fol.Predicate;
import com.fol.Term;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GoalManagerImpl extends DiarcComponent {
	private final AtomicLong nextId = new AtomicLong();
	private final Map<Long, CompletableFuture<GoalStatus>> goals = new ConcurrentHashMap<>();

	/** Starts the goal; a service that returns false or throws makes it FAILED. */
	@TRADEService
	public long submitGoal(Predicate goal) {
		long id = nextId.getAndIncrement();
		CompletableFuture<GoalStatus> status = new CompletableFuture<>();
		goals.put(id, status);
		new Thread(() -> {
			GoalStatus s = GoalStatus.FAILED;
			String why = "";
			try {
				Term action = (Term) goal.get(1);
				Object done = TRADE.callInGroup("agent:" + goal.get(0).getName(), action.getName(), action.getArgs().toArray());
				if (!Boolean.FALSE.equals(done))
					s = GoalStatus.SUCCEEDED;
			} catch (Exception e) {
				why = " (" + e + (e.getCause() == null ? "" : ": " + e.getCause()) + ")";
			}
			System.out.println("Goal " + id + " " + goal + ": " + s + why);
			status.complete(s);
		}).start();
		return id;
	}

	@TRADEService
	public GoalStatus joinOnGoal(long id) {
		return goals.get(id).join();
	}
}
