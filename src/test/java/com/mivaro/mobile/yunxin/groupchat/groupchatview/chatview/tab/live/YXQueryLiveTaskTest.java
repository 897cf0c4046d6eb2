package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's live tab: the live info is asked for the group the tab belongs to. */
@RunWith(RobolectricTestRunner.class)
public class YXQueryLiveTaskTest {

    @Test
    public void theLiveQueryNamesItsGroup() {
        YXQueryLiveTask task = new YXQueryLiveTask(RuntimeEnvironment.getApplication());
        task.setParams("s1", "live9", "g7");
        StringBuilder sent = new StringBuilder();
        for (NameValuePair pair : task.getRequestBody()) {
            sent.append(pair.getName()).append('=').append(pair.getValue()).append('&');
        }
        assertTrue(sent.toString(), sent.toString().contains("groupId=g7&"));
    }
}
