/*
 * Hosts the link conversion screen, with two fragments in one container that are switched by hide
 * and show rather than replace, so each keeps its views. onCreate styles the status bar, reads the
 * links extra and builds the fragments in initViews. Only TransformLinksFragment receives the
 * links string, as its argument. The clipboard is cleared through ClipLinkHelper when the user
 * leaves by the back icon or the back key, and when the activity is destroyed. A course label
 * opens a web page.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.ui.TransformLinksFragment;
import com.mivaro.mobile.microshop.home.ui.TurnLinkPicFragment;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 一键转链 Activity
 */
public class TransformLinksActivity extends SuningActivity implements View.OnClickListener{

    private RelativeLayout headLayout;
    private ImageView backIcon;
    private TextView courseText;

    private TextView chainButton;
    private TextView picButton;
    /**
     * Value of the links intent extra; it may be null when the extra is absent.
     */
    private String linksUrl;

    /**
     * Fragments are looked up by the tags chain and pic, so instances restored after recreation
     * are reused.
     */
    private FragmentManager fragmentManager;
    private TransformLinksFragment chainFragment;
    private TurnLinkPicFragment picFragment;

    /**
     * 统计页面值
     */
    private StatisticsPageBean statisticsPageBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is white. From API 23 content extends beneath it with dark
        // icons, which is why initViews offsets the header by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 布局延伸到状态栏下，状态栏使用深色字体
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_transform_links);
        // Read before initViews, which copies it into the chain fragment's arguments.
        linksUrl = getIntent().getStringExtra("links");
        initViews();
        statisticsPageBean = new StatisticsPageBean();
        statisticsPageBean.setPgtitle("\u4e00\u952e\u8f6c\u94fe\u9875");
        statisticsPageBean.setPgcate("");
        statisticsPageBean.setPageid("APpbfMAaaa");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initViews(){
        headLayout = (RelativeLayout) findViewById(R.id.rv_transform_link_layout_head);
        backIcon = (ImageView) findViewById(R.id.img_transform_link_back);

        courseText = (TextView) findViewById(R.id.tv_transform_link_course);
        chainButton = (TextView) findViewById(R.id.btn_link_chain);
        picButton = (TextView) findViewById(R.id.btn_link_pic);

        backIcon.setOnClickListener(this);
        courseText.setOnClickListener(this);
        chainButton.setOnClickListener(this);
        picButton.setOnClickListener(this);

        // The cast assumes the header has a RelativeLayout parent; its top margin is set to the
        // status bar height.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        titleLp.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        headLayout.setLayoutParams(titleLp);

        fragmentManager = getFragmentManager();
        chainFragment = (TransformLinksFragment) fragmentManager.findFragmentByTag("chain");
        picFragment = (TurnLinkPicFragment) fragmentManager.findFragmentByTag("pic");
        // Returns early only when both tagged fragments are already present, such as after
        // recreation; otherwise new instances of both are created and added.
        if (chainFragment != null && picFragment != null) {
            return;
        }
        chainFragment = new TransformLinksFragment();
        Bundle bundle= new Bundle();
        bundle.putString("links",linksUrl);
        chainFragment.setArguments(bundle);

        // Both fragments are added in one transaction and pic is hidden, so chain shows first.
        picFragment = new TurnLinkPicFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_content,chainFragment,"chain");
        ft.add(R.id.fragment_content,picFragment,"pic");
        ft.hide(picFragment);
        ft.commit();

    }
    /**
     * Selected: left-button background and white text; otherwise no background and color_ff4432
     * text. onClick always pairs it with the opposite setPicSelected call.
     */
    protected void setChainSelected(boolean isSelected){
        if(isSelected){
            chainButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            chainButton.setTextColor(getResources().getColor(R.color.white));
        }else{
            chainButton.setBackground(null);
            chainButton.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the clipboard whenever the activity is destroyed, on top of the back key and back
        // icon paths.
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(TransformLinksActivity.this);
        clipLinkHelper.clearClipboard();
    }

    protected void setPicSelected(boolean isSelected){
        if(isSelected){
            picButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            picButton.setTextColor(getResources().getColor(R.color.white));
        }else{
            picButton.setBackground(null);
            picButton.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Clears the clipboard, then returns the base class's back-key result unchanged.
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(TransformLinksActivity.this);
        clipLinkHelper.clearClipboard();
        return super.onBackKeyPressed();
    }

    @Override
    public void onClick(View v) {
        // The tab buttons hide one fragment and show the other without recreating either, so each
        // fragment's views persist across switches.
        switch (v.getId()){
            case R.id.btn_link_chain:
                setChainSelected(true);
                setPicSelected(false);
                fragmentManager.beginTransaction().hide(picFragment).show(chainFragment).commit();
                break;
            case R.id.btn_link_pic:
                setChainSelected(false);
                setPicSelected(true);
                fragmentManager.beginTransaction().hide(chainFragment).show(picFragment).commit();
                break;
            case R.id.img_transform_link_back:
                // Like the back key, the back icon clears the clipboard before finishing.
                ClipLinkHelper clipLinkHelper = new ClipLinkHelper(TransformLinksActivity.this);
                clipLinkHelper.clearClipboard();
                finish();
                break;
            case R.id.tv_transform_link_course:
                // Opens the conversion guide page in the in-app web view.
                new IntentNavigator(this).goToWebView("https://c.m.example/yijian.html");
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
