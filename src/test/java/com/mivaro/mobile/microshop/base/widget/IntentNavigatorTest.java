package com.mivaro.mobile.microshop.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.microshop.category.SearchActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Header shortcuts and the login gate: search and scan open their pages with what they read; login follows the last login type. */
@RunWith(RobolectricTestRunner.class)
public class IntentNavigatorTest {

    @Test
    public void searchOpensTheSearchPageFromHome() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_HOME", true);
        new IntentNavigator(home).goToSearch(bundle);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_HOME", false));
    }

    @Test
    public void scanOpensTheScannerWithTheStoreLocation() {
        SearchPrefsUtils.putString2("store_longitude", "120.1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(home).goToCapture();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("internalC"));
        assertEquals("120.1", next.getStringExtra("store_longitude"));
        assertEquals("32.084973", next.getStringExtra("store_latitude"));
    }

    @Test
    public void theLoginPageFollowsTheLastLoginType() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneNumberUtil.saveLoginType(0);
        new IntentNavigator(page).goToLogin();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        PhoneNumberUtil.saveLoginType(301);
        new IntentNavigator(page).goToLogin();
        assertEquals(UnionLastActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
