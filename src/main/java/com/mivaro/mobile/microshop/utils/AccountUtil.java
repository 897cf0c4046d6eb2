/*
 * Holds the current user's nickname and head picture in one lazily created shared instance.
 * requestSocialInfo fires a network task. When that task returns a successful result carrying
 * TuikeSocialInfo, it copies both fields into the shared instance and notifies each callback in
 * its list.
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.microshop.home.request.TuikeSocialInfoTask;

import java.util.ArrayList;
import java.util.List;

public class AccountUtil {

    private static AccountUtil instance;
    private String nickName ;  //昵称
    private String headPic  ;  //头像

    // 信息更新后需要通知的回调
    private List<QuerySocialInfoCallback> callbacks = new ArrayList<QuerySocialInfoCallback>();

    public static void requestSocialInfo() {
        TuikeSocialInfoTask task = new TuikeSocialInfoTask();

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null task or result, a failed result, or data of another type leaves the
                // stored values unchanged and notifies no callback.
                if (task == null || result == null) {
                    return;
                }

                if (result.isSuccess() && result.getData() instanceof TuikeSocialInfo) {
                    TuikeSocialInfo info = (TuikeSocialInfo) result.getData();
                    getInstance().nickName = info.getNickName();
                    getInstance().headPic = info.getHeadPic();
                    for (QuerySocialInfoCallback callback : getInstance().callbacks) {
                        callback.onInfoUpdated();
                    }
                }
            }
        });
        task.execute();
    }

    private AccountUtil() {

    }

    public static AccountUtil getInstance() {
        if (instance == null) {
            instance = new AccountUtil();
        }
        return instance;
    }

    /**
     * Stays null until a successful requestSocialInfo response has arrived, since only that
     * listener writes these fields.
     */
    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public interface QuerySocialInfoCallback {
        public void onInfoUpdated();
    }
}
