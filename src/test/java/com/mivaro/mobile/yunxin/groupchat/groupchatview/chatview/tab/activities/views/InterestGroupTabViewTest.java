package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An interest group's tab strip: the group's activity tabs are shown again whenever the group's tab list comes back changed. */
@RunWith(RobolectricTestRunner.class)
public class InterestGroupTabViewTest {

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(getActivity());
            page.setText(getArguments().getString("name"));
            return page;
        }
    }

    private static boolean show(InterestGroupTabView view, Activity activity, String... names) {
        List<TabEntity> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (String name : names) {
            TabEntity tab = new TabEntity();
            tab.setName(name);
            tab.setType("1");
            tabs.add(tab);
            Bundle args = new Bundle();
            args.putString("name", name);
            Fragment page = new PageFragment();
            page.setArguments(args);
            fragments.add(page);
        }
        boolean shown = view.resetView(tabs, fragments, activity);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void theTabsFollowTheGroupsTabListAsItShrinksAndGrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterestGroupTabView view = new InterestGroupTabView(activity);
        activity.setContentView(view);
        View indicator = view.findViewById(R.id.indicator);

        assertTrue(show(view, activity, "Deals", "Live"));
        assertTrue(show(view, activity, "Deals"));
        assertEquals(View.GONE, indicator.getVisibility());
        assertTrue(show(view, activity, "Deals", "Live"));
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }
}
