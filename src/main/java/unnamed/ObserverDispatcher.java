/*
 * Inverts a map of observer keys to EventType values, so that eventObservers maps each type to the
 * list of keys registered for it. The static dispatch then calls a list of ObserverMethod entries
 * on a receiver through reflection.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverDispatcher {
	public final HashMap observerEvents;
	public final HashMap eventObservers;

	public ObserverDispatcher(HashMap events) {
		// The given map is kept by reference. Keys that share a type are listed in that map's
		// iteration order.
		observerEvents = events;
		eventObservers = new HashMap();

		for (Map.Entry entry : (Set<Map.Entry>) events.entrySet()) {
			EventType type = (EventType) entry.getValue();
			List observers = (List) eventObservers.get(type);

			if (observers == null) {
				observers = new ArrayList();
				eventObservers.put(type, observers);
			}

			observers.add(entry.getKey());
		}
	}

	public static void dispatch(List observers, LifecycleHolder args, EventType type, Object receiver) {
		if (observers != null) {
			// Calls observers from last to first. A null list does nothing, and a callType other
			// than 0, 1 or 2 invokes nothing.
			for (int i = observers.size() - 1; i >= 0; i--) {
				ObserverMethod observer = (ObserverMethod) observers.get(i);
				Method method = observer.method;

				try {
					switch (observer.callType) {
						case 0:
							method.invoke(receiver, (Object[])null);
							break;
						case 1:
							method.invoke(receiver, args);
							break;
						case 2:
							method.invoke(receiver, args, type);
							break;
					}
				} catch (InvocationTargetException e) {
					Checks.throwRuntime("Failed to call observer method", e.getCause());
					// If Checks.throwRuntime returns, this break skips the remaining observers.
					break;
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}

		}
	}
}
