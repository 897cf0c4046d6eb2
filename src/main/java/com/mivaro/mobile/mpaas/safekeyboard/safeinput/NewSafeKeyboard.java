/*
 * Implements an on-screen keyboard view with letter, symbol and number pads. Typed characters go
 * into an attached BaseSafeEditText rather than through the system input method. After inflation,
 * onFinishInflate wires the keys to onTouch. A press then goes through handleKeyPress, which
 * either switches pads and relabels keys, or commits the key's trimmed label and shows a magnified
 * preview popup. Hiding, showing, preview dismissal, repositioning and held-delete repeats are
 * posted as numbered messages on the handler and carried out in onMessage. setEditText must be
 * called before the first key press, because handleKeyPress reads the editor's selection without a
 * null check.
 */
package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.content.Context;
import android.os.Build;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.mpaas.safekeyboard.R;
import com.mivaro.mobile.mpaas.safekeyboard.util.DensityUtil;
import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;
import com.mivaro.mobile.mpaas.safekeyboard.util.NumberShuffler;
import com.mivaro.mobile.mpaas.safekeyboard.weakhandler.WeakHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the touch listener for its own key views and as the message listener for its handler, so
 * key logic and delayed work both run inside this view.
 */
class NewSafeKeyboard extends FrameLayout implements View.OnTouchListener, WeakHandler.MessageListener {

    /**
     * Public flag that callers may set; hideKeyboard resets it to false after queuing the hide.
     */
    public boolean hideRequested = false;
    private ViewGroup keyboardContainer;
    private BaseSafeEditText editor;
    private TextView hiddenView;
    private OnEnterListener enterListener;
    private OnHiddenListener hiddenListener;
    /**
     * Set by adjustKeyboardPosition once it shifts the container; hideKeyboard clears it together
     * with pinned unless both are true.
     */
    private boolean keyboardAdjusted = false;
    /**
     * Milliseconds before the next repeated delete while a delete key is held. It starts at 200,
     * drops by 50 per repeat down to 0, and goes back to 200 on release or cancel.
     */
    private int repeatDelay = 200;
    private OnBackListener backListener;
    /**
     * Last value passed to setNumberStyle; handleKeyPress checks it for 0 and 3 when the number
     * pad's side keys are tapped.
     */
    private int numberStyle = 0;
    private boolean showPreviewEnabled = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on any of the three delete keys;
     * message 1 deletes only while it is set.
     */
    private boolean deleteHeld = false;
    /**
     * Digit labels from NumberShuffler, consumed in order by setupNumberRow through numberIndex
     * when shuffling is on.
     */
    private List<String> numberList = new ArrayList<>();
    private boolean shuffled = false;
    private int numberIndex = 0;
    /**
     * previewAnchor is an invisible child whose laid-out size and layout params size and offset
     * the preview popup; previewText is the popup's content.
     */
    private TextView previewAnchor;
    private TextView previewText;
    private PopupWindow previewPopup;
    private static String TAG = "NewSafeKeyboard";
    private LinearLayout shiftKeyContainer;
    private TextView numSwitchKey;
    private TextView signSwitchKey;
    private ImageButton deleteButton;
    private LinearLayout numberLayout;
    private LinearLayout signLayout;
    private LinearLayout letterLayout;
    private LinearLayout bottomRowLayout;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private int savedScreenHeight;
    /**
     * Posts the numbered messages whose meaning is defined in onMessage: 1 delete repeat, 2 hide,
     * 3 delayed preview dismiss, 4 dismiss, 5 show, 6 reposition.
     */
    private WeakHandler<NewSafeKeyboard> handler = new WeakHandler<>(this);
    private Context context;
    private TextView safeNoteView;
    /**
     * Scratch buffer that handleKeyPress fills with the pressed key's screen position before
     * showing a preview.
     */
    private int[] keyLocation = new int[2];
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Public flag; hideKeyboard keeps it, and keyboardAdjusted, only when both are true.
     */
    public boolean pinned = false;

    /**
     * Refreshed in onLayout whenever this view's bounds change.
     */
    private int[] windowLocation = new int[2];
    private TextView currentKeyView;
    private ShiftState shiftState = ShiftState.Shift_up;
    /**
     * Letter-row key slots filled by child index in bindCharacterKeys, so the rows may hold at
     * most 10, 9 and 7 keys; refreshKeyLabels writes one character into each slot.
     */
    private TextView[] row1Keys = new TextView[10];
    private TextView[] row2Keys = new TextView[9];
    private TextView[] row3Keys = new TextView[7];
    /**
     * Filled by loadKeyCharacters. The abc arrays are shown as loaded on Shift_up and passed
     * through toUpperCaseChars on Shift_down; the num arrays swap only rows two and three.
     */
    private Character[] abcRow1Upper;
    private Character[] abcRow2Upper;
    private Character[] abcRow3Upper;
    private Character[] numRow1;
    private Character[] numRow2Upper;
    private Character[] numRow3Upper;
    private Character[] numRow2Lower;
    private Character[] numRow3Lower;
    private Character[] signRow1Chars;
    private Character[] signRow2Chars;
    private Character[] signRow3Chars;
    /**
     * Active pad; changed only by the switching keys in handleKeyPress and by the default branch
     * of setNumberStyle.
     */
    private KeyboardMode keyboardMode = KeyboardMode.abc;

    /**
     * Undoes adjustKeyboardPosition by setting the container's top margin back to 0; does nothing
     * when no container is set.
     */
    private void resetKeyboardMargin() {
        if (keyboardContainer == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardContainer.getLayoutParams();
        params.topMargin = 0;
        keyboardContainer.setLayoutParams(params);
        keyboardContainer.invalidate();
    }

    public NewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the application context's display metrics, so the values are the whole display's pixel
     * size and density, not this view's size.
     */
    public void loadDisplayMetrics(Context ctx) {
        DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.density = metrics.density;
    }

    public NewSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on each delete press and on each held-delete repeat; it forwards to the editor's
     * clearText and does nothing when no editor is attached.
     */
    private void deleteCharacter(int cursorPos) {
        if (null != this.editor) {
            this.editor.clearText();
        }
    }

    /**
     * Removing a pending message 5 first stops a queued show from undoing this hide.
     */
    public void hideKeyboard() {
        this.handler.removeMessages(5);
        // Both branches queue message 2, which sets visibility to GONE; the branch only decides
        // whether keyboardAdjusted and pinned are cleared, and they survive only when both were
        // true.
        if (!this.keyboardAdjusted || !this.pinned) {
            this.keyboardAdjusted = false;
            this.pinned = false;
            this.handler.sendEmptyMessage(2);
        } else {
            this.handler.sendEmptyMessage(2);
        }

        // The margin reset happens at once, while the visibility change waits for the handler.
        resetKeyboardMargin();
        this.hideRequested = false;
    }

    /**
     * Needs to run before any key is touched; the edit text also receives this keyboard as its
     * view tag.
     */
    public void setEditText(SNSafeEditText editText) {
        this.editor = editText;
        editText.setTag(this);
    }

    /**
     * Builds a new array and leaves the source untouched. For example 'q' becomes 'Q' while digits
     * and symbols map to themselves; a null element would throw.
     */
    private Character[] toUpperCaseChars(Character[] lowerChars) {
        Character[] upperChars = new Character[lowerChars.length];
        for (int index = 0; index < lowerChars.length; ++index) {
            upperChars[index] = Character.toUpperCase(lowerChars[index].charValue());
        }
        return upperChars;
    }

    /**
     * Insertion is left to the editor's inputText; with no editor the text is dropped.
     */
    private void commitText(String text, int cursorPos) {
        if (this.editor != null) {
            this.editor.inputText(text);
        }
    }

    /**
     * Keeps only the first character of each resource string. An entry such as "ab" is logged as
     * an error and kept as 'a', and an empty entry would throw from charAt(0).
     */
    private Character[] parseCharacters(String[] entries) {
        Character[] characters = new Character[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            if (entries[i].length() > 1) {
                Logger.error("ShuffelUtil", "Error " + entries[i]);
            }
            characters[i] = Character.valueOf(entries[i].charAt(0));
        }
        return characters;
    }

    /**
     * Child views can only be found after inflation, so key lookup and wiring in initViews wait
     * until here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        context = getContext();
        loadDisplayMetrics(context);
        // Kept as the screen height that adjustKeyboardPosition measures against.
        savedScreenHeight = this.screenHeight;

        showAnimation = AnimationUtils.loadAnimation(context,R.anim.snsecurity_keyboard_push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(context,R.anim.snsecurity_keyboard_push_down_out);

        safeNoteView = (TextView) findViewById(R.id.safeNote);

        hiddenView = (TextView) findViewById(R.id.hidden);

        // The hide button is shown only from API 28 up; tapping it calls hiddenListener, which by
        // default hides the keyboard.
        if (Build.VERSION.SDK_INT < 28) {
            hiddenView.setVisibility(GONE);
        } else {
            hiddenView.setVisibility(VISIBLE);
            hiddenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 25) {
                        if (hiddenListener != null) {
                            hiddenListener.onHidden();
                        }
                    }

                }


            });
        }

        previewAnchor = new TextView(context);
        previewText = new TextView(context);

        LayoutParams anchorParams = new LayoutParams(
                DensityUtil.dpToPx(context, 65.0F),
                DensityUtil.dpToPx(context, 66.0F)
        );

        previewAnchor.setLayoutParams(anchorParams);
        previewText.setTextColor(getResources().getColor(R.color.snsecurity_keyboard_text_color));
        previewText.setBackgroundResource(R.drawable.snsecurity_keyboard_new_pop_show);
        previewText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The anchor stays invisible but is added as a child so it is laid out at 65x66 dp;
        // showPreview reads its size and layout params.
        previewAnchor.setVisibility(View.INVISIBLE);
        addView(previewAnchor);

        // Order matters: refreshKeyLabels needs the row slots and shiftKeyContainer from
        // bindCharacterKeys and the character arrays from loadKeyCharacters.
        bindCharacterKeys();
        loadKeyCharacters();
        refreshKeyLabels(KeyboardMode.abc, ShiftState.Shift_up);

        // The default enter and hide actions both call hideKeyboard; setOnEnterListener and
        // setOnHiddenListener replace them.
        enterListener = new OnEnterListener() {
            @Override
            public void onEnter() {
                hideKeyboard();
            }
        };
        hiddenListener = new OnHiddenListener() {
            @Override
            public void onHidden() {
                hideKeyboard();
            }
        };
        // bindNumberKeys uses whatever shuffle flag is set at this point; setShuffleEnabled(true)
        // later rebinds the digits.
        bindSignKeys();
        bindNumberKeys();
    }

    /**
     * Finds the letter pad and bottom row, makes each key clickable with this view as its touch
     * listener, and stores the letter keys by row for relabeling.
     */
    private void bindCharacterKeys() {

        bottomRowLayout = (LinearLayout) findViewById(R.id.keyboard_charerter_sign_ll_key_area);
        letterLayout = (LinearLayout) findViewById(R.id.keyboard_charerter_layout);

        deleteButton = letterLayout.findViewById(R.id.key_del1);
        deleteButton.setOnTouchListener(this);
        deleteButton.setClickable(true);

        // The shift container has two children; refreshKeyLabels shows the first, an ImageButton,
        // in abc mode and the second in the other modes.
        shiftKeyContainer = letterLayout.findViewById(R.id.key_ABC);
        shiftKeyContainer.setOnTouchListener(this);
        shiftKeyContainer.setClickable(true);

        LinearLayout row1 = letterLayout.findViewById(R.id.row1_frame);
        int row1Count = row1.getChildCount();
        for (int index = 0; index < row1Count; ++index) {
            TextView keyView = (TextView) row1.getChildAt(index);
            row1Keys[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        LinearLayout row2 = letterLayout.findViewById(R.id.row2_frame);
        int row2Count = row2.getChildCount();
        for (int index = 0; index < row2Count; ++index) {
            TextView keyView = (TextView) row2.getChildAt(index);
            row2Keys[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        LinearLayout row3 = letterLayout.findViewById(R.id.row3_frame);
        int row3Count = row3.getChildCount();
        for (int index = 0; index < row3Count; ++index) {
            TextView keyView = (TextView) row3.getChildAt(index);
            row3Keys[index] = keyView;
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        // The bottom row's switch, punctuation, space and enter keys all route through onTouch and
        // are told apart by id in handleKeyPress.
        numSwitchKey = bottomRowLayout.findViewById(R.id.key_123);
        numSwitchKey.setOnTouchListener(this);
        numSwitchKey.setClickable(true);

        signSwitchKey = bottomRowLayout.findViewById(R.id.keyboard_goto_sign);
        signSwitchKey.setOnTouchListener(this);
        signSwitchKey.setClickable(true);

        TextView commaKey = bottomRowLayout.findViewById(R.id.keyboard_douhao);
        commaKey.setOnTouchListener(this);
        commaKey.setClickable(true);

        TextView spaceKey = bottomRowLayout.findViewById(R.id.key_space);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);

        TextView dotKey = bottomRowLayout.findViewById(R.id.keyboard_dianhao);
        dotKey.setOnTouchListener(this);
        dotKey.setClickable(true);

        TextView enterKey = bottomRowLayout.findViewById(R.id.key_enter);
        enterKey.setOnTouchListener(this);
        enterKey.setClickable(true);

    }


    /**
     * Symbol labels are set once from resources here and not relabeled elsewhere, so each row
     * array needs at least as many entries as its row has children.
     */
    private void bindSignKeys() {
        signLayout = (LinearLayout) findViewById(R.id.keyboard_sign_layout);

        signRow1Chars = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_sign_row1_array));
        signRow2Chars = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_sign_row2_array));
        signRow3Chars = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_sign_row3_array));


        LinearLayout row1 = signLayout.findViewById(R.id.keyboard_sign_row1);
        int row1Count = row1.getChildCount();
        for (int index = 0; index < row1Count; ++index) {
            TextView keyView = (TextView) row1.getChildAt(index);
            keyView.setText("" + signRow1Chars[index]);

            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        LinearLayout row2 = signLayout.findViewById(R.id.keyboard_sign_row2);
        int row2Count = row2.getChildCount();

        for (int index = 0; index < row2Count; ++index) {
            TextView keyView = (TextView) row2.getChildAt(index);
            keyView.setText("" + signRow2Chars[index]);

            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }

        LinearLayout row3 = signLayout.findViewById(R.id.keyboard_sign_row3);
        int row3Count = row3.getChildCount();
        for (int index = 0; index < row3Count; ++index) {
            TextView keyView = (TextView) row3.getChildAt(index);
            keyView.setText("" + signRow3Chars[index]);

            keyView.setOnTouchListener(this);
            keyView.setClickable(true);
        }


        // This delete key gets only a touch listener; onTouch recognises its id for the
        // repeat-delete handling.
        ImageButton signDel = signLayout.findViewById(R.id.keyboard_sign_del_button);
        signDel.setOnTouchListener(this);
    }

    /**
     * Empties the list and resets the index before NumberShuffler refills it, so each call starts
     * consuming digits from the first entry again.
     */
    private void bindNumberKeys() {
        numberList.clear();
        numberIndex = 0;
        numberList = NumberShuffler.shuffleDigits(numberList);

        numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);

        LinearLayout numberRow1 = numberLayout.findViewById(R.id.keyboard_number_row_one);
        setupNumberRow(numberRow1, false);

        LinearLayout numberRow2 = numberLayout.findViewById(R.id.keyboard_number_row_two);
        setupNumberRow(numberRow2, false);

        LinearLayout numberRow3 = numberLayout.findViewById(R.id.keyboard_number_row_three);
        setupNumberRow(numberRow3, false);

        LinearLayout numberRow4 = numberLayout.findViewById(R.id.keyboard_number_row_four);
        // Row four passes true so that only its middle child takes a digit.
        setupNumberRow(numberRow4, true);

        // The number pad's delete and enter keys are matched by id in onTouch, the same way as
        // their letter-pad counterparts.
        ImageButton deleteKey = numberLayout.findViewById(R.id.keyboard_number_button_delete);
        deleteKey.setOnTouchListener(this);

        TextView enterKey = numberLayout.findViewById(R.id.keyboard_number_button_enter);
        enterKey.setClickable(true);
        enterKey.setOnTouchListener(this);

    }

    /**
     * Parses the letter-pad label sets for both pad modes; both shift states are prepared now so
     * refreshKeyLabels only switches arrays.
     */
    private void loadKeyCharacters() {
        abcRow1Upper = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row1_abc_shift_up));
        abcRow2Upper = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row2_abc_shift_up));
        abcRow3Upper = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row3_abc_shift_up));

        numRow1 = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row1_num_shift_up));
        numRow2Upper = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row2_num_shift_up));
        numRow3Upper = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row3_num_shift_up));
        numRow2Lower = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row2_num_shift_down));
        numRow3Lower = parseCharacters(getResources().getStringArray(R.array.snsecurity_keyboard_row3_num_shift_down));
    }

    /**
     * Called from dispatchKeyEvent on the back key's ACTION_DOWN only.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * Called on ACTION_UP of either enter key, before the editor's refreshDisplay.
     */
    public interface OnEnterListener {
        void onEnter();
    }

    /**
     * Called when the hide button is tapped on API 28 and above.
     */
    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * Lifts the keyboard when it would cover the editor; it runs for message 6 and needs an
     * attached editor.
     */
    private void adjustKeyboardPosition() {
        if (keyboardContainer == null) return;

        int keyboardHeight = ((LinearLayout) findViewById(R.id.ll_key_area)).getHeight();
        int[] editorLocation = new int[2];
        editor.getLocationOnScreen(editorLocation);

        int topY = editorLocation[1];
        int bottomY = topY + editor.getHeight();

        // Example: screen 2000 px, keyboard 800 px, editor top 1300 px and height 100 px. The
        // editor bottom is 1400, which is greater than the keyboard top at 1200, so the top margin
        // becomes 2000-800-1300-100-15 = -215.
        if (savedScreenHeight - keyboardHeight < bottomY) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardContainer.getLayoutParams();
            params.topMargin = savedScreenHeight - keyboardHeight - topY - editor.getHeight() - 15;
            keyboardContainer.setLayoutParams(params);
            keyboardContainer.invalidate();

            keyboardAdjusted = true;
        }
    }

    /**
     * Dispatches the handler's message codes; unknown codes are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) { // 长按删除键时连续删除，间隔逐次缩短
            if (deleteHeld) {
                deleteCharacter(this.editor.getSelectionStart());
                // The next delay is read before the decrement. After the first delete on press,
                // repeats follow at gaps of 200, 200, 150, 100, 50 and then 0 ms.
                this.handler.sendEmptyMessageDelayed(1, this.repeatDelay);
            }
            // Once repeatDelay reaches 0 it stays there. ACTION_UP or ACTION_CANCEL on a delete key
            // puts it back to 200.
            if (this.repeatDelay > 0) {
                this.repeatDelay -= 50;
            }
        } else if (msg.what == 2) {
            Logger.debug("SafeEditText", "editTextPhoneNo MSG_HIDE_KEYBOARD");
            this.setVisibility(GONE);
        } else if (msg.what == 3) {
            // Message 3 is the delayed dismiss that showPreview can cancel; it forwards to message
            // 4 at once, which does the dismissal.
            this.handler.sendEmptyMessage(4);
        } else if (msg.what == 4) {
            if (this.previewPopup != null) {
                try {
                    // Dismiss failures are logged and swallowed so a bad popup state does not
                    // break key handling.
                    if (this.previewPopup.isShowing()) {
                        this.previewPopup.dismiss();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        } else if (msg.what == 5) {
            Logger.debug("SafeEditText", "editTextPhoneNo MSG_SHOW_KEYBOARD");
            this.setVisibility(VISIBLE);
        } else if (msg.what == 6) {
            // Message 6 is the only path to adjustKeyboardPosition shown here.
            this.adjustKeyboardPosition();
        }
    }

    /**
     * The back key is always consumed so it never reaches the parent. The listener fires only on
     * ACTION_DOWN, so one press triggers it once rather than on both down and up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debug("NewSafeKeyboard", " dispatchKeyEvent" + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.backListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.backListener.onBack();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            getLocationOnScreen(this.windowLocation);
        }
    }

    /**
     * Routes key touches: ACTION_DOWN types or switches pads, ACTION_UP handles enter and
     * schedules preview dismissal, and ACTION_CANCEL stops delete repeats.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleKeyPress(v);
            // handleKeyPress has already deleted once; this arms the first repeat 200 ms later and
            // returns early.
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                this.deleteHeld = true;
                this.handler.sendEmptyMessageDelayed(1, 200L);
                return false;
            }
        }
        Logger.debug(TAG, "onTouch");
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.debug(TAG, "onTouch +  MotionEvent.ACTION_UP");
            // Enter acts on release rather than press; handleKeyPress deliberately does nothing
            // for it.
            if (v.getId() == R.id.key_enter || v.getId() == R.id.keyboard_number_button_enter) {
                if (enterListener != null) {
                    enterListener.onEnter();
                }
                if (editor != null) {
                    editor.refreshDisplay();
                }
                Logger.debug(TAG, "onTouch + v.getId() == R.id.key_enter");
            } else {
                // Dismisses the preview 100 ms after release unless another press cancels message
                // 3 first.
                this.handler.sendEmptyMessageDelayed(3, 100L);
                if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                    this.deleteHeld = false;
                    this.repeatDelay = 200;
                    this.handler.removeMessages(1);
                }
            }
        }
        // A cancelled gesture, for example when a parent takes over the touch, must stop the
        // delete repeat just like a release does.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
                this.deleteHeld = false;
                this.repeatDelay = 200;
                this.handler.removeMessages(1);
            }
        }

        // Returning false lets each clickable key also run its own touch handling, such as
        // pressed-state drawables.
        return false;
    }

    enum KeyboardMode {
        abc,
        num,
        sign
    }

    enum ShiftState {
        Shift_down,
        Shift_up
    }

    /**
     * With shuffling on, ordinary rows take consecutive list entries, while the last row sets only
     * its child at index 1 to the list's final entry. For example, three rows of three keys and
     * ten digits use entries 0 to 8, and the middle bottom key gets entry 9. With shuffling off,
     * the labels from the layout stay.
     */
    private void setupNumberRow(LinearLayout row, boolean hasEmptyColumn) {
        int childCount = row.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            TextView keyView = (TextView) row.getChildAt(index);
            keyView.setOnTouchListener(this);
            keyView.setClickable(true);

            if (this.shuffled && !hasEmptyColumn) {
                keyView.setText(this.numberList.get(this.numberIndex++));
            } else {
                if (this.shuffled && index == 1 && hasEmptyColumn) {
                    keyView.setText(this.numberList.get(this.numberList.size() - 1));
                }
            }
        }
    }

    /**
     * Configures the number pad's two side keys per style and shows the number pad in place of the
     * bottom row. Any style outside 0 to 4 and 6 falls back to the letter pad. bottomRowLayout and
     * signLayout must already be bound, so this belongs after inflation.
     */
    public void setNumberStyle(int style) {
        this.numberStyle = style;
        if (numberLayout == null) {
            numberLayout = (LinearLayout) findViewById(R.id.keyboard_number_style_layout);
        }

        TextView leftKey = numberLayout.findViewById(R.id.keyboard_number_text_character);
        TextView rightKey = numberLayout.findViewById(R.id.keyboard_number_text_sign);

        switch (style) {
            // Style 1: the left key types "X"; the right key is blank and gets no touch listener,
            // so it stays clickable but never reaches onTouch.
            case 1:

                numberLayout.setVisibility(VISIBLE);
                bottomRowLayout.setVisibility(GONE);
                leftKey.setText("X");
                leftKey.setClickable(true);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                rightKey.setText("");
                rightKey.setClickable(true);
                rightKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg);
                rightKey.setOnTouchListener(null);

                break;
            // Style 2: same as style 1, but the left key types ".".
            case 2:

                numberLayout.setVisibility(VISIBLE);

                bottomRowLayout.setVisibility(GONE);

                leftKey.setText(".");
                leftKey.setClickable(true);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                rightKey.setText("");
                rightKey.setClickable(true);
                rightKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg);
                rightKey.setOnTouchListener(null);

                break;
            // Styles 3, 4 and 6: both side keys are blank and get no touch listener.
            case 3:
            case 4:
            case 6:
                numberLayout.setVisibility(VISIBLE);

                bottomRowLayout.setVisibility(GONE);

                leftKey.setText("");
                leftKey.setClickable(true);
                leftKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg);
                leftKey.setOnTouchListener(null);

                rightKey.setText("");
                rightKey.setClickable(true);
                rightKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg);
                rightKey.setOnTouchListener(null);

                break;
            // Style 0 is the default number pad, whose side keys switch to letters and symbols;
            // key_123 uses it.
            case 0:
                numberLayout.setVisibility(VISIBLE);

                bottomRowLayout.setVisibility(GONE);

                leftKey.setText("abc");
                leftKey.setClickable(true);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                rightKey.setText("#+=");
                rightKey.setClickable(true);
                rightKey.setOnTouchListener(this);
                rightKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                break;
            // Resets to the letter pad in abc mode while still preparing the side keys, so a later
            // switch to the number pad finds them active.
            default:

                numberLayout.setVisibility(GONE);
                bottomRowLayout.setVisibility(VISIBLE);
                signLayout.setVisibility(GONE);
                letterLayout.setVisibility(VISIBLE);

                keyboardMode = KeyboardMode.abc;
                signSwitchKey.setText("#+=");

                leftKey.setText("abc");
                leftKey.setClickable(true);

                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                rightKey.setText("#+=");
                rightKey.setClickable(true);

                rightKey.setOnTouchListener(this);
                rightKey.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);

                break;
        }

    }

    /**
     * Shows the pressed key's label enlarged in a popup above the key. Any exception is logged and
     * swallowed, so a failed preview never stops the commit that follows in handleKeyPress.
     */
    private void showPreview(String keyText, View view, int[] numberLoc) {
        try {
            FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) previewAnchor.getLayoutParams();
            int previewWidth;
            int previewHeight;
            // The popup is built once, on the first preview, with the anchor's laid-out size, and
            // then reused for every later key.
            if (this.previewPopup == null) {
                previewWidth = this.previewAnchor.getWidth();
                previewHeight = this.previewAnchor.getHeight();

                this.previewText.setWidth(previewWidth);
                this.previewText.setHeight(previewHeight);
                this.previewText.setVisibility(View.VISIBLE);

                PopupWindow popup = new PopupWindow(
                        this.previewText,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // With clipping disabled the popup may extend past the screen edges, for example
                // above keys in the top row.
                popup.setClippingEnabled(false);

                // 用代理替换弹窗的 WindowManager，在 addView 时加上 FLAG_SECURE
                Field mWindowManagerField = PopupWindow.class.getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);

                // The popup's own window manager is captured so the proxy can forward every call
                // to it.
                final Object WindowManagerInstance = mWindowManagerField.get(popup);

                Object windowManagerProxy = Proxy.newProxyInstance(
                        PopupWindow.class.getClassLoader(),
                        new Class<?>[]{WindowManager.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only the two-argument addView(view, params) is intercepted.
                                // FLAG_SECURE excludes the key preview window from screenshots and
                                // screen recording. Every other WindowManager call passes through
                                // unchanged.
                                if (method.getName().equals("addView") && args.length == 2) {
                                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) args[1];
                                    if (lp != null) {
                                        lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                                    }
                                }

                                return method.invoke(WindowManagerInstance, args);
                            }
                        }
                );

                // Replacing the field before the first show means the popup's window is added
                // through the proxy.
                mWindowManagerField.set(popup, windowManagerProxy);
                this.previewPopup = popup;
            }

            // Centers the popup over a key. For example, a 96 px key and a 130 px anchor give
            // (96-130)/2 = -17. On the number pad, the side key's width is used instead of a
            // letter key's.
            int baseOffset = (this.row1Keys[0].getWidth() - anchorParams.width) / 2;
            int horizontalOffset;
            if (this.numberLayout.getVisibility() == View.VISIBLE) {
                TextView kView = this.numberLayout.findViewById(R.id.keyboard_number_text_character);
                horizontalOffset = (kView.getWidth() - anchorParams.width) / 2;
            } else {
                horizontalOffset = baseOffset;
            }

            // showAsDropDown places the popup below the view, so subtracting the key height and
            // popup height raises it above the key, with 5 dp of overlap. For example, a 120 px
            // key, a 132 px anchor and 10 px for 5 dp give -242.
            int verticalOffset = -view.getHeight() - anchorParams.height + DensityUtil.dpToPx(context, 5.0F);

            this.previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0F);
            this.previewText.setText(keyText);

            // Cancels a dismissal still pending from the previous key's release so fast typing
            // does not close the new preview.
            this.handler.removeMessages(3);
            this.previewPopup.showAsDropDown(view, horizontalOffset, verticalOffset);
            this.previewPopup.update();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Reads the editor's cursor first, so an editor must be attached before any key press.
     */
    private void handleKeyPress(View v) {
        int cursorPosition = editor.getSelectionStart();
        if (v.getId() == R.id.key_del1 || v.getId() == R.id.keyboard_number_button_delete || v.getId() == R.id.keyboard_sign_del_button) {
            this.deleteCharacter(cursorPosition);
        } else if (v.getId() == R.id.key_123) {   //字母切换数字
            if (keyboardMode == KeyboardMode.abc) {
                keyboardMode = KeyboardMode.num;
            } else if (keyboardMode == KeyboardMode.sign) {
                keyboardMode = KeyboardMode.num;
            }
            // setNumberStyle(0) does the actual pad swap to the number pad.
            setNumberStyle(0);
        } else if (v.getId() == R.id.keyboard_goto_sign) {
            if (keyboardMode == KeyboardMode.abc) { //字母切换符号
                keyboardMode = KeyboardMode.sign;
                signLayout.setVisibility(VISIBLE);
                letterLayout.setVisibility(GONE);
                signSwitchKey.setText("abc");
            } else if (keyboardMode == KeyboardMode.sign) { //符号切换字母
                keyboardMode = KeyboardMode.abc;
                signLayout.setVisibility(GONE);
                letterLayout.setVisibility(VISIBLE);
                signSwitchKey.setText("#+=");
            }
        } else if (v.getId() == R.id.key_space) { //空格键
            commitText(" ", cursorPosition);
        } else if (v.getId() == R.id.key_ABC) { //大小写切换
            if (shiftState == ShiftState.Shift_up) {
                shiftState = ShiftState.Shift_down;
            } else {
                shiftState = ShiftState.Shift_up;
            }
            refreshKeyLabels(keyboardMode, shiftState);
        } else if (v.getId() == R.id.key_enter || v.getId() == R.id.keyboard_number_button_enter) {
            // 回车键在 onTouch 的 ACTION_UP 中处理
        } else {
            // Number-pad side keys: style 3 ignores the left key. In style 0 or num mode the side
            // keys switch pads; otherwise the left key falls through and types its label, such as
            // "X" in style 1, while the right key never types.
            if (v.getId() == R.id.keyboard_number_text_character) {
                if (numberStyle == 3) return;
                if (numberStyle == 0 || keyboardMode == KeyboardMode.num) {
                    numberLayout.setVisibility(GONE);
                    bottomRowLayout.setVisibility(VISIBLE);
                    letterLayout.setVisibility(VISIBLE);
                    signLayout.setVisibility(GONE);
                    keyboardMode = KeyboardMode.abc;
                    signSwitchKey.setText("#+=");
                    return;
                }
            } else if (v.getId() == R.id.keyboard_number_text_sign) {
                if (numberStyle == 0 || keyboardMode == KeyboardMode.num) {
                    numberLayout.setVisibility(GONE);
                    bottomRowLayout.setVisibility(VISIBLE);
                    letterLayout.setVisibility(GONE);
                    signLayout.setVisibility(VISIBLE);
                    keyboardMode = KeyboardMode.sign;
                    signSwitchKey.setText("abc");
                }
                return;
            }
            // Ordinary keys type their trimmed label, so the label on the key is exactly what
            // reaches the editor.
            currentKeyView = findViewById(v.getId());
            v.getLocationOnScreen(keyLocation);
            if (showPreviewEnabled) {
                showPreview(
                        currentKeyView.getText().toString().trim(),
                        v,
                        keyLocation
                );
            }

            commitText(currentKeyView.getText().toString().trim(), cursorPosition);

        }

    }

    /**
     * Relabels the three letter rows for a pad mode and shift state and updates the shift and
     * 123/abc keys to match.
     */
    private void refreshKeyLabels(KeyboardMode mode, ShiftState shiftState) {
        Character[] row1Chars, row2Chars, row3Chars;

        if (mode == KeyboardMode.abc) {
            // In abc mode the first child is the shift ImageButton; its icon reflects the current
            // shift state.
            shiftKeyContainer.getChildAt(0).setVisibility(VISIBLE);
            shiftKeyContainer.getChildAt(1).setVisibility(GONE);
            numSwitchKey.setText("123");

            ImageButton shiftBtn = (ImageButton) shiftKeyContainer.getChildAt(0);
            if (shiftState == ShiftState.Shift_up) {
                shiftBtn.setImageResource(R.drawable.snsecurity_keyboard_character_small_button);
                shiftBtn.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);
                row1Chars = abcRow1Upper;
                row2Chars = abcRow2Upper;
                row3Chars = abcRow3Upper;
            } else {
                shiftBtn.setImageResource(R.drawable.snsecurity_keyboard_character_larger_button);
                shiftBtn.setBackgroundResource(R.drawable.snsecurity_keyboard_num_bg_style);
                row1Chars = toUpperCaseChars(abcRow1Upper);
                row2Chars = toUpperCaseChars(abcRow2Upper);
                row3Chars = toUpperCaseChars(abcRow3Upper);
            }
        } else {
            // In the other modes the second child replaces the shift button, and only rows two and
            // three change with the shift state.
            shiftKeyContainer.getChildAt(0).setVisibility(GONE);
            shiftKeyContainer.getChildAt(1).setVisibility(VISIBLE);
            numSwitchKey.setText("abc");
            if (shiftState == ShiftState.Shift_up) {
                row1Chars = numRow1;
                row2Chars = numRow2Upper;
                row3Chars = numRow3Upper;
            } else {
                row1Chars = numRow1;
                row2Chars = numRow2Lower;
                row3Chars = numRow3Lower;
            }
        }

        // Writes as many labels as each array holds, so an array longer than its row's key slots
        // would throw, while a shorter one leaves the remaining keys unchanged.
        for (int index = 0; index < row1Chars.length; ++index) {
            row1Keys[index].setText("" + row1Chars[index]);
        }
        for (int index = 0; index < row2Chars.length; ++index) {
            row2Keys[index].setText("" + row2Chars[index]);
        }
        for (int index = 0; index < row3Chars.length; ++index) {
            row3Keys[index].setText("" + row3Chars[index]);
        }
    }


    public void setOnEnterListener(OnEnterListener listener) {
        this.enterListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        this.hiddenListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }


    /**
     * Only enabling rebinds the digits; passing false just clears the flag for later
     * bindNumberKeys calls.
     */
    public void setShuffleEnabled(boolean shuffle) {
        this.shuffled = shuffle;
        if (this.shuffled) {
            bindNumberKeys();
        }
    }
}
