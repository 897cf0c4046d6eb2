package com.mivaro.mobile.im.clerk.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.mivaro.mobile.im.clerk.entity.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clerk chat, emoji panel: a tapped emoji goes into the input box at the cursor, the delete key takes it out again. */
@RunWith(RobolectricTestRunner.class)
public class ChatFaceViewTest {

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedEmojiGoesIntoTheInputBoxAndTheDeleteKeyTakesItOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatFaceView faceView = new ChatFaceView(activity);
        EditText input = new EditText(activity);
        input.setText("hi");
        input.setSelection(2);
        faceView.bindInput(input, new Sessions(), true, false);
        activity.setContentView(faceView);
        faceView.showGeneralEmotions(6);
        GridView page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = findGrid(faceView);
        }
        assertNotNull("no emoji page shown", page);

        page.performItemClick(null, 0, 0);
        assertEquals("hi\uD83D\uDE00", input.getText().toString());

        page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
        assertEquals("hi", input.getText().toString());
    }
}
