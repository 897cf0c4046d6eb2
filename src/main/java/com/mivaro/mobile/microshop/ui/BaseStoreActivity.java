/*
 * Gives store screens a shared title bar. findViews looks up the back, title, menu and share areas
 * along with their text and icon views, and attaches one click listener to each area it finds.
 * That listener runs a Runnable stored as the clicked view's tag; otherwise it routes by view id
 * to overridable hooks, and the back area closes the screen by default. The protected setters and
 * show/hide methods change the bar's text, icons, alpha and visibility, so they can only be used
 * after findViews has run.
 */
package com.mivaro.mobile.microshop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.BaseWeiboActivity;
import com.mivaro.mobile.microshop.R;

/**
 * 基础界面分类面
 * 
 */
public class BaseStoreActivity extends BaseWeiboActivity {
    /**
     * The view fields stay null until findViews assigns them; the setters below do no null
     * check, so calling one earlier, or on a layout without that view, throws.
     */
    private RelativeLayout backView;

    private RelativeLayout midTitleView;

    private RelativeLayout menuView;

    private TextView titleText2;

    private TextView backText;

    private TextView menuText;

    private ImageView titleImage;

    private ImageView backIcon;

    private ImageView menuIcon;

    private RelativeLayout shareView;

    private ImageView shareIcon;


    protected void setTitle2(CharSequence title){
        titleText2.setText(title);
    }
    protected void setBackText(String title) {
        backText.setText(title);
    }

    protected void setBackIconResource(int resid){
        backIcon.setBackgroundResource(resid);
    }

    protected void setMenuIconResource(int resid){
        menuIcon.setImageResource(resid);
    }
    /**
     * A null or empty title hides the whole menu area. Otherwise the area is shown with the text
     * in place of the icon, so an icon set later also needs menuIcon made visible again.
     */
    protected void setMenuText(String title) {
        if(TextUtils.isEmpty(title)){
            menuView.setVisibility(View.GONE);
            return;
        }else{
            menuView.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.GONE);
            menuText.setVisibility(View.VISIBLE);
            menuText.setText(title);
        }
    }
    protected void setMenuTextAlpha(float alpha){
        menuText.setAlpha(alpha);
    }
    protected void setMenuIconAlpha(float alpha){
        menuIcon.setAlpha(alpha);
    }
    protected void setMenuEnabled(boolean enabled){
        menuView.setEnabled(enabled);
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
    }

    public void showMenu() {
        menuView.setVisibility(View.VISIBLE);
    }

    protected void setShareIcon(int resid) {
        shareIcon.setImageResource(resid);
    }

    public void showShareButton() {
        shareView.setVisibility(View.VISIBLE);
    }

    protected View getTitleBackView() {
        return backView;
    }

    /**
     * showBackText and showBackIcon keep exactly one of the back icon and the back text visible.
     */
    protected void showBackText() {
        backIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
    }

    protected void showBackIcon() {
        backIcon.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
    }

    /**
     * A Runnable tag takes priority over the id switch, so any view given this listener can carry
     * its own action. Clicks arrive on the UI thread, so runOnUiThread runs the Runnable at once.
     * Ids not listed here are ignored.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag instanceof Runnable) {
                runOnUiThread((Runnable) tag);
            }else {
                switch (v.getId()) {
                    case R.id.menuView:
                        // The menu area calls initImageLoader, an empty hook here that subclasses
                        // override to handle menu taps.
                        initImageLoader();
                        break;
                    case R.id.backView:
                        // The back area calls initManagers, which by default closes the screen.
                        initManagers();
                        break;
                    case R.id.mid_title:
                        onTitleClick();
                        break;
                    // The share area calls refreshList, an empty hook here for subclasses that
                    // share their list.
                    case R.id.rl_share:
                        refreshList();
                        break;
                }
            }
        }
    };

    /**
     * onTitleClick, initImageLoader and refreshList are empty hooks for the title, menu and share
     * areas; a subclass overrides the one it needs.
     */
    protected void onTitleClick() {

    }

    protected void initImageLoader() {

    }

    protected void refreshList() {

    }

    @Override
    protected void findViews() {
        super.findViews();

        // Lookups come after super.findViews. Any of these views may be absent from the
        // layout, so listeners are attached only to those found.
        backView = findRelativeLayout(R.id.backView);
        menuView = findRelativeLayout(R.id.menuView);
        midTitleView = findRelativeLayout(R.id.mid_title);
        titleText2 = findTextView(R.id.titleTv);
        backText = findTextView(R.id.backTv);
        menuText = findTextView(R.id.menuTv);
        titleImage = findImageView(R.id.titleImg);
        backIcon = findImageView(R.id.backIv);
        menuIcon = findImageView(R.id.menuIv);
        shareView = findRelativeLayout(R.id.rl_share);
        shareIcon = findImageView(R.id.iv_share);
        if(midTitleView!=null)
        {
            midTitleView.setOnClickListener(clickListener2);
        }
        if(backView != null){
            backView.setOnClickListener(clickListener2);
        }
        if(menuView != null){
            menuView.setOnClickListener(clickListener2);
        }
        if(shareView != null){
            shareView.setOnClickListener(clickListener2);
        }
    }

    /**
     * overridePendingTransition comes after finish so that closing the screen uses the
     * slide-out-right animation instead of the default one.
     */
    protected void initManagers() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
