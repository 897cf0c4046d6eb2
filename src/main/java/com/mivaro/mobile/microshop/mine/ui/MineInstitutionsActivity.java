/*
 * Shows the signed-in user's institution card: avatar, institution name and WeChat id. onCreate
 * sets up the header, binds the views and starts a QueryInstitutionTask. The response comes back
 * through onNetResult, which passes only that task's results to showInstitution. There the text
 * fields are filled at once and the avatar bitmap is applied later, when the Meteor loader's
 * callback fires.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.mine.request.QueryInstitutionTask;
import com.mivaro.mobile.microshop.mine.bean.InstitutionBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * 我的机构Activity
 */
public class MineInstitutionsActivity extends SuningActivity {

    private CircleImageView headImage;
    private TextView nameText;
    private TextView wechatText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_institutions, true);
        initHeader();
        requestInstitution();
    }

    private void initHeader() {
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(getResources().getString(R.string.mine_institution_card));
        setSatelliteMenuVisible(false);

        // Views must be bound before the border styling below, because headImage is only assigned
        // in bindViews.
        bindViews();

        // A 1dp border is converted to pixels for the screen density, so its thickness looks the
        // same on all screens.
        headImage.setBorderWidth(DensityUtils.dip2px(this, 1.0F));
        headImage.setBorderColor(getResources().getColor(R.color.color_e6e6e6));
    }

    private void bindViews() {
        headImage = this.findViewById(R.id.img_mine_institution_head);
        nameText = this.findViewById(R.id.tv_institution_name);
        wechatText = this.findViewById(R.id.tv_institution_wx);
    }

    private void requestInstitution() {
        QueryInstitutionTask task = new QueryInstitutionTask();
        // The response is not returned here; it arrives asynchronously in onNetResult.
        executeNetTask(task);
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

        // Ignores null callbacks and results of any other task type the base class may deliver.
        if (task == null || result == null || !(task instanceof QueryInstitutionTask))
            return;

        showInstitution(task, result);
    }

    /**
     * 展示机构卡片
     */
    private void showInstitution(SuningJsonTask task, SuningNetResult result) {

        // On failure the views keep whatever the layout shows; no error is displayed.
        if (!result.isSuccess())
            return;

        // Only an InstitutionBean payload is used; any other data type is ignored.
        if (result.getData() != null && result.getData() instanceof InstitutionBean) {

            InstitutionBean bean = (InstitutionBean)result.getData();

            Meteor.with(this).loadImage(bean.getHordPortrait(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    // The avatar is replaced only when a bitmap actually loaded, so a failed load
                    // leaves the current image in place.
                    if (info != null && info.getBitmap() != null) {
                        headImage.setImageBitmap(info.getBitmap());
                    }
                }
            });
            nameText.setText(bean.getMechanismName());
            wechatText.setText(bean.getWeChat());
        }

    }

    @Override
    public String getStatisticsTitle() {
        return "MineInstitutionsActivity";
    }
}
