package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.FeedbackListFragment;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Feedback: pick a type, write the text, add a picture from the album; the picture is uploaded and the feedback is sent with it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void aFeedbackWithAPictureIsSent() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"resCode\":0,\"resData\":[{\"dictKey\":\"k7\",\"dictValue\":\"Payment\"}],\"url\":\"https://img.example/p1.jpg\"}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7304";
        YunxinChatConfig.getInstance(app).setUserInfo(user);
        String[] names = {"feedbackTypeListUrl", "feedbackUploadImageUrl", "feedbackSubmitUrl"};
        Object[] before = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            Field url = YunxinEnvConfig.class.getDeclaredField(names[i]);
            url.setAccessible(true);
            before[i] = url.get(null);
            url.set(null, server.url() + names[i] + ".do");
        }
        File picture = File.createTempFile("feedback", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        try {
            FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            RecyclerView types = page.findViewById(R.id.feedback_type_list);
            waitFor(() -> types.getChildCount() > 0);
            types.getChildAt(0).performClick();
            ((EditText) page.findViewById(R.id.feedback_content)).setText("The pay button hangs");

            RecyclerView attachments = page.findViewById(R.id.feedback_attachment);
            attachments.getChildAt(0).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.select_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.permission_dialog_agree));
            shadowOf(Looper.getMainLooper()).idle();
            Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
            ImageItem item = new ImageItem();
            item.setImagePath(picture.getAbsolutePath());
            Bimp.tempSelectBitmap.add(item);
            shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent());
            waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("feedbackUploadImageUrl")));
            waitFor(() -> "https://img.example/p1.jpg".equals(adapterImageUrl(page)));

            page.findViewById(R.id.submit).performClick();
            waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("feedbackSubmitUrl")));
            String sent = server.bodies.get(server.requests.size() - 1);
            assertTrue(sent, sent.contains("problemSource=k7") && sent.contains("problemDescribe=The+pay+button+hangs")
                    && sent.contains("imgUrlA=https%3A%2F%2Fimg.example%2Fp1.jpg"));
        } finally {
            for (int i = 0; i < names.length; i++) {
                Field url = YunxinEnvConfig.class.getDeclaredField(names[i]);
                url.setAccessible(true);
                url.set(null, before[i]);
            }
            picture.delete();
            server.stop();
        }
    }

    @Test
    public void aPictureWhoseFileIsGoneIsDroppedFromTheForm() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ImageItem item = new ImageItem();
        item.setImagePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getAbsolutePath());
        Bimp.tempSelectBitmap.add(item);
        page.onActivityResult(FeedbackActivity.REQUEST_CODE_IMAGE_SELECT, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView attachments = page.findViewById(R.id.feedback_attachment);
        assertEquals(0, ((com.mivaro.mobile.yunxin.activity.adapter.FeedbackAttachmentAdapter) attachments.getAdapter()).getImageItemCount());
    }

    private static String adapterImageUrl(FeedbackActivity page) {
        RecyclerView attachments = page.findViewById(R.id.feedback_attachment);
        return ((com.mivaro.mobile.yunxin.activity.adapter.FeedbackAttachmentAdapter) attachments.getAdapter()).getImageUrl(0);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aFeedbackListRebuiltWithoutItsPageClosesThatPage() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FeedbackListFragment()).commitNow();
        assertTrue(host.isFinishing());
    }
}
