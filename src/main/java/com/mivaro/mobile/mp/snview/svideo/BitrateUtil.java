/*
 * Turns the player's list of stream qualities into rows for the quality picker and finds which row
 * the current quality occupies. Both methods keep only ft values that have a display name, and
 * both list them in reverse order of the player's list, so their indexes agree.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.text.TextUtils;

import com.zalnera.videoplayer.PPTVView;
import com.zalnera.videoplayer.bean.BoxPlay2;

import java.util.ArrayList;
import java.util.List;

public class BitrateUtil {
    /**
     * 初始化清晰度数据
     */
    public static List<LegibilityBean> initLegibilityData(PPTVView mReactPlayerView) {
        // A null player yields null here, but getCurrentFtIndex returns 0 for it.
        if (mReactPlayerView == null) {
            return null;
        }
        List<LegibilityBean> datas = new ArrayList<>();
        List<BoxPlay2.Channel.Item> ftList = mReactPlayerView.getFtList();
        if (ftList != null) {
            for (int i = ftList.size() - 1; i >= 0; i--) {
                BoxPlay2.Channel.Item item = ftList.get(i);
                LegibilityBean bean = new LegibilityBean();
                bean.setName(getFtName(item.ft));
                bean.setValue(item.ft);
                // Only the value 1 counts as set, for both vip and watch.
                if (1 == item.vip) {
                    bean.setVip(true);
                } else {
                    bean.setVip(false);
                }
                if (1 == item.watch) {
                    bean.setWatch(true);
                } else {
                    bean.setWatch(false);
                }
                // Items whose ft is outside 0 to 3 get an empty name and are dropped.
                if(!TextUtils.isEmpty(bean.getName())) {
                    datas.add(bean);
                }
            }
        }
        return datas;
    }

    /**
     * 获取ft列表，返回当前ft在列表中的位置
     */
    public static int getCurrentFtIndex(PPTVView mReactPlayerView) {
        if (mReactPlayerView == null) {
            return 0;
        }
        List<Integer> ftS = new ArrayList<>();
        int ft = mReactPlayerView.getCurrentFt();
        List<BoxPlay2.Channel.Item> ftList = mReactPlayerView.getFtList();
        if (ftList != null) {
            List<Integer> weftS = new ArrayList<>();
            for (int i = 0; i < ftList.size(); i++) {
                int ft2 = ftList.get(i).ft;
                if(!TextUtils.isEmpty(getFtName(ftList.get(i).ft))) {
                    weftS.add(ft2);
                }
            }
            for (int i = 0; i < weftS.size(); i++) {
                // The Integer unboxes to int here, so values compare by number. Example: named fts
                // [0, 1, 2] with current ft 2 found at i = 2 give 3 - 1 - 2 = 0, the first picker
                // row.
                if (weftS.get(i) == ft) {
                    return weftS.size() - 1 - i;
                }
            }
        }
        // This is also the result when the current ft is not among the named ones, which points at
        // the first row.
        return 0;
    }
    /**
     * 根据分辨率 来显示文本
     */
    public static String getFtName(int ft) {
        switch (ft) {
            case 0:
                return "流畅";
            case 1:
                return "标清";
            case 2:
                return "高清";
            case 3:
                return "蓝光";
            default:
                return "";
        }
    }
}
