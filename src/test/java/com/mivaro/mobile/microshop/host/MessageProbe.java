package com.mivaro.mobile.microshop.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * For the tests: a page's Handler on the main looper that keeps the messages the clerk data managers
 * send it, and waits (pumping the main looper, up to 10 s) until one of a given code arrives.
 */
public class MessageProbe extends Handler {

    public final List<Message> messages = new ArrayList<>();

    public MessageProbe() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
    }

    /** The first message of this code, waited for. */
    public Message await(int what) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(25);
        }
        assertNotNull("no message " + what + " among " + codes(), null);
        return null;
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (Message m : messages) {
            codes.add(m.what);
        }
        return codes;
    }
}
