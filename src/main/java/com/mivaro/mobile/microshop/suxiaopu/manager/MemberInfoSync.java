/*
 * Refreshes cached member data through two chained network requests. syncMemberInfo fetches basic
 * info and stores it under the "memberBaseInfo" key of SuningSP. loadMergeInfo then fetches merged
 * profile data, saves its grade code and writes its member id into that same cached TextBean. The
 * second request starts only from the first one's callback, so it runs after the cache write has
 * been tried.
 */
package com.mivaro.mobile.microshop.suxiaopu.manager;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.base.e.MemberBasicInfoTask;
import com.mivaro.mobile.microshop.bean.TextBean;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;

/**
 * 同步会员信息
 */
public class MemberInfoSync {
    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily under the JVM's class initialisation lock.
     */
    private static class SingletonHolder{
        public static final MemberInfoSync INSTANCE = new MemberInfoSync();
    }

    public static MemberInfoSync getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void syncMemberInfo(final String memberId){
        MemberBasicInfoTask task = new MemberBasicInfoTask();
        task.setActiveStat("1");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult.isSuccess()){
                    TextBean textBean = (TextBean) suningNetResult.getData();
                    SuningSP.getInstance().putObject("memberBaseInfo",textBean);
                }
                // Runs whether or not the first request succeeded; after a failure, any cached
                // bean left by an earlier sync is the one that gets updated.
                loadMergeInfo(memberId);
            }
        });
        task.execute();

    }

    private void loadMergeInfo(final String custNo) {
        MineMergeTask task = new MineMergeTask();
        task.setId(5579281);
        task.setLoadingType(0);
        task.setCustNo(custNo);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> mineMergeTask, SuningNetResult mineMergeResult) {
                if (!mineMergeResult.isSuccess()) {
                    return;
                }
                Object obj = mineMergeResult.getData();
                if (obj == null) {
                    return;
                }
                // This cast and the one in syncMemberInfo assume each task returns its own bean
                // type as data.
                MineMergeBean bean = (MineMergeBean) obj;
                if (!TextUtils.isEmpty(bean.getGradeCode())) {
                    SearchPrefsUtils.putString2("grade_code", bean.getGradeCode());
                }
                TextBean textBean = (TextBean) SuningSP.getInstance().getObject("memberBaseInfo");
                // With no cached basic info there is nothing to attach the member id to, so only
                // the grade code is kept.
                if (textBean == null) {
                    return;
                }
                textBean.setText(bean.getMemberId());
                SuningSP.getInstance().putObject("memberBaseInfo",textBean);
            }
        });
        task.execute();
    }


}
