/*
 * Wires EditText fields to clear buttons, to focus-driven button visibility, and to TextWatchers
 * that reformat or reject input as the user types. The bind methods give the button a click
 * handler that empties the field and a focus listener that shows it only while the field is
 * focused and non-empty, then attach a watcher. FormatWatcher checks the digits against a per-type
 * pattern and inserts spaces, DigitLimitWatcher accepts only short digit strings, and
 * addGroupSpacing attaches its own spacing watcher. Each watcher rewrites the field with setText
 * from inside its own callbacks, so the changing and rejected flags carry state across the nested
 * callback round that each setText starts. setPasswordVisible switches masking on or off, keeps
 * the text and moves the cursor to the end.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框辅助类
 *
 */
public class EditTextHelper{

    /**
     * 绑定清空按钮
     * @param editText  输入框
     * @param iconClear 清空按钮
     * @param maxLength 最大长度
     */
    public static void bindClearButton(final EditText editText, final View iconClear, final int maxLength) {
        iconClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.getText().clear();
                iconClear.setVisibility(View.GONE);
            }
        });
        
        // 焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 设置清空按钮是否可见
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }
            }
        });
        
        // FormatWatcher is an inner class, so a throwaway EditTextHelper instance supplies its
        // enclosing object. Type 1 accepts up to 11 digits and spaces them 3-4-4, and maxLength is
        // compared with the spaced length, so 11 digits need a maxLength of at least 13.
        editText.addTextChangedListener(new EditTextHelper().createFormatWatcher(editText, iconClear, 1, maxLength));
    }

    /**
     * 绑定清空按钮
     * @param editText  输入框
     * @param iconClear 清空按钮
     * @param popWindow 密码键盘
     * @param maxLength 最大长度
     */
    public static void bindClearButtonWithKeyboard(final EditText editText, final View iconClear, final NewPaySafeKeyboardPopWindow popWindow, final int maxLength) {
        // bindClearButton runs first so its focus listener and watcher stay attached; the
        // setOnClickListener below then replaces its click handler, because a View keeps only one
        // click listener.
        bindClearButton(editText, iconClear, maxLength);
        iconClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is not hidden here directly: emptying non-empty text makes
                // FormatWatcher.onTextChanged set the clear view to GONE.
                editText.setText("");
                editText.requestFocus();
                // Drops the keyboard's delete listener on every clear; the cast fixes which
                // parameter type the null is passed as.
                popWindow.setOnDeleteClickedListener((PayNewSafeKeyboard.OnDeleteClickedListener) null);
            }
            
        });
    }
    
    /**
     * 绑定清空按钮
     * @param editText  输入框
     * @param iconClear 清空按钮
     * @param maxLength 最大长度
     */
    public static void bindFormattedClearButton(final EditText editText, final View iconClear, final int maxLength) {
        // Nothing is bound when iconClear is null, including the bank-card watcher, so formatting
        // only happens when a clear button is supplied.
        if(null != iconClear){
            iconClear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
                
            });
            
            // Sets the starting visibility from any text already present, unlike
            // bindClearVisibility, which always starts hidden.
            if(TextUtils.isEmpty(editText.getText())){
                iconClear.setVisibility(View.GONE);
            }else{
                iconClear.setVisibility(View.VISIBLE);
            }
            
            // 焦点监听
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 设置清空按钮是否可见
                    if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                        iconClear.setVisibility(View.VISIBLE);
                    } else {
                        iconClear.setVisibility(View.GONE);
                    }
                }
            });
            
            // Type 2 accepts 1 to 19 digits and groups them in fours: 10 digits become 1234 5678
            // 90, which is 12 characters, and that spaced length is what maxLength limits.
            editText.addTextChangedListener(new EditTextHelper().createFormatWatcher(editText, iconClear, 2, maxLength));
        }
    }

    /**
     * 绑定清空按钮
     * @param editText  输入框
     * @param iconClear 清空按钮
     */
    public static void bindClearVisibility(final EditText editText, final View iconClear) {
        // Returns without binding anything when either view is null.
        if (null == editText || null == iconClear) {
            return;
        }
        iconClear.setVisibility(View.GONE);
        iconClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.requestFocus();
            }
        });
       
        // 焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 设置清空按钮是否可见
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }
            }
        });
        
        // Unlike the format-type binders, this watcher only mirrors content: the button shows
        // whenever the text is non-empty, even without focus, and no input is changed or rejected.
        editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().length() > 0) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }
            }
            
        });
    }

    /**
     * 绑定清空按钮
     * @param editText  输入框
     * @param iconClear 清空按钮
     * @param popWindow 密码键盘
     */
    public static void bindClearVisibilityWithKeyboard(final EditText editText, final View iconClear, final NewPaySafeKeyboardPopWindow popWindow) {
        if (null == editText || null == iconClear) {
            return;
        }
        iconClear.setVisibility(View.GONE);
        // Same binding as bindClearVisibility, except that each click also drops the keyboard's
        // delete listener.
        iconClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.requestFocus();
                popWindow.setOnDeleteClickedListener((PayNewSafeKeyboard.OnDeleteClickedListener) null);
            }
        });
       
        // 焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 设置清空按钮是否可见
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }
            }
        });
        
        editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().length() > 0) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }
            }
            
        });
    }

    /**
     * 绑定分组显示
     * @param editText  输入框
     * @param groups    分组位置
     */
    public static void addGroupSpacing(final EditText editText, final int... groups) {
        // groups lists how many characters each block holds before a space; once the entries are
        // used up the last one repeats, so groups must hold at least one entry. With groups {4, 4}
        // the text 12345678 is shown as 1234 5678.
        editText.addTextChangedListener(new TextWatcher() {
            int oldLength = 0;
            int newLength = 0;
            // Set when an edit needs reformatting; the nested onTextChanged run by this watcher's
            // own setText sees it set and clears it, so that round does not reformat again.
            boolean changing = false;
            int cursorPos = 0;
            private char[] chars;
            // Copy of the new text taken in onTextChanged; beforeTextChanged empties it so each
            // edit starts from scratch.
            private StringBuffer buffer = new StringBuffer();
            // Limits the cursor loops to i = 1..6, so only the first six spaces shift the cursor.
            private int groupCount = 7;
            private int insertCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                if (buffer.length() > 0)
                    buffer.delete(0, buffer.length());
            }

            // Counts the characters in the first items blocks, repeating the last entry past the
            // array: with groups {4, 6}, sumOfGroups(3) = 4 + 6 + 6 = 16. Because a space precedes
            // each later block, the space after block i sits at index sumOfGroups(i) + i - 1 of
            // the spaced text.
            private int sumOfGroups(int items) {
                int sum = 0;
                if (items > groups.length) {
                    for (int i = 0; i < groups.length; i++) {
                        sum += groups[i];
                    }
                    int last = groups[groups.length - 1];
                    for (int i = groups.length; i < items; i++) {
                        sum += last;
                    }
                    return sum;
                } else {
                    for (int i = 0; i < items; i++) {
                        sum += groups[i];
                    }
                    return sum;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newLength = s.length();
                buffer.append(s.toString());
                // Only edits that change the length, leave more than 3 characters and arrive with
                // no reformat pending are handled; any other call clears changing, which is how
                // the nested round from this watcher's own setText ends.
                if (newLength != oldLength && newLength > 3 && changing == false) {// 文本发生改变
                    cursorPos = editText.getSelectionEnd();
                    if (cursorPos != 0) {// 当光标不为0时，光标前面存在空格位置
                        // Deleting the space in 1234 5678 with the cursor just after it leaves
                        // 12345678 with the cursor at 4 = sumOfGroups(1) + 1 - 1, so the 4 before
                        // it is dropped from the buffer too, giving 1235678, which is respaced to
                        // 1235 678 with the cursor at 3.
                        if (newLength < oldLength) {// 删除
                            int selectionEnd = editText.getSelectionEnd();
                            for (int i = 1; i < groupCount; i++) {
                                            if (cursorPos < oldLength) {
                                                if (cursorPos == sumOfGroups(i) + i - 1) {
                                                    buffer.deleteCharAt(selectionEnd - 1);
                                                    cursorPos--;
                                                }
                                            } else if (cursorPos == sumOfGroups(i) + i) {
                                                buffer.deleteCharAt(selectionEnd - 1);
                                                cursorPos--;
                                            }
                            }
                        }
                    }
                    changing = true;
                } else {
                    changing = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the spacing from scratch: every space is stripped, then the k-th space
                // goes in at index sumOfGroups(k + 1) + k, so 123456789 with groups {4} becomes
                // 1234 5678 9.
                if (changing == true) {
                    cursorPos = editText.getSelectionEnd();
                    for (int i = 0; i < buffer.length();) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    insertCount = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == sumOfGroups(insertCount + 1) + insertCount) {
                                insertCount++;
                                buffer.insert(i, ' ');
                        }
                    }
                    // When text grows, a cursor at sumOfGroups(i) + i steps past the space just
                    // added: typing the fifth digit gives 1234 5 and the cursor moves from 5 to 6.
                    // When text shrinks, a cursor sitting on a space index steps back one.
                    if (newLength > oldLength) {
                        for (int i = 1; i < groupCount; i++) {
                            if (cursorPos == sumOfGroups(i) + i) {
                                cursorPos += 1;
                            }
                        }
                    } else {
                        for (int i = 1; i < groupCount; i++) {
                            if (cursorPos == sumOfGroups(i) + i - 1) {
                                cursorPos -= 1;
                            }
                        }
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the rebuilt text, which can be shorter than the typed
                    // text once spaces are dropped.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // str is captured before setText because the nested beforeTextChanged empties
                    // buffer.
                    editText.setText(str);
                    Editable ea = editText.getText();
                    Selection.setSelection(ea, cursorPos);
                    changing = false;
                }
            }
        });
    }

    /**
     * 绑定格式化显示Watcher
     * @param editText  输入框
     * @param maxLength 最大长度
     */
    public static void addFormatWatcher(final EditText editText, int maxLength) {
        editText.addTextChangedListener(new EditTextHelper().createFormatWatcher(editText, null, 3, maxLength));
    }

    /**
     * 创建格式化显示Watcher
     * @param editText  输入框
     * @param clearView 清空按钮
     * @param formatType    格式化类型：1 手机号，2 银行卡号，3 身份证号
     * @param maxLength 最大长度
     * @return  创建好的Watcher
     */
    private TextWatcher createFormatWatcher(EditText editText, View clearView, int formatType, int maxLength) {
        return new FormatWatcher(editText, clearView, formatType, maxLength);
    }
    /**
     * Validates and spaces the text on each edit. A rejected edit restores previousText; an
     * accepted one is written back in spaced form in afterTextChanged. Both rewrites re-enter
     * these callbacks, and rejected and changing decide what the nested calls do.
     */
    class FormatWatcher implements TextWatcher {
        boolean changing = false;
        int cursorPos = 0;
        /**
         * Working copy of the text: filled with the new text in onTextChanged, then replaced by
         * the spaced result in isContentValid.
         */
        StringBuffer buffer = new StringBuffer();
        int oldLength;
        int newLength;
        /**
         * Set in onTextChanged when an edit fails validation; afterTextChanged clears it
         * unconditionally, so the nested afterTextChanged from the restore ends the rejection.
         */
        boolean rejected;
        String previousText;
        /**
         * Cursor target after a rejection, namely the length of the restored text; it is applied
         * when the restore's nested onTextChanged sees no length change.
         */
        int savedCursor;
        char separator = ' ';
        EditText editText;
        View clearView;
        int formatType;
        int maxLength;
        FormatWatcher(EditText editText, View clearView, int formatType, int maxLength) {
            this.editText = editText;
            this.clearView = clearView;
            this.formatType = formatType;
            this.maxLength = maxLength;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            EpaLog.debug("---beforeTextChanged---", rejected + "--" + s);
            // While a rejection is being restored, or when the text contains '*', the stored
            // last-accepted text and its length are kept rather than replaced.
            if (!rejected && !s.toString().contains("*")) {
                previousText = s.toString();
                oldLength = s.length();
                if (buffer.length() > 0)
                    buffer.delete(0, buffer.length());
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EpaLog.debug("---onTextChanged---", changing + "::" + rejected);
            newLength = s.length();
            buffer.append(s);
            // Handles a real edit once: changing blocks the nested callbacks from this watcher's
            // own setText, and rejected blocks those from restoring previousText.
            if (newLength != oldLength && !changing && !rejected) {
                changing = true;
                if (null != clearView) {
                    if (TextUtils.isEmpty(s))
                        clearView.setVisibility(View.GONE);
                    else
                        clearView.setVisibility(View.VISIBLE);
                }
                // New text containing '*' is replaced by its first oldLength characters, without
                // validation.
                if (s.toString().contains("*")) {
                    editText.setText(buffer.substring(0, oldLength));
                } else if (rejected = !isContentValid()) {
                    savedCursor = oldLength;
                    editText.setText(previousText);
                }
            } else {
                if (rejected) {
                    // Puts the cursor at the end of the restored text.
                    editText.setSelection(savedCursor);
                }
                changing = false;
                savedCursor = 0;
            }
        }

        public void afterTextChanged(Editable s) {
            EpaLog.debug("---afterTextChanged---", changing + "::" + rejected);
            if (!rejected && changing && !s.toString().contains("*")) {
                changing = false;
                // A cursor at 0 keeps the previous cursorPos. The position comes from the unspaced
                // edit and is not shifted for spaces that formatting adds.
                if (editText.getSelectionEnd() != 0) {
                    cursorPos = editText.getSelectionEnd();
                }
                String str = buffer.toString();
                // Writing the spaced text starts another callback round. Reformatting text that is
                // already spaced yields the same string, so the round after that finds no length
                // change and stops.
                editText.setText(str);
                Editable ea = editText.getText();
                EpaLog.debug("--setSelection---", str.length() + "::" + cursorPos + "::" + editText.getSelectionStart() + "::" + editText.getSelectionEnd());
                // The saved position can lie past the end of the rewritten text; the resulting
                // exception is caught and printed rather than thrown.
                try {
                    Selection.setSelection(ea, cursorPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rejected = false;
        }

        /**
         * Strips separators and returns false if the digits fail the pattern for formatType;
         * otherwise it inserts separators into buffer and checks the spaced length against
         * maxLength. Empty text is valid and leaves buffer as it was.
         */
        private boolean isContentValid() {
            String str = buffer.toString();
            if (!TextUtils.isEmpty(str)) {
                String txtFormater = "";
                txtFormater = str.replaceAll(separator + "", "");
                buffer = new StringBuffer(txtFormater);
                EpaLog.debug("editData =" + txtFormater);
                if (!isMatchForType(formatType))
                    return false;
                // Separators are inserted while the loop runs, so later indices count the spaces
                // already added: for type 1, 13812345678 gets a space at 3, then one at index 8 of
                // 138 12345678, giving 138 1234 5678.
                for (int i = 0; i < buffer.length(); i++) {
                    switch (formatType) {
                        case 3: // 身份证号
                            // Spaces at indices 6 and 15 split an 18-character number into blocks
                            // of 6, 8 and 4.
                            if (i == 6 || i == 15) {
                                buffer.insert(i, separator);
                            }
                            break;

                        case 2: // 银行卡号
                            // A space goes before each index i where (i + 1) % 5 == 0, that is at
                            // 4, 9, 14 and so on, leaving four digits per group.
                            if ((i + 1) % 5 == 0)
                                buffer.insert(i, separator);
                            break;

                        case 1: // 手机号
                            if (i == 3 || i == 8) {
                                buffer.insert(i, separator);
                            }
                            break;
                    }
                }
            }
            if (buffer.length() > maxLength) {
                return false;
            }
            return true;
        }

        /**
         * For any formatType other than 1, 2 or 3, result stays false, so every non-empty entry is
         * rejected.
         */
        private boolean isMatchForType(int type) {
            boolean result = false;
            switch (type) {
                case 3:
                    result = matchesIdCardPattern();
                    break;

                case 2:
                    result = matchesBankCardPattern();
                    break;

                case 1:
                    result = matchesPhonePattern();
                    break;
            }
            EpaLog.debug("---isMatch---", buffer.toString() + "::" + result);
            return result;
        }
        
        private boolean matchesPhonePattern() {
            String regex = "[0-9]{1,11}";
            return Pattern.compile(regex).matcher(buffer.toString()).matches();
        }
        
        private boolean matchesBankCardPattern() {
            String regex = "[0-9]{1,19}";
            return Pattern.compile(regex).matcher(buffer.toString()).matches();
        }
        
        private boolean matchesIdCardPattern() {
            String regex1 = "[0-9]{1,18}";
            String regex2 = "[0-9]{17}x|[0-9]{17}X";
            Pattern pattern1 = Pattern.compile(regex1);
            Pattern pattern2 = Pattern.compile(regex2);
            Matcher match1 = pattern1.matcher(buffer.toString());
            Matcher match2 = pattern2.matcher(buffer.toString());
            // Accepts a partial entry of up to 18 digits, or exactly 17 digits followed by x or X.
            // An x anywhere else, or with fewer than 17 digits before it, fails.
            return match1.matches() | match2.matches();
        }
        
    }
    
    /**
     * Follows the same callback flow as FormatWatcher, but with no '*' handling and no separator
     * insertion. Spaces are removed, what remains must be 1 to 6 digits, and its length must not
     * exceed maxLength, so the effective limit is the smaller of 6 and maxLength.
     */
    class DigitLimitWatcher implements TextWatcher{
        boolean changing = false;
        int cursorPos = 0;
        char separator = ' ';
        StringBuffer buffer = new StringBuffer();
        String previousText;
        int oldLength;
        int newLength;
        boolean rejected;
        int savedCursor;
        EditText editText;
        View clearView;
        int maxLength;
        
        DigitLimitWatcher(EditText editText, View clearView, int maxLength){
            this.editText = editText;
            this.clearView = clearView;
            this.maxLength = maxLength;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            EpaLog.debug("---beforeTextChanged---", rejected + "--" + s);
            if (!rejected){
                previousText = s.toString();
                oldLength = s.length();
                if (buffer.length() > 0){
                    buffer.delete(0, buffer.length());
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EpaLog.debug("---onTextChanged---", changing + "::" + rejected);
            newLength = s.length();
            buffer.append(s);
            if (newLength != oldLength && !changing && !rejected) {
                changing = true;
                if (null != clearView) {
                    if (TextUtils.isEmpty(s)){
                        clearView.setVisibility(View.GONE);
                    }else{
                        clearView.setVisibility(View.VISIBLE);
                    }
                }
                if (rejected = !isValidDigits()) {
                    EpaLog.debug("---onTextChanged--check--", rejected + "");
                    savedCursor = oldLength;
                    editText.setText(previousText);
                }
            } else {
                if (rejected) {
                    editText.setSelection(savedCursor);
                }
                changing = false;
                savedCursor = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            EpaLog.debug("---afterTextChanged---", changing + "::" + rejected);
            if (!rejected && changing) {
                changing = false;
                if (editText.getSelectionEnd() != 0) {
                    cursorPos = editText.getSelectionEnd();
                }
                String str = buffer.toString();
                editText.setText(str);
                Editable ea = editText.getText();
                EpaLog.debug("--setSelection---", str.length() + "::" + cursorPos + "::" + editText.getSelectionStart() + "::" + editText.getSelectionEnd());
                try {
                    Selection.setSelection(ea, cursorPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rejected = false;
        }

        private boolean isValidDigits() {
            String str = buffer.toString();
            if (!TextUtils.isEmpty(str)) {
                String txtFormater = "";
                txtFormater = str.replaceAll(separator + "", "");
                // Because buffer is replaced with the stripped text, an accepted edit is written
                // back without spaces.
                buffer = new StringBuffer(txtFormater);
                EpaLog.debug("editData =" + txtFormater);
                if (!matchesDigitPattern()){
                    return false;
                }
            }
            if (buffer.length() > maxLength) {
                return false;
            }else{
                return true;
            }
        }
        
        private boolean matchesDigitPattern() {
            String regex = "[0-9]{1,6}";
            return Pattern.compile(regex).matcher(buffer.toString()).matches();
        }
    }

    /**
     * An instance method because DigitLimitWatcher is an inner class that needs an enclosing
     * EditTextHelper.
     */
    private TextWatcher createDigitWatcher(EditText editText, View clearView, int maxLength) {
        return new DigitLimitWatcher(editText, clearView, maxLength);
    }
    
    /**
     * Same binding as bindFormattedClearButton, but using DigitLimitWatcher; nothing is bound when
     * iconClear is null.
     */
    public static void bindDigitClearButton(EditText editText, View iconClear, int maxLength) {
        if(null != iconClear){
            iconClear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
                
            });
            
            if(TextUtils.isEmpty(editText.getText())){
                iconClear.setVisibility(View.GONE);
            }else{
                iconClear.setVisibility(View.VISIBLE);
            }
            
            // 焦点监听
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 设置清空按钮是否可见
                    if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                        iconClear.setVisibility(View.VISIBLE);
                    } else {
                        iconClear.setVisibility(View.GONE);
                    }
                }
            });
            
            editText.addTextChangedListener(new EditTextHelper().createDigitWatcher(editText, iconClear, maxLength));
        }
    }
    
    public static void setPasswordVisible(EditText editText, boolean showPassword){
        String editString = editText.getText().toString();
        if(showPassword){
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }else{
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setText leaves the cursor at the start, so the cursor is moved to the end afterwards;
        // the call also runs any TextWatcher attached to the field.
        editText.setText(editString);
        if(!TextUtils.isEmpty(editString)){
            editText.setSelection(editString.length());
        }
    }
    
}
