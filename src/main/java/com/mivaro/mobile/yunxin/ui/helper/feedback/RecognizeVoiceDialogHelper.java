/*
 * Builds a dialog with a transparent background from the recognize-voice layout. Tapping the
 * outside area or the close view dismisses it, and no other action is wired up. The base helper
 * obtains the content through setContentView.
 */
package com.mivaro.mobile.yunxin.ui.helper.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

public class RecognizeVoiceDialogHelper extends BaseDialogHelper implements View.OnClickListener {
    protected static final String TAG = "RecognizeVoiceDialogHelper";

    private View mContentView;

    public RecognizeVoiceDialogHelper(Activity context) {
        super(context);

    }

    public void showRecordVoice(SuningBaseActivity suningActivity) {

    }

    @Override
    public View setContentView() {
        initView();
        return mContentView;
    }

    private void initView() {
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_feedback_recognize_voice, null);
        View outArea = mContentView.findViewById(R.id.out_area);
        outArea.setOnClickListener(this);
        View closeView = mContentView.findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        // The transparent background lets the layout's own out_area fill the window and catch
        // outside taps.
        setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.out_area == id || R.id.close_view == id) {
            closeDialog();
        }

    }

    /**
     * Forwards to the base helper's mDialogWindow, which must already be non-null when this is
     * called.
     */
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        mDialogWindow.setOnShowListener(onShowListener);

    }

}
