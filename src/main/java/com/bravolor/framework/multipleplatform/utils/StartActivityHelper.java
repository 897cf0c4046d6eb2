package com.bravolor.framework.multipleplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Gives code without an Activity of its own one to start platform screens from: start opens the
 * empty HelperActivity, which hands itself to the listener and passes the result of what that
 * started back to it, then closes.
 */
public class StartActivityHelper {
    private static final String EXTRA_ID = "start_activity_helper_id";
    private static final SparseArray<StartActivityListener> LISTENERS = new SparseArray<>();
    private static int nextId;

    public interface StartActivityListener {
        void onCreate(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void start(Context context, StartActivityListener listener) {
        int id;
        synchronized (LISTENERS) {
            id = ++nextId;
            LISTENERS.put(id, listener);
        }
        Intent intent = new Intent(context, HelperActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static StartActivityListener take(int id) {
        synchronized (LISTENERS) {
            StartActivityListener listener = LISTENERS.get(id);
            LISTENERS.remove(id);
            return listener;
        }
    }

    public static class HelperActivity extends Activity {
        private StartActivityListener listener;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            listener = take(getIntent().getIntExtra(EXTRA_ID, 0));
            if (listener == null) {
                finish();
                return;
            }
            listener.onCreate(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
            finish();
        }
    }
}
