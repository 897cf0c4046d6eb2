package com.mivaro.mobile.epa.riskinfomodule.util;

/**
 *
 * 回调接口
 */
public interface IAppIdsUpdater {
    /**
     * oaid aaid vaid 回调
     * @param ids
     */
    void onIdsValid(String ids);

    /**
     * oaid aaid vaid 回调
     * @param idsValidInfo
     */
    void onIdsValidInfo(IdsValidInfo idsValidInfo);

    /**
     * 回调状态码
     * @param infoCode
     */
    void onInfoCode(int infoCode);
}
