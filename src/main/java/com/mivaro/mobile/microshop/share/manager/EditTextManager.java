/*
 * Wraps an optional EditText so callers can set its text, and caps its content at 200 characters
 * with a watcher attached in the two-argument constructor. It also copies text to the system
 * clipboard. The no-argument constructor attaches nothing, and setText then does nothing because
 * the field stays null.
 */
package com.mivaro.mobile.microshop.share.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class EditTextManager implements ITextManager{


    private EditText editText;
    private Button button;



    public EditTextManager(){}

    public EditTextManager(EditText editText, Button button) {
        this.editText = editText;
        this.button = button;
        if (editText != null) {
            // The watcher is attached before any setText call, so text set through this manager is
            // capped as well; the field then starts without focus.
            editText.addTextChangedListener(new MaxLengthWatcher(editText));
            editText.clearFocus();
        }
    }

    public void setText(String content) {
        if (editText == null) return;
        editText.setText(content);
    }


    /**
     * Puts the text on the clipboard as an unlabeled plain-text clip and returns false only when
     * the context or the clipboard service is missing.
     */
    public boolean copyToClipboard(Context context, String text) {
        if (context == null) return false;
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return false;
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }



    /**
     * Truncation keeps the first 200 characters wherever the edit was made; e.g. typing at the
     * start of a full field pushes the last character out, not the new one.
     */
    static class MaxLengthWatcher implements TextWatcher {

        private EditText editText;

        MaxLengthWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = editText.getText();
            int length = editable.length();
            // truncate input to 200 characters, keeping the cursor in range
            if (length > 200) {
                int selectedEnd = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String restrictionStr = str.substring(0, 200);
                // setText re-enters afterTextChanged, but the new length is 200, so the check
                // fails and the recursion stops after one level.
                editText.setText(restrictionStr);
                Editable newEditable = editText.getText();

                int newLen = newEditable.length();
                // Clamps the old cursor end to the shortened text, e.g. a cursor at 250 after a
                // paste becomes 200.
                if (selectedEnd > newLen) {
                    selectedEnd = newEditable.length();
                }
                Selection.setSelection(newEditable, selectedEnd);
            }
        }
    }


}
