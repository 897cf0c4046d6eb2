package com.mivaro.event;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus of the app. A subscriber registers itself and receives each posted event in its public
 * method {@code onSuningEvent(EventType)} whose parameter type the event is an instance of. Events
 * are delivered on the posting thread, in the order the subscribers registered.
 */
public class EventBus {

    private static final String TAG = "EventBus";

    /** Name of the methods that receive events. */
    public static final String METHOD_NAME = "onSuningEvent";

    private static volatile EventBus defaultInstance;

    /** Subscriber methods by class, looked up once. */
    private static final Map<Class<?>, List<Method>> METHOD_CACHE = new ConcurrentHashMap<>();

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Registers the subscriber's onSuningEvent methods. Registering the same object again has no
     * effect.
     */
    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        for (Method method : findMethods(subscriber.getClass())) {
            subscriptions.add(new Subscription(subscriber, method));
        }
    }

    public boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> removed = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                removed.add(s);
            }
        }
        subscriptions.removeAll(removed);
    }

    /**
     * Delivers the event to every registered method whose parameter type accepts it.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (!s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                s.method.invoke(s.subscriber, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + s.subscriber.getClass(),
                        e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass(), e);
            }
        }
    }

    private static List<Method> findMethods(Class<?> subscriberClass) {
        List<Method> methods = METHOD_CACHE.get(subscriberClass);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        Map<String, Boolean> seen = new HashMap<>();
        for (Class<?> clazz = subscriberClass; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!METHOD_NAME.equals(method.getName()) || !Modifier.isPublic(modifiers)
                        || Modifier.isStatic(modifiers) || method.isBridge() || method.isSynthetic()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                // A method overridden in a subclass is taken once, from the subclass.
                String key = method.getParameterTypes()[0].getName();
                if (seen.put(key, Boolean.TRUE) == null) {
                    methods.add(method);
                }
            }
        }
        METHOD_CACHE.put(subscriberClass, methods);
        return methods;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
