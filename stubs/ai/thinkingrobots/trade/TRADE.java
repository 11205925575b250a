// Stand-in for the service framework's registry: providers register their @TRADEService methods
// (under a group, or none), callers call them by name with arguments.
package ai.thinkingrobots.trade;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRADE {
	private static class Service {
		final Object provider;
		final Method method;
		final String group;

		Service(Object provider, Method method, String group) {
			this.provider = provider;
			this.method = method;
			this.group = group;
		}
	}

	private static final List<Service> services = new CopyOnWriteArrayList<>();

	public static void registerAllServices(Object provider, String groups) {
		for (Method m : provider.getClass().getMethods())
			if (m.isAnnotationPresent(TRADEService.class))
				services.add(new Service(provider, m, groups));
	}

	/** Calls the first registered service of this name whose parameters take the args. */
	public static Object callThe(String name, Object... args) throws TRADEException {
		return callInGroup(null, name, args);
	}

	/** As callThe, among the services registered under group (all when group is null). */
	public static Object callInGroup(String group, String name, Object... args) throws TRADEException {
		for (Service s : services) {
			Object[] a = s.method.getName().equals(name) && (group == null || group.equals(s.group)) ? fit(s.method, args) : null;
			if (a == null)
				continue;
			try {
				return s.method.invoke(s.provider, a);
			} catch (InvocationTargetException e) {
				throw new TRADEException(name + " threw", e.getCause());
			} catch (IllegalAccessException e) {
				throw new TRADEException(name + " not callable", e);
			}
		}
		throw new TRADEException("no service " + name + " takes " + Arrays.toString(args), null);
	}

	/** The args laid out for m's parameters (trailing varargs packed), or null when they don't fit. */
	private static Object[] fit(Method m, Object[] args) {
		Class<?>[] p = m.getParameterTypes();
		int n = p.length;
		if (m.isVarArgs() && !(args.length == n && (args[n - 1] == null || p[n - 1].isInstance(args[n - 1])))) {
			if (args.length < n - 1)
				return null;
			Class<?> c = p[n - 1].getComponentType();
			Object rest = Array.newInstance(c, args.length - n + 1);
			for (int i = n - 1; i < args.length; i++) {
				if (!fits(c, args[i]))
					return null;
				Array.set(rest, i - n + 1, args[i]);
			}
			args = Arrays.copyOf(args, n, Object[].class);
			args[n - 1] = rest;
		}
		if (args.length != n)
			return null;
		for (int i = 0; i < n; i++)
			if (!fits(p[i], args[i]))
				return null;
		return args;
	}

	private static boolean fits(Class<?> type, Object arg) {
		return arg == null ? !type.isPrimitive() : MethodType.methodType(type).wrap().returnType().isInstance(arg);
	}
}
