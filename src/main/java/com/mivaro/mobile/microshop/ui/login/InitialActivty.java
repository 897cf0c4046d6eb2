/*
 * Splash screen that waits 300 ms and then routes by the stored token: an empty token leads to
 * login, anything else leads to the main screen. The delayed message carries the chosen route code
 * to the handler, which starts the target activity and finishes this one. If the launch intent has
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the activity closes at once without routing.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.MainActivity;

public class InitialActivty extends Activity {

    private final int guideMsg = 1;
    private final int loginMsg = 2;
    private final int mainMsg = 3;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case guideMsg:

                Intent i = new Intent(InitialActivty.this, GuideActivity.class);
                startActivity(i);
                finish();
                break;

            case loginMsg:
                Intent loginIntent = new Intent(InitialActivty.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            case mainMsg:
                goToMain();
                break;
            }
        }
    };

    /**
     * Clears the session's message handler on a separate thread and, without waiting for it, opens
     * the main screen.
     */
    final void goToMain() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SessionManager.getInstance().setMessageHandler(null);
            }
        }).start();
        Intent intent = new Intent(InitialActivty.this, MainActivity.class);
        // The msg and members extras are forwarded only when msg is present; members defaults to 1
        // when it is missing.
        if (getIntent().hasExtra("msg")) {
            Messages msg = (Messages) getIntent().getSerializableExtra("msg");
            int members = getIntent().getIntExtra("members", 1);
            intent.putExtra("msg", msg);
            intent.putExtra("members", members);
        }
        startActivity(intent);
        finish();
    }

    /**
     * For example, a null or "" token gives loginMsg (2), and any non-empty token gives mainMsg
     * (3).
     */
    private int getNextMsg() {
        String token = AccountManager.getToken();
        int nextMsg;
        if (TextUtils.isEmpty(token)) {
            nextMsg = loginMsg;
        } else {
            nextMsg = mainMsg;
        }
        return nextMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        // When the task is only being brought back to the front, this splash page closes instead
        // of routing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            handler.sendEmptyMessageDelayed(getNextMsg(), 300);
        }
    }
}
