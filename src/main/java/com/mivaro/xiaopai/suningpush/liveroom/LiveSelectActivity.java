/*
 * Lets the user choose a room id and opens LiveRoomActivity for it, first filling the input from
 * the roomId in the cached platform JSON and then passing the trimmed input as the roomId extra
 * when play is tapped.
 */
package com.mivaro.xiaopai.suningpush.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.tga.data.DataCache;
import com.mivaro.xiaopai.suningpush.R;

import org.json.JSONObject;

public class LiveSelectActivity extends BaseActivity {
    EditText etRoomid;
    String roomId;

    @Override
    public void initView() {
        etRoomid = findViewById(R.id.etRoomid);
    }

    @Override
    public void initData(Bundle bundle) {

        String info = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");


        try {
            JSONObject json = new JSONObject(info);
            // opt returns null for a missing key, which String.valueOf turns into the text "null";
            // if info cannot be parsed, roomId stays null.
            roomId = String.valueOf(json.opt("roomId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null roomId leaves the field empty.
        etRoomid.setText(roomId);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String room = etRoomid.getText().toString().trim();
                // Blank or whitespace-only input opens nothing.
                if (TextUtils.isEmpty(room))
                    return;
                // The extra key must match the "roomId" key that LiveRoomActivity reads in
                // initData.
                Intent intent = new Intent(getBaseContext(), LiveRoomActivity.class);
                intent.putExtra("roomId",room);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_select;
    }
}
