/*
 * Previews one image file and, on the send action, posts it as an image message into the chat
 * session passed in the intent. initData reads the path, session id, public-chat flag and session
 * from the intent. A background thread then posts message 0 to handler3, so loadPreviewFile runs
 * on the main thread. Each instance adds itself to the shared ActivityStack list in onCreate and
 * removes itself in onDestroy. When no session was passed, the send action finishes all tracked
 * activities and stores the path under newMessageImagePath in ClientConfig, which sendImage reads
 * back when it saves a new session.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.control.messages.MessageManager;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.view.PhotoView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

import java.io.File;

public class CameraPreviewActivity extends BaseStoreActivity {

    private PhotoView photoView;
    private String previewPath;
    private String sessionId;
    private Sessions session;
    private boolean publicChat = false;
    private Intent intent;

    /**
     * Created during construction with no explicit Looper, so it binds to the main thread that
     * builds the activity, and loadPreviewFile runs there.
     */
    Handler handler3 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    loadPreviewFile();
                    break;
            }
        }
    };

    /**
     * Finishes every tracked activity, including this one, which onCreate added. finish only
     * schedules destruction, so onDestroy's removal does not change the list during the loop. The
     * list is cleared afterwards instead.
     */
    private void finishAllActivities() {
        for (Activity activity : ActivityStack.activities) {
            activity.finish();
        }
        ClientConfig.put(16, "newMessageImagePath", previewPath);
        ActivityStack.activities.clear();
        finish();
    }

    /**
     * Decodes the whole file into memory with no sampling. A missing file leaves the view
     * unchanged.
     */
    private void showPreviewImage() {
        File file = new File(previewPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(previewPath);
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Does nothing on an empty path. If SessionManager does not know the session yet and a session
     * object was passed, the session is saved first. It takes the stored image path when both the
     * flag and the path are set, then clears them. The save happens before the image-type check,
     * so a rejected file still registers the session. A valid image becomes a content-type 2
     * message with the local path, handed to MessageManager with the public-chat flag.
     */
    private void sendImage(String path, Bitmap.CompressFormat format) {
        if (!TextUtils.isEmpty(path)) {
            if (!SessionManager.getInstance().hasSession(sessionId)) {
                if (session != null) {
                    boolean hasNewMessage = ClientConfig.get(16, "newMessageFlag", false);
                    String imagePath = ClientConfig.get(16, "newMessageImagePath", "");
                    if (hasNewMessage && !TextUtils.isEmpty(imagePath)) {
                        session.setImgpath(imagePath);
                        clearNewMessageFlag();
                    }
                    SessionManager.getInstance().saveSession(session);

                }
            }
            if (!ChatMediaPaths.isImageFile(path)) {
                Toast.makeText(this, getString(R.string.im_send_image_type), Toast.LENGTH_SHORT).show();
                return;
            }
            Messages messages = new Messages();
            messages.setSession_id(sessionId);
            messages.setLocalPath(path);
            messages.setContentType(2);
            MessageManager.getInstance().sendMessage(messages, session, publicChat);
        }
    }

    private void initData() {
        photoView = (PhotoView) findViewById(R.id.preview);
        intent = getIntent();
        previewPath = intent.getStringExtra("previewPath");
        // Falls back to the prePath extra when previewPath is missing or empty.
        if (TextUtils.isEmpty(previewPath)) {
            previewPath = intent.getStringExtra("prePath");
        }
        sessionId = intent.getStringExtra("preSessionId");
        publicChat = intent.getBooleanExtra("public_chat", false);
        // May be null; the send action then takes the finishAllActivities branch.
        session = (Sessions) intent.getSerializableExtra("mSessions");

        // The thread only posts message 0, so loading happens in a later main-thread pass instead
        // of inside onCreate.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler3.sendMessage(message);
            }
        }).start();
    }

    /**
     * 将图片路径加载到PhotoView中，显示预览
     */
    final void loadPreviewFile() {
        File file = new File(previewPath);
        // A zero-length file counts as damaged and only shows the toast.
        if (file.exists() && file.length() > 0) {
            photoView.setZoomable(true);
            imageLoader.load(previewPath, photoView);
        } else {
            showToast("您选择的图片已破损");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; only request 1030 redraws the preview.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1030:
                showPreviewImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        setTitle2("预览");
        showMenu();
        setMenuIconResource(R.drawable.title_icon_send);
        // 记录每个Activity
        ActivityStack.activities.add(this);
        // initData looks up R.id.preview, so it has to run after setContentView.
        initData();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/home closes only this screen; other tracked activities stay open.
                finish();
                flag = true;
                break;

            default:
                flag = super.onMenuItemSelected(featureId, item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Keeps the shared list from holding a destroyed activity.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    /**
     * With no session, the image is handed off through finishAllActivities. Otherwise it is sent,
     * RESULT_OK is reported and the screen finishes. AblumRecentActivity is also closed when its
     * static instance is set.
     */
    @Override
    protected void initImageLoader() {
        // send
        if (session == null) {
            finishAllActivities();
            return;
        }
        sendImage(previewPath, Bitmap.CompressFormat.JPEG);
        setResult(RESULT_OK);
        finish();
        if (AblumRecentActivity.instance != null) {
            AblumRecentActivity.instance.finish();
        }
    }

    /**
     * Resets both ClientConfig entries that sendImage checks, so a stored image path is applied to
     * one new session and then dropped.
     */
    public void clearNewMessageFlag() {
        ClientConfig.put(16, "newMessageFlag", false);
        ClientConfig.put(16, "newMessageImagePath", "");
    }
}
