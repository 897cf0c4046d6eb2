/*
 * Data holder wrapping one MapResult, with a getter and no setter.
 */
package com.baidu.ar.baidumap.data;

public class MapResponse {

    private MapResult result;

    public MapResult getResult() {
        return result;
    }
}
