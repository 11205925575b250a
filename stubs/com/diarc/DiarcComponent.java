// Stand-in for the agent framework's component base: createInstance makes a component, hands it its
// "-flag value" pairs and registers its @TRADEService methods under its -groups value.
package com.diarc;

import ai.thinkingrobots.trade.TRADE;

import java.util.HashMap;
import java.util.Map;

public class DiarcComponent {
	public static <T extends DiarcComponent> T createInstance(Class<T> type, String[] args) {
		Map<String, String> flags = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].startsWith("-") && !args[i + 1].startsWith("-"))
				flags.put(args[i], args[++i]);
		try {
			T component = type.getDeclaredConstructor().newInstance();
			component.init(flags);
			TRADE.registerAllServices(component, flags.get("-groups"));
			return component;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Reads this component's flags (a flag followed by its value); the base reads none. */
	protected void init(Map<String, String> flags) {
	}
}
