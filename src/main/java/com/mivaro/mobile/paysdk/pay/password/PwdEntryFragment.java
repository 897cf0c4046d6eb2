/*
 * Shows the entry page of the pay-password flow inside MobilePayPwdActivity and sets the activity
 * title. Its open button replaces the page with SetPayPwdFragment, passing on the same arguments.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

public class PwdEntryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //加载布局
        View view = inflater.inflate(R.layout.paysdk_mobile_pwd_entery, null);
        interceptClicks(view);
        ((MobilePayPwdActivity)getActivity()).setTitle(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_title_yfb));
        view.findViewById(R.id.paysdk_pwd_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is tagged with its simple class name so MobilePayPwdActivity can
                // find it when the back key is pressed.
                Fragment fragment = new SetPayPwdFragment();
                // The same argument bundle travels on to SetPayPwdFragment, which later adds the
                // chosen password to it before registration.
                fragment.setArguments(getArguments());
                ((MobilePayPwdActivity)getActivity()).replaceFragment(fragment, SetPayPwdFragment.class.getSimpleName(), true);
            }
        });
        return view;
    }
}
