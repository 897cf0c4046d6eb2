/*
 * Implements an in-app keyboard as a FrameLayout that edits a bound EditText directly instead of
 * going through the system input method. After inflation, onFinishInflate wires every key to
 * onTouch. A press calls handleKey, which switches between the letter, sign and number layouts or
 * edits the text through insertText and deleteChar, using inputType to cap length, shift the
 * cursor and decide what the number pad's side keys do. One Handler serializes showing, hiding,
 * lifting the host container, dismissing the key preview and repeating deletion. bindEditText must
 * be called before any key is pressed, and setInputMode picks which layout and side keys appear.
 */
package com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard;

import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.epa.customsecuritykeyboard.R;
import com.mivaro.mobile.epa.kits.utils.FunctionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义键盘
 */
public class NewSafeKeyboard extends FrameLayout implements View.OnTouchListener {

    /**
     * Tag for the onTouch debug logs.
     */
    private static String TAG = "NewSafeKeyboard";
    /**
     * Public flag set from outside; when it and keyboardMoved are both true, dismissKeyboard keeps
     * both flags instead of clearing them.
     */
    public boolean pendingClose = false;
    /**
     * 键盘是否显示
     */
    public boolean isVisible = false;
    /**
     * Called on ACTION_UP of an enter key, before confirmListener. initViews installs a default
     * that calls dismissKeyboard, and setOnOkClickedListener replaces it.
     */
    private OnOkClickedListener okListener;

    /**
     * 删除
     */
    private OnDeleteClickedListener deleteListener;
    /**
     * 确认
     */
    private OnConfirmClickedListener confirmListener;
    /**
     * 是否操作了键盘上移
     */
    private boolean keyboardMoved = false;

    /**
     * 按键被长按时重复发送事件的时间间隔（ms）
     */
    private int repeatDelay = 200;

    /**
     * Input mode code set by setInputMode. 0 is the number pad with abc and #+= side keys; 1 is
     * the number pad with an X key and an 18-character limit ignoring spaces; 2 is the number pad
     * with a decimal point key; 3, 4 and 6 are the number pad with blank side keys, 4 capped at 13
     * characters and 6 at 23. Any other value shows the letter layout.
     */
    private int inputType = 0;

    /**
     * When true, handleKey shows the pressed key's label in a popup above the key before inserting
     * it.
     */
    private boolean showPreview = true;
    /**
     * Filled in initViews from getContext; used for dp conversion, animations and the preview
     * views.
     */
    private Context context;
    private TextView noteView;

    /**
     * True while a delete key is held; MSG_REPEAT deletes only while it is set.
     */
    private boolean repeating = false;
    /**
     * Target of every edit; it must be set before any key press, because handleKey reads its
     * selection first.
     */
    private EditText editText;

    /**
     * 随机数字表
     */
    private List<String> randomNumbers = new ArrayList<String>();
    /**
     * Set by setRandomNumbers; while false, fillRandomKeys leaves the number keys' layout labels
     * in place.
     */
    private boolean randomNumberMode = false;
    /**
     * Next position in randomNumbers to hand out. fillRandomKeys advances it row by row, and
     * bindNumberPad resets it to 0 before refilling.
     */
    private int randomIndex = 0;


    /**
     * 常见符号表
     */
    private Character[] signRow1;
    private Character[] signRow2;
    private Character[] signRow3;

    /**
     * 数字键盘表
     */
    private Character[] numRow1;
    /**
     * Second and third rows used in num mode: the Upper pair is shown in Shift_up and the Lower
     * pair in Shift_down, while numRow1 serves both states.
     */
    private Character[] numRow2Upper;
    private Character[] numRow3Upper;
    private Character[] numRow2Lower;
    private Character[] numRow3Lower;
    /**
     * abc键盘表
     */
    private Character[] abcRow1Upper;
    private Character[] abcRow2Upper;
    private Character[] abcRow3Upper;

    /**
     * Number pad; setInputMode and handleKey toggle it opposite letterSignKeyArea.
     */
    private LinearLayout numberLayout;
    private LinearLayout signLayout;

    /**
     * Letter rows inside letterSignKeyArea, shown alternately with signLayout.
     */
    private LinearLayout letterLayout;

    /**
     * Reused buffer for the pressed key's screen position, refreshed on each character press.
     */
    private int[] keyLocation = new int[2];

    /**
     * Active layout; starts as abc to match the labels initViews sets.
     */
    private KeyboardMode keyboardMode = KeyboardMode.abc;

    /**
     * Notified by dispatchKeyEvent on BACK ACTION_DOWN.
     */
    private OnBackDownListener backListener;

    /**
     * Screen position of this view, refreshed in onLayout whenever the bounds change.
     */
    private int[] keyboardLocation = new int[2];
    /**
     * Toggled by the key_ABC key; Shift_down makes setKeyLabels upper-case the letter tables.
     */
    private ShiftState shiftState = ShiftState.Shift_up;
    private ImageButton deleteButton;
    /**
     * Container whose child 0 is the shift ImageButton shown in abc mode and whose child 1 is
     * shown in the other modes; setKeyLabels switches between them.
     */
    private LinearLayout shiftButton;
    /**
     * The key_123 key; setKeyLabels labels it 123 in abc mode and abc otherwise.
     */
    private TextView numToggle;
    /**
     * Switches between letters and signs; its label reads #+= while letters show and abc while
     * signs show.
     */
    private TextView signToggle;
    /**
     * The fixed sizes 10, 9 and 7 bound the letter rows. bindLetterKeys and setKeyLabels index
     * these arrays directly, so a layout row or character table longer than its array throws
     * ArrayIndexOutOfBoundsException.
     */
    private TextView[] row1Keys = new TextView[10];
    private TextView[] row2Keys = new TextView[9];
    private TextView[] row3Keys = new TextView[7];
    /**
     * The key handleKey last inserted from, looked up again by id.
     */
    private TextView pressedKey;

    /**
     * Holds the letter and sign layouts plus the toggle, space and enter keys they share.
     */
    private LinearLayout letterSignKeyArea;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    private float density;
    /**
     * Screen height captured once in initViews; moveAboveInput treats it as the bottom edge the
     * keyboard rises from.
     */
    private int initialHeight;
    /**
     * View lifted by moveAboveInput through a negative topMargin and restored by resetMargin. Its
     * layout params must be FrameLayout.LayoutParams, and both methods do nothing while it is
     * null.
     */
    private ViewGroup container;
    /**
     * Loaded in initViews from the push-up and push-down animation resources.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * 按键升起，显示键盘.
     */
    private final static int MSG_SHOW_KEYBOARD = 5;

    /**
     * 按键升起，隐藏键盘.
     */
    private final static int MSG_HIDE_KEYBOARD = 2;

    /**
     * 改变键盘上移.
     */
    private final static int MCG_CHANGE_KEYBOARD = 6;
    /**
     * 隐藏提示.
     */
    private final static int MSG_DIMISS_PREVIEW = 3;
    /**
     * 长按删除键时重复删除.
     */
    private final static int MSG_REPEAT = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this view. Show, hide, margin, preview and repeat work all run there, in the order
     * posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Posted by showKeyboard and applied on a later loop pass, so a dismissKeyboard in
                // between cancels it through removeMessages.
                case MSG_SHOW_KEYBOARD:
                    Logger.debug("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
                    setVisibility(VISIBLE);
                    break;

                case MSG_HIDE_KEYBOARD:
                    Logger.debug("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
                    setVisibility(GONE);
                    break;
                // Posted by showKeyboard right after MSG_SHOW_KEYBOARD, so the margin change runs
                // after the view has been made visible.
                case MCG_CHANGE_KEYBOARD:
                    moveAboveInput();
                    break;
                // Posted 100 ms after a key is released; showKeyPreview removes it, so a fast next
                // press keeps the same popup on screen.
                case MSG_DIMISS_PREVIEW:
                    dismissPreview();
                    break;
                // Drives held-delete repeat. onTouch deletes once on press and posts the first
                // repeat after 200 ms. Each later step shortens the gap by 50 ms: 200, 150, 100,
                // 50, then 0 for as long as the key is held. ACTION_UP or ACTION_CANCEL clears
                // repeating and restores 200.
                case MSG_REPEAT:
                    if (repeating) {
                        // Each repeat reads the live selection, so the cursor left by the previous
                        // deleteChar is the one used.
                        int curPos = editText.getSelectionStart();
                        deleteChar(curPos);
                        this.sendEmptyMessageDelayed(MSG_REPEAT, repeatDelay);
                    }
                    if (repeatDelay > 0) {
                        repeatDelay = repeatDelay - 50;
                    }
                    break;
            }
        }

    };


    /**
     * Only the XML inflation constructors exist; all view wiring waits for onFinishInflate, once
     * the child views are present.
     */
    public NewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSafeKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 处理按键.
     *
     * @param view 输入控件.
     */
    private void handleKey(View view) {
        // curPos is where text is inserted or deleted; this read dereferences editText, so a
        // keyboard with no bound field fails on any key.
        int curPos = editText.getSelectionStart();
        // The three delete ids, one per layout, share this path. The listener is told first, then
        // one character left of curPos is removed; held-key repeats go through MSG_REPEAT instead.
        if (view.getId() == R.id.key_del1 || view.getId() == R.id.keyboard_number_button_delete || view.getId() == R.id.keyboard_sign_del_button) {
            if (null != deleteListener) {
                deleteListener.OnDeleteClicked();
            }
            deleteChar(curPos);
            return;
        }
        // The 123 key always ends in num mode with inputType 0, so the number pad shows abc and
        // #+= side keys and any earlier inputType, such as 2, is overwritten.
        if (view.getId() == R.id.key_123) {
            if (keyboardMode == KeyboardMode.abc || keyboardMode == KeyboardMode.sign) {
                keyboardMode = KeyboardMode.num;
            }
            setInputMode(0);
            return;
        }
        // Flips between letters and signs only when one of them is active; in num mode this key
        // changes nothing.
        if (view.getId() == R.id.keyboard_goto_sign) {
            if (keyboardMode == KeyboardMode.abc) {
                keyboardMode = KeyboardMode.sign;
                signLayout.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.GONE);
                signToggle.setText("abc");

            } else if (keyboardMode == KeyboardMode.sign) {
                keyboardMode = KeyboardMode.abc;
                signLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                signToggle.setText("#+=");
            }
            return;
        }
        if (view.getId() == R.id.key_space) {
            insertText(" ", curPos);
            return;
        }
        // Toggles shift and relabels the rows of the current mode; in num mode this swaps the
        // Upper and Lower tables for rows 2 and 3.
        if (view.getId() == R.id.key_ABC) {
            if (shiftState == ShiftState.Shift_up) {
                shiftState = ShiftState.Shift_down;
            } else {
                shiftState = ShiftState.Shift_up;
            }
            setKeyLabels(keyboardMode, shiftState);
            return;
        }
        // Enter does nothing on press; onTouch acts on it at release.
        if (view.getId() == R.id.key_enter || view.getId() == R.id.keyboard_number_button_enter) {
            return;
        }
        // The number pad's left side key. Its effect depends on inputType, and whenever a branch
        // does not return, the key's label falls through to the insertion at the end of handleKey.
        if (view.getId() == R.id.keyboard_number_text_character) {
            // Type 3 never inserts from this key.
            if (inputType == 3) {
                return;
            }
            // Type 0, or any type while keyboardMode is num, turns this key into a switch to the
            // letter layout. This test runs before the type 2 and type 1 branches.
            if (inputType == 0 || keyboardMode == KeyboardMode.num) {
                numberLayout.setVisibility(View.GONE);
                letterSignKeyArea.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
                keyboardMode = KeyboardMode.abc;
                signToggle.setText("#+=");
                return;
            } else if (inputType == 2) {
                if (null == editText) {
                    return;
                }

                String currentEdit = editText.getText().toString();
                if (TextUtils.isEmpty(currentEdit)) {
                    editText.setText("0.");
                    setCursor(editText, -1);
                    return;
                }

                if (currentEdit.contains(".")) {
                    return;
                }

                if (curPos == 0) {
                    editText.setText("0." + currentEdit);
                    setCursor(editText, 2);
                    return;
                }
            } else if (inputType == 1) {
                if (null == editText) {
                    return;
                }

                String currentEdit = editText.getText().toString();
                if (TextUtils.isEmpty(currentEdit)) {
                    return;
                }

                if (currentEdit.contains("X")) {
                    return;
                }
                int dot1 = 19;
                int dot2 = 17;
                if (currentEdit.replace(" ", "").length() != 17) {
                    return;
                }

                if (currentEdit.contains(" ")) {
                    if (curPos != dot1) {
                        return;
                    }
                } else {
                    if (curPos != dot2) {
                        return;
                    }
                }
            }

        } else if (view.getId() == R.id.keyboard_number_text_sign) {
            if (inputType == 0 || keyboardMode == KeyboardMode.num) {
                numberLayout.setVisibility(View.GONE);
                letterSignKeyArea.setVisibility(View.VISIBLE);

                letterLayout.setVisibility(View.GONE);
                signLayout.setVisibility(View.VISIBLE);

                keyboardMode = KeyboardMode.sign;
                signToggle.setText("abc");

            }
            return;

        }

        // The caps for types 4 and 6 count every character, spaces included: 13 and 23.
        if (inputType == 4 && this.editText.getText().length() >= 13) {
            return;
        }

        if (inputType == 6 && this.editText.getText().length() >= 23) {
            return;
        }

        // Type 1 stops at 18 characters ignoring spaces, or as soon as an X is present.
        if (inputType == 1) {
            String currentEdit = this.editText.getText().toString();
            if (currentEdit.replace(" ", "").length() >= 18 || currentEdit.contains("X")) {
                return;
            }
        }

        // Looked up by id within this view, so a character key must be a TextView whose id is
        // unique in the keyboard; its trimmed label is what gets inserted.
        pressedKey = (TextView) this.findViewById(view.getId());
        view.getLocationOnScreen(keyLocation);
        if (showPreview) {
            showKeyPreview(pressedKey.getText().toString().trim(), view, keyLocation);
        }
        insertText(pressedKey.getText().toString().trim(), curPos);
    }

    /**
     * 设置光标位置.
     *
     * @param editText 输入控件.
     * @param index    光标位置(-1表示光标置于最后位置).
     */
    private void setCursor(EditText editText, int index) {
        // Any index outside 0 to length, such as -1, puts the cursor at the end; e.g. index 7 on 5
        // characters lands at 5.
        Editable m = editText.getText();
        int lenth = m.length();
        if (index >= 0 && index <= lenth) {
            Selection.setSelection(m, index);
        } else {
            Selection.setSelection(m, lenth);
        }
    }

    /**
     * 乱序填充英文数字.
     *
     * @param layout   布局.
     * @param isLaster 是不是最后一行.
     */
    private void fillRandomKeys(LinearLayout layout, boolean isLaster) {
        // Every child gets the touch listener, and labels change only in random mode. Rows with
        // isLaster false take successive entries from randomIndex on, so randomNumbers needs at
        // least as many entries as those keys. The last row changes only its child at index 1, to
        // the list's final entry, and its other children keep their layout labels.
        int childCount = layout.getChildCount();

        for (int index = 0; index < childCount; index++) {
            TextView child = (TextView) layout.getChildAt(index);
            child.setOnTouchListener(this);
            child.setClickable(true);
            if (randomNumberMode && !isLaster) {
                child.setText(randomNumbers.get(randomIndex++));
            } else if (randomNumberMode && index == 1 && isLaster) {
                child.setText(randomNumbers.get(randomNumbers.size() - 1));

            }
        }
    }

    /**
     * 根据模式和大小写状态，设置按键文本.
     *
     * @param mode  模式.
     * @param shift 大小写.
     */
    private void setKeyLabels(KeyboardMode mode, ShiftState shift) {
        Character[] row1, row2, row3;
        // abc mode shows the shift image, labels numToggle 123 and picks the loaded letter tables
        // for Shift_up or their Character.toUpperCase copies for Shift_down. Other modes show
        // shiftButton child 1, label numToggle abc and pick the number tables.
        if (mode == KeyboardMode.abc) {
            this.shiftButton.getChildAt(0).setVisibility(View.VISIBLE);
            this.shiftButton.getChildAt(1).setVisibility(View.GONE);
            numToggle.setText("123");
            ImageButton imageView = (ImageButton) this.shiftButton.getChildAt(0);
            if (shift == ShiftState.Shift_up) {
                imageView.setImageResource(R.drawable.customsecurity_keyboard_character_small_button);
                imageView.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);
                row1 = abcRow1Upper;
                row2 = abcRow2Upper;
                row3 = abcRow3Upper;
            } else {
                imageView.setImageResource(R.drawable.customsecurity_keyboard_character_larger_button);
                imageView.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);

                row1 = Upper(abcRow1Upper);
                row2 = Upper(abcRow2Upper);
                row3 = Upper(abcRow3Upper);
            }
        } else {
            this.shiftButton.getChildAt(0).setVisibility(View.GONE);
            this.shiftButton.getChildAt(1).setVisibility(View.VISIBLE);
            numToggle.setText("abc");
            row1 = numRow1;
            if (shift == ShiftState.Shift_up) {
                row2 = numRow2Upper;
                row3 = numRow3Upper;
            } else {
                row2 = numRow2Lower;
                row3 = numRow3Lower;
            }
        }
        // Only as many keys as a table has entries are relabeled; any extra keys keep their
        // previous text.
        for (int index = 0; index < row1.length; index++) {
            row1Keys[index].setText("" + row1[index]);
        }
        for (int index = 0; index < row2.length; index++) {

            row2Keys[index].setText("" + row2[index]);
        }
        for (int index = 0; index < row3.length; index++) {
            row3Keys[index].setText("" + row3[index]);
        }
    }

    /**
     * 插入字符.
     *
     * @param text  字符.
     * @param index 插入位置.
     */
    private void insertText(String text, int index) {
        // When getText is null, the key text becomes the whole content and the cursor goes to the
        // end.
        if (null != editText.getText()) {

        } else {
            editText.setText(text);
            Logger.debug("directShow", "key input");
            setCursor(editText, -1);
            return;
        }
        String textStr = editText.getText().toString();
        String newText = null;
        // A negative index, as when there is no selection, also replaces the whole content with
        // the key text.
        if (null != textStr && index >= 0) {
            String lavt_text = textStr.substring(0, index);
            // Type 2 leading-zero rule: when everything before the cursor is zeros or empty, that
            // prefix is replaced by the key text, and a dot becomes 0. instead. E.g. 0012 with the
            // cursor at 2 and key 7 becomes 712 with the cursor at 1.
            if (lavt_text.matches("^[0]*$") && inputType == 2) {
                if (".".equals(text)) {
                    text = "0.";
                }
                editText.setText(text + textStr.substring(index));
                setCursor(editText, text.length());
                return;
            }
            newText = lavt_text + text + textStr.substring(index);
        } else {
            editText.setText(text);
            setCursor(editText, -1);
            return;
        }
        editText.setText(newText);
        // The cursor normally lands after the inserted text but moves one further at some indexes:
        // type 4 at 3, 8, 13 (index % 5 == 3), type 6 at 4, 9, 14, and type 1 at 6 and 15. E.g.
        // type 4 inserting at index 3 sets the cursor to 5, and setCursor sends it to the end if
        // the text is shorter.
        int cursor = index + text.length();
        if (inputType == 4 && index % 5 == 3 || inputType == 6 && index % 5 == 4
                || inputType == 1 && (index == 6 || index == 15)) {
            cursor += 1;
        }
        setCursor(editText, cursor);
    }

    /**
     * 显示预览.
     *
     * @param text 显示的字符.
     * @param view 字符按键.
     */
    private void showKeyPreview(String text, View view, int[] keyLocation) {
        // Any failure here, including the reflective access below, is logged and the preview is
        // skipped. popupWindow is assigned only after construction succeeds, so the next press
        // tries again.
        try {
            android.widget.FrameLayout.LayoutParams iconLp = (android.widget.FrameLayout.LayoutParams) popupAnchor.getLayoutParams();
            if (null == popupWindow) {
                // popupText takes the anchor's laid-out size, which stays 0 until the anchor has
                // gone through layout.
                popupText.setWidth(popupAnchor.getWidth());
                popupText.setHeight(popupAnchor.getHeight());
                popupText.setVisibility(View.VISIBLE);
                PopupWindow window = new PopupWindow(popupText, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                window.setClippingEnabled(false);
                // Replaces PopupWindow's private mWindowManager with a dynamic proxy, so every
                // two-argument addView gets FLAG_SECURE in its layout params and the preview stays
                // out of screenshots and non-secure displays. All other calls pass through to the
                // original manager. If the field is missing, NoSuchFieldException reaches the
                // catch below.
                Field mWindowManager = PopupWindow.class.getDeclaredField("mWindowManager");
                mWindowManager.setAccessible(true);
                final Object windowManager = mWindowManager.get(window);
                Object proxy = Proxy.newProxyInstance(PopupWindow.class.getClassLoader(),
                        new Class[]{WindowManager.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                                if (method.getName().equals("addView") && args.length == 2) {
                                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) args[1];
                                    if (p != null) {
                                        p.flags = p.flags | WindowManager.LayoutParams.FLAG_SECURE;
                                    }
                                }
                                return method.invoke(windowManager, args);
                            }
                        });
                mWindowManager.set(window, proxy);
                popupWindow = window;
            }
            // Centers the popup over the key, e.g. a key 96 px wide and an anchor 130 px wide give
            // (96 - 130) / 2 = -17. Letter and sign keys use the width of row1Keys[0]; while the
            // number pad is visible, the width of its left side key is used instead.
            int offX = (row1Keys[0].getWidth() - iconLp.width) / 2;
            if (numberLayout.getVisibility() == VISIBLE) {
                TextView targetView = (TextView) numberLayout.findViewById(R.id.keyboard_number_text_character);
                offX = (targetView.getWidth() - iconLp.width) / 2;
            }
            // showAsDropDown places the popup below the key, so this offset moves it up by the key
            // height plus the anchor height, then back down by dip2px(context, 5). E.g. key 120,
            // anchor 132 and 15 give -(252 - 15) = -237, so the popup overlaps the key's top by 15
            // px.
            int offYUp = -((view.getHeight() + iconLp.height) - FunctionUtil.dip2px(context, 5));
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            popupText.setText(text);
            // Cancels the pending dismissal from the previous key's release, so the same popup is
            // reused rather than hidden and shown again.
            handler.removeMessages(MSG_DIMISS_PREVIEW);
            popupWindow.showAsDropDown(view, offX, offYUp);
            popupWindow.update();
        } catch (Exception e) {

            Logger.logException(e);
        }
    }

    private PopupWindow popupWindow;
    private TextView popupAnchor;
    private TextView popupText;

    /**
     * Returns a new array and leaves the loaded tables unchanged, so toggling shift back restores
     * the original labels.
     */
    private Character[] Upper(Character[] characters) {
        Character[] targetChars = new Character[characters.length];
        for (int index = 0; index < characters.length; index++) {
            targetChars[index] = Character.toUpperCase(characters[index]);
        }
        return targetChars;
    }

    /**
     * Each resource string contributes its first character: longer strings are logged and cut to
     * that character, and an empty string throws StringIndexOutOfBoundsException.
     */
    private Character[] parseChars(String[] strings) {
        Character[] chars = new Character[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].length() > 1) {
                Logger.error("ShuffelUtil", "Error " + strings[i]);
            }
            chars[i] = strings[i].charAt(0);
        }
        return chars;
    }

    /**
     * deletes the character left of the cursor.
     *
     * @param index 光标位置.
     */
    private void deleteChar(int index) {
        if (null == editText.getText()) {
            return;
        }
        if (editText.getTextSize() <= 0) {
            return;
        }
        String textStr = editText.getText().toString();
        // Nothing happens at cursor 0 or on empty text. Normally the character at index - 1 is
        // removed, but type 4 at index % 5 == 4 and type 6 at index % 5 == 0 remove two
        // characters. E.g. type 4 with the cursor at 9 removes positions 7 and 8, and the cursor
        // moves to 7.
        if (null != textStr && textStr.length() > 0 && index > 0) {
            int deletIndex = index - 1;
            if (inputType == 4 && index % 5 == 4 || inputType == 6 && index % 5 == 0) {
                deletIndex = deletIndex - 1;
            }
            String newText = textStr.substring(0, deletIndex) + textStr.substring(index);
            editText.setText(newText);
            setCursor(editText, deletIndex);
        }
    }

    /**
     * Puts the container's topMargin back to 0, undoing moveAboveInput; dismissKeyboard calls it
     * directly rather than through the handler.
     */
    private void resetMargin() {
        if (container == null) {
            return;
        }
        FrameLayout.LayoutParams targetLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();

        targetLayoutParams.topMargin = 0;
        container.setLayoutParams(targetLayoutParams);
        container.invalidate();
    }


    /**
     * 初始化.
     */
    private void initViews() {
        context = getContext();
        readDisplayMetrics(context);
        initialHeight = screenHeight;

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.customsecurity_keyboard_push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.customsecurity_keyboard_push_down_out);

        noteView = (TextView) this.findViewById(R.id.safeNote);
        // popupAnchor is added INVISIBLE, not GONE, so it is still measured and laid out with its
        // dip2px(65) by dip2px(66) params and showKeyPreview can copy its size to popupText.
        popupAnchor = new TextView(context);
        popupText = new TextView(context);
        android.widget.FrameLayout.LayoutParams iconLp = new android.widget.FrameLayout.LayoutParams(FunctionUtil.dip2px(context, 65), FunctionUtil.dip2px(context, 66));
        popupAnchor.setLayoutParams(iconLp);
        popupText.setTextColor(getResources().getColor(R.color.customsecurity_keyboard_text_color));
        popupText.setBackgroundResource(R.drawable.customsecurity_keyboard_new_pop_show);
        popupText.setGravity(Gravity.CENTER | Gravity.TOP);
        popupAnchor.setVisibility(INVISIBLE);
        this.addView(popupAnchor);

        // Order matters: bindLetterKeys must fill the row arrays and shiftButton, and loadKeyChars
        // the tables, before setKeyLabels uses them.
        bindLetterKeys();
        loadKeyChars();
        setKeyLabels(KeyboardMode.abc, ShiftState.Shift_up);
        // Default enter behaviour: close the keyboard until a caller installs its own listener.
        okListener = new OnOkClickedListener() {

            @Override
            public void onOkClicked() {
                dismissKeyboard();
            }
        };
        // bindNumberPad places shuffled digits only in random mode; otherwise the number keys keep
        // their layout labels.
        bindSignKeys();
        bindNumberPad();
    }

    /**
     * 绑定字符键盘.
     */
    private void bindLetterKeys() {
        // Every key found here routes its touches to this view's onTouch and is made clickable.
        letterSignKeyArea = (LinearLayout) findViewById(R.id.keyboard_charerter_sign_ll_key_area);
        letterLayout = (LinearLayout) findViewById(R.id.keyboard_charerter_layout);

        deleteButton = (ImageButton) letterLayout.findViewById(R.id.key_del1);
        deleteButton.setOnTouchListener(this);
        deleteButton.setClickable(true);

        shiftButton = (LinearLayout) letterLayout.findViewById(R.id.key_ABC);
        shiftButton.setOnTouchListener(this);
        shiftButton.setClickable(true);

        // Row1 key button
        LinearLayout row1Layout = (LinearLayout) letterLayout.findViewById(R.id.row1_frame);
        // The rows' children must all be TextViews, at most 10, 9 and 7 per row to fit the key
        // arrays.
        int childCount = row1Layout.getChildCount();

        for (int index = 0; index < childCount; index++) {
            TextView child = (TextView) row1Layout.getChildAt(index);
            row1Keys[index] = child;
            child.setOnTouchListener(this);
            child.setClickable(true);

        }

        // Row2 key button
        LinearLayout row2Layout = (LinearLayout) letterLayout.findViewById(R.id.row2_frame);
        childCount = row2Layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) row2Layout.getChildAt(i);
            row2Keys[i] = child;
            child.setOnTouchListener(this);
            child.setClickable(true);
        }

        LinearLayout row3Layout = (LinearLayout) letterLayout.findViewById(R.id.row3_frame);
        childCount = row3Layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) row3Layout.getChildAt(i);
            row3Keys[i] = child;
            child.setOnTouchListener(this);
            child.setClickable(true);
        }

        numToggle = (TextView) letterSignKeyArea.findViewById(R.id.key_123);
        numToggle.setOnTouchListener(this);
        numToggle.setClickable(true);


        signToggle = (TextView) letterSignKeyArea.findViewById(R.id.keyboard_goto_sign);
        signToggle.setOnTouchListener(this);
        signToggle.setClickable(true);

        TextView douTextView = (TextView) letterSignKeyArea.findViewById(R.id.keyboard_douhao);
        douTextView.setOnTouchListener(this);
        douTextView.setClickable(true);


        TextView keySpace = (TextView) letterSignKeyArea.findViewById(R.id.key_space);
        keySpace.setOnTouchListener(this);
        keySpace.setClickable(true);


        TextView dianTextView = (TextView) letterSignKeyArea.findViewById(R.id.keyboard_dianhao);
        dianTextView.setOnTouchListener(this);
        dianTextView.setClickable(true);

        TextView enterTextView = (TextView) letterSignKeyArea.findViewById(R.id.key_enter);
        enterTextView.setOnTouchListener(this);
        enterTextView.setClickable(true);

    }

    /**
     * 绑定符号键盘.
     */
    private void bindSignKeys() {
        // Sign labels come from resource arrays and are set once; each row's child count must not
        // exceed its table's length.
        signLayout = (LinearLayout) findViewById(R.id.keyboard_sign_layout);
        signRow1 = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_sign_row1_array));
        signRow2 = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_sign_row2_array));
        signRow3 = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_sign_row3_array));

        // row1 of sign
        LinearLayout signKeyOneLayout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row1);
        int childCount = signKeyOneLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) signKeyOneLayout.getChildAt(i);
            child.setText("" + signRow1[i]);
            child.setOnTouchListener(this);
            child.setClickable(true);

        }
        // row2 of sign
        LinearLayout signKeyTwoLayout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row2);
        childCount = signKeyTwoLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView child = (TextView) signKeyTwoLayout.getChildAt(index);
            child.setText("" + signRow2[index]);
            child.setOnTouchListener(this);
            child.setClickable(true);

        }

        LinearLayout signKeyThreeLayout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row3);
        childCount = signKeyThreeLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView child = (TextView) signKeyThreeLayout.getChildAt(index);
            child.setText("" + signRow3[index]);
            child.setOnTouchListener(this);
            child.setClickable(true);
        }

        // Shares the delete path in handleKey and the hold-to-repeat logic in onTouch with the
        // other two delete keys.
        ImageButton deleteNumBtn = (ImageButton) signLayout.findViewById(R.id.keyboard_sign_del_button);
        deleteNumBtn.setOnTouchListener(this);
    }

    /**
     * 绑定数字键盘.
     */
    private void bindNumberPad() {
        // Resetting the list and index lets a second call, from setRandomNumbers, assign digits
        // from the first entry again; the list returned by shuffleDigits replaces the current one.
        randomNumbers.clear();
        randomIndex = 0;
        randomNumbers = KeyShuffler.shuffleDigits(randomNumbers);
        numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);
        //first row
        LinearLayout numLayouOne = (LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_one);
        fillRandomKeys(numLayouOne, false);

        LinearLayout numLayouTwo = (LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_two);
        fillRandomKeys(numLayouTwo, false);

        LinearLayout numLayouThree = (LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_three);
        fillRandomKeys(numLayouThree, false);

        LinearLayout numLayouFour = (LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_four);
        // The fourth row is treated as last, so only its second child can receive a digit.
        fillRandomKeys(numLayouFour, true);

        ImageButton deleteNumBtn = (ImageButton) numberLayout.findViewById(R.id.keyboard_number_button_delete);
        deleteNumBtn.setOnTouchListener(this);

        // On release, the number pad's enter key runs okListener and then confirmListener.
        TextView textEnter = (TextView) numberLayout.findViewById(R.id.keyboard_number_button_enter);
        textEnter.setClickable(true);
        textEnter.setOnTouchListener(this);

    }

    /**
     * 初始化键盘按键的资源文件.
     */

    private void loadKeyChars() {
        // Shift_down letter labels are derived from these tables, but the number rows load
        // separate Upper and Lower tables.
        abcRow1Upper = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row1_abc_shift_up));
        abcRow2Upper = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row2_abc_shift_up));
        abcRow3Upper = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row3_abc_shift_up));
        numRow1 = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row1_num_shift_up));
        numRow2Upper = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row2_num_shift_up));
        numRow3Upper = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row3_num_shift_up));
        numRow2Lower = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row2_num_shift_down));
        numRow3Lower = parseChars(getResources().getStringArray(R.array.customsecurity_keyboard_row3_num_shift_down));
    }

    private void moveAboveInput() {
        if (container == null) {
            return;
        }
        // Key area whose height stands for the keyboard's height; it reads 0 until the area has
        // been laid out.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_key_area);
        int keyboardHeight = layout.getHeight();
        int[] inputLocation = new int[2];
        this.editText.getLocationOnScreen(inputLocation);
        int inputY = inputLocation[1];


        // The keyboard top, taken as initialHeight minus the key area's height, is compared with
        // the input's bottom edge. If the input would be covered, the container is lifted by a
        // negative topMargin with 15 px extra. E.g. height 1920, key area 600, input at y 1500
        // with height 100: 1320 < 1600, so topMargin = 1320 - 1500 - 100 - 15 = -295.
        if (initialHeight - keyboardHeight < inputY + editText.getHeight()) {
            FrameLayout.LayoutParams targetLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();

            targetLayoutParams.topMargin = initialHeight - keyboardHeight - inputY - editText.getHeight() - 15;

            container.setLayoutParams(targetLayoutParams);
            container.invalidate();
            keyboardMoved = true;
        }

    }


    /**
     * 键盘显示.
     */
    public void showKeyboard() {
        // Removing a pending hide first lets a quick dismiss followed by a show end visible. The
        // visibility change and the lift run later on the handler, while isVisible flips at once.
        handler.removeMessages(MSG_HIDE_KEYBOARD);
        handler.sendEmptyMessage(MSG_SHOW_KEYBOARD);
        handler.sendEmptyMessage(MCG_CHANGE_KEYBOARD);
        isVisible = true;
    }

    /**
     * 键盘隐藏.
     */
    public void dismissKeyboard() {
        // Cancels a pending show. The flags survive only when keyboardMoved and pendingClose are
        // both true; otherwise both are cleared. The margin resets immediately, while GONE is
        // applied on the handler.
        handler.removeMessages(MSG_SHOW_KEYBOARD);
        if (keyboardMoved && pendingClose) {

        } else {
            keyboardMoved = false;
            pendingClose = false;
        }
        handler.sendEmptyMessage(MSG_HIDE_KEYBOARD);
        resetMargin();
        isVisible = false;
    }

    /**
     * 设置键盘输入模式.
     *
     * @param type 输入模式.
     */
    public void setInputMode(int type) {
        // numberLayout is looked up if needed, but letterSignKeyArea and signLayout come only from
        // initViews, so this must run after inflation.
        inputType = type;
        if (numberLayout == null) {
            numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);
        }
        TextView textViewLeft = (TextView) numberLayout.findViewById(R.id.keyboard_number_text_character);
        TextView textViewRight = (TextView) numberLayout.findViewById(R.id.keyboard_number_text_sign);

        // Types 1 and 2 label the left key X or a dot and blank the right key with its listener
        // removed; 3, 4 and 6 blank both keys; 0 shows abc and #+=. Only the default case shows
        // the letter layout and resets keyboardMode to abc, and the numbered cases leave
        // keyboardMode as it was.
        switch (type) {
            case 1:
                numberLayout.setVisibility(View.VISIBLE);
                letterSignKeyArea.setVisibility(View.GONE);
                textViewLeft.setText("X");
                textViewLeft.setClickable(true);
                textViewLeft.setOnTouchListener(this);
                textViewLeft.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);

                textViewRight.setText("");
                textViewRight.setClickable(true);
                textViewRight.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg);
                textViewRight.setOnTouchListener(null);

                break;

            case 0:

                numberLayout.setVisibility(View.VISIBLE);
                letterSignKeyArea.setVisibility(View.GONE);

                textViewLeft.setText("abc");
                textViewLeft.setClickable(true);
                textViewLeft.setOnTouchListener(this);
                textViewLeft.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);

                textViewRight.setText("#+=");
                textViewRight.setClickable(true);
                textViewRight.setOnTouchListener(this);
                textViewRight.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);
                break;

            case 2:
                numberLayout.setVisibility(View.VISIBLE);
                letterSignKeyArea.setVisibility(View.GONE);
                textViewLeft.setText(".");
                textViewLeft.setClickable(true);
                textViewLeft.setOnTouchListener(this);
                textViewLeft.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);

                textViewRight.setText("");
                textViewRight.setClickable(true);
                textViewRight.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg);
                textViewRight.setOnTouchListener(null);
                break;

            case 3:
            case 4:
            case 6:
                numberLayout.setVisibility(View.VISIBLE);
                letterSignKeyArea.setVisibility(View.GONE);
                textViewLeft.setText("");
                textViewLeft.setClickable(true);
                textViewLeft.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg);
                textViewLeft.setOnTouchListener(null);

                textViewRight.setText("");
                textViewRight.setClickable(true);
                textViewRight.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg);
                textViewRight.setOnTouchListener(null);
                break;
            default:
                numberLayout.setVisibility(View.GONE);
                letterSignKeyArea.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                keyboardMode = KeyboardMode.abc;
                signToggle.setText("#+=");

                textViewLeft.setText("abc");
                textViewLeft.setClickable(true);
                textViewLeft.setOnTouchListener(this);
                textViewLeft.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);

                textViewRight.setText("#+=");
                textViewRight.setClickable(true);
                textViewRight.setOnTouchListener(this);
                textViewRight.setBackgroundResource(R.drawable.customsecurity_keyboard_num_bg_style);
                break;
        }
    }

    /**
     * 获得屏幕高度.
     *
     * @param context 上下文.
     */
    public void readDisplayMetrics(Context context) {

        // Reads the application context's metrics; screenHeight feeds the layout logic through
        // initialHeight.
        Context applicationContext = context.getApplicationContext();
        DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * 绑定输入框.
     *
     * @param editText 输入框控件.
     */
    public void bindEditText(EditText editText) {
        // The tag lets other code reach this keyboard from the field; it replaces any tag already
        // set.
        this.editText = editText;
        editText.setTag(this);
    }

    /**
     * 解除绑定的输入框.
     */
    public void removeBindedEditText() {
        // Clears the tag only while it still points to this keyboard, so a field since bound to
        // another keyboard keeps that link.
        if (editText != null && editText.getTag() == this) {
            editText.setTag(null);
        }
        editText = null;
    }

    /**
     * 点击back键监听.
     */
    public interface OnBackDownListener {
        public void onBackDown();
    }

    /**
     * 点击determine按钮事件监听.
     */
    public interface OnOkClickedListener {
        public void onOkClicked();
    }

    /**
     * 点击删除键监听.
     */
    public interface OnDeleteClickedListener {
        public void OnDeleteClicked();
    }

    /**
     * Called after okListener when an enter key is released.
     */
    public interface OnConfirmClickedListener {
        public void onConfirmClicked();
    }

    /**
     * 设置点击back键监听.
     *
     * @param listener 监听.
     */

    public void setOnBackDownListener(OnBackDownListener listener) {
        this.backListener = listener;
    }

    /**
     * 设置点击确定按钮事件监听.
     *
     * @param listener 监听.
     */
    public void setOnOkClickedListener(OnOkClickedListener listener) {
        this.okListener = listener;
    }

    public void setOnDeleteClickedListener(OnDeleteClickedListener listener) {
        this.deleteListener = listener;
    }


    /**
     * abc and sign share letterSignKeyArea; num is the 123 state, whose labels come from the
     * number tables.
     */
    enum KeyboardMode {
        abc, num, sign
    }

    /**
     * Shift_down upper-cases the letter tables, and in num mode it selects the Lower tables.
     */
    enum ShiftState {
        Shift_down, Shift_up;
    }

    /**
     * The flag is stored either way, but the pad is refilled only when KeyboardDisorderSwitch
     * reports enabled and isRandom is true; passing false leaves the digits currently shown in
     * place.
     */
    public void setRandomNumbers(boolean isRandom) {
        randomNumberMode = isRandom;

        boolean eb = new KeyboardDisorderSwitch().isEnabled();
        if (eb && randomNumberMode) {
            bindNumberPad();
        }

    }

    /**
     * When no popup was ever created, this only cancels the pending message; errors from dismiss
     * are logged.
     */
    public void dismissPreview() {
        if (handler != null) {
            handler.removeMessages(MSG_DIMISS_PREVIEW);
        }

        if (popupWindow != null) {

            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * BACK is always consumed, both down and up, so it never reaches the default dispatch; the
     * listener fires only on ACTION_DOWN. Other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debug("NewSafeKeyboard", " dispatchKeyEvent" + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backListener.onBackDown();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Runs once the XML children exist, which initViews needs for its findViewById calls.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
    }

    /**
     * Records the screen position only when the bounds change.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.getLocationOnScreen(keyboardLocation);
        }
    }

    /**
     * Every key acts on ACTION_DOWN through handleKey, and delete keys then start the repeat after
     * 200 ms. Returning false leaves the event to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleKey(v);
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                repeating = true;
                handler.sendEmptyMessageDelayed(MSG_REPEAT, 200);
                return false;
            }
        }
        Logger.debug(TAG, "onTouch");
        // Enter acts on release: okListener, then confirmListener. Any other key schedules the
        // preview's dismissal 100 ms later, and a delete key also stops repeating.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.debug(TAG, "onTouch +  MotionEvent.ACTION_UP");
            if (v.getId() == R.id.key_enter || v.getId() == R.id.keyboard_number_button_enter) {
                if (null != okListener) {
                    okListener.onOkClicked();
                }
                if (null != confirmListener) {
                    confirmListener.onConfirmClicked();
                }
                Logger.debug(TAG, "onTouch + v.getId() == R.id.key_enter");
            } else {
                handler.sendEmptyMessageDelayed(MSG_DIMISS_PREVIEW, 100);
                if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                    repeating = false;
                    repeatDelay = 200;
                    handler.removeMessages(MSG_REPEAT);

                }

            }

        }
        // A cancelled gesture, such as a parent taking over the touch, stops the repeat the same
        // way, so deletion does not keep running.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                repeating = false;
                repeatDelay = 200;
                handler.removeMessages(MSG_REPEAT);
            }
        }
        return false;
    }
}
