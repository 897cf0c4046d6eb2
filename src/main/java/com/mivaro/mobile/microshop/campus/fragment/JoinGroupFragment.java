/*
 * Shows a dialog that fetches a group QR image from the server and lets the user save it to the
 * gallery. The "join" button also calls ShareUtils.openWeiXin. onCreate reads the display type,
 * event id, team id and event type from the arguments. onCreateView picks the title, the
 * description and a TeamGroupInfoTask from those values, then starts the task with this fragment
 * as its result listener. onResult loads the regionWxcode image of the returned RegionInfo into
 * qrCodeView. Both buttons pass that bitmap to saveQrCodeBitmap, dismiss the dialog and notify the
 * listener.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;
import com.mivaro.mobile.microshop.campus.team.TeamGroupInfoTask;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;

import java.io.File;

public class JoinGroupFragment extends SuningDialogFragment implements View.OnClickListener, SuningNetTask
        .OnResultListener {

    private CustomRoundAngleImageView qrCodeView;
    /**
     * 10 selects the captain group and 11 the region group. Any other value, including the 0 that
     * getInt returns for a missing key, keeps the layout's texts and starts no request.
     */
    private int displayQrCodeType;
    private String eventId;
    private String teamId;
    /**
     * Only read for display type 11; a value of 1 picks the task that takes no event or team ids.
     */
    private int eventType;

    public interface DialogOnClick {
        void onConfirm();

        void onCancel();
    }

    public void setNextCallback(NextCallback nextCallback) {
        this.nextCallback = nextCallback;
    }

    public interface NextCallback {
        void onNext();
    }

    /**
     * Passed into saveQrCodeBitmap and run before the image is written.
     */
    private NextCallback nextCallback;

    /**
     * Both buttons do nothing unless this listener is set.
     */
    private DialogOnClick clickListener;

    public void setClickListener(DialogOnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            displayQrCodeType = bundle.getInt("display_qr_code_type");
            eventId = bundle.getString("event_id");
            teamId = bundle.getString("team_id");
            eventType = bundle.getInt("event_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_campus_join_group,
                container, false);
        qrCodeView = view.findViewById(R.id.qrcode);
        view.findViewById(R.id.join_group).setOnClickListener(this);
        view.findViewById(R.id.save_pictures).setOnClickListener(this);

        TextView title = view.findViewById(R.id.group_title);
        TextView content = view.findViewById(R.id.group_description);

        SuningJsonTask task = null;

        // For example, type 11 with eventType 0 shows the region texts and requests
        // createRegionInfoTask(eventId, teamId).
        if (displayQrCodeType == 10) {
            title.setText(getString(R.string.campus_team_leader_group));
            content.setText(getString(R.string.campus_team_leader_group_description));
            task = TeamGroupInfoTask.createCaptainGroupTask(eventId, teamId);
        } else if (displayQrCodeType == 11) {
            title.setText(getString(R.string.campus_region_group));
            content.setText(getString(R.string.campus_region_group_description));
            if (eventType == 1) {
                task = TeamGroupInfoTask.createSaimaGroupTask();
            } else {
                task = TeamGroupInfoTask.createRegionInfoTask(eventId, teamId);
            }
        }
        // The task stays null for any other display type, so the QR view stays empty and both
        // buttons remain inert.
        if (task != null) {
            task.setOnResultListener(this);
            task.execute();
        }

        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() != null
                && getDialog() != null
                && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            //设置 dialog 的大小
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            //设置dialog 的位置
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_group:
                // The drawable only appears after onResult has loaded the image, so taps made
                // before that are ignored.
                if (qrCodeView.getDrawable() != null) {
                    if (clickListener != null) {
                        // openWeiXin is called before the save and the dismiss, and onConfirm is
                        // called last.
                        ShareUtils.openWeiXin(getActivity());
                        saveQrCodeBitmap(getActivity(), ((BitmapDrawable) qrCodeView.getDrawable()).getBitmap(),
                                nextCallback);
                        dismiss();
                        clickListener.onConfirm();
                    }
                }
                break;
            // Saves the image exactly as join does, but does not call openWeiXin and reports
            // onCancel instead.
            case R.id.save_pictures:
                if (qrCodeView.getDrawable() != null) {
                    if (clickListener != null) {
                        saveQrCodeBitmap(getActivity(), ((BitmapDrawable) qrCodeView.getDrawable()).getBitmap(),
                                nextCallback);
                        dismiss();
                        clickListener.onCancel();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // The isAdded check drops results that arrive after the fragment has left its activity. A
        // failed result, data of another type or an empty regionWxcode leaves the QR view blank.
        if (isAdded() && result.isSuccess()) {
            if (result.getData() instanceof RegionInfo) {
                RegionInfo regionInfo = (RegionInfo) result.getData();
                if (!TextUtils.isEmpty(regionInfo.regionWxcode)) {
                    Meteor.with(this).loadImage(regionInfo.regionWxcode, qrCodeView);
                }
            }
        }
    }

    /**
     * A null activity or bitmap returns before the callback. Otherwise the callback runs even when
     * the activity is finishing and the save itself is skipped.
     */
    public void saveQrCodeBitmap(final Activity ac, Bitmap qrCodeBitmap, final NextCallback callback) {
        if (null == ac || null == qrCodeBitmap) {
            return;
        }

        if (callback != null) {
            callback.onNext();
        }
        if (ac.isFinishing()) {
            return;
        }

        // The millisecond timestamp keeps names distinct between saves, for example "12345wx.jpg".
        String fileName = System.currentTimeMillis() + "wx.jpg";
        // An empty returned path is treated as a failed save.
        String savedImgPath = ShareImageUtil.getInstance().saveImage(ac, qrCodeBitmap, fileName, true, false);
        if (!TextUtils.isEmpty(savedImgPath)) {
            // 通知相册更新
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(savedImgPath));
            intentBroadcast.setData(contentUri);
            ac.sendBroadcast(intentBroadcast);
            // 提示保存成功
            SuningToaster.showMessage(ac, ResourceUtils.getString(R.string.save_success));
        } else {
            SuningToaster.showMessage(ac, ResourceUtils.getString(R.string.save_fail));
        }
    }

    @Override
    public String getName() {
        // Overrides the base-class hook; this dialog supplies no name.
        return null;
    }
}
