package com.mivaro.mobile.microshop.ui.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

/**
 * Edits the store's name (skip_flag 1, extra and result "StoreName") or its notice (skip_flag 272,
 * "StoreNotice"); saving hands the text back to the decoration page, which sends it.
 */
public class InfoEditActivity extends BaseStoreActivity {

    private EditText input;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean notice = getIntent().getIntExtra("skip_flag", 1) == 272;
        key = notice ? "StoreNotice" : "StoreName";
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(30, 30, 30, 30);
        input = new EditText(this);
        input.setHint(notice ? "店铺公告" : "店铺名称");
        input.setText(getIntent().getStringExtra(key));
        if (!notice) {
            input.setSingleLine(true);
        }
        page.addView(input);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text) && "StoreName".equals(key)) {
                    showToast("店铺名称不能为空");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(key, text));
                finish();
            }
        });
        page.addView(save);
        setContentView(page);
    }
}
