/*
 * A row of single-character numeric boxes for entering a verification code of itemNums digits,
 * sized and styled from XML attributes. Each box's text watcher keeps a shared StringBuilder in
 * step with the boxes, moves focus forward after input and reports progress to the listeners. A
 * delete listener on each box moves focus backward. The layout intercepts every touch, so a tap
 * focuses the first empty box and opens the keyboard. A long press offers, through a popup, to
 * paste a clipboard code of exactly itemNums digits, which fills the boxes one by one. The
 * focus-dependent underlines are built in code.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.DetectDelEventEditText;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.lang.reflect.Field;

public class VertifyCodeView extends LinearLayout {
    /**
     * Fallbacks used when an XML attribute is absent. The size values go straight into
     * getDimensionPixelSize as defaults, so they are raw pixels, not dp.
     */
    private final int defaultItemNums = 4;
    private final int defaultItemWidth = 60;
    private final int defaultItemHeight = 40;
    private final int defaultItemMargin = 32;
    private final int defaultFocusLineHeight = 1;

    private int itemNums;
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private int cursorDrawableRes;
    private int focusLineHeight;
    private int focusLineColor;
    private int unFocusLineHeight;
    private int unFocusLineColor;
    private boolean littleSpace;
    /**
     * When true (the default), the last box loses focus once the code is complete.
     */
    private boolean finishClearFocus ;

    private Context context;
    /**
     * Latest clipboard digits awaiting confirmation. The popup's listener reads this field when
     * tapped, so a popup created for an earlier long press still fills in the newest code.
     */
    private char[] pendingChars;

    public VertifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        //读取属性值
        TypedArray tas = context.obtainStyledAttributes(attrs,
                R.styleable.VertifyCodeView);
        itemNums = tas.getInteger(R.styleable.VertifyCodeView_vc_item_nums,
                defaultItemNums);
        itemWidth = tas.getDimensionPixelSize(
                R.styleable.VertifyCodeView_vc_item_width, defaultItemWidth);
        itemHeight = tas.getDimensionPixelSize(
                R.styleable.VertifyCodeView_vc_item_height, defaultItemHeight);
        itemMargin = tas.getDimensionPixelSize(
                R.styleable.VertifyCodeView_vc_item_margin, defaultItemMargin);
        cursorDrawableRes = tas.getResourceId(R.styleable.VertifyCodeView_vc_textCursorDrawable,
                R.drawable.login_b_vertify_code_curse);
        focusLineHeight = tas.getDimensionPixelSize(R.styleable.VertifyCodeView_vc_focus_line_height,
                defaultFocusLineHeight);
        focusLineColor = tas.getColor(R.styleable.VertifyCodeView_vc_focus_line_color, Color.YELLOW);
        unFocusLineHeight = tas.getDimensionPixelSize(R.styleable.VertifyCodeView_vc_un_focus_line_height,
                defaultFocusLineHeight);
        unFocusLineColor = tas.getColor(R.styleable.VertifyCodeView_vc_un_focus_line_color, Color.GRAY);
        littleSpace = tas.getBoolean(R.styleable.VertifyCodeView_vc_is_little_space,false);
        finishClearFocus = tas.getBoolean(R.styleable.VertifyCodeView_vc_is_finsh_clear_focus,true);//输入完成时焦点按原来的效果还是清除焦点
        tas.recycle();

        // Boxes are created only after all attributes are read, because the boxes and their
        // underline drawables use these sizes and colours.
        initViews();
    }

    public VertifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private OnInputFinishedListener inputFinishedListener;

    public void setOnInputFinishedListener(OnInputFinishedListener inputFinishedListener) {
        this.inputFinishedListener = inputFinishedListener;
    }

    public void setTextInputing(TextInputing textInputing) {
        this.textInputing = textInputing;
    }

    private TextInputing textInputing;
    /**
     * Digits entered so far, in box order. The text watchers append to and delete from it, and
     * getCode returns it.
     */
    private StringBuilder code;
    /**
     * Created on the first long press that finds a pasteable code, then reused.
     */
    private ParsePopuWindow popupWindow;

    private void initViews() {
        code = new StringBuilder();
        setOrientation(LinearLayout.HORIZONTAL);
        addItemViews(itemNums);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children never receive touches because onInterceptTouchEvent takes them all, so
                // this tap must open the keyboard and move focus itself.
                AmountFormatter.showSoftInput(getContext(), getItemEdit(0));
                focusFirstEmpty();
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press only when a pasteable code was found.
                char[] chars = readClipboardCode();
                if (chars != null) {
                    showParsePopup(chars);
                    return true;
                }
                return false;
            }
        });
    }

    private char[] readClipboardCode() {
        String clipboard = "";
        // Pasting is offered only while the first box is empty.
        String firstEdit = getItemEdit(0).getText().toString();
        if (!TextUtils.isEmpty(firstEdit)) {
            return null;
        }
        CharSequence content = AmountFormatter.getClipboardText(context);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        clipboard = content.toString();
        char[] temp = clipboard.toCharArray();

        // 判断是否为纯数字
        if (temp == null || temp.length != itemNums)
            return null;
        // With itemNums 4, clipboard "1234" yields its four chars, while "12a4" or "12345" yields
        // null. Character.isDigit also accepts non-ASCII Unicode digits.
        for (int i = 0; i < itemNums; i++) {
            if (!Character.isDigit(temp[i])) {
                return null;
            }
        }

        return temp;
    }

    private void showParsePopup(char[] chars) {
        if (!canShowPopup())
            return;
        pendingChars= chars;
        if (popupWindow == null) {


            popupWindow = new ParsePopuWindow(context);

            popupWindow.setParseListener(new ParsePopuWindow.OnParseListener() {

                @Override
                public void onParse() {
                    char[] chars = pendingChars;
                    if (chars != null) {
                        if (chars.length == itemNums) {
                            for (int i = 0; i < itemNums; i++) {
                                // Each setText fires that box's text watcher, which appends the
                                // digit to code and moves focus on. For "1234", code grows to
                                // "1234" and the last box reports onInputFinished("1234").
                                getItemEdit(i).setText(String.valueOf(chars[i]));
                            }
                        }
                    }

                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            });
        }
        if (!popupWindow.isShowing()) {
            // Anchored directly below this view with no offset.
            popupWindow.showAsDropDown(VertifyCodeView.this, 0, 0);
        }
    }

    private boolean canShowPopup() {
        // A finishing activity must not show the popup; any other context only has to be non-null.
        if (context instanceof LoginBaseActivity) {
            LoginBaseActivity loginBaseActivity = (LoginBaseActivity) context;
            if (loginBaseActivity.isFinishing())
                return false;
            else
                return true;
        } else {
            return context != null;
        }
    }

    private void addItemViews(int nums) {
        // Only boxes after the first get the left margin. With the defaults of 4 boxes, 60px wide
        // and 32px apart, the row is 4*60 + 3*32 = 336px wide.
        LayoutParams firstParams = new LayoutParams(itemWidth, itemHeight);
        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        params.leftMargin = itemMargin;
        for (int i = 0; i < nums; i++) {
            addView(createItemEdit(i), i == 0 ? firstParams : params);
        }
    }

    private DetectDelEventEditText createItemEdit(int position) {
        final DetectDelEventEditText editText = new DetectDelEventEditText(getContext());
        setCursorDrawable(editText);
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setCursorVisible(true);
        // The length filter keeps each box to one character, which the watcher relies on when it
        // treats length 1 as a digit entered.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        // The tag holds the box index; both listeners read it to find their position in code and
        // their neighbouring boxes.
        editText.setTag(position);
        editText.setContentDescription(ResourceUtils.getString(R.string.login_b_des_phone_code));
        editText.setBackgroundDrawable(createFocusSelector());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires onFirstCharEntered whenever text is about to be inserted into box 0,
                // including when that box is refilled after being cleared.
                if (after > 0){
                    if (textInputing != null && (Integer) (editText.getTag()) == 0){
                        textInputing.onFirstCharEntered();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    // get last checked position and move to the next focus
                    code.append(s.toString());
                    int pos = (Integer) editText.getTag();
                    // Filling the last box completes the code. The listener receives it, focus may
                    // be cleared, and the early return skips onInputChanged.
                    if (pos == getChildCount() - 1) {
                        if (inputFinishedListener != null) {
                            inputFinishedListener.onInputFinished(getCode());
                        }
                        // 模糊化最后一项
                        if (finishClearFocus) {
                            getItemEdit(itemNums - 1).clearFocus();
                        }
                        return;
                    }
                    DetectDelEventEditText nextEdit = getItemEdit(pos + 1);
                    if (nextEdit != null) {
                        nextEdit.requestFocus();
                    }
                } else if (s.length() == 0) {
                    if (textInputing != null && (Integer) (editText.getTag()) == 0){
                        textInputing.onFirstCharCleared();
                    }
                    // Removes the character at this box's index when code reaches that far. For
                    // example, code "1234" with box 3 cleared becomes "123".
                    if (code != null && code.length() > (Integer) (editText.getTag())){
                        code.deleteCharAt((Integer) (editText.getTag()));
                    }
                }
                // Any other change that leaves code at a length other than itemNums is reported
                // through onInputChanged.
                if (inputFinishedListener != null && code != null && code.length() != itemNums){
                    inputFinishedListener.onInputChanged();
                }
            }
        });
        //检测删除事件
        editText.setDelEventListener(new DetectDelEventEditText.DelEventListener() {
            @Override
            public boolean onDelEvent() {
                // A delete that arrives while AmountFormatter.isFastClick(100) reports a fast
                // repeat is skipped.
                if (AmountFormatter.isFastClick(100))
                    return false;
                Editable editable = editText.getText();
                if (editable != null) {
                    int len = editable.length();
                    // Backspace clears a filled box; on an empty box it moves back and clears the
                    // previous one. With boxes "12" and focus on box 2, code goes from "12" to "1"
                    // and focus lands on box 1.
                    if (len == 1) {
                        editText.setText("");
                    } else if (len == 0) {
                        int pos = (Integer) (editText.getTag());
                        if (pos == 0) {
                            return false;
                        }
                        DetectDelEventEditText nextEdit = getItemEdit(pos - 1);
                        if (nextEdit != null) {
                            nextEdit.requestFocus();
                            nextEdit.setText("");
                        }
                    }
                }
                return false;
            }
        });
        return editText;
    }

    /**
     * 通过反射设置游标样式
     */
    private void setCursorDrawable(DetectDelEventEditText editText) {
        try {
            // Writes TextView's private mCursorDrawableRes by reflection. If the field is missing
            // or inaccessible, the error is logged and the box keeps its default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, cursorDrawableRes);
        } catch (NoSuchFieldException e) {
            SuningLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            SuningLog.e(e.getMessage());
        }
    }

    public DetectDelEventEditText getItemEdit(int index) {
        // Returns null past the last box; clearCode and the delete listener check for that null.
        if (index > getChildCount() - 1) {
            return null;
        }
        return (DetectDelEventEditText) getChildAt(index);
    }

    /**
     * 获焦到第一个空的位置，如果都不为空，获焦最后一个
     */
    private void focusFirstEmpty() {
        for (int i = 0; i < itemNums; i++) {
            if (TextUtils.isEmpty(getItemEdit(i).getText())) {
                getItemEdit(i).requestFocus();
                return;
            }
        }
        getItemEdit(itemNums - 1).requestFocus();
    }

    /**
     * 动态生成下划线drawable
     *
     * @param color  line color
     * @param height line height
     * @return drawable
     */
    private Drawable createUnderlineDrawable(int color, int height) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        colorDrawable.setColor(color);

        // The inset leaves only the bottom height pixels visible as a line, measured from
        // itemHeight rather than the measured view height. With itemHeight 40 and height 1, the
        // top inset is 39. With littleSpace the line is lifted by 5dp: the top inset is 40 - 1 -
        // 5dp and the bottom inset is 5dp.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable});
        if (littleSpace){
            int dp = DimenUtils.dip2px(getContext(), 5);
            ld.setLayerInset(0, 0, itemHeight - height - dp, 0, dp);
        }else {
            ld.setLayerInset(0, 0, itemHeight - height, 0, 0);
        }
        return ld;
    }

    private Drawable createFocusSelector() {
        StateListDrawable d = new StateListDrawable();
        int[] checked = {android.R.attr.state_focused};
        // The empty state set matches every state, so it must be added after the focused one,
        // because StateListDrawable picks the first matching entry.
        int[] unchecked = {};
        d.addState(checked, createUnderlineDrawable(focusLineColor, focusLineHeight));
        d.addState(unchecked, createUnderlineDrawable(unFocusLineColor, unFocusLineHeight));

        return d;
    }

    public String getCode() {
        // code is created in initViews during construction, so this throws only if that step did
        // not run.
        if (code == null) {
            throw new RuntimeException("error: the StringBuilder is null");
        } else {
            return code.toString();
        }
    }

    /**
     * Lets callers move focus back to the first empty box, or to the last box when all are filled.
     */
    public void resetFocus(){
        focusFirstEmpty();
    }

    public void clearCode(){
        if (code == null || code.length() == 0){
            return;
        }
        // Clearing runs from the last filled index down, so each setText("") makes the watcher
        // delete the final character of code: "123" becomes "12", then "1", then "". Clearing box
        // 0 also fires onFirstCharCleared.
        for(int i = code.length() - 1; i >= 0; i--){
            // 对应位置的输入框不存在时停止
            if(getItemEdit(i)==null){
                return;
            }
            getItemEdit(i).setText("");
        }
        // Reached only when the loop clears every box; an empty code returns earlier without
        // moving focus.
        getItemEdit(0).requestFocus();
    }

    /**
     * 输入完毕事件监听器
     */
    public interface OnInputFinishedListener {
        /**
         * Called with the full code when the last box is filled.
         */
        void onInputFinished(String code);

        /**
         * Called after other edits that leave the code incomplete.
         */
        void onInputChanged();
    }

    /**
     * Callbacks tied only to box 0: text about to be inserted there, and that box becoming empty.
     */
    public interface TextInputing {
        void onFirstCharEntered();
        void onFirstCharCleared();
    }
    /**
     * Taking every touch keeps taps and long presses on this layout's own listeners, so the boxes
     * get focus only from code.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }


}
