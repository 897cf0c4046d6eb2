/*
 * Looks up switch data by name through SwitchCache and declares several listener interfaces that
 * have no methods.
 */
package com.mivaro.mobile.epa.switchmodule;

import com.mivaro.mobile.epa.switchmodule.cache.SwitchCache;
import com.mivaro.mobile.epa.switchmodule.connector.SwitchData;

public class SwitchProxy {

    /**
     * 查询缓存中的开关数据
     *
     * @param appName 待查询的名称
     * @return 开关数据，不存在时返回null
     */
    public static SwitchData getSwitchData(String appName) {
        // Returns whatever SwitchCache holds: null when the cache is missing or empty, the name is
        // empty, or the name has no entry.
        return SwitchCache.getSwitchData(appName);
    }

    public interface NewQueryModuleSwitchListener {

    }

    @Deprecated
    public interface QueryModuleSwitchListener {
    }

    /**
     * 查询开关状态
     */
    public interface QuerySwitchStatusListener {
    }

    @Deprecated
    public interface QuerySwitchListener {
    }
}
