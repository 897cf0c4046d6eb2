package com.qtinject.andjump;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page injection of the module router: keeps, per page class name, the name of the injector
 * class that fills the page's fields from the extras it is started with. Modules register the
 * table their build writes.
 */
public final class AndJump {

    private static final Map<String, String> INJECTORS = new ConcurrentHashMap<>();

    private AndJump() {
    }

    public static void register(Map<String, String> injectTable) {
        if (injectTable != null) {
            INJECTORS.putAll(injectTable);
        }
    }
}
