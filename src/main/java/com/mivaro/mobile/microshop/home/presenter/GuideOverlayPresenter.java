/*
 * Drives the home-page onboarding flow through a message handler and builds three step-by-step
 * spotlight overlays. Callers post codes via dispatchMessage. GuideHandler chains them (1003 or
 * 1004 to 1005, then 1006, possibly back to 1003), reading the fragment's shouldShowHomeGuide and
 * isPopupEnabled, storing flags with SearchPrefsUtils and updating dialog-state fields on
 * MainActivity. Each static show method spotlights a target view in a GuideView, adds an arrow
 * image and a caption, and forwards the overlay click to the caller's listener. positionAbove is a
 * separate layout helper.
 */
package com.mivaro.mobile.microshop.home.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.guidview.core.GuideManager;
import com.mivaro.mobile.microshop.home.ui.HomeTabFragment;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 首页引导层的显示与弹窗状态的调度
 */
public class GuideOverlayPresenter {

    /**
     * Fragment whose guide view, flags and activity the handler reads; while it is null the
     * handler ignores every message.
     */
    HomeTabFragment homeFragment;
    private GuideManager guideOverlay;
    /**
     * Created once in the constructor with the no-argument Handler constructor, so messages are
     * handled on the looper of the thread that builds the presenter.
     */
    private GuideHandler handler;

    public GuideOverlayPresenter(HomeTabFragment homeFragment) {
        this.homeFragment = homeFragment;
        handler = new GuideHandler(this);
    }

    /**
     * Queues the message instead of handling it inline, so handleMessage runs on a later loop
     * pass. Pass a fresh Message, for example from Message.obtain, because a message that is
     * already queued cannot be sent again.
     */
    public void dispatchMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Does nothing when the fragment or its logGuideView is missing. Hiding uses GONE, so the view
     * takes no layout space.
     */
    public void setGuideVisible(boolean isVisibility) {
        if (homeFragment != null && homeFragment.logGuideView != null) {
            homeFragment.logGuideView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes the overlay and writes "0" to show_home_guide only when guideOverlay is set;
     * otherwise nothing happens.
     */
    public void dismissGuide() {
        if (guideOverlay != null) {
            guideOverlay.removeGuideLayout();
            SearchPrefsUtils.putString2("show_home_guide", "0");
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the presenter and its
     * fragment reachable. Messages that arrive after the presenter is collected are dropped.
     */
    public static class GuideHandler extends Handler {
        //弱引用
        private WeakReference<GuideOverlayPresenter> hostRef;

        public GuideHandler(GuideOverlayPresenter requestListActivity) {
            hostRef = new WeakReference<>(requestListActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Both the presenter and its fragment must still exist; otherwise the message is
            // ignored.
            if (hostRef.get() != null && hostRef.get().homeFragment != null) {
                final GuideOverlayPresenter presenter = hostRef.get();
                switch (msg.what) {
                    // 1003: if the home guide should show, chain to 1005; otherwise just make the
                    // guide view visible.
                    case 1003:
                        if (presenter.homeFragment.shouldShowHomeGuide()) {
                            Message message = Message.obtain();
                            message.what = 1005;
                            presenter.dispatchMessage(message);
                        } else {
                            presenter.setGuideVisible(true);
                        }
                        break;
                    // 1004 differs from 1003 only by hiding the guide view before chaining to
                    // 1005.
                    case 1004:
                        if (presenter.homeFragment.shouldShowHomeGuide()) {
                            presenter.setGuideVisible(false);
                            Message message = Message.obtain();
                            message.what = 1005;
                            presenter.dispatchMessage(message);
                        } else {
                            presenter.setGuideVisible(true);
                        }

                        break;
                    // 1005 with popups enabled: for a MainActivity, newUserDialogState moves from
                    // 1 to 3 when the stored show_new_guide_dialog text differs from today's date
                    // string, or from 1 to 2 when it matches. Other states are kept, and 1006 is
                    // posted in every case. With popups disabled the state is set to 2 for a
                    // MainActivity and the chain stops.
                    case 1005:
                        if (presenter.homeFragment.isPopupEnabled()) {
                            if (presenter.homeFragment.getActivity() != null && presenter.homeFragment.getActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) presenter.homeFragment.getActivity();
                                // The comparison is a plain text match against
                                // Utils.getCurrentDateString, so the stored value must use the
                                // same format to count as today.
                                String iexShowGuideLog2Date = SearchPrefsUtils.getString2("show_new_guide_dialog", "0");
                                if (!TextUtils.equals(iexShowGuideLog2Date, Utils.getCurrentDateString())) {
                                    if (mainActivity.newUserDialogState == 1) {
                                        mainActivity.newUserDialogState = 3;
                                    }
                                } else {
                                    if (mainActivity.newUserDialogState == 1) {
                                        mainActivity.newUserDialogState = 2;
                                    }
                                }
                            }
                            Message message = Message.obtain();
                            message.what = 1006;
                            sendMessage(message);
                        } else {
                            if (presenter.homeFragment.getActivity()!=null&& presenter.homeFragment.getActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) presenter.homeFragment.getActivity();
                                mainActivity.newUserDialogState = 2;
                            }
                        }
                        break;
                    // 1006: reads show_home_guide with default "0". When the value is "0" and the
                    // activity is a MainActivity, both sub-branches start the state thread, and
                    // guideMode is then set to 2.
                    case 1006:
                        String iexShowGuide = SearchPrefsUtils.getString2("show_home_guide", "0");
                        if (TextUtils.equals(iexShowGuide, "0")) {
                            if (presenter.homeFragment.getActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) presenter.homeFragment.getActivity();
                                // Only when the home tab is selected and guideMode is 3 is the
                                // flag written as "1" and 1003 posted before the state thread
                                // starts. Because the flag is stored first, a later 1006 takes the
                                // other branch.
                                if (mainActivity.isHomeTabSelected() && mainActivity.guideMode == 3) {
                                    SearchPrefsUtils.putString2("show_home_guide", "1");
                                    Message message = Message.obtain();
                                    message.what = 1003;
                                    sendMessage(message);
                                    mainActivity.startStateThread();
                                } else {
                                    mainActivity.startStateThread();
                                }
                                ((MainActivity) presenter.homeFragment.getActivity()).guideMode = 2;
                            }
                        } else {
                            // Any stored value other than "0" posts 1003, which leads back through
                            // 1005 and 1006 when the home guide should show.
                            Message message = Message.obtain();
                            message.what = 1003;
                            presenter.dispatchMessage(message);
                        }
                        break;
                    case 10007://隐藏引导
                        presenter.setGuideVisible(false);
                        break;
                    // 10008: advertDialogState moves from 1 to 3 only while the home tab is
                    // selected; any other value stays as it is.
                    case 10008:
                        if (presenter.homeFragment.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) presenter.homeFragment.getActivity();
                            if ((mainActivity.isHomeTabSelected())) {
                                if (mainActivity.advertDialogState == 1) {
                                    mainActivity.advertDialogState = 3;
                                }
                            }
                        }

                        break;
                    // 10009: intelligentDialogState becomes 3 if it was 1 and 2 for any other
                    // value, with no check on the selected tab.
                    case 10009:
                        if (presenter.homeFragment.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) presenter.homeFragment.getActivity();
                            if (mainActivity.intelligentDialogState == 1) {
                                mainActivity.intelligentDialogState = 3;
                            } else {
                                mainActivity.intelligentDialogState = 2;
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 第一步引导：点击商品
     *
     * @param onClickListener 点击事件
     */
    public static void showCommodityGuide(final Activity activity, final View targetView, final View.OnClickListener onClickListener){
        final GuideView guideView = GuideView.GuideBuilder
                .newBuilder(activity)
                .build();
        guideView.setTargetView(targetView);
        guideView.setAlign(GuideView.GuideAlign.TOP);
        guideView.setShape(GuideView.GuideShape.RECT_DEFINE);
        guideView.setMaskColor(0xB3000000);
        guideView.setRadius(DensityUtils.dpToPx(activity, 6));
        // Uses the measured size, so the target must have been measured before this call; an
        // unmeasured view gives 0 by 0.
        guideView.setTargetWidth(targetView.getMeasuredWidth());
        guideView.setTargetHeight(targetView.getMeasuredHeight());
        // Tapping the overlay dismisses it first, then replays the click on targetView through the
        // caller's listener, so the underlying action still runs. A null listener only dismisses.
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {//引导层点击后的回调方法
                guideView.dismiss();
                if (onClickListener != null){
                    onClickListener.onClick(targetView);
                }
            }
        });

        //添加第一个引导图片
        ImageView guideArrowView = new ImageView(activity);
        guideArrowView.setImageResource(R.mipmap.arrow_commodity_list);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow is placed from the parent's top-left by fixed offsets (97dp left, 213dp top)
        // converted to pixels. Its position does not follow where targetView actually is.
        int marginTop = DensityUtils.dpToPx(activity, 213);
        int marginLeft = DensityUtils.dpToPx(activity, 97);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(marginLeft, marginTop, 0, 0);
        guideArrowView.setLayoutParams(params);
        guideView.addView(guideArrowView);


        //添加第一个引导文字
        TextView guideFirstText = new TextView(activity);
        guideFirstText.setText("1.点击您想分享的商品");
        guideFirstText.setTextColor(0xFFFFFFFF);
        guideFirstText.setTextSize(14);
        guideFirstText.setGravity(Gravity.CENTER);
        guideFirstText.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams firstTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The caption sits 25dp above and 11dp left of the arrow's offsets (188 against 213 top,
        // 86 against 97 left).
        int textMarginTop = DensityUtils.dpToPx(activity, 188);
        int textMarginLeft = DensityUtils.dpToPx(activity, 86);
        firstTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        firstTextParams.setMargins(textMarginLeft, textMarginTop, 0, 0);
        guideFirstText.setLayoutParams(firstTextParams);
        guideView.addView(guideFirstText);

        guideView.show();

    }

    /**
     * 第二步引导：点击分享按钮
     *
     * @param onClickListener 点击事件
     */
    public static void showShareButtonGuide(final Activity activity, final View targetView, final View.OnClickListener onClickListener){
        final GuideView guideView = GuideView.GuideBuilder
                .newBuilder(activity)
                .build();
        guideView.setTargetView(targetView);
        guideView.setAlign(GuideView.GuideAlign.TOP);
        guideView.setShape(GuideView.GuideShape.RECT_DEFINE);
        guideView.setMaskColor(0xB3000000);
        // Same setup as the commodity step, but with an 18dp corner radius around the target.
        guideView.setRadius(DensityUtils.dpToPx(activity, 18));
        guideView.setTargetWidth(targetView.getMeasuredWidth());
        guideView.setTargetHeight(targetView.getMeasuredHeight());
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {//引导层点击后的回调方法
                guideView.dismiss();
                if (onClickListener != null){
                    onClickListener.onClick(targetView);
                }
            }
        });
        //添加第二个引导图片
        ImageView guideArrowView = new ImageView(activity);
        guideArrowView.setImageResource(R.mipmap.arrow_share_button);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = DensityUtils.dpToPx(activity, 74);
        // setMargins takes left, top, right, bottom. So the 74dp value becomes the right margin,
        // and 49.5dp plus the status bar height becomes the bottom margin, placing the arrow
        // relative to the bottom-right corner.
        int marginLeft = DensityUtils.dpToPx(activity, 49.5f)+DensityUtils.getStatusBarHeight(activity);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, marginTop, marginLeft);
        guideArrowView.setLayoutParams(params);
        guideView.addView(guideArrowView);


        //添加第二个引导文字
        TextView guideSecondText = new TextView(activity);
        guideSecondText.setText("2.点击\"立即分享\"按钮");
        guideSecondText.setTextColor(0xFFFFFFFF);
        guideSecondText.setTextSize(14);
        guideSecondText.setGravity(Gravity.CENTER);
        guideSecondText.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The caption likewise sits 41dp from the right and 92dp plus the status bar height from
        // the bottom, 42.5dp above the arrow's bottom offset.
        int textMarginLeft = DensityUtils.dpToPx(activity, 92)+DensityUtils.getStatusBarHeight(activity);
        int textMarginRight = DensityUtils.dpToPx(activity, 41);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams.setMargins(0, 0, textMarginRight, textMarginLeft);
        guideSecondText.setLayoutParams(textParams);
        guideView.addView(guideSecondText);

        guideView.show();

    }

    /**
     * 第三步引导：选择分享场景
     *
     * @param onClickListener 点击事件
     */
    public static void showSceneGuide(final Activity activity, final View targetView, final View.OnClickListener onClickListener){
        final GuideView guideView = GuideView.GuideBuilder
                .newBuilder(activity)
                .build();
        guideView.setTargetView(targetView);
        guideView.setAlign(GuideView.GuideAlign.TOP);
        guideView.setShape(GuideView.GuideShape.RECT_DEFINE);
        guideView.setMaskColor(0xB3000000);
        // The radius of 1 is passed as-is, not converted from dp like the other steps.
        guideView.setRadius(1);
        guideView.setTargetWidth(targetView.getMeasuredWidth());
        guideView.setTargetHeight(targetView.getMeasuredHeight());
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {//引导层点击后的回调方法
                guideView.dismiss();
                if (onClickListener != null){
                    onClickListener.onClick(targetView);
                }
            }
        });

        //添加第三个引导层图片

        ImageView guideArrowView = new ImageView(activity);
        guideArrowView.setImageResource(R.mipmap.arrow_share);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is half of the first value from getScreenSize, truncated; for example
        // 1080 gives 540 px. The bottom margin is 130.5dp plus the status bar height.
        int marginTop = (int)(DensityUtils.getScreenSize(activity)[0]*0.5f);
        int marginBottom = DensityUtils.dpToPx(activity, 130.5f)+DensityUtils.getStatusBarHeight(activity);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(marginTop, 0, 0, marginBottom);
        guideArrowView.setLayoutParams(params);
        guideView.addView(guideArrowView);


        //添加第三个引导文字
        TextView guideThirdText = new TextView(activity);
        guideThirdText.setText("3.选择您想分享的场景,分享给好友\n好友购买后,即可获得佣金奖励");
        guideThirdText.setTextColor(0xFFFFFFFF);
        guideThirdText.setTextSize(14);
        guideThirdText.setGravity(Gravity.CENTER);
        guideThirdText.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The caption's 170.5dp bottom offset is 40dp above the arrow's 130.5dp; both add the
        // status bar height.
        int textMarginBottom = DensityUtils.dpToPx(activity, 170.5f)+DensityUtils.getStatusBarHeight(activity);
        int textMarginRight = DensityUtils.dpToPx(activity, 19);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams.setMargins(0, 0, textMarginRight, textMarginBottom);
        guideThirdText.setLayoutParams(textParams);
        guideView.addView(guideThirdText);

        // A second way to close this step: the close image, 34dp from the top-right corner, does
        // the same as tapping the overlay. It dismisses the overlay and forwards the click for
        // targetView to the listener.
        ImageView guideResult = new ImageView(activity);
        guideResult.setImageResource(R.mipmap.guide_close);
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int resultMarinRight = DensityUtils.dpToPx(activity, 34);
        int resultMarinTop = DensityUtils.dpToPx(activity, 34);
        resultParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        resultParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resultParams.setMargins(0, resultMarinTop, resultMarinRight, 0);
        guideResult.setLayoutParams(resultParams);
        guideView.addView(guideResult);
        guideResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//引导层点击后的回调方法
                guideView.dismiss();
                if (onClickListener != null){
                    onClickListener.onClick(targetView);
                }
            }
        });

        guideView.show();

    }

    /**
     * 将目标view放在锚点view的上方
     * @param anchorView 锚点view
     * @param targetView 目标view
     * @param margin 预留空间
     */
    public static void positionAbove(View anchorView, View targetView, int margin) {
        if (anchorView == null || targetView == null){
            return;
        }

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int anchorWidth = anchorView.getWidth();
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        // Centers the target horizontally on the anchor and puts the target's bottom margin pixels
        // above the anchor's top, in screen coordinates. Example: an anchor at (100, 500), 200
        // wide, and a target 80 by 40 with margin 10 give x = 100 + 60 = 160 and y = 500 - 40 - 10
        // = 450. Sizes are 0 before layout.
        int x = anchorLocation[0] + (anchorWidth - targetWidth) / 2;
        int y = anchorLocation[1] - targetHeight - margin; // 在 anchor 上方 margin 像素

        ViewGroup.LayoutParams paramnull = targetView.getLayoutParams();
        // Screen coordinates are written straight into the margins, so they match the screen only
        // when the RelativeLayout parent's content starts at the screen origin. Layout params of
        // any other type are left unchanged.
        if (paramnull instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paramnull;
            params.leftMargin = x;
            params.topMargin = y;
            targetView.setLayoutParams(params);
        }
    }

}
