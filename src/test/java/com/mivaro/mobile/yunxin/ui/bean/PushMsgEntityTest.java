package com.mivaro.mobile.yunxin.ui.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message handed to another page in a Parcel arrives whole. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgEntityTest {

    @Test
    public void aPushMessageSurvivesAParcel() {
        PushMsgEntity sent = new PushMsgEntity();
        sent.setMsgId("p1");
        sent.setPushTitle("Flash sale");
        sent.setShopCode("0070001");

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PushMsgEntity received = PushMsgEntity.CREATOR.createFromParcel(parcel);

        assertEquals("p1", received.getMsgId());
        assertEquals("Flash sale", received.getPushTitle());
        assertEquals("0070001", received.getShopCode());
    }
}
