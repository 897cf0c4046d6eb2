package com.selterel.coreviews.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An input that reports the back key pressed while the keyboard is up (e.g. to close the chat
 * input dialog together with the keyboard).
 */
public class BackEditText extends EditText {

    /** Called when back is pressed in the input. */
    public interface PressBackCallBack {
        void callBack();
    }

    private PressBackCallBack backCallBack;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackCallBack(PressBackCallBack callBack) {
        this.backCallBack = callBack;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backCallBack != null) {
            backCallBack.callBack();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
