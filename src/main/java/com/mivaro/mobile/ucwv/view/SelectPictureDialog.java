/*
 * A dialog anchored at the bottom of the screen offering capture, pick-from-storage, short-video
 * recording and cancel. All four buttons share the one listener passed to the constructor, so the
 * caller tells them apart by view id and must dismiss the dialog itself. setMode switches between
 * video-only and photo mode. It uses views looked up in onCreate, so it must be called after the
 * dialog has been created, for example after show().
 */
package com.mivaro.mobile.ucwv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

/**
 * [从本地选择图片和拍照选择弹出框]
 *
 */
public class SelectPictureDialog extends Dialog {

    private Context mContext;

    /**
     * The same listener handles the cancel button too. No click dismisses the dialog in this
     * class.
     */
    private View.OnClickListener mBtnClickListener;

    private Button mBtnCamera;

    private Button mBtnGallery;

    private Button mBtnRecord;

    private View mLine;

    public SelectPictureDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_float_up);
        mContext = context;
        mBtnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs before the super call, when logging is enabled.
        if (SuningLog.logEnabled) {
            SuningLog.e("dialog oncreate=====");
        }
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View dialView = layoutInflater.inflate(R.layout.ucwv_dialog_select_picture, null, false);

        // 拍摄
        mBtnCamera = (Button) dialView.findViewById(R.id.btn_picture_selectfrom_camera);
        mBtnCamera.setOnClickListener(mBtnClickListener);

        // 从文件中选择
        mBtnGallery = (Button) dialView.findViewById(R.id.btn_picture_selectfrom_storage);
        mBtnGallery.setOnClickListener(mBtnClickListener);

        // 拍摄短视频
        mBtnRecord = (Button) dialView.findViewById(R.id.btn_picture_video_record);
        mBtnRecord.setOnClickListener(mBtnClickListener);

        // 分割线
        mLine = dialView.findViewById(R.id.view_segment_line);

        // 取消
        dialView.findViewById(R.id.btn_picture_select_cancel).setOnClickListener(mBtnClickListener);

        setContentView(dialView);
        Window window = getWindow();
        // The window and its attributes are null-checked before the dialog is moved to the bottom
        // with wrap-content height.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.gravity = Gravity.BOTTOM;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        // Tapping outside the dialog cancels it. This is the only dismissal handled here.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置相册-拍照模式
     * @param isMoreVideos 是否只显示拍摄短视频按钮
     */
    public void setMode(boolean isMoreVideos) {
        // Passing true shows only the record button. Passing false shows capture, storage and the
        // separator, and hides record. The fields are null before onCreate.
        if (isMoreVideos) {
            mBtnRecord.setVisibility(View.VISIBLE);
            mBtnCamera.setVisibility(View.GONE);
            mBtnGallery.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mBtnRecord.setVisibility(View.GONE);
            mBtnCamera.setVisibility(View.VISIBLE);
            mBtnGallery.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }
    }
}
