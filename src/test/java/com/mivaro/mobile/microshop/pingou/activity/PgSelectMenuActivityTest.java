package com.mivaro.mobile.microshop.pingou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Picking a group-buy category: the picker lists the channel's categories and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class PgSelectMenuActivityTest {

    @Test
    public void theTappedCategoryIsHandedBackToTheChannel() throws Exception {
        ArrayList<HomeTabMenuBean> menus = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            menus.add(new HomeTabMenuBean("c" + i, "Category " + i, "", i));
        }
        Intent intent = new Intent();
        intent.putExtra("homeMergeBean", menus);
        intent.putExtra("currentTabIndex", 1);
        ActivityController<PgSelectMenuActivity> controller = Robolectric.buildActivity(PgSelectMenuActivity.class, intent).setup().visible();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.gv_home_select_menu);
        for (int i = 0; i < 400 && list.getChildCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }

        assertTrue(((ArrayList<HomeTabMenuBean>) activity.getIntent().getSerializableExtra("homeMergeBean")).get(1).isSelect());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("selectMenu", -1));
    }
}
