/*
 * Base screen for SDK activities. onCreate inflates a shared layout holding a title bar with back
 * and right buttons, a main fragment container and a full-screen container, then installs the
 * default back handling. Title-bar helpers look up their views by id on every call and change
 * text, visibility or listeners. Fragment helpers each build and commit one transaction against
 * layout_fragment or layout_fullscreen_fragment using fragmentManager, which is set only in
 * onCreate.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;

public abstract class BaseActivity extends RootActivity {
    protected FragmentManager fragmentManager;

    /**
     * Unchecked cast to whatever type the caller expects; a mismatch surfaces as
     * ClassCastException where the result is used.
     */
    protected final <T extends View> T findViewCompat(final int resId) {
        T v = (T) findViewById(resId);
        return v;
    }

    public void setBackListener(View.OnClickListener listener) {
        Button btngoback = (Button) findViewCompat(R.id.btn_back);
        btngoback.setVisibility(View.VISIBLE);
        // The default hides the soft keyboard first, then delegates to onBackPressed, which pops
        // fragment back stack entries before finishing the activity.
        if (listener == null) {   //没设置监听器时，自己finish掉
            btngoback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionUtils2.hideSoftKeyboard(BaseActivity.this);
                    onBackPressed();
                }
            });
        } else {
            btngoback.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewCompat(R.id.title);
        titleView.setText(title);
    }

    public void setTitleRes(int resId) {
        TextView titleView = (TextView) findViewCompat(R.id.title);
        titleView.setText(resId);
    }

    @Override
    protected View getBaseLayout() {
        // Supplies the root view so that RootActivity.onDestroy can release its background and
        // children.
        return findViewById(R.id.layout_base);
    }

    public void setTitleBackground(int resId) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.paysdk_title);
        layout.setBackgroundResource(resId);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        Button btn = (Button) findViewCompat(R.id.btn_right);
        btn.setVisibility(View.VISIBLE);
        // Takes a string resource id, not literal text.
        btn.setText(resId);
        btn.setOnClickListener(listener);
    }

    public void hideRightButton() {
        Button btn = (Button) findViewById(R.id.btn_right);
        btn.setVisibility(View.GONE);
    }

    public void hideBackButton() {
        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setVisibility(View.GONE);
    }

    public void showSpaceView() {
        View spaceview = findViewById(R.id.space_view);
        spaceview.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.paysdk_title);
        layout.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.paysdk_title);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_activity_sdk_base);
        fragmentManager = getSupportFragmentManager();
        // Installs the default back behaviour; subclasses can replace it by calling
        // setBackListener after super.onCreate.
        setBackListener(null);
    }

    public void showFragment(Fragment fragment) {
        // No tag and no back stack entry, so back does not undo this replacement.
        replaceFragment(fragment, null, false);
    }

    public void initFragment(Fragment fragment, String tag) {
        try {
            // A failed replace is reported instead of thrown, leaving the container as it was and
            // the activity running.
            replaceFragment(fragment, tag, false);
        } catch (Exception e) {
            AnalyticsHelper.reportError("BaseActivity", "BaseActivity:initFragment:replaceFragment" + e.toString());
        }
    }

    @Override
    protected void onStart() {
        try {
            // Any exception from the framework's onStart is swallowed without logging.
            super.onStart();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void replaceFragment(Fragment fragment, String tag, boolean backstack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace removes every fragment currently in layout_fragment, including ones stacked
        // there by addFragment.
        transaction.replace(R.id.layout_fragment, fragment, tag);
        if (backstack) {
            // Entries are unnamed, so pressing back reverses only the most recent such
            // transaction.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void pushFullscreenFragment(Fragment fragment, String tag,
                                       boolean backstack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 设置自定义动画

        transaction.setCustomAnimations(R.anim.paysdk_push_bottom_in, R.anim.paysdk_push_bottom_out, R.anim.paysdk_push_bottom_in, R.anim.paysdk_push_bottom_out);

        // Adds on top of existing full-screen fragments rather than replacing them.
        transaction.add(R.id.layout_fullscreen_fragment, fragment, tag);
        if (backstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void addFullscreenFragment(Fragment fragment, String tag,
                                      boolean backstack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_fullscreen_fragment, fragment, tag);
        if (backstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Layers the fragment over the current main content instead of removing it.
     */
    public void addFragment(Fragment fragment, String tag, boolean backstack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_fragment, fragment, tag);
        if (backstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

}
