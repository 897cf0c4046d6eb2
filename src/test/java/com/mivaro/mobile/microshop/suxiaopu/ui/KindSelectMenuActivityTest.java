package com.mivaro.mobile.microshop.suxiaopu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shelf-group menu, opened from the shop's batch page in edit mode, shows each group with its delete mark, which asks before deleting. */
@RunWith(RobolectricTestRunner.class)
public class KindSelectMenuActivityTest {

    @Test
    public void eachGroupIsShown() {
        ArrayList<TabItemBean> tabList = new ArrayList<>();
        tabList.add(new TabItemBean("All"));
        tabList.add(new TabItemBean("Recommended"));
        tabList.add(new TabItemBean("Tea"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabList", tabList);
        bundle.putBoolean("recommend_status", false);
        bundle.putBoolean("is_edit", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KindSelectMenuActivity.class).putExtras(bundle);

        KindSelectMenuActivity page = Robolectric.buildActivity(KindSelectMenuActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup groups = page.findViewById(R.id.drag_flowLayout);
        assertEquals(3, groups.getChildCount());
        View tea = groups.getChildAt(2);
        assertEquals("Tea", ((TextView) tea.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, tea.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.INVISIBLE, groups.getChildAt(0).findViewById(R.id.iv_close).getVisibility());
        // The delete mark asks before a group goes.
        Screen.tap(tea.findViewById(R.id.iv_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
