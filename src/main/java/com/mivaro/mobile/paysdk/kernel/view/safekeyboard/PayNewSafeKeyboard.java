/*
 * Implements an on-screen keyboard that types straight into one attached EditText, with a letter
 * pad, a symbol pad and a number pad whose labels and rules depend on the keyboard type. Touches
 * on every key go through onTouch, which calls onKeyPressed on press: that either switches pads or
 * splices the key label into the text at the cursor through insertText, or removes text through
 * deleteCharAt. Showing, hiding, delete auto-repeat and dismissal of the key preview popup are all
 * posted as messages to one Handler. attachEditText must be called before show or any key press,
 * because those paths read the attached EditText without a null check. setKeyboardType must run
 * after inflation, because initViews fills the fields it reads.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * 安全键盘
 *
 * @categroy 控件
 */
public class PayNewSafeKeyboard extends FrameLayout implements View.OnTouchListener {

    private static String TAG = "NewSafeKeyboard";

    /**
     * Read only while the sign and number character arrays are built during inflation. Changing it
     * later has no effect on an already inflated keyboard. When true, those rows come from
     * ShuffleUtil.shuffleChars instead of resource order; letter rows are never passed through it.
     */
    public static boolean useShuffleKeys = false;

    private Context context;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * view, so every message below runs on that thread. Callers depend on this for the
     * removeMessages and hasMessages checks in show, hide and showPreview.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELETE_REPEAT:
                    // Each repeat reschedules itself with the current delay and then shortens it
                    // by 50 ms. A held key therefore repeats after 200, 150, 100, 50 and then 0
                    // ms. The delay stays at 0 until release or cancel resets it to 200. Repeats
                    // call deleteCharAt directly, so only the first press notifies the delete
                    // listener.
                    if (deleteHeld) {
                        int selectionStart = targetEditText.getSelectionStart();
                        deleteCharAt(selectionStart);
                        handler.sendEmptyMessageDelayed(MSG_DELETE_REPEAT, repeatDelay);
                    }
                    if (repeatDelay > 0) {
                        repeatDelay -= 50;
                    }
                    break;

                case MSG_SHOW_KEYBOARD:
                    EpaLog.debug("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
                    setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_KEYBOARD:
                    EpaLog.debug("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
                    setVisibility(View.GONE);
                    break;
                case MSG_RELEASE_DISMISS_CALLOUT:
                    sendEmptyMessage(MSG_DISMISS_CALLOUT);
                    break;

                case MSG_DISMISS_CALLOUT:
                    if (previewPopup != null) {
                        previewPopup.dismiss();
                    }
                    break;

                case MSG_ADJUST_FOR_INPUT:
                    adjustForInput();
                    break;
            }
        }
    };

    /**
     * Values passed to setKeyboardType and kept in keyboardType. Any value not listed, such as 5,
     * falls to the default branch there and shows the full letter keyboard.
     */
    public static final int KEYBOARD_TYPE_NORMAL = 0;
    public static final int KEYBOARD_TYPE_PAY_WORD = 3;
    public static final int KEYBOARD_TYPE_BANK_PAY_WORD = 7;
    public static final int KEYBOARD_TYPE_IDENTITY = 1;
    public static final int KEYBOARD_TYPE_ONLY_IP = 2;
    public static final int KEYBOARD_TYPE_BANK_CARD = 4;
    public static final int KEYBOARD_TYPE_ONLY_PASSWORD = 8;
    public static final int KEYBOARD_TYPE_PROVE_CARD = 6;

    /**
     * Message codes share one Handler, so they must stay distinct: show, hide and showPreview
     * cancel or test pending messages by this code alone.
     */
    private static final int MSG_SHOW_KEYBOARD = 5;
    private static final int MSG_HIDE_KEYBOARD = 2;
    private static final int MSG_DELETE_REPEAT = 1;
    private static final int MSG_RELEASE_DISMISS_CALLOUT = 3;
    private static final int MSG_DISMISS_CALLOUT = 4;
    private static final int MSG_ADJUST_FOR_INPUT = 6;

    /**
     * Only ever assigned false in the shown code; hide reads it together with isShifted to decide
     * whether both flags are cleared.
     */
    public boolean keyboardShown = false;
    /**
     * True from a show call until the next hide, regardless of whether the delayed show message
     * has run yet.
     */
    public boolean keyboardRequested = false;
    /**
     * Set by adjustForInput once it has pushed the container up by a negative top margin. It is
     * cleared by show and, unless keyboardShown is also true, by hide.
     */
    private boolean isShifted = false;

    /**
     * Delay in milliseconds before the next delete auto-repeat. onTouch puts it back to 200 on
     * release or cancel so the next hold starts slow again.
     */
    private int repeatDelay = 200;

    /**
     * Selects length limits, cursor skips, preview behaviour and the meaning of the two spare
     * number-pad keys in onKeyPressed and insertText.
     */
    private int keyboardType = this.KEYBOARD_TYPE_NORMAL;

    private TextView safeNoteText;

    /**
     * True between press and release or cancel of a delete key; the repeat handler stops
     * rescheduling as soon as it turns false.
     */
    private boolean deleteHeld = false;
    private LinearLayout bottomKeyArea;
    private float density;

    /**
     * Compared against the key area's on-screen bottom in isKeyboardMoved, and used in
     * adjustForInput as the screen y where the keyboard ends.
     */
    private int keyboardScreenBottom;

    /**
     * When null, adjustForInput and resetTopMargin do nothing, so the keyboard is never shifted.
     */
    private ViewGroup keyboardContainer;

    private Animation showAnimation;

    private Animation hideAnimation;

    private OnOkClickedListener okListener;


    private OnConfirmClickedListener confirmListener;

    private ImageButton deleteButton;


    private TextView previewText;

    /**
     * Created lazily on the first preview and reused afterwards; the handler dismisses it after a
     * key release.
     */
    private PopupWindow previewPopup;

    private TextView symbolSwitchKey;

    private TextView numSwitchKey;

    private LinearLayout shiftButtonContainer;

    private EditText targetEditText;

    private LinearLayout letterLayout;

    private LinearLayout signLayout;

    private LinearLayout numberLayout;

    private int screenWidth;

    private int screenHeight;

    /**
     * Filled in place by getLocationOnScreen on each character key press, as x then y.
     */
    private int[] pressLocation = new int[2];

    private TextView pressedKey;


    private KeyboardMode layoutMode = KeyboardMode.abc;


    /**
     * Updated with this view's screen position in onLayout whenever the bounds change.
     */
    private int[] keyAreaLocation = new int[2];


    private ShiftState shiftState = ShiftState.Shift_up;


    private TextView keyPreview;

    /**
     * Sized 10, 9 and 7. bindLetterKeys stores children by index, so a letter row layout with more
     * children than its array throws. setKeyboardMode writes one label per character, so no
     * character row may be longer than its view array.
     */
    private TextView[] row1Views = new TextView[10];


    private TextView[] row2Views = new TextView[9];


    private TextView[] row3Views = new TextView[7];


    /**
     * Lower-case letter labels from resources, never shuffled. Upper case is produced on demand by
     * toUpperCaseKeys, so these arrays always hold the shift-up set.
     */
    private Character[] letterRow1;

    private Character[] letterRow2;


    private Character[] letterRow3;

    private Character[] signRow1;


    private Character[] signRow2;


    private Character[] signRow3;


    /**
     * numberRow1 also relabels the ten digit keys in the BANK_PAY_WORD and ONLY_PASSWORD types, so
     * it needs at least ten entries.
     */
    private Character[] numberRow1;


    private Character[] numberRow2;

    private Character[] symbolRow2;


    private Character[] numberRow3;


    private Character[] symbolRow3;
    /**
     * Each listener slot holds one listener; a later setter call replaces it, and null is allowed
     * because every use is guarded.
     */
    private OnDeleteClickedListener deleteListener;
    private OnBackDownListener backListener;

    /**
     * Both constructors take an AttributeSet, so the view is meant to be inflated from XML; all
     * setup waits for onFinishInflate, when the child key views exist.
     */
    public PayNewSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PayNewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Caches the application display's pixel size and density. initViews calls it before anything
     * uses density to size the preview.
     */
    public void initScreenMetrics(Context ctx) {
        DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

    }

    /**
     * Removing a pending show first means a hide issued within the 400 ms show delay cancels the
     * show instead of letting it appear afterwards.
     */
    public void hide() {
        handler.removeMessages(MSG_SHOW_KEYBOARD);
        // Both branches post the hide. They differ only in whether isShifted and keyboardShown are
        // cleared, which happens unless both are already true.
        if (isShifted && keyboardShown) {
            handler.sendEmptyMessage(MSG_HIDE_KEYBOARD);
        } else {
            isShifted = false;
            keyboardShown = false;
            handler.sendEmptyMessage(MSG_HIDE_KEYBOARD);
        }
        // Undoes any upward shift applied by adjustForInput, whichever branch ran.
        resetTopMargin();
        keyboardRequested = false;
    }

    /**
     * Handles presses for every key view bound in this class. It always returns false, so the
     * view's own touch handling still runs after this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every key acts on press, not on release; only the enter keys act on release, since
        // onKeyPressed ignores them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onKeyPressed(v);

            // After the immediate delete done by onKeyPressed, auto-repeat starts 200 ms into the
            // hold and then speeds up as the handler shortens repeatDelay.
            if (v.getId() == R.id.key_del1
                    || v.getId() == R.id.keyboard_number_button_delete
                    || v.getId() == R.id.keyboard_sign_del_button) {
                deleteHeld = true;
                handler.sendEmptyMessageDelayed(MSG_DELETE_REPEAT, 200);
                return false;
            }
        }

        // Release of any key other than enter schedules the preview to close 100 ms later. A new
        // press within that window cancels the close in showPreview, so fast typing keeps one
        // popup on screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() != R.id.key_enter && v.getId() != R.id.keyboard_number_button_enter) {
                handler.sendEmptyMessageDelayed(MSG_RELEASE_DISMISS_CALLOUT, 100);
            } else {
                // The default ok listener set in initViews hides the keyboard. Both the ok and
                // confirm listeners run, in that order, on every enter release.
                if (this.okListener != null) {
                    okListener.onOk();
                }

                if (this.confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }

            // Releasing a delete key ends auto-repeat and restores the 200 ms starting delay so
            // the next hold begins slowly again.
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete
                    || v.getId() == R.id.keyboard_sign_del_button) {
                deleteHeld = false;
                repeatDelay = 200;
                handler.removeMessages(MSG_DELETE_REPEAT);
                return false;
            }
        }
        // A cancelled gesture, for example when a parent takes over the touch, must stop
        // auto-repeat too, or the handler would keep deleting with deleteHeld still true.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete
                    || v.getId() == R.id.keyboard_sign_del_button) {
                deleteHeld = false;
                repeatDelay = 200;
                handler.removeMessages(MSG_DELETE_REPEAT);
            }
        }
        return false;
    }

    /**
     * Tags the EditText with this keyboard, replacing any earlier tag, so code that holds only the
     * field can reach its keyboard through getTag.
     */
    public void attachEditText(EditText editText) {
        targetEditText = editText;
        editText.setTag(this);
    }

    /**
     * Posts both the show and the layout adjustment 400 ms ahead, then moves the cursor to the end
     * of the text because -1 is outside the range moveCursor accepts.
     */
    public void show() {
        // A pending show means an earlier call is still waiting, so repeated calls within 400 ms
        // do not restart the delay.
        if (handler.hasMessages(MSG_SHOW_KEYBOARD)) {
            return;
        }

        if (!isKeyboardMoved()) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 400);
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 400);

        }
        isShifted = false;
        keyboardShown = false;
        handler.sendEmptyMessageDelayed(MSG_ADJUST_FOR_INPUT, 400);
        keyboardRequested = true;
        moveCursor(targetEditText, -1);
    }

    /**
     * All key binding and labelling happen here, once the XML children exist.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
    }

    /**
     * Only changed layouts refresh the stored screen position, which avoids the lookup on every
     * layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!changed) {
            return;
        }
        getLocationOnScreen(keyAreaLocation);
    }

    /**
     * Sets the container's top margin back to 0, the counterpart of the negative margin applied by
     * adjustForInput.
     */
    private void resetTopMargin() {
        if (keyboardContainer == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardContainer
                .getLayoutParams();
        params.topMargin = 0;
        keyboardContainer.setLayoutParams(params);
        keyboardContainer.invalidate();
    }

    /**
     * Removes the character before cursor position start and then places the cursor where that
     * character was. A start of 0 or less, at the very beginning, does nothing.
     */
    private void deleteCharAt(int start) {

        if (null == targetEditText.getText()) {
            return;
        }

        if (targetEditText.getTextSize() <= 0) {
            return;
        }

        String txt = targetEditText.getText().toString();

        if (txt == null || txt.length() <= 0 || start <= 0) {
            return;
        }

        // On card types a cursor sitting just past a separator also removes that separator. Bank
        // card with start 9 (9 % 5 == 4) gives beforeCursor 8: the text keeps indices 0 to 6 and
        // from 9 on, so two characters go and the cursor lands at 7. Prove card with start 5
        // removes indices 3 and 4 and puts the cursor at 3.
        int beforeCursor = start;
        if (keyboardType == KEYBOARD_TYPE_BANK_CARD && beforeCursor % 5 == 4 || keyboardType == KEYBOARD_TYPE_PROVE_CARD && beforeCursor % 5 == 0) {
            beforeCursor -= 1;
        }
        String beforeDelete = txt.substring(0, beforeCursor - 1);
        String afterDelete = txt.substring(start);

        // setText replaces the whole content, so the cursor has to be set again explicitly
        // afterwards.
        targetEditText.setText(beforeDelete + afterDelete);
        moveCursor(targetEditText, beforeCursor - 1);
    }


    /**
     * Splices key into the text at cursor position start. A null text or negative start replaces
     * the whole text with key and moves the cursor to the end.
     */
    private void insertText(String key, int start) {

        if (null == targetEditText.getText()) {
            targetEditText.setText(key);
            EpaLog.debug("directShow", "key set directly");
            moveCursor(targetEditText, -1);
            return;
        }
        String txt = targetEditText.getText().toString();

        if (txt == null || start < 0) {
            targetEditText.setText(key);
            moveCursor(targetEditText, -1);
            return;
        }

        // Everything before start, then the key, then everything from start onward; a start beyond
        // the text length would throw here.
        targetEditText.setText(txt.substring(0, start) + key + txt.substring(start));

        // Worked case: a bank card key at start 3 gives cursor 4, which the check below moves to
        // 5. For identity, starts 6 and 15 are the two positions that move one further.
        int cursor = start + key.length();

        // skip over the separator space that the formatted number places after this position
        if (keyboardType == KEYBOARD_TYPE_BANK_CARD && start % 5 == 3
                || keyboardType == KEYBOARD_TYPE_PROVE_CARD && start % 5 == 4
                || keyboardType == KEYBOARD_TYPE_IDENTITY && (start == 6 || start == 15)) {
            cursor += 1;
        }
        // moveCursor puts any cursor past the end of the new text at the end instead.
        moveCursor(targetEditText, cursor);
    }

    /**
     * Returns a new upper-cased array and leaves the source intact, so letterRow arrays always
     * keep the shift-up labels.
     */
    private Character[] toUpperCaseKeys(Character[] list) {
        Character[] ret = new Character[list.length];
        for (int index = 0; index < list.length; index++) {
            ret[index] = Character.toUpperCase(list[index]);
        }
        return ret;
    }

    /**
     * Each resource string becomes its first character. Longer strings are logged and truncated,
     * and an empty string makes charAt(0) throw.
     */
    private Character[] toCharacters(String[] str) {
        Character[] ret = new Character[str.length];
        for (int i = 0; i < str.length; i++) {
            if (str[i].length() > 1) {
                EpaLog.debug("ShuffelUtil", "Error " + str[i]);
            }
            ret[i] = str[i].charAt(0);
        }
        return ret;
    }

    /**
     * Same conversion as toCharacters unless useShuffleKeys is set, in which case the result comes
     * from ShuffleUtil.shuffleChars.
     */
    private Character[] toKeyCharacters(String[] str) {

        if (useShuffleKeys) {
            return ShuffleUtil.shuffleChars(str);
        } else {
            Character[] ret = new Character[str.length];
            for (int i = 0; i < str.length; i++) {
                if (str[i].length() > 1) {
                    EpaLog.debug("ShuffelUtil", "Error " + str[i]);
                }
                ret[i] = str[i].charAt(0);
            }
            return ret;
        }
    }

    private void initViews() {
        // Resources and display metrics come from the application context, not from the context
        // the view was inflated with.
        context = PayKernelApplication.getApplication();
        initScreenMetrics(context);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.paysdk_push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.paysdk_push_down_out);

        safeNoteText = (TextView) findViewById(R.id.safeNote);

        // keyPreview is never shown. It stays INVISIBLE, not GONE, so it still takes part in
        // layout, and showPreview reads its size and layout params to size and place the popup
        // content, previewText.
        keyPreview = new TextView(context);
        previewText = new TextView(context);
        // 65 by 78 dp in pixels; at density 3.0 this is 195 by 234 px.
        LayoutParams pvLp = new LayoutParams((int) (65.0f * density), (int) (78.0f * density));
        pvLp.gravity = Gravity.TOP | Gravity.LEFT;

        keyPreview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        keyPreview.setLayoutParams(pvLp);

        previewText.setTextColor(getResources().getColor(R.color.paysdk_keyboard_text_color));
        previewText.setBackgroundResource(R.drawable.paysdk_keyboard_new_pop_show);
        previewText.setGravity(Gravity.CENTER);

        keyPreview.setVisibility(View.INVISIBLE);
        this.addView(keyPreview);

        // Order matters: the views must be bound and the character arrays loaded before
        // setKeyboardMode writes labels into the row views, the shift container and the number
        // switch key.
        bindLetterKeys();
        loadKeyCharacters();
        setKeyboardMode(KeyboardMode.abc, ShiftState.Shift_up);

        // Default enter behaviour is to hide the keyboard; setOkListener replaces it, so a
        // caller's listener takes over hiding as well.
        okListener = new OnOkClickedListener() {
            @Override
            public void onOk() {
                hide();
            }
        };
        bindSignKeys();
        bindNumberKeys();
    }

    /**
     * Binds the letter pad and its bottom row: delete, shift, the three letter rows, the pad
     * switch keys, space, enter and two more bottom keys. Their text is entered as plain
     * characters through the generic path in onKeyPressed.
     */
    private void bindLetterKeys() {
        bottomKeyArea = (LinearLayout) findViewById(R.id.keyboard_charerter_sign_ll_key_area);

        letterLayout = (LinearLayout) findViewById(R.id.keyboard_charerter_layout);

        deleteButton = (ImageButton) letterLayout.findViewById(R.id.key_del1);
        deleteButton.setOnTouchListener(this);
        deleteButton.setClickable(true);

        shiftButtonContainer = (LinearLayout) letterLayout.findViewById(R.id.key_ABC);
        shiftButtonContainer.setOnTouchListener(this);
        shiftButtonContainer.setClickable(true);

        LinearLayout layout = null;
        int childCount = 0;

        layout = (LinearLayout) letterLayout.findViewById(R.id.row1_frame);
        childCount = layout.getChildCount();
        // Child order in the layout defines which index, and so which label from setKeyboardMode,
        // each key view receives.
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            row1Views[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        layout = (LinearLayout) letterLayout.findViewById(R.id.row2_frame);
        childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            row2Views[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        layout = (LinearLayout) letterLayout.findViewById(R.id.row3_frame);
        childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            row3Views[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        numSwitchKey = (TextView) bottomKeyArea.findViewById(R.id.key_123);
        numSwitchKey.setOnTouchListener(this);
        numSwitchKey.setClickable(true);

        symbolSwitchKey = (TextView) bottomKeyArea.findViewById(R.id.keyboard_goto_sign);
        symbolSwitchKey.setOnTouchListener(this);
        symbolSwitchKey.setClickable(true);

        TextView spaceKey = (TextView) bottomKeyArea.findViewById(R.id.keyboard_douhao);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);

        spaceKey = (TextView) bottomKeyArea.findViewById(R.id.key_space);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);

        spaceKey = (TextView) bottomKeyArea.findViewById(R.id.keyboard_dianhao);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);

        spaceKey = (TextView) bottomKeyArea.findViewById(R.id.key_enter);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);
    }

    /**
     * Builds the symbol pad once. Each key's label is fixed here from the sign character arrays,
     * which are shuffled only if useShuffleKeys is set at this point.
     */
    private void bindSignKeys() {
        signLayout = (LinearLayout) findViewById(R.id.keyboard_sign_layout);
        // Each sign array must have at least as many entries as its row has children, or the
        // labelling loops below throw.
        signRow1 = toKeyCharacters(getResources().getStringArray(R.array.paysdk_sign_row1_array));
        signRow2 = toKeyCharacters(getResources().getStringArray(R.array.paysdk_sign_row2_array));
        signRow3 = toKeyCharacters(getResources().getStringArray(R.array.paysdk_sign_row3_array));

        LinearLayout layout = null;
        int childCount = 0;

        layout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row1);
        childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            keyView.setText("" + signRow1[index]);
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        layout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row2);
        childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            keyView.setText("" + signRow2[index]);
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        layout = (LinearLayout) signLayout.findViewById(R.id.keyboard_sign_row3);
        childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView keyView = (TextView) layout.getChildAt(index);
            keyView.setText("" + signRow3[index]);
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        // Only a touch listener is set on this delete button; its behaviour comes from the shared
        // delete handling in onTouch.
        ImageButton signDeleteButton = (ImageButton) signLayout
                .findViewById(R.id.keyboard_sign_del_button);
        signDeleteButton.setOnTouchListener(this);
    }

    /**
     * Binds touches on every child of a row, which must all be TextViews; the labels themselves
     * come from the layout or from setKeyboardType.
     */
    private void bindRowTouch(LinearLayout parent) {
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView child = (TextView) parent.getChildAt(index);
            child.setOnTouchListener(this);
            child.setClickable(true);
        }
    }

    /**
     * 初始化数字键盘
     */
    private void bindNumberKeys() {
        // Number pad keys keep their layout labels here; setKeyboardType relabels the digits and
        // the two spare keys for specific types.
        numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);

        bindRowTouch((LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_one));
        bindRowTouch((LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_two));
        bindRowTouch((LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_three));
        bindRowTouch((LinearLayout) numberLayout.findViewById(R.id.keyboard_number_row_four));

        ImageButton deleteButton = (ImageButton) numberLayout
                .findViewById(R.id.keyboard_number_button_delete);
        deleteButton.setOnTouchListener(this);

        TextView okButton = (TextView) numberLayout.findViewById(R.id.keyboard_number_button_enter);
        okButton.setClickable(true);
        okButton.setOnTouchListener(this);
    }


    /**
     * Switches the keyboard to a type: it shows the number pad for known types, or the letter pad
     * for any other value, and configures the two spare number-pad keys. A spare key whose touch
     * listener is set to null does nothing when pressed, because onKeyPressed is only reached
     * through onTouch.
     */
    public void setKeyboardType(int type) {

        EpaLog.info("KeyBoardSwitchStatus", "initType-----------type:" + type);

        this.keyboardType = type;
        // Falls back to looking up the number pad so the method also works if it is called before
        // bindNumberKeys has run; bottomKeyArea is still needed and must already be bound.
        if (null == this.numberLayout) {

            this.numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);

        }

        TextView keyone = (TextView) numberLayout
                .findViewById(R.id.keyboard_number_text_character);

        TextView keytwo = (TextView) numberLayout
                .findViewById(R.id.keyboard_number_text_sign);

        // Spare keys by type: NORMAL and ONLY_PASSWORD offer abc and #+= to switch pads, IDENTITY
        // offers X, ONLY_IP offers a dot, and the card and pay types leave both keys blank and
        // inert.
        switch (type) {
            case KEYBOARD_TYPE_NORMAL:
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("abc");
                keyone.setClickable(true);
                keyone.setOnTouchListener(this);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                keytwo.setText("#+=");
                keytwo.setClickable(true);
                keytwo.setOnTouchListener(this);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                break;
            case KEYBOARD_TYPE_PAY_WORD:
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("");
                keyone.setClickable(true);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keyone.setOnTouchListener(null);
                keytwo.setText("");
                keytwo.setClickable(true);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keytwo.setOnTouchListener(null);
                break;
            case KEYBOARD_TYPE_IDENTITY:
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("X");
                keyone.setClickable(true);
                keyone.setOnTouchListener(this);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                keytwo.setText("");
                keytwo.setClickable(true);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keytwo.setOnTouchListener(null);
                break;
            case KEYBOARD_TYPE_ONLY_IP:
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText(".");
                keyone.setClickable(true);
                keyone.setOnTouchListener(this);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                keytwo.setText("");
                keytwo.setClickable(true);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keytwo.setOnTouchListener(null);
                break;
            case KEYBOARD_TYPE_BANK_CARD:
            case KEYBOARD_TYPE_PROVE_CARD:
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("");
                keyone.setClickable(true);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keyone.setOnTouchListener(null);
                keytwo.setText("");
                keytwo.setClickable(true);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keytwo.setOnTouchListener(null);
                break;
            // Besides blanking the spare keys, relabels the ten digit keys from numberRow1 in
            // index order 0 to 9, so a shuffled numberRow1 gives a shuffled digit layout.
            case KEYBOARD_TYPE_BANK_PAY_WORD: {
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("");
                keyone.setClickable(true);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keyone.setOnTouchListener(null);
                keytwo.setText("");
                keytwo.setClickable(true);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg);
                keytwo.setOnTouchListener(null);
                TextView one = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_one);
                TextView two = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_two);
                TextView three = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_three);
                TextView four = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_four);
                TextView five = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_fine);
                TextView six = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_six);
                TextView seven = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_seven);
                TextView eight = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_eight);
                TextView nine = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_nine);
                TextView zero = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_zero);
                one.setText(numberRow1[0].toString());
                two.setText(numberRow1[1].toString());
                three.setText(numberRow1[2].toString());
                four.setText(numberRow1[3].toString());
                five.setText(numberRow1[4].toString());
                six.setText(numberRow1[5].toString());
                seven.setText(numberRow1[6].toString());
                eight.setText(numberRow1[7].toString());
                nine.setText(numberRow1[8].toString());
                zero.setText(numberRow1[9].toString());
            }
            break;
            // Same digit relabelling as BANK_PAY_WORD, but the spare keys stay active as switches
            // to the letter and symbol pads.
            case KEYBOARD_TYPE_ONLY_PASSWORD: {
                numberLayout.setVisibility(View.VISIBLE);
                bottomKeyArea.setVisibility(View.GONE);
                keyone.setText("abc");
                keyone.setClickable(true);
                keyone.setOnTouchListener(this);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                keytwo.setText("#+=");
                keytwo.setClickable(true);
                keytwo.setOnTouchListener(this);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                TextView one = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_one);
                TextView two = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_two);
                TextView three = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_three);
                TextView four = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_four);
                TextView five = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_fine);
                TextView six = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_six);
                TextView seven = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_seven);
                TextView eight = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_eight);
                TextView nine = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_nine);
                TextView zero = (TextView) numberLayout
                        .findViewById(R.id.keyboard_number_text_zero);
                one.setText(numberRow1[0].toString());
                two.setText(numberRow1[1].toString());
                three.setText(numberRow1[2].toString());
                four.setText(numberRow1[3].toString());
                five.setText(numberRow1[4].toString());
                six.setText(numberRow1[5].toString());
                seven.setText(numberRow1[6].toString());
                eight.setText(numberRow1[7].toString());
                nine.setText(numberRow1[8].toString());
                zero.setText(numberRow1[9].toString());
            }
            break;
            // Unknown types return to the lower letter pad and reset layoutMode to abc so the
            // switch key label matches.
            default:
                numberLayout.setVisibility(View.GONE);
                bottomKeyArea.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                layoutMode = KeyboardMode.abc;

                symbolSwitchKey.setText("#+=");

                keyone.setText("abc");
                keyone.setClickable(true);
                keyone.setOnTouchListener(this);
                keyone.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                keytwo.setText("#+=");
                keytwo.setClickable(true);
                keytwo.setOnTouchListener(this);
                keytwo.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);

                break;
        }
    }

    /**
     * Letter rows are loaded without shuffling; the number rows and the shift-down symbol rows go
     * through toKeyCharacters and may be shuffled.
     */
    private void loadKeyCharacters() {
        letterRow1 = toCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row1_abc_shift_up));

        letterRow2 = toCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row2_abc_shift_up));

        letterRow3 = toCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row3_abc_shift_up));

        numberRow1 = toKeyCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row1_num_shift_up));

        numberRow2 = toKeyCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row2_num_shift_up));

        numberRow3 = toKeyCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row3_num_shift_up));

        symbolRow2 = toKeyCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row2_num_shift_down));

        symbolRow3 = toKeyCharacters(getResources().getStringArray(
                R.array.paysdk_keyboard_row3_num_shift_down));

    }

    /**
     * Shows the pressed key's label in a popup above showAtView, reusing one PopupWindow across
     * presses.
     */
    private void showPreview(String key, View showAtView, int[] showAtLocation) {
        LayoutParams layoutParams = (LayoutParams) keyPreview
                .getLayoutParams();

        // The popup content takes keyPreview's current pixel size, read only on the first call.
        if (previewPopup == null) {
            previewText.setWidth(keyPreview.getWidth());
            previewText.setHeight(keyPreview.getHeight());
            previewText.setVisibility(View.VISIBLE);
            previewPopup = new PopupWindow(previewText, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }

        // Centres the preview over a key: with an assumed 120 px key and a 195 px preview, offsetX
        // is (120 - 195) / 2 = -37. On the number pad the abc key's width is used instead of the
        // first letter key's.
        int offsetX = (row1Views[0].getWidth() - layoutParams.width) / 2;
        if (numberLayout.getVisibility() == View.VISIBLE) {
            TextView abcBg = (TextView) numberLayout
                    .findViewById(R.id.keyboard_number_text_character);
            offsetX = (abcBg.getWidth() - layoutParams.width) / 2;
        }
        // showAsDropDown places the popup below the anchor, so subtracting the anchor's height and
        // the preview's height moves its bottom edge up to the key's top. A 120 px key and a 234
        // px preview give -354.
        int offsetY = -1 * showAtView.getHeight() - layoutParams.height;

        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        previewText.setText(key);

        // Cancels a close scheduled by the previous key's release, so the popup is reused instead
        // of closing right after this show.
        handler.removeMessages(MSG_RELEASE_DISMISS_CALLOUT);
        previewPopup.showAsDropDown(showAtView, offsetX, offsetY);
        previewPopup.update();
    }

    /**
     * Reports whether the key area's bottom edge on screen differs from keyboardScreenBottom; show
     * calls it, and it logs the result.
     */
    private boolean isKeyboardMoved() {
        LinearLayout llKeyBoard = (LinearLayout) findViewById(R.id.ll_key_area);
        int h_ll_key_area = llKeyBoard.getHeight();
        int[] llKeyboardlocation = new int[2];
        llKeyBoard.getLocationOnScreen(llKeyboardlocation);
        if (llKeyboardlocation[1] + h_ll_key_area == keyboardScreenBottom) {
            EpaLog.debug(TAG, "moveFlag() = false");
            return false;
        } else {
            EpaLog.debug(TAG, "moveFlag() = true");
            return true;
        }
    }

    /**
     * Handles a key press by its view id: delete, pad switches, space, shift, enter and the two
     * spare number-pad keys are handled first. Any other key inserts its trimmed label at the
     * cursor, after the per-type length and character checks.
     */
    private void onKeyPressed(View button) {
        int start = targetEditText.getSelectionStart();

        // The delete listener runs before the character is removed and only on the initial press;
        // auto-repeat deletes without calling it.
        if (button.getId() == R.id.key_del1
                || button.getId() == R.id.keyboard_number_button_delete
                || button.getId() == R.id.keyboard_sign_del_button) {
            if (this.deleteListener != null) {
                this.deleteListener.onDelete();
            }
            deleteCharAt(start);
            return;
        }

        // Both branches end in num mode, and the switch to the ONLY_PASSWORD type shows the number
        // pad with abc and #+= keys to come back.
        if (button.getId() == R.id.key_123) {
            if (layoutMode == KeyboardMode.abc) {
                layoutMode = KeyboardMode.num;
            } else if (layoutMode == KeyboardMode.sign) {
                layoutMode = KeyboardMode.num;
            }
            this.setKeyboardType(KEYBOARD_TYPE_ONLY_PASSWORD);
            return;
        }

        // Toggles between the letter and symbol pads and swaps the switch key label to name the
        // pad it would go to next.
        if (button.getId() == R.id.keyboard_goto_sign) {
            if (layoutMode == KeyboardMode.abc) {
                layoutMode = KeyboardMode.sign;

                signLayout.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.GONE);

                symbolSwitchKey.setText("abc");

            } else if (layoutMode == KeyboardMode.sign) {
                layoutMode = KeyboardMode.abc;

                signLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);

                symbolSwitchKey.setText("#+=");
            }
            return;
        }


        if (button.getId() == R.id.key_space) {
            insertText(" ", start);
            return;
        }

        // Shift toggles and relabels the rows at once; it stays latched until pressed again, since
        // typing does not reset it.
        if (button.getId() == R.id.key_ABC) {
            if (shiftState == ShiftState.Shift_up) {
                shiftState = ShiftState.Shift_down;
            } else {
                shiftState = ShiftState.Shift_up;
            }

            setKeyboardMode(layoutMode, shiftState);
            return;
        }

        // Enter does nothing on press; its action runs on release in onTouch.
        if (button.getId() == R.id.key_enter || button.getId() == R.id.keyboard_number_button_enter) {
            return;
        }

        // For the pay types the spare key is ignored. For NORMAL, ONLY_PASSWORD, or while in num
        // mode, it goes back to the letter pad and sets the type to NORMAL. For other types it
        // falls through to be typed as a character, X or a dot, subject to the checks below.
        if (button.getId() == R.id.keyboard_number_text_character) {
            if (keyboardType == KEYBOARD_TYPE_PAY_WORD || keyboardType == KEYBOARD_TYPE_BANK_PAY_WORD) {
                return;
            }

            if (keyboardType == KEYBOARD_TYPE_NORMAL || keyboardType == KEYBOARD_TYPE_ONLY_PASSWORD
                    || layoutMode == KeyboardMode.num) {
                numberLayout.setVisibility(View.GONE);
                bottomKeyArea.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);

                layoutMode = KeyboardMode.abc;

                symbolSwitchKey.setText("#+=");

                keyboardType = KEYBOARD_TYPE_NORMAL;
                return;
            } else {
                // On the IP type a dot is refused once the text already contains one; these checks
                // apply only when the field is not empty.
                if (keyboardType == KEYBOARD_TYPE_ONLY_IP && null != targetEditText
                        && !TextUtils.isEmpty(targetEditText.getText().toString())) {
                    if (targetEditText.getText().toString().contains(".")) {
                        return;
                    }
                } else if (keyboardType == KEYBOARD_TYPE_IDENTITY && null != targetEditText
                        && !TextUtils.isEmpty(targetEditText.getText().toString())) {
                    // the X check digit may only be entered at the last position
                    if (targetEditText.getText().toString().contains("X")
                            || start != 19) {
                        return;
                    }
                }
            }

        } else if (button.getId() == R.id.keyboard_number_text_sign) {
            // Switches to the symbol pad only for the types that label this key #+=; otherwise the
            // press is consumed and does nothing.
            if (keyboardType == KEYBOARD_TYPE_NORMAL || keyboardType == KEYBOARD_TYPE_ONLY_PASSWORD || layoutMode == KeyboardMode.num) {

                numberLayout.setVisibility(View.GONE);
                bottomKeyArea.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.GONE);
                signLayout.setVisibility(View.VISIBLE);

                layoutMode = KeyboardMode.sign;

                symbolSwitchKey.setText("abc");
            }
            return;
        }


        // Per-type maximums for a non-empty field: bank card stops once the text is 13 or more
        // characters long, prove card at 23, and identity at 18 characters with spaces removed.
        // Identity also refuses any character after an X has been entered.
        if (keyboardType == KEYBOARD_TYPE_BANK_CARD && targetEditText.getText().length() >= 13
                || keyboardType == KEYBOARD_TYPE_PROVE_CARD && targetEditText.getText().length() >= 23
                || keyboardType == KEYBOARD_TYPE_IDENTITY && targetEditText.getText().toString().replace(" ", "").length() >= 18) {
            return;
        } else {
            if (keyboardType == KEYBOARD_TYPE_IDENTITY
                    && null != targetEditText
                    && targetEditText.getText().toString().contains("X")) {
                return;
            }
        }

        // Looks up the pressed view again by id from this keyboard's tree; its location is
        // recorded for the preview.
        pressedKey = (TextView) findViewById(button.getId());
        button.getLocationOnScreen(pressLocation);

        // No preview is shown for the card, pay and password types, so their keys show no popup
        // while typing.
        if (keyboardType != KEYBOARD_TYPE_BANK_CARD && keyboardType != KEYBOARD_TYPE_PROVE_CARD
                && keyboardType != KEYBOARD_TYPE_PAY_WORD && keyboardType != KEYBOARD_TYPE_BANK_PAY_WORD
                && keyboardType != KEYBOARD_TYPE_ONLY_PASSWORD) {

            showPreview(pressedKey.getText().toString().trim(), button, pressLocation);
        }

        // The label is trimmed before insertion, and the text is inserted at the cursor position
        // read at the start of this method.
        insertText(pressedKey.getText().toString().trim(), start);
    }

    /**
     * Moves the keyboard container up when the keyboard's top edge would overlap the attached
     * EditText. It sets isShifted so hide knows the shift happened.
     */
    private void adjustForInput() {
        if (keyboardContainer == null) {
            return;
        } else {
            LinearLayout keyboardLayout = (LinearLayout) findViewById(R.id.ll_key_area);
            int height = keyboardLayout.getHeight();
            int[] location = new int[2];
            targetEditText.getLocationOnScreen(location);
            int textBottom = location[1];
            // location[1] is the field's top on screen, so adding its height gives its bottom.
            // With keyboardScreenBottom 1800 and a key area 600 px high, the keyboard's top is at
            // 1200, and a field at y 1150 that is 100 px high ends at 1250, so it overlaps.
            if (keyboardScreenBottom - height < targetEditText.getHeight() + textBottom) {
                LayoutParams params = (LayoutParams) keyboardContainer
                        .getLayoutParams();
                // Continuing the example: 1800 - 600 - 1150 - 100 - 15 gives -65. The negative
                // margin raises the container by the 50 px overlap plus 15 px of clearance.
                params.topMargin = keyboardScreenBottom - height - textBottom
                        - targetEditText.getHeight() - 15;
                keyboardContainer.setLayoutParams(params);

                keyboardContainer.invalidate();
                isShifted = true;
            }
        }
    }

    /**
     * Places the cursor at start when it lies between 0 and the text length inclusive; any other
     * value, such as the -1 used by show, puts it at the end.
     */
    private void moveCursor(EditText txt, int start) {
        Editable editable = txt.getText();
        int len = editable.length();
        if (start >= 0 && start <= len) {
            Selection.setSelection(editable, start);
        } else {
            Selection.setSelection(editable, len);
        }
    }

    /**
     * 可变换键盘
     */
    private void setKeyboardMode(KeyboardMode mode, ShiftState state) {
        // Chooses three label arrays for the mode and shift state, then writes them into the
        // letter row views by index.
        Character[] Row1 = null;
        Character[] Row2 = null;
        Character[] Row3 = null;

        if (mode == KeyboardMode.abc) {


            // The shift container holds two children: the first is the shift image button shown on
            // the letter pad, and the second replaces it in num mode.
            shiftButtonContainer.getChildAt(0).setVisibility(View.VISIBLE);
            shiftButtonContainer.getChildAt(1).setVisibility(View.GONE);

            numSwitchKey.setText("123");

            ImageButton shiftButton = (ImageButton) shiftButtonContainer.getChildAt(0);
            if (state == ShiftState.Shift_up) {

                shiftButton.setImageResource(R.drawable.paysdk_keyboard_character_small_button);
                shiftButton.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                Row1 = letterRow1;
                Row2 = letterRow2;
                Row3 = letterRow3;
            } else {
                shiftButton.setImageResource(R.drawable.paysdk_keyboard_character_larger_button);
                shiftButton.setBackgroundResource(R.drawable.paysdk_keyboard_num_bg_style);
                // Shift-down letters are freshly upper-cased copies, so the stored lower-case rows
                // stay intact for the next shift-up.
                Row1 = toUpperCaseKeys(letterRow1);
                Row2 = toUpperCaseKeys(letterRow2);
                Row3 = toUpperCaseKeys(letterRow3);
            }
        } else {

            shiftButtonContainer.getChildAt(0).setVisibility(View.GONE);
            shiftButtonContainer.getChildAt(1).setVisibility(View.VISIBLE);

            numSwitchKey.setText("abc");

            // In num mode, row one is always the digits; shift chooses between the number and the
            // symbol sets for rows two and three.
            if (state == ShiftState.Shift_up) {
                Row1 = numberRow1;
                Row2 = numberRow2;
                Row3 = numberRow3;

            } else {
                Row1 = numberRow1;
                Row2 = symbolRow2;
                Row3 = symbolRow3;
            }
        }

        // Only as many views as there are characters are relabelled, so any extra key views keep
        // their previous text.
        for (int i = 0; i < Row1.length; i++) {
            row1Views[i].setText("" + Row1[i]);
        }

        for (int i = 0; i < Row2.length; i++) {
            row2Views[i].setText("" + Row2[i]);
        }

        for (int i = 0; i < Row3.length; i++) {
            row3Views[i].setText("" + Row3[i]);
        }
    }

    /**
     * Replaces the default listener that hides the keyboard, so a new listener must hide it itself
     * if that is wanted.
     */
    public void setOkListener(OnOkClickedListener listener) {
        this.okListener = listener;
    }

    public void setConfirmListener(OnConfirmClickedListener listener) {
        this.confirmListener = listener;
    }

    public void setDeleteListener(OnDeleteClickedListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Consumes every back key event, down and up, so it goes no further through super. The
     * listener is called only on ACTION_DOWN, so once per press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        EpaLog.debug("NewSafeKeyboard", " dispatchKeyEvent" + event.getKeyCode());

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.backListener != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backListener.onBackDown();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setBackListener(OnBackDownListener listener) {
        this.backListener = listener;
    }

    /**
     * Which pad is active: letters, the digit and symbol rows drawn on the letter keys, or the
     * symbol pad.
     */
    enum KeyboardMode {
        abc, num, sign
    }

    /**
     * Shift_down shows upper-case letters, or the symbol sets for rows two and three in num mode.
     */
    enum ShiftState {
        Shift_down, Shift_up
    }

    /**
     * Called on each release of an enter key, before the confirm listener.
     */
    public interface OnOkClickedListener {
        public void onOk();
    }

    public interface OnConfirmClickedListener {
        public void onConfirm();
    }

    /**
     * Called once when a delete key is first pressed, before the character is removed.
     */
    public interface OnDeleteClickedListener {
        public void onDelete();
    }

    /**
     * Called when a back key goes down while this keyboard receives key events.
     */
    public interface OnBackDownListener {
        public void onBackDown();
    }

}
