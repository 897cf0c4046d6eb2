package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.im.clerk.ui.BaseActivity;

/**
 * Writes a new quick reply: the text goes back to the chat (extra "quickInputString"), which adds
 * it to its quick reply panel.
 */
public class AddQuickInputActivity extends BaseActivity {

    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        inputView = new EditText(this);
        inputView.setMinLines(3);
        layout.addView(inputView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(saveButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    final void save() {
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入快捷回复内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra("quickInputString", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
