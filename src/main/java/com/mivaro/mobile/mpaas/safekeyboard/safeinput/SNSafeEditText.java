/*
 * A password-style input view that stores typed characters only in encrypted form. Each character
 * reaching inputText is encrypted with a local key and pushed onto inputDataStack, its MD5 is
 * appended to inputHashes, and only a placeholder glyph goes into the visible text. Readers such
 * as matchesPattern, renderMaskedText and buildEncryptedPayload decrypt the stack on demand;
 * buildEncryptedPayload seals the result in a JSON payload encrypted with a fresh AES key, which
 * is itself RSA-encrypted with SafeKeyboard's public key. A popup keyboard built in initView feeds
 * the input, and its show and hide callbacks start, resume and pause an anti-debug task whose
 * detections close the keyboard. handleTouchEvent uses icons drawn at the right edge to toggle a
 * cached plain rendering and to clear the input.
 */
package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.epa.symencrypt.AesCipher;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.Md5Encrypt;
import com.mivaro.mobile.mpaas.safekeyboard.R;
import com.mivaro.mobile.mpaas.safekeyboard.SafeKeyboard;
import com.mivaro.mobile.mpaas.safekeyboard.crypto.Encryptor;
import com.mivaro.mobile.mpaas.safekeyboard.cipherchain.CipherFactory;
import com.mivaro.mobile.mpaas.safekeyboard.symcrypt.CryptoImpl;
import com.mivaro.mobile.mpaas.safekeyboard.antidebug.CheckDebugTimeTask;
import com.mivaro.mobile.mpaas.safekeyboard.util.BitmapCodec;
import com.mivaro.mobile.mpaas.safekeyboard.util.CaptchaDrawer;
import com.mivaro.mobile.mpaas.safekeyboard.util.DensityUtil;
import com.mivaro.mobile.mpaas.safekeyboard.util.EncryptType;
import com.mivaro.mobile.mpaas.safekeyboard.util.ErrorReporter;
import com.mivaro.mobile.mpaas.safekeyboard.util.KeyboardType;
import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;
import com.mivaro.mobile.mpaas.safekeyboard.util.RsaUtil;
import com.mivaro.mobile.mpaas.safekeyboard.util.VersionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双端加解密输入框
 */
public final class SNSafeEditText extends BaseSafeEditText implements CheckDebugTimeTask.CheckDebugResult {
    /**
     * Read from the keyboardType attribute and passed to the popup builder's setOffset in
     * initView.
     */
    private int keyboardType = 0;   // 键盘样式
    /**
     * Handed to the popup builder's setSecure; stays false when no attributes are given.
     */
    private boolean disorder = false;   // 是否乱序
    /**
     * Name of a public method on the hosting Context that takes one View; resolveConfirmMethod
     * finds it by reflection.
     */
    private String onConfirmClickMethod;    // 确认按钮的监听
    private OnDelClickedListener delClickedListener;    // 删除按钮的监听
    private OnConfirmClickedListener confirmClickedListener;    // 确认按钮的监听
    private boolean showOriginalData;   // 是否显示原有的字符
    private String placeholder; // 显示占位符
    /**
     * Capped at 20 in initView; without attributes it stays 0, so inputText rejects every
     * character.
     */
    private int inputLengthLimit;   // 输入框的限制长度
    private boolean showDeleteButton;  // 是否显示清空按钮

    private Drawable clearIcon; // 清空Icon
    private Drawable visibleDrawable;
    private Drawable invisibleDrawable;
    /**
     * True while the decrypted input is drawn as an image; onDraw, drawIcons and handleTouchEvent
     * choose the eye icon from it, and the keyboard show callback closes the popup while it is
     * set.
     */
    private boolean originalDataShown;  // 是否显示原字符

    SafeKeyboardPopWindow keyboard;    // 键盘
    private Paint paint; // 用于绘制图片
    /**
     * Holds the plain rendering; created at view size on first render and recycled on detach.
     */
    private Bitmap cacheBitmap;   // 字符图片
    private Canvas cacheCanvas; // 画布
    /**
     * Byte snapshot of the blank bitmap taken at creation and decoded back on each later render,
     * so drawing starts from an empty image.
     */
    private byte[] cacheBytes;
    // 逐位加密的本地key
    private String localEncodeKey;
    // 保存加密后数据的堆栈
    private Stack<String> inputDataStack = new Stack<>();
    // 保存数据hash的数据，采用md5，用于判断重输问题
    private List<String> inputHashes = new ArrayList<>();
    /**
     * Encrypts and decrypts single characters with localEncodeKey; CryptoImpl supplies both the
     * cipher and its default key.
     */
    private Encryptor localCipher;
    private String keyPrefix;
    private String keySuffix;
    private String extraInfo;
    /**
     * Selects the CipherFactory scheme in buildEncryptedPayload; the value 4 puts the decrypted
     * input itself into the payload.
     */
    private int encryptMode;
    /**
     * Icon gap in dp, which initView converts to pixels in paddingPx.
     */
    private final float defaultPadding;
    // 图标之间的间距
    private int paddingPx;

    /**
     * Created on the first keyboard show, paused on hide, and stopped and cleared on detach, so a
     * later show creates a new one.
     */
    private CheckDebugTimeTask<SNSafeEditText> debugCheckTask;

    public SNSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The padding defaults must be set before initView, which converts defaultPadding and
        // reads the attributes.
        defaultPadding = 10.0F;
        paddingPx = 20;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inputHashes.clear();
        localCipher = new CryptoImpl();
        // The key comes from the cipher instance; onRestoreInstanceState may replace it with a
        // saved key so that restored ciphertexts still decrypt.
        localEncodeKey = localCipher.getDefaultKey();
        paddingPx = DensityUtil.dpToPx(context, defaultPadding);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SNSafeEditText);
            disorder = typedArray.getBoolean(R.styleable.SNSafeEditText_isDisOrder, false);
            keyboardType = typedArray.getInt(R.styleable.SNSafeEditText_keyboardType, 0);
            onConfirmClickMethod = typedArray.getString(R.styleable.SNSafeEditText_onConfirmClick);
            showOriginalData = typedArray.getBoolean(R.styleable.SNSafeEditText_showOriginalData, false);
            // A missing placeholder attribute falls back to a bullet, which inputText appends once
            // per character.
            placeholder = typedArray.getString(R.styleable.SNSafeEditText_placeholder) == null ? "•" : typedArray.getString(R.styleable.SNSafeEditText_placeholder);
            // Example: an attribute of 32 becomes 20, 8 stays 8, and an absent attribute gives 20.
            inputLengthLimit = typedArray.getInt(R.styleable.SNSafeEditText_inputLengthLimit, 20) > 20 ? 20 : typedArray.getInt(R.styleable.SNSafeEditText_inputLengthLimit, 20);
            showDeleteButton = typedArray.getBoolean(R.styleable.SNSafeEditText_showDeleteBtn, false);
            clearIcon = typedArray.getDrawable(R.styleable.SNSafeEditText_clearIcon);
            invisibleDrawable = typedArray.getDrawable(R.styleable.SNSafeEditText_invisibleDrawable);
            visibleDrawable = typedArray.getDrawable(R.styleable.SNSafeEditText_visibleDrawable);
            encryptMode = typedArray.getInt(R.styleable.SNSafeEditText_thirdEncryptMode, 0);
            // A missing confirm method throws IllegalStateException; catching it here leaves
            // confirmClickedListener null so the view still inflates.
            try {
                resolveConfirmMethod();
            } catch (Exception e) {
                Logger.log(e);
            }
            typedArray.recycle();
            // 是否显示清空图标
            if (showDeleteButton) {
                loadClearIcon();
            }
            // 是否展示原字符的图标
            if (showOriginalData) {
                loadVisibleIcons();
            }
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        // 安全键盘UI的创建
        keyboard = new SafeKeyboardPopWindow.Builder<SNSafeEditText>(context)
                .setEditText(this)
                .setOffset(keyboardType)
                .setCallback(new KeyboardCallback() {
                    @Override
                    public void onKeyboardShow() {
                        // Typing is blocked while the plain rendering is shown: the popup closes
                        // at once and the debug task is neither started nor resumed.
                        if (originalDataShown) {
                            keyboard.dismiss();
                            return;
                        }
                        // One task is reused across shows; only the first show, or the first one
                        // after a detach, creates and starts it.
                        if (debugCheckTask != null) {
                            debugCheckTask.resume();
                        } else {
                            debugCheckTask = new CheckDebugTimeTask<>(SNSafeEditText.this);
                            debugCheckTask.start();
                        }
                    }

                    @Override
                    public void onKeyboardHide() {
                        if (debugCheckTask != null) {
                            debugCheckTask.pause();
                        }
                    }
                })
                .setSecure(disorder)
                .build();
    }

    /**
     * Lays the icons out right to left from the right compound padding and centres each one in the
     * content height. Example: width 600, right padding 20 and a 48-wide eye give an eye x of 532;
     * a 40-wide clear icon with paddingPx 20 raises the offset to 108, so its x is 472.
     */
    private void drawIcons(Canvas canvas) {
        int otherIconsWidth = 0;
        Drawable image;
        int height = this.getBottom() - this.getTop() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
        if (showOriginalData) {
            image = visibleDrawable;
            if (originalDataShown) {
                image = invisibleDrawable;
            }
            otherIconsWidth += image.getIntrinsicWidth();
            // The cast requires a BitmapDrawable; any other drawable type throws
            // ClassCastException here.
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            canvas.drawBitmap(bitmap, this.getWidth() - otherIconsWidth - this.getCompoundPaddingRight(), this.getScrollY() + this.getCompoundPaddingTop() + (height - image.getIntrinsicHeight()) / 2, paint);
        }
        if (showDeleteButton) {
            image = clearIcon;
            otherIconsWidth += (paddingPx + image.getIntrinsicWidth());
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            canvas.drawBitmap(bitmap, this.getWidth() - otherIconsWidth - this.getCompoundPaddingRight(), this.getScrollY() + this.getCompoundPaddingTop() + (height - image.getIntrinsicHeight()) / 2, paint);
        }
    }

    /**
     * Loads the default delete icon if none was configured, sizes its bounds and schedules a
     * redraw through postInvalidate, which can be called from any thread.
     */
    private void showClearIcon() {
        showDeleteButton = true;
        loadClearIcon();

        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
        }
        postInvalidate();
    }

    private void hideClearIcon() {
        showDeleteButton = false;
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, 0, 0);
        }
        postInvalidate();
    }

    /**
     * getMethod finds only public methods of the Context's class or its superclasses; the method
     * found is later invoked with this view as its argument.
     */
    private void resolveConfirmMethod() {
        if (!TextUtils.isEmpty(onConfirmClickMethod)) {
            try {
                final Method confirmMethod = getContext().getClass()
                        .getMethod(onConfirmClickMethod, View.class);
                confirmClickedListener = new OnConfirmClickedListener() {
                    @Override
                    public void onConfirmClicked(View v) {
                        try {
                            confirmMethod.invoke(getContext(), SNSafeEditText.this);
                        } catch (IllegalAccessException e) {
                            // Reflection failures are rethrown unchecked, so they surface when
                            // confirm is triggered.
                            throw new IllegalStateException(
                                    "Could not execute non "
                                            + "public method of the activity", e);
                        } catch (InvocationTargetException e) {
                            throw new IllegalStateException(
                                    "Could not execute "
                                            + "method of the activity", e);
                        }
                    }

                };
            } catch (NoSuchMethodException e) {
                // The error message names the method, the context class and the view's id entry,
                // for diagnosis.
                int id = getId();
                String idText = id == NO_ID ? "" : " with id '"
                        + getContext().getResources().getResourceEntryName(
                        id) + "'";
                throw new IllegalStateException("Could not find a method " +
                        onConfirmClickMethod + "(View) in the activity "
                        + getContext().getClass() + " for onConfirmClick handler"
                        + " on view " + SNSafeEditText.class + idText, e);
            }
        }
    }

    /**
     * Clears both lists together so the hash list and the ciphertext stack stay aligned, then
     * empties the text and leaves plain-display mode.
     */
    private void clearInput() {
        inputHashes.clear();
        inputDataStack.clear();
        setText("");
        setSelection(0);
        originalDataShown = false;
    }

    /**
     * Decrypts each stored character from the bottom of the stack, which holds the first one
     * typed, and joins them in typing order. A single failed character reports an error and
     * discards the whole result, so callers see "" for both empty and broken input.
     */
    private String getDecryptedInput() {
        StringBuilder decryptionBuffer = new StringBuilder();
        int dataLength = inputDataStack.size();
        if (dataLength == 0) {
            return "";
        }
        for (int i = 0; i < dataLength; i++) {
            String decrypted = localCipher.decrypt(localEncodeKey, inputDataStack.elementAt(i));
            if (TextUtils.isEmpty(decrypted)) {
                ErrorReporter.report("0006", "输入框本地解密失败");
                return "";
            }
            decryptionBuffer.append(decrypted);
        }
        return decryptionBuffer.toString();
    }

    /**
     * Draws the decrypted input as a captcha image into cacheBitmap, together with the left
     * compound drawable and the right-edge icons, for onDraw to copy while the original data is
     * shown.
     */
    private void renderMaskedText() {
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            cacheBytes = BitmapCodec.toBytes(cacheBitmap);
        } else {
            // Later calls decode the creation snapshot into the same bitmap memory through
            // inBitmap, wiping the previous drawing.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inBitmap = cacheBitmap;
            cacheBitmap = BitmapFactory.decodeByteArray(cacheBytes, 0, cacheBytes.length, options);
        }
        if (cacheCanvas == null) {
            cacheCanvas = new Canvas(cacheBitmap);
        }
        String captchaText = getDecryptedInput();
        if (TextUtils.isEmpty(captchaText)) {
            // With nothing to show, plain-display mode is switched off instead of drawing an empty
            // image.
            originalDataShown = false;
            return;
        }
        int height = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        Drawable lockImg = getCompoundDrawables()[0];
        if (lockImg != null) {
            cacheCanvas.drawBitmap(((BitmapDrawable) lockImg).getBitmap(), this.getPaddingLeft(), this.getScrollY() + this.getCompoundPaddingTop() + (height - lockImg.getIntrinsicHeight()) / 2, paint);
        }
        drawIcons(cacheCanvas);
        cacheCanvas.save();
        // Shifts the text past the left compound padding; save and restore keep this shift out of
        // later draws on the same canvas.
        cacheCanvas.translate(getCompoundPaddingLeft(), 0);
        CaptchaDrawer.drawCaptcha(cacheCanvas, captchaText, paint, getHeight(), getTextSize());
        cacheCanvas.restore();
    }

    /**
     * 展示键盘
     */
    public void showKeyboard() {
        keyboard.showPopup(this, null);
    }

    /**
     * 设置键盘类型Key
     */
    public void setKeyParam(KeyboardType type) {
        // Forwards the enum's value as the popup keyboard mode.
        this.keyboard.setKeyboardMode(type.getValue());
    }
    public void setEncryptMode(EncryptType mode) {
        this.encryptMode = mode.getValue();
    }

    public void setOnDelClickedListener(OnDelClickedListener delClickedListener) {
        this.delClickedListener = delClickedListener;
    }

    /**
     * 调试回调
     *
     * @param debugType debugType
     */
    @Override
    public void onDebugDetected(String debugType) {
        // Every detection is reported; only the three listed types also close the keyboard.
        ErrorReporter.report("0009", "调试状态");
        switch (debugType) {
            case "applicationDebugable":
            case "traceIdDebug":
            case "idaDebug":
                showKeyboardOnMainThread();
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否显示原文
     *
     * @param showData true 明文展示；false 暗文展示
     */
    public void setShowOriginalData(boolean showData) {
        // Enabling loads the eye icons if none are set; disabling leaves originalDataShown
        // untouched, but onDraw needs both flags, so the masked text returns.
        showOriginalData = showData;
        if (showOriginalData) {
            loadVisibleIcons();
        }
        postInvalidate();
    }

    /**
     * Handles events.
     *
     * @param event event
     * @return handled or not
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Only finger-up events are handled; all other actions return false so normal processing
        // continues.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The hit zones are measured from the plain right padding. Example: width 600, padding 20
        // and a 48-wide eye mean a tap with x strictly between 532 and 580 toggles the display.
        int otherIconsWidth = this.getPaddingRight();
        if (showOriginalData) {
            Drawable doorImg = visibleDrawable;
            if (originalDataShown) {
                doorImg = invisibleDrawable;
            }
            if (this.getWidth() - (otherIconsWidth + doorImg.getIntrinsicWidth()) < event.getX() && this.getWidth() - otherIconsWidth > event.getX()) {
                // The keyboard closes before the toggle, so no input arrives while the plain image
                // is displayed.
                keyboard.dismiss();
                originalDataShown = !originalDataShown;
                // If decryption yields nothing, renderMaskedText resets the flag and the view
                // stays masked.
                if (originalDataShown) {
                    //密码由密文改为明文
                    renderMaskedText();
                }
                postInvalidate();
                return true;
            }
            // The boundary moves left past the eye and the gap. Continuing the example, it becomes
            // 88, so a 40-wide clear icon is hit for x between 472 and 512.
            otherIconsWidth += paddingPx + doorImg.getIntrinsicWidth();
        }

        // The clear icon must be shown and non-null.
        if (showDeleteButton && clearIcon != null &&
                this.getWidth() - (otherIconsWidth + clearIcon.getIntrinsicWidth()) < event.getX() && this.getWidth() - otherIconsWidth > event.getX()) {
            // Reached only when the delete button is enabled, its icon exists and the tap falls
            // inside its zone.
            clearInput();
            return true;
        }
        return false;
    }

    /**
     * Posts to the main looper so that callers on any thread, such as onDebugDetected, close the
     * popup on the UI thread; the posted task only dismisses it.
     */
    public void showKeyboardOnMainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard != null) {
                    keyboard.dismiss();
                }
            }
        });
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    public void setKeyboardOption(boolean enabled) {
        keyboard.setSecureMode(enabled);
    }

    /**
     * 重置
     */
    public void reset() {
        clearInput();
    }

    @Override
    void inputText(String value) {
        // The limit counts stored ciphertexts, not text length. Example: with a limit of 6 and six
        // entries, the seventh character is rejected and an error is reported.
        if (inputDataStack.size() >= inputLengthLimit) {
            Logger.log("SNSafeKeyboard", "beyond the limit of length");
            ErrorReporter.report("0004", "输入框输入超长");
            return;
        }
        String encrypted = localCipher.encrypt(localEncodeKey, value);
        if (TextUtils.isEmpty(encrypted)) {
            ErrorReporter.report("0005", "输入框本地加密失败");
            return;
        }
        // The hash is recorded only after encryption succeeds, which keeps inputHashes and
        // inputDataStack the same length.
        inputHashes.add(Md5Encrypt.getMD5HexStr(value));
        inputDataStack.push(encrypted);
        // One placeholder per character, with the cursor kept at the end.
        setText(getText().append(placeholder));
        setSelection(getText().toString().length());
    }

    public void setClearIconVisible(boolean showClear) {
        if (showClear) {
            showClearIcon();
        } else {
            hideClearIcon();
        }
    }

    /**
     * 是否输入的内容与另一个输入框的一致
     */
    public boolean isSameInputAs(SNSafeEditText obj) {
        // Joins each field's per-character MD5 strings and compares the results, so no decryption
        // is needed; two empty fields compare equal.
        StringBuffer firstPassword = new StringBuffer();
        StringBuffer secondPassword = new StringBuffer();
        for (String firstHash : obj.inputHashes) {
            firstPassword.append(firstHash);
        }
        for (String secondHash : this.inputHashes) {
            secondPassword.append(secondHash);
        }
        if (TextUtils.equals(firstPassword.toString(), secondPassword.toString())) {
            return true;
        }
        return false;
    }

    @Override
    void clearText() {
        // The delete listener fires on every press, even when there is nothing to delete.
        if (null != delClickedListener) {
            delClickedListener.onDelClicked(this);
        }
        if (inputDataStack.isEmpty()) {
            return;
        }
        // Drops the newest hash, the last text character and the top ciphertext together so they
        // stay in step.
        if (inputHashes.size() > 0) {
            inputHashes.remove(inputHashes.size() - 1);
        }
        int textLength = getText().toString().length();
        if (textLength > 0) {
            setText(getText().delete(textLength - 1, textLength));
            setSelection(getText().toString().length());
        }
        inputDataStack.pop();
    }

    /**
     * Pattern.matches requires the whole decrypted input to match; after a decryption failure the
     * pattern is tested against "".
     */
    public final boolean matchesPattern(final String pattern) {
        final String userInput = this.getDecryptedInput();
        final boolean isMatching = Pattern.matches(pattern, userInput);
        return isMatching;
    }
    /**
     * 输出最终加工后密码密文接口
     *
     * @return 最终加密的输入框内容
     */
    public String buildEncryptedPayload() {
        // Without a public key nothing can be sealed, so "" is returned before any decryption.
        if (TextUtils.isEmpty(SafeKeyboard.getPublicKey())) {
            return "";
        }
        String rawInputText = getDecryptedInput();
        // keyPrefix, keySuffix and extraInfo are passed as they are; extraInfo comes from
        // setExtraInfo.
        String encryptedInput = CipherFactory.encrypt(encryptMode, rawInputText, keyPrefix, keySuffix, extraInfo);
        JSONObject payload = new JSONObject();
        try {
            // The payload fields are v for the version, d for the input data and t for the synced
            // server time in milliseconds.
            payload.put("v", VersionUtil.getVersion(getContext()));

            if (encryptMode == 4) {
                payload.put("d", rawInputText);
            } else {
                payload.put("d", encryptedInput);
            }
            payload.put("t", String.valueOf(SyncServerTimeUtil.getSyncServerTime().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh symmetric key per call encrypts the JSON, and only its RSA-encrypted form
        // travels with it, giving the AES part, a pipe, then the RSA part.
        String aesKey = SymEncrypt.generateKey();
        String encryptedPayload = String.format("%s|%s", AesCipher.encrypt(aesKey, payload.toString())
                , RsaUtil.encryptRsa(SafeKeyboard.getPublicKey(), aesKey));
        if (TextUtils.isEmpty(encryptedPayload)) {
            ErrorReporter.report("0008", "公钥加密失败");
            return "";
        }
        return encryptedPayload;
    }

    @Override
    void refreshDisplay() {
        // Invokes the confirm listener resolved from the XML attribute, if one exists.
        if (null != this.confirmClickedListener) {
            confirmClickedListener.onConfirmClicked(this);
        }
    }

    /***
     * 加载眼睛的图标
     */
    public void loadVisibleIcons() {
        // Fills in only the icons that the attributes did not supply, so custom drawables are
        // kept.
        if (visibleDrawable == null) {
            visibleDrawable = getContext().getResources().getDrawable(R.drawable.snsecurity_keyboard_input_visible);
        }
        if (invisibleDrawable == null) {
            invisibleDrawable = getContext().getResources().getDrawable(R.drawable.snsecurity_keyboard_input_invisible);
        }
    }

    public void loadClearIcon() {
        if (clearIcon == null) {
            clearIcon = getContext().getResources().getDrawable(R.drawable.snsecurity_keyboard_delete_icon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the view is focused when attached, it asks the keyboard to hide soft input after a
        // 100 ms delay on the main looper.
        if (hasFocus()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.hideSoftInput(SNSafeEditText.this);
                }
            }, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup, stops the debug task and frees the cached bitmap; nulling the canvas
        // makes renderMaskedText build both again.
        keyboard.dismissWindow(true);
        super.onDetachedFromWindow();
        if (debugCheckTask != null) {
            debugCheckTask.stop();
            debugCheckTask = null;
        }
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
            cacheCanvas = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.log("SNSafeEditText", "onDraw");
        // Both flags must be set to show the plain rendering; a missing bitmap is rendered first.
        if (showOriginalData && originalDataShown) {
            if (cacheBitmap == null) {
                renderMaskedText();
            }
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        } else {
            super.onDraw(canvas);
            drawIcons(canvas);
        }
    }

    /**
     * 一般输入框中有对定的界面保存，恢复逻辑，可用于在界面回复时，防止异常处理
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only Bundles are unpacked here; any other state goes straight to super.
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state)
                    .getParcelable("superParcelable"));
            try {
                // The stack is rebuilt in saved order, so its bottom is still the first typed
                // character, and the saved key replaces the current one so these ciphertexts
                // decrypt. Any error, such as a missing list, returns after super has restored its
                // state, leaving the earlier stack in place.
                ArrayList<String> arrayList = ((Bundle) state).getStringArrayList("inputDataList");
                Stack<String> temp = new Stack<String>();
                for (int i = 0; i < arrayList.size(); i++) {
                    temp.push(arrayList.get(i));
                }
                inputDataStack = temp;
                localEncodeKey = (((Bundle) state).getString("localEncodeKey"));
                originalDataShown = (((Bundle) state).getBoolean("isOriginalDataShow"));

            } catch (Exception e) {
                return;
            }

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 一般输入框中有对定的界面保存，恢复逻辑，可用于在界面回复时，防止异常处理
     */
    @Override
    public Parcelable onSaveInstanceState() {

        // Saves the ciphertexts bottom to top, the local key and the display flag; inputHashes is
        // not saved. Exceptions are swallowed and the partly filled bundle is returned.
        Parcelable superParcelable = super.onSaveInstanceState();
        Bundle buddle = new Bundle();
        try {
            buddle.putParcelable("superParcelable", superParcelable);
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < inputDataStack.size(); i++) {
                arrayList.add(inputDataStack.get(i));
            }
            buddle.putStringArrayList("inputDataList", arrayList);
            buddle.putSerializable("localEncodeKey", localEncodeKey);
            buddle.putSerializable("isOriginalDataShow", originalDataShown);

        } catch (Exception e) {
        }

        return buddle;
    }
}
