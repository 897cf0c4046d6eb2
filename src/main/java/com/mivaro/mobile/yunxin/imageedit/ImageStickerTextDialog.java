/*
 * Modal full-screen dialog in which the user types sticker text, picks a color and toggles a
 * filled background, then on finish hands the result to OnStickerTextListener as an ImageEditText.
 * Call setText before show. onCreate builds the views once, and each onStart then fills them from
 * mCurrentText or, when it is null, from defaults for new text. Every edit, color pick and fill
 * toggle goes through updateInputTextView, so the field previews the sticker style live.
 * mCurrentText is kept after dismissal, so a later show without setText reopens the last finished
 * text.
 */
package com.mivaro.mobile.yunxin.imageedit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditText;
import com.mivaro.mobile.yunxin.imageedit.view.ColorRadioGroup;

/**
 *
 * 贴图输入文字dialog
 *
 */
public class ImageStickerTextDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Null means a new text is being added. It is set by setText and, after finishing a new text,
     * by onDone, and it stays in use for later shows until setText replaces it.
     */
    private ImageEditText mCurrentText;    // 正在编辑的文字
    private ColorRadioGroup mColorGroup;
    private EditText mEditText;
    /**
     * Background of the input field, recoloured in place to preview the fill color.
     */
    private GradientDrawable mInputTextBg;
    /**
     * Toggle for the filled background; its selected state is the fill flag that gets saved.
     */
    private View mViewText;

    private OnStickerTextListener mOnStickerTextListener;       // 文字输入监听

    public ImageStickerTextDialog(@NonNull Context context, OnStickerTextListener listener) {
        super(context, R.style.ImageStickerTextDialog);
        setContentView(R.layout.yx_dialog_sticker_text);
        mOnStickerTextListener = listener;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        mEditText = findViewById(R.id.et_text);
        // The cast needs the drawable resource to inflate to a GradientDrawable, otherwise this
        // throws ClassCastException.
        mInputTextBg = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.yx_imageedit_bg_input_text);
        mEditText.setBackgroundDrawable(mInputTextBg);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restyles on every change, so clearing the field drops the fill preview and
                // typing the first character brings it back.
                updateInputTextView();
            }
        });
        mViewText = findViewById(R.id.view_text);
        mViewText.setOnClickListener(this);
        mColorGroup = findViewById(R.id.cg_colors);
        mColorGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 初始化
        if (mCurrentText != null) {
            // 编辑文字
            mEditText.setText(mCurrentText.getText());
            // setText above has already fired the text watcher, which styled the field from the
            // previously checked color; these lines overwrite that with the stored text's own
            // colors.
            mEditText.setTextColor(mCurrentText.getTextColor());
            mInputTextBg.setColor(mCurrentText.getTextBgColor());
            mViewText.setSelected(mCurrentText.isFillBg());
            mColorGroup.setCheckColor(mCurrentText.getSelectColor());

            // Puts the cursor after the existing text so typing appends to it.
            if (!mCurrentText.isEmpty()){
                mEditText.setSelection(mEditText.length());
            }
        } else {
            // 添加文字
            mEditText.setText("");
            // New text starts unfilled, with this same value as both the text color and the
            // checked color.
            mEditText.setTextColor(0xFFFF2626);
            mInputTextBg.setColor(Color.TRANSPARENT);
            mViewText.setSelected(false);
            mColorGroup.setCheckColor(0xFFFF2626);
        }
    }

    /**
     * 更新文字
     */
    public void setText(ImageEditText imageEditText) {
        mCurrentText = imageEditText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_cancel == id) {
            dismiss();
        } else if (R.id.tv_finish == id) {
            onDone();
        } else if (R.id.view_text == id) {
            // Flips the fill flag and restyles at once; the flag is only written to the
            // ImageEditText on finish.
            mViewText.setSelected(!mViewText.isSelected());
            updateInputTextView();
        }
    }

    private void onDone() {
        String text = mEditText.getText().toString();
        // Empty text or a missing listener saves nothing and leaves mCurrentText untouched, but
        // the dialog still closes.
        if (!TextUtils.isEmpty(text) && mOnStickerTextListener != null) {
            if (mCurrentText == null) {
                mCurrentText = new ImageEditText();
            }
            mCurrentText.setText(text);
            // Only the color and fill flag are stored; ImageEditText derives the text and
            // background colors from them.
            mCurrentText.setSelectColor(mColorGroup.getCheckColor());
            mCurrentText.setIsFillBg(mViewText.isSelected());
            mOnStickerTextListener.onInputFinish(mCurrentText);
        }
        dismiss();
    }

    /**
     * 更新输入框view样式
     */
    private void updateInputTextView() {
        // Mirrors ImageEditText.getTextColor and getTextBgColor, except that an empty field never
        // shows a fill. For example, fill on with red checked gives white text on red, and fill
        // off gives red text on transparent.
        boolean isEmpty = TextUtils.isEmpty(mEditText.getText().toString());
        if (isEmpty) {
            mInputTextBg.setColor(Color.TRANSPARENT);
            mEditText.setTextColor(mColorGroup.getCheckColor());
        } else {
            mInputTextBg.setColor(mViewText.isSelected() ? mColorGroup.getCheckColor() : Color.TRANSPARENT);
            mEditText.setTextColor(mViewText.isSelected() ? Color.WHITE : mColorGroup.getCheckColor());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateInputTextView();
    }


    // 文字输入监听
    public interface OnStickerTextListener {
        void onInputFinish(ImageEditText imageEditText);
    }
}
