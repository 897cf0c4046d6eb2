package com.mivaro.mobile.im.clerk.view.message;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mivaro.mobile.im.clerk.control.initial.SpannableEmojiParser;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiSet;

/**
 * A tap in a page of the emoji panel: an emoji goes into the chat's input box at the cursor, the
 * delete key deletes the character (or emoji) before the cursor.
 */
class EmotionItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatFaceView faceView;
    private final int tab;
    private final int page;

    EmotionItemClickListener(ChatFaceView faceView, int tab, int page) {
        this.faceView = faceView;
        this.tab = tab;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText input = faceView.inputEditText;
        if (input == null) {
            return;
        }
        String key = (String) parent.getAdapter().getItem(position);
        if (key == null) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        String emoji = EmojiSet.decode(key);
        SpannableStringBuilder picture = SpannableEmojiParser.getInstance().parse(emoji, faceView.context, true);
        Editable text = input.getText();
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), picture);
    }
}
