/*
 * Shows an appeal-reason dialog. The base helper's content hook inflates the layout and wires the
 * cancel and submit buttons to this listener. A non-empty entry is passed to the caller's
 * callback, and then the dialog closes.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

/**
 * 申诉理由
 */

public class RepresentationsDialogHelper extends BaseDialogHelper implements View.OnClickListener {

    private EditText mInputText;
    private TextView mCancel;
    private TextView mSubmit;
    private ICallBack mICallBack;

    public RepresentationsDialogHelper(Activity activity, ICallBack callBack) {
        super(activity);
        mICallBack = callBack;
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(mThat).inflate(R.layout.yx_dialog_representations, null);
        // initView runs before the view is returned, so the fields that onClick and submit read
        // are set before any button can be pressed.
        initView(view);
        return view;
    }

    private void initView(View itemView) {
        mInputText = (EditText) itemView.findViewById(R.id.input_text);
        mCancel = (TextView) itemView.findViewById(R.id.cancel);
        mSubmit = (TextView) itemView.findViewById(R.id.submit);

        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            closeDialog();
        } else if (id == R.id.submit) {
            submit();
        }
    }

    private void submit() {
        String str = mInputText.getText().toString();
        // Only an empty string is rejected; whitespace-only input passes TextUtils.isEmpty and is
        // submitted. On rejection the dialog stays open so the user can enter a reason.
        if (TextUtils.isEmpty(str)) {
            showToast("请填写申诉理由");
            return;
        }
        // A null callback still closes the dialog, so the entered text is dropped without notice.
        if (mICallBack != null) {
            mICallBack.submit(str);
        }
        closeDialog();
    }

    public interface ICallBack {
        void submit(String str);
    }
}
