package cn.plu.sdk.react;

import java.util.HashMap;
import java.util.Map;

/**
 * The push module's route and inject tables, which its build writes from the route annotations
 * of its pages (route path -> page class name; page class name -> its injector class name). No
 * page of this tree carries such an annotation, so the tables add nothing.
 */
public class QtInitializer {

    private static final Map<String, String> ROUTES = new HashMap<>();

    private static final Map<String, String> INJECTORS = new HashMap<>();

    /** Adds the module's routes to routerTable and answers it. */
    public static Map<String, String> getRouterTable(Map<String, String> routerTable) {
        if (routerTable == null) {
            routerTable = new HashMap<>();
        }
        routerTable.putAll(ROUTES);
        return routerTable;
    }

    public static Map<String, String> getInjectTable() {
        return new HashMap<>(INJECTORS);
    }
}
