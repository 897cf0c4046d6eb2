/*
 * Base activity that sets a shared layout holding a title bar and a fragment container, and offers
 * helpers to add or replace fragments in that container and to set the title, right button and
 * back button. onCreate sets fragmentManager and the content view, so the fragment helpers and
 * view helpers only work after it has run. getBaseLayout returns the layout root so
 * RootActivity.onDestroy can clear it.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;

/**
 * <p>标题：有标题栏等Activity的基类 </p>
 * <p>功能：提供子类Fragment操作 </p>
 */
public class BaseActivity extends RootActivity{
    /**
     * Fragment 管理
     */
    protected FragmentManager fragmentManager;

    /**
     * 添加fragment
     */
    public void addFragment(Fragment fragment, boolean addToBackStack){
        addFragment(fragment, null, addToBackStack);
    }

    /**
     * 添加fragment
     */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack){
        // fragmentManager is null until onCreate has run, so calling this earlier throws a
        // NullPointerException.
        FragmentTransaction ft =fragmentManager.beginTransaction();
        ft.add(R.id.layout_frament, fragment, tag);
        if(addToBackStack){
            // An unnamed back-stack entry lets a back press undo this add and show the previous
            // fragment again.
            ft.addToBackStack(null);
        }
        // commit schedules the transaction instead of running it at once, and throws
        // IllegalStateException if the activity state has already been saved.
        ft.commit();
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(Fragment fragment){
        // This overload and the next replace the current fragment and never add to the
        // back stack.
        replaceFragment(fragment, null ,false);
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(Fragment fragment, String tag){
        replaceFragment(fragment, tag, false);
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack){
        // Only overload that can push onto the back stack without giving a tag.
        replaceFragment(fragment, null, addToBackStack);
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes every fragment currently added to this container before adding the new
        // one.
        ft.replace(R.id.layout_frament, fragment, tag);
        if(addToBackStack){
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * 设置右按钮
     */
    public void setRightButton(int resId, View.OnClickListener onClickListener) {
        // Each call makes the button visible, and no method here hides it again.
        Button btn_right = (Button) this.findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(resId);
        btn_right.setOnClickListener(onClickListener);
    }

    /**
     * 设置标题
     */
    public void setTitleText(int resId){
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(resId);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Overload taking a String. It writes to the layout's own title view rather than the
        // window title, and BaseFragment.setTitle relies on it.
        TextView titleTV = (TextView)findViewById(R.id.title);
        titleTV.setText(title);
    }

    /**
     * 获取基层布局
     */
    @Override
    protected View getBaseLayout() {
        return this.findViewById(R.id.layout_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showBackButton, which looks up btn_back inside this layout.
        setContentView(R.layout.pay_kernel_activity_sdk_base);
        fragmentManager = this.getSupportFragmentManager();
        // A null listener selects the default back behaviour.
        showBackButton((View.OnClickListener)null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public void showBackButton(View.OnClickListener onClickListener) {
        Button btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        // The default hides the soft keyboard and then calls onBackPressed, which first pops the
        // fragment back stack if it has entries.
        if (null == onClickListener) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionUtils2.hideSoftInput(BaseActivity.this);
                    BaseActivity.this.onBackPressed();
                }
            });
        } else {
            btn_back.setOnClickListener(onClickListener);
        }
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackButton() {
        Button btn_back = (Button) this.findViewById(R.id.btn_back);
        // GONE also frees the button's space in the title bar, unlike INVISIBLE.
        btn_back.setVisibility(View.GONE);
    }
}
