/*
 * Decides which comma-separated cids still need a preload, asks StreamSdkManager for their play
 * info, and turns each returned video into a CidInfo at the chosen definition. setParams stores
 * the request inputs and must be called before preloadPlay, because filterNewCids splits the
 * pending string directly. preloadPlay tags each request with a fresh token. The nested callback
 * acts only when that token is still current and a pending cid string is still set; it then passes
 * the CidInfo list to the caller's Callback and clears the per-request fields. The set of
 * preloaded cids survives those resets and is only ever added to.
 */
package com.mivaro.oneplayer.mediastation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayReuqetsHelper {

    /**
     * Cids that filterNewCids skips. reset leaves this set untouched, and it grows only through
     * the constructor and addPreloadedCid.
     */
    private Set<String> preloadedCids = new HashSet<>();

    /**
     * Comma-separated cids from setParams. reset nulls it, and a response that arrives while it is
     * empty is dropped.
     */
    private String pendingCids;

    private Context context;
    private String playSource;
    private int definition;

    /**
     * Token of the newest request. It is replaced on each preloadPlay, so a response to an older
     * request no longer matches and is ignored.
     */
    private String requestToken;

    /**
     * A null or empty list leaves the set empty; otherwise every entry is copied in.
     */
    public PlayReuqetsHelper(List<String> preloadedCids) {
        if (preloadedCids != null && preloadedCids.size() > 0) {
            this.preloadedCids.addAll(preloadedCids);
        }
    }

    public void setParams(String cids, Context context, String playSource,
            int definition) {
        this.pendingCids = cids;
        this.context = context;
        this.playSource = playSource;
        this.definition = definition;
    }

    public boolean hasPendingCid() {
        boolean hasPendingCid = !TextUtils.isEmpty(pendingCids);
        LogUtils.debug("mediastation "+"是否有cid预加载请求：" + hasPendingCid);
        return hasPendingCid;
    }

    public void preloadPlay(Callback callback) {
        // When every cid is already known the result is empty and no request is made, and the
        // pending fields keep their values.
        String newCids = filterNewCids(pendingCids);
        if (TextUtils.isEmpty(newCids)) {
            LogUtils.debug("mediastation "+"cid预加载，过滤之后没有要预加载的cid");
            return;
        }
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = new BuildPlayLinkItem.BuildPlayLinkBuilder();
        builder.setCid(newCids);
        builder.setAllowFt(SettingConfig.PlayInfo.getAllowFt(context));
        builder.setPpi(playSource);
        builder.setVvid(UUID.randomUUID().toString().toLowerCase());
        builder.setContext(context);
        // The token changes before the request is sent, so an earlier in-flight callback can no
        // longer pass the match in onSuccess.
        requestToken = UUID.randomUUID().toString();
        BuildPlayLinkItem item = builder.build();
        LogUtils.error("mediastation "+"开始请求play接口，参数#  cid:" + item.cid + ",alowFt:" + item.allowFt + ",ppi:" + item.ppi + ",vvid:" + item.vvid);
        StreamSdkManager.getInstance().requestPlayInfo(item, new OnVodInfoCallback(requestToken, callback,this));
    }

    public void addPreloadedCid(String cid) {
        if (preloadedCids != null) {
            preloadedCids.add(cid);
        }
    }

    /**
     * Keeps the cids that are not in preloadedCids, each followed by a comma. For example, "a,b,c"
     * with b known gives "a,c,". Repeats in the input are kept, and nothing is added to the set
     * here.
     */
    private String filterNewCids(String pendingCids) {
        StringBuilder builder = new StringBuilder();
        String[] split = pendingCids.split(",");
        for (String cid : split) {
            String msg = "mediastation "+"添加cid下载任务：" + cid;
            if (preloadedCids.contains(cid)) {
                msg += "(已存在)";
            } else {
                builder.append(cid);
                builder.append(",");
            }
            LogUtils.debug(msg);
        }
        return builder.toString();
    }

    /**
     * Holds the token that was current when the request was made, plus the helper whose current
     * token it is compared against.
     */
    static class OnVodInfoCallback implements StreamSdkManager.IOnVodInfoCallback {

        private String requestId;
        private final Callback callback;
        private final PlayReuqetsHelper helper;

        public OnVodInfoCallback(String requestId, Callback callback,
                PlayReuqetsHelper helper) {
            this.requestId = requestId;
            this.callback = callback;
            this.helper = helper;
        }
        @Override
        public void onFail(ErrMsg msg) {
            // Only logs; the pending fields and the token stay set.
            LogUtils.error("mediastation "+"play接口请求失败：" + msg);
        }

        @Override
        public void onSuccess(ArrayList<VodInfoBean> list) {
            if (helper == null || callback == null) {
                return;
            }
            // After reset the token is null, so late responses also fail this check.
            if (!TextUtils.equals(helper.requestToken, requestId)) {
                return;
            }
            if (TextUtils.isEmpty(helper.pendingCids)) {
                LogUtils.debug("mediastation "+"取消cid预加载play请求：");
                return;
            }
            if (list == null || list.size() <= 0) {
                LogUtils.debug("mediastation "+"play接口获取的视频信息列表为空");
                return;
            }
            List<CidInfo> infos = new ArrayList<>();
            for (VodInfoBean vodInfoBean : list) {
                if (vodInfoBean == null) {
                    continue;
                }
                //过滤码率
                VodInfoBean.ListBean listBean = VodInfoBean.selectListBean(vodInfoBean.getList(), helper.definition);
                if (listBean != null) {
                    infos.add(
                            CidInfo.obtain(String.valueOf(vodInfoBean.getCid()), listBean.getRid(),
                                    ParseUtil.parseInt(listBean.getFt()),
                                    listBean.getBitrate()));
                }
            }
            // An empty result is not delivered, but the helper is still reset once this point is
            // reached.
            if (infos.size() > 0) {
                callback.onCidInfoList(infos);
            }
            //请求完成，重置
            helper.reset();
        }
    }

    /**
     * Clears the per-request fields so hasPendingCid turns false; the preloaded set is kept.
     */
    private void reset() {
        pendingCids = null;
        context = null;
        playSource = null;
        definition = 0;
        requestToken = null;
    }


    /**
     * Receives the CidInfo list built in onSuccess; it is called only with a non-empty list.
     */
    public interface Callback {

        void onCidInfoList(List<CidInfo> list);
    }
}
