/*
 * An Android screen for editing a short shop introduction of at most 40 characters. It fills the
 * field from the "introduction" extra of the launching intent. A text watcher keeps a
 * remaining-character counter current, undoes multi-character insertions that contain characters
 * outside the XML-allowed set, and cuts the text back to 40 characters. Pressing OK sends the
 * cleaned text with the user's customer number in a ModifyIntroductionTask. A successful reply
 * with data returns the cleaned text to the caller under "intent_extra_edit_content" and closes
 * the screen.
 */
package com.mivaro.mobile.microshop.microshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.microshop.task.ModifyIntroductionTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑店铺介绍
 */
public class MicroEditActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Shared by every method here: each one first calls PatchProxy.proxy, and when the result
     * reports isSupported, the method returns at once, using the proxy's result where it has a
     * return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backButton;
    private TextView okButton;
    private EditText editText;
    TextView editLimitView;
    private RelativeLayout headLayout;
    private SuningActivity activity;

    /**
     * Drives both the counter and the trim length, but afterTextChanged also compares against a
     * literal 40, so both must change together.
     */
    private final int mTextCountMax = 40;
    /**
     * Holds the text passed in by the caller; it is read only while loading.
     */
    private String introduction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,12846,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The status bar is painted white and, from Android M, given dark icons so they stay
        // visible. Because the layout is drawn full screen beneath it, initViews pushes the header
        // down by the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Order matters: initViews attaches the watcher before loadIntroduction calls setText, so
        // loading the text also updates the counter.
        initViews();
        loadIntroduction();
    }

    private void initViews() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,12847,new Class[0],Void.TYPE).isSupported){
            return;
        }
        activity = this;
        editLimitView = (TextView) findViewById(R.id.edit_limit);
        backButton = (ImageView) findViewById(R.id.micro_edit_back);
        okButton = (TextView) findViewById(R.id.micro_edit_ok);
        editText = (EditText) findViewById(R.id.micro_edit);
        headLayout = (RelativeLayout) findViewById(R.id.micro_edit_head);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The field is still empty here, so this shows "40"; loading a 15-character introduction
        // then makes the watcher show "25".
        editLimitView.setText("" + (mTextCountMax - editText.getText().length()));
        editText.addTextChangedListener(textWatcher);
        editText.setFocusable(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) activity),0,0);
        }else{
            layoutParams.setMargins(0,0,0,0);
        }
        headLayout.setLayoutParams(layoutParams);
    }

    private void loadIntroduction() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,12848,new Class[0],Void.TYPE).isSupported){
            return;
        }
        introduction = getIntent().getStringExtra("introduction");
        if (!TextUtils.isEmpty(introduction)) {
            editText.setText(introduction);
            // Puts the cursor after the loaded text so typing continues at the end.
            editText.setSelection(editText.getText().length());
        } else {
            // An empty or missing extra leaves the field empty and shows a default hint instead.
            editText.setHint(getString(R.string.micro_edit_default));
        }
    }

    /**
     * 监测是否有表情等无效字符。
     */
    public static boolean hasInvalidChars(String s) {
        // As a static method it passes a null target and the static flag to the proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s},null,changeQuickRedirect,true,12849,new Class[]{String.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        // Stops at the first disallowed character; an empty string has none and returns false.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!isValidChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为xml标准的容许字符
     */
    private static boolean isValidChar(char c) {
        // Allows NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves (0xD800
        // to 0xDFFF) fail, so emoji and other characters stored as surrogate pairs count as
        // invalid.
        return (c == 0x00) || (c == 0x09) || (c == 0x0A) || (c == 0x0D)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    /**
     * Remembers the text and cursor from before each edit so a rejected insertion can be rolled
     * back; ignoreChange stops the rollback's own callbacks from overwriting that snapshot.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private boolean ignoreChange;
        private String previousText;
        private int selectionPos;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(PatchProxy.proxy(new Object[]{s,start,count,after},this,changeQuickRedirect,false,12854,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported){
                return;
            }
            if(ignoreChange){
                return;
            }
            // Saves where the cursor was before the edit; onTextChanged reads the inserted
            // characters starting at this position.
            selectionPos = editText.getSelectionEnd();
            previousText = s.toString();
        }

        private int currentLength = 0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(PatchProxy.proxy(new Object[]{s,start,before,count},this,changeQuickRedirect,false,12855,new Class[]{CharSequence.class,int.class,int.class,int.class},Void.TYPE).isSupported){
                return;
            }
            // Recorded before the early return so afterTextChanged sees the new length for
            // deletions and replacements too.
            currentLength = s.length();
            // Only pure insertions are checked; any edit that removes characters skips the
            // invalid-character scan.
            if(before != 0){
                return;
            }
            // Single typed characters are not scanned, but an emoji arrives as a two-char
            // surrogate pair and so is caught. For example, with the cursor at 5, a 3-char paste
            // checks positions 5 to 8.
            if(count >= 2){
                CharSequence str = s.subSequence(selectionPos, selectionPos + count);
                if(hasInvalidChars(str.toString())){
                    // Set before setText so the nested callbacks fired by setText skip
                    // beforeTextChanged and keep the saved text and cursor. The flag clears once
                    // the text is restored.
                    ignoreChange = true;
                    displayToast(R.string.micro_edit_char_error);
                    editText.setText(previousText);
                    // After setText, the cursor is moved to the end of the restored text.
                    CharSequence newStr = editText.getText();
                    if(newStr instanceof Spannable){
                        Spannable spanText = (Spannable)newStr;
                        Selection.setSelection(spanText,newStr.length());
                    }
                    ignoreChange = false;
                }
            }else{
                ignoreChange = false;
            }
            // Refreshed because a rollback may have replaced the text with a shorter one.
            currentLength = editText.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,12856,new Class[]{Editable.class},Void.TYPE).isSupported){
                return;
            }
            // Trims anything past 40 chars. For a paste reaching 45 chars, the delete removes
            // 40..45. That delete re-enters the watcher with before=5 and count=0, so
            // currentLength is 40 and the label is set to "0" in the nested call.
            if(currentLength > 40){
                if(editText.getText().length() > 40){
                    s.delete(mTextCountMax,editText.getText().length());
                }
            }else{
                // For 32 characters this shows "8".
                editLimitView.setText("" + (mTextCountMax - editText.getText().length()));
            }
        }
    };

    /**
     * Rejects input made of exactly one listed ASCII or full-width punctuation mark: returning ""
     * drops the inserted text, and null keeps it unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source,new Integer(start),new Integer(end),dest,new Integer(dstart),new Integer(dend)},this,changeQuickRedirect,false,12857,new Class[]{CharSequence.class,Integer.TYPE,Integer.TYPE,Spanned.class,Integer.TYPE,Integer.TYPE},CharSequence.class);
            if(result.isSupported){
                return (CharSequence)result.result;
            }
            // matches() needs the whole source to be one character from the class, so a typed "!"
            // is refused, while a pasted "a!" is kept.
            Pattern pter = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher match = pter.matcher(source.toString());
            if (match.matches()) {
                Toast.makeText(activity, "不支持特殊字符哦", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    private void submitIntroduction() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,12850,new Class[0],Void.TYPE).isSupported){
            return;
        }
        ModifyIntroductionTask requestEdit = new ModifyIntroductionTask();
        // The same id is checked in onNetResult to pick out this request's reply.
        requestEdit.setId(8728);
        requestEdit.setLoadingType(1);
        // Sends the newline-free, trimmed text, not the raw field contents.
        requestEdit.setParams(getUserService().getCustNum(),getEditedText());
        executeNetTask(requestEdit);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if(PatchProxy.proxy(new Object[]{task,result},this,changeQuickRedirect,false,12851,new Class[]{SuningJsonTask.class,SuningNetResult.class},Void.TYPE).isSupported){
            return;
        }
        // The base class handles the reply first; this method then acts only on the task with id
        // 8728.
        super.onNetResult(task, result);
        if(task.getId() == 8728){
            if(result.isSuccess()){
                // A success with null data does nothing, so no toast appears and the screen stays
                // open.
                if(result.getData() != null){
                    Intent intent = new Intent();
                    // Re-reads the field when the reply arrives, so the caller receives the
                    // cleaned text as it is at that moment.
                    intent.putExtra("intent_extra_edit_content",getEditedText());
                    setResult(RESULT_OK,intent);
                    displayToast(R.string.micro_edit_completed);
                    finish();
                }
            }else{
                displayToast(R.string.micro_edit_failed);
                // On failure it also reports a business exception that records the endpoint path
                // on the configured channel host.
                String host = AppConfig.CHANNEL_HOST;
                BusiExceptionUtil.reportBusiExceptionForClass(MicroEditActivity.class, host + "myselected/modiftyStoreIndrodction.json", "tkapp-0410-2001", "调用修改店铺介绍接口失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,12852,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        // Back closes the screen without setting a result; OK submits the introduction.
        switch (v.getId()){
            case R.id.micro_edit_back:
                finish();
                break;
            case R.id.micro_edit_ok:
                if((editText.getText().toString())!=null){
                    submitIntroduction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the text to send by removing every newline and then trimming the ends; for example, "
     * a\nb " becomes "ab".
     */
    private String getEditedText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12853,new Class[0],String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        String editedText = editText.getText().toString();
        if (editedText.contains("\n")) {
            editedText = editedText.replaceAll("\n", "");
        }
        editedText = editedText.trim();
        return editedText;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
