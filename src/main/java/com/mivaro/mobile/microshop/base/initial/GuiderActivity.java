/*
 * Shows a full-screen pager of guide images; leaving it opens either the home page or a target
 * taken from push extras. readPushIntent stores pushUrl and pushType once in onCreate, and
 * openNextPage reads them later. There are two ways out of the guide: a tap on the last image, or
 * a scroll state sequence on the last page tracked by scrolledPastEnd. With no push URL the guide
 * goes home. Otherwise pushType chooses between the Weex launcher and the page router, and the
 * activity then finishes.
 */
package com.mivaro.mobile.microshop.base.initial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 应用启动导航界面
 */
public class GuiderActivity extends SuningActivity {
    private String pushUrl;
    private int pushType;
    private boolean scrolledPastEnd;
    /**
     * The length of this array sets the page count and which page counts as last, so adding an
     * image moves the exit point with it.
     */
    private int[] guideImages = {R.mipmap.icon_guide_bg_1, R.mipmap.icon_guide_bg_2, R.mipmap.icon_guide_bg_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before setContentView, because requestWindowFeature must be made
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider);
        readPushIntent();
        final ViewPager viewPager = (ViewPager)findViewById(R.id.vp_activity_guider);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 停在最后一页且未经拖动结束时进入下一页面
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrolledPastEnd) {
                            openNextPage();
                        }
                        // The flag is set back to true after every IDLE, so a later IDLE on the
                        // last page opens the next page only if a new drag came first.
                        scrolledPastEnd = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        scrolledPastEnd = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrolledPastEnd = true;
                        break;
                }
            }

        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void readPushIntent() {
        Intent intent = getIntent();
        // Without extras, pushUrl stays null and pushType stays 0, so openNextPage takes the home
        // branch.
        if (intent != null && intent.getExtras() != null) {
            pushUrl = intent.getStringExtra("pushClickUrl");
            pushType = intent.getIntExtra("pushClickType", 0);
        }
    }

    private void openNextPage() {
        // TextUtils.isEmpty is true for both null and "", so either leads home through
        // IntentNavigator.
        if (TextUtils.isEmpty(pushUrl)) {
            IntentNavigator intentNavigator = new IntentNavigator(this, true);
            intentNavigator.goToHome();
            SuningLog.i(TAG, "cover install isSgTeamLeader" + getUserService().isSgTeamLeader);
        } else {
            // A pushType of 1 goes through WeexPageLauncher with an isToHome extra of true. Any
            // other value, including the default 0, goes through PageRouterUtils.homeBtnForward
            // with the same key name.
            if (1 == pushType) {
                Intent intent = new Intent();
                intent.putExtra("isToHome", true);
                WeexPageLauncher.handleWeexUrl(this, intent, pushUrl);
            } else {
                PageRouterUtils.homeBtnForward("isToHome",pushUrl);
            }
            // finish() removes the guide from the back stack once a push target has been opened.
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    /**
     * Builds one ImageView per position on demand, and destroyItem removes it. isViewFromObject
     * can compare by identity because instantiateItem returns the view itself.
     */
    private final class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(getResources().getDrawable(guideImages[position]));
            // Only the last image gets a click listener, so tapping it is the second way out
            // besides the swipe.
            if (position == guideImages.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNextPage();
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
