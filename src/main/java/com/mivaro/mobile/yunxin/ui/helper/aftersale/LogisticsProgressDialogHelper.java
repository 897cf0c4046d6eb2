/*
 * Shows an order's logistics progress in its own dialog. setData hands the decoded template to a
 * LogisticsProgressView, expands all entries and hides that view's title. The close icon and the
 * area outside the panel both just close the dialog.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.view.template.LogisticsProgressView;

public class LogisticsProgressDialogHelper extends BaseDialogHelper {

    private static final String TAG = "LogisticsProgressDialogHelper";
    private RelativeLayout outAreaLayout;
    private ImageView closeIv;
    private View contentView;
    private LogisticsProgressView mLogisticsProgressView;

    public LogisticsProgressDialogHelper(Activity context) {
        super(context);
        initView();
    }

    @Override
    public View setContentView() {
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_logistics_progress, null);
        return contentView;
    }

    /**
     * Skips binding when contentView is null; setData would then throw, because
     * mLogisticsProgressView stays null.
     */
    private void initView() {
        if (contentView == null) {
            return;
        }
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);
        outAreaLayout = (RelativeLayout) contentView.findViewById(R.id.out_area);
        outAreaLayout.setOnClickListener(closeListener);
        mLogisticsProgressView = (LogisticsProgressView) contentView.findViewById(R.id.logistics_progress_view);
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    };

    /**
     * Needs initView to have bound the view. initData runs first, so the two display calls after
     * it act on the newly loaded data.
     */
    public void setData(Template2MsgEntity msgContentBean) {
        mLogisticsProgressView.initData(msgContentBean);
        mLogisticsProgressView.showAll();
        mLogisticsProgressView.hideTitleView();
    }
}
