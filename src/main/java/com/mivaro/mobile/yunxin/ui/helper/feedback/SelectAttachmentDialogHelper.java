/*
 * Shows a dialog offering image selection, taking a photo or taking a video, and reports the
 * choice to its own OnClickListener as a ClickEvent. setContentView inflates the layout and caches
 * the take-video views, which showDialog(boolean) then enables or disables before showing. Tapping
 * outside or cancel only closes the dialog; an option closes it after notifying the listener.
 */
package com.mivaro.mobile.yunxin.ui.helper.feedback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

public class SelectAttachmentDialogHelper extends BaseDialogHelper implements View.OnClickListener {
    protected static final String TAG = "SelectAttachmentDialogHelper";

    private View mContentView;
    private OnClickListener mOnClickListener;
    private View mTakeVideoView;
    private TextView mTakeVideoText;

    public SelectAttachmentDialogHelper(Activity context) {
        super(context);

    }

    @Override
    public View setContentView() {
        initView();
        return mContentView;
    }

    /**
     * Needs initView to have filled mTakeVideoView and mTakeVideoText first. Both the row and its
     * label are toggled so the text also shows the disabled state.
     */
    public void showDialog(boolean isTakeVideoEnable) {
        mTakeVideoView.setEnabled(isTakeVideoEnable);
        mTakeVideoText.setEnabled(isTakeVideoEnable);
        showDialog();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_feedback_select_attachment, null);
        RelativeLayout outArea = (RelativeLayout) mContentView.findViewById(R.id.out_area);
        outArea.setOnClickListener(this);
        View selectImage = mContentView.findViewById(R.id.select_image);
        selectImage.setOnClickListener(this);
        View takePhoto = mContentView.findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(this);
        View cancelView = mContentView.findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(this);
        mTakeVideoView = mContentView.findViewById(R.id.take_video);
        mTakeVideoText = (TextView) mContentView.findViewById(R.id.take_video_des);
        mTakeVideoView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dismiss taps are handled before the listener check, so they close the dialog even when
        // no listener is set.
        int id = v.getId();
        if (R.id.out_area == id || R.id.cancel_view == id) {
            closeDialog();
            return;
        }

        // Without a listener, option taps leave the dialog open.
        if (mOnClickListener == null) {
            return;
        }
        if (R.id.select_image == id) {
            // The listener runs before closeDialog in each option branch.
            mOnClickListener.onClick(ClickEvent.SELECT_IMAGE);
            closeDialog();
        } else if (R.id.take_photo == id) {
            mOnClickListener.onClick(ClickEvent.TAKE_PHOTO);
            closeDialog();
        } else if (R.id.take_video == id) {
            mOnClickListener.onClick(ClickEvent.TAKE_VIDEO);
            closeDialog();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(ClickEvent clickEvent);
    }

    /**
     * Values passed to OnClickListener, one per option view.
     */
    public enum ClickEvent {
        SELECT_IMAGE, TAKE_PHOTO, TAKE_VIDEO
    }

}
