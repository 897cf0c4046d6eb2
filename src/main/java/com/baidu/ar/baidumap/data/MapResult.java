/*
 * Holds a list of items, each an untyped map from string keys.
 */
package com.baidu.ar.baidumap.data;

import java.util.HashMap;
import java.util.List;

public class MapResult {

    private List<HashMap<String, Object>> items;

    public List<HashMap<String, Object>> getItems() {
        return items;
    }
}
