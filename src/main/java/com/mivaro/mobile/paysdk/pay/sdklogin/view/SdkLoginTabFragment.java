/*
 * Shows two login tabs, password and SMS or voice, each backed by a child fragment in one shared
 * container. onCreateView finds the tabs and sets the second tab's label from the activity's
 * smsValidateType extra. It then creates both child fragments, adds only the password one and
 * selects the password tab. A tab click or toggleTab first updates isPwdSelected and the tab
 * highlight. switchChildFragment then adds the second fragment on first use, hides one fragment
 * and shows the other.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.login.PwdLoginFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.login.SmsLoginFragment;

public class SdkLoginTabFragment extends BaseFragment {
    private RelativeLayout pwdTab;
    private RelativeLayout smsTab;
    private TextView smsTabText;
    private boolean isPwdSelected;
    /**
     * Index 0 is the password fragment and index 1 the SMS fragment; both the fragments array and
     * the tags "0" and "1" depend on this order.
     */
    private Class<?>[] fragmentClasses = {PwdLoginFragment.class, SmsLoginFragment.class};
    private Fragment[] fragments;

    private void initChildFragments() {
        FragmentManager fm = getChildFragmentManager();
        if (fragments == null) {
            fragments = new Fragment[fragmentClasses.length];
        }
        try {
            int length = fragmentClasses.length;
            for (int i = 0; i < length; i++) {
                // Each child is created by reflection from its class name, which needs a public
                // no-argument constructor; a failure is only logged and leaves the remaining slots
                // unset.
                fragments[i] = (Fragment) (Class.forName(fragmentClasses[i].getName()).newInstance());
            }
            FragmentTransaction ft = fm.beginTransaction();
            // Only the password fragment is added now, tagged "0"; the SMS fragment is added the
            // first time its tab is shown.
            ft.add(R.id.login_child_layout, fragments[0], String.valueOf(0));
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when creation failed, so the password tab is highlighted either way.
        selectTab(true);
    }

    private void bindListeners() {
        pwdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
                switchChildFragment();
            }
        });
        smsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
                switchChildFragment();
            }
        });
    }

    private void switchChildFragment() {
        FragmentManager fm = getChildFragmentManager();
        // The lookup by tag "1" means the SMS fragment is added only once, however often the tabs
        // switch.
        Fragment fragment = fm.findFragmentByTag(String.valueOf(1));
        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.login_child_layout, fragments[1], String.valueOf(1));
            ft.commit();
        }
        // Showing and hiding run in a separate transaction, committed after the add, so
        // fragments[1] is already queued in the manager.
        FragmentTransaction ft = fm.beginTransaction();
        if (isPwdSelected) {
            ft.hide(fragments[1]);
            ft.show(fragments[0]);
            ft.commit();
        } else {
            ft.hide(fragments[0]);
            ft.show(fragments[1]);
            ft.commit();
        }
    }

    public void toggleTab() {
        selectTab(!isPwdSelected);
        switchChildFragment();
    }

    public void initViews(View view) {
        pwdTab = (RelativeLayout) view.findViewById(R.id.pwdTab);
        smsTab = (RelativeLayout) view.findViewById(R.id.smsTab);
        ((TextView) pwdTab.findViewById(R.id.tab_content)).setText(R.string.paysdk_login_pwd_tab_text);
        smsTabText = (TextView) smsTab.findViewById(R.id.tab_content);
        // The extra value "2" selects the voice label; any other value, including a missing extra,
        // shows the SMS label.
        if ("2".equals(getActivity().getIntent().getStringExtra("smsValidateType"))) {
            setSmsTabText(false);
        } else {
            setSmsTabText(true);
        }

        initChildFragments();
    }

    /**
     * Must run before switchChildFragment, which reads isPwdSelected to choose the fragment to
     * show.
     */
    public void selectTab(boolean pwdTab) {
        isPwdSelected = pwdTab;
        this.pwdTab.setSelected(pwdTab);
        smsTab.setSelected(!isPwdSelected);
    }

    public void setSmsTabText(boolean isSms) {
        if (isSms) {
            smsTabText.setText(R.string.paysdk_login_sms_tab_text);
        } else {
            smsTabText.setText(R.string.paysdk_login_voice_tab_text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.paysdk2_tab_login_fragment, container, false);
        initViews(inflate);
        bindListeners();
        return inflate;
    }
}
