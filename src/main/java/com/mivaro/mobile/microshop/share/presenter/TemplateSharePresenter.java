/*
 * Requests share information for an ad id and, on success, writes the returned URLs into the
 * owning TemplateShareActivity's ShareParams, then asks the activity to refresh its fragments.
 * loadShareInfo starts a ShareInfoTask through execute. Results arrive in onJsonResult, which
 * passes only ShareInfoTask results on to applyShareResult.
 */
package com.mivaro.mobile.microshop.share.presenter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.presenter.ActivityPresenter;
import com.mivaro.mobile.microshop.share.activity.TemplateShareActivity;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.share.bean.ShareUrlBean;
import com.mivaro.mobile.microshop.share.task.ShareInfoTask;

public class TemplateSharePresenter extends ActivityPresenter<TemplateShareActivity> {

    public TemplateSharePresenter(TemplateShareActivity activity) {
        super(activity);
    }

    public void loadShareInfo(String adId) {
        execute(new ShareInfoTask(adId));
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass handles every result first, and a null task or result stops here.
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task instanceof ShareInfoTask) {
            applyShareResult(result);
        }
    }

    private void applyShareResult(SuningNetResult result) {
        // A failed request, or a successful one with no data (ShareInfoTask returns null data when
        // the response has no data object), leaves the params unchanged and triggers no refresh.
        if (!result.isSuccess()) {
            return;
        }
        Object data = result.getData();
        if (!(data instanceof ShareUrlBean)) {
            return;
        }
        ShareUrlBean bean = (ShareUrlBean) data;
        // A null from activityRef drops the result without touching anything.
        TemplateShareActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // params must be filled before refreshFragments so the fragments find the URLs set.
        ShareParams params = activity.getShareInfo();
        // Values may be empty strings, because ShareUrlBean fills missing keys through optString.
        params.setCommandUrl(bean.getCommandUrl());
        params.setSpQRCode(bean.getSpQRCode());
        params.setSpUrl(bean.getSpUrl());
        params.setShareUrl(bean.getShareUrl());
        activity.refreshFragments();
    }
}
