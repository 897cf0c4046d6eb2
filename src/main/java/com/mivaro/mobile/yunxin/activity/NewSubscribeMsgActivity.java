/*
 * Shows the message list of one subscription and picks one of two layouts by the inherited
 * mCategoryType. A value of zero or less gives a sticky-header layout, where the title stays
 * hidden until the header scrolls away. Any positive value gives the older layout, where the title
 * is always visible. Once the subscription is known, onSubscriptionObtained sets the title and
 * places a NewSubscribeMsgFragment in fragment_container, and onShowSubscriptionEnd shows or hides
 * the home-page entry. The settings icon opens SubscribeDetailsActivity for a result; an unfollow
 * answer is passed on to this activity's caller, and the activity then closes.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.NewSubscribeMsgFragment;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.subscription.OnTitleVisibilityChangeListener;
import com.mivaro.mobile.yunxin.ui.view.subscription.StickyLayoutView;

public class NewSubscribeMsgActivity extends AbsSubscribeMsgActivity implements View.OnClickListener {

    private static final String TAG = "NewSubscribeMsgActivity";
    private TextView mTitleView;
    private NewSubscribeMsgFragment mFragment;
    private ImageView mNaviYi;
    private TextView mEnterShopView;

    @Override
    protected void onCreateViewPre() {
        // Zero counts as the new layout. The local inflate helper runs first so that the load view
        // and titleLayout are in place before the content view is set.
        if (mCategoryType <= 0) {
            setContentView(inflate(R.layout.activity_subscribe_new_msg_list));
            TranslucentBarUtil.setTranslucentStatus(this, true);
            initTitleView();

            StickyLayoutView stickyLayoutView = (StickyLayoutView) mActivity.findViewById(R.id.head_content);
            if (stickyLayoutView != null) {
                // The sticky layout drives two things: whether the title shows, and the black
                // alpha overlay on the background.
                stickyLayoutView.setScrollTitleChangeListener(new OnTitleVisibilityChangeListener() {
                    @Override
                    public void onTitleVisibilityChanged(boolean isVisible) {
                        mTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onViewScrolled(int y) {
                        // backgroundView is inherited and may not exist; the scroll callback then
                        // does nothing.
                        if(backgroundView == null) {
                            return;
                        }
                        // Any offset above zero turns the overlay on; only y == 0, the top, turns
                        // it off again.
                        if (y > 0) {
                            backgroundView.setHasBlackAlphaBg(true);
                        } else {
                            backgroundView.setHasBlackAlphaBg(false);
                        }

                    }
                });
            }
        } else {
            // The old layout goes through the inherited setContentView overload with true, and
            // gets no scroll listener.
            setContentView(R.layout.activity_subscribe_old_msg_list, true);
            initOldTitleView();
        }
        // Both branches assign mTitleView first, which setTitle needs.
        setTitle();
    }

    /**
     * Styles the title white, normal weight and 16sp, and starts it hidden so the scroll listener
     * can reveal it. Clicks on back and on the festival settings icon both go to onClick.
     */
    private void initTitleView() {
        if (mActivity != null) {
            LinearLayout back = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_white));
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTitleView.setTextSize(16F);

            mTitleView.setVisibility(View.GONE);
            Button btnRight = (Button) mActivity.findViewById(R.id.btn_right);
            btnRight.setVisibility(View.GONE);
            mNaviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
            mNaviYi.setImageResource(R.drawable.bg_festival_setting);
            mNaviYi.setVisibility(View.VISIBLE);
            mNaviYi.setOnClickListener(this);

            ViewUtils.setBackgroundDrawable(findViewById(R.id.btn_back_img), ContextCompat.getDrawable(that, R.drawable.bg_festival_back));
        }
    }

    /**
     * addInnerLoadView runs before inflation, and the header of the new tree is stored in the
     * inherited titleLayout. The parent passed to the inflater is null, so the tree is not
     * attached until setContentView.
     */
    private View inflate(int layoutResID) {
        addInnerLoadView();
        View v = getLayoutInflater().inflate(layoutResID, null);
        titleLayout = v.findViewById(R.id.base_view_header);
        return v;
    }

    private void setTitle() {
        // A null subscription and an empty name both fall back to the string resource.
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionName())) {
            mTitleView.setText(mSubscription.getSubscriptionName());
        } else {
            mTitleView.setText(mContext.getResources().getString(R.string.subscription_name));
        }
        // enter_channel is looked up again on each call; onShowSubscriptionEnd relies on this
        // field being set.
        mEnterShopView = (TextView) mActivity.findViewById(R.id.enter_channel);
    }

    @Override
    protected void onSubscriptionObtained() {
        // The title is refreshed now that mSubscription is filled in.
        setTitle();

        // The fragment and its arguments are built only on the first call. Later calls re-run the
        // replace with the same instance, and its bundle still holds the first subscription.
        if (mFragment == null) {
            mFragment = new NewSubscribeMsgFragment(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("subscription", mSubscription);
            // Only the old layout, with a positive category, asks the fragment for
            // pull-to-refresh.
            if (mCategoryType > 0) {
                bundle.putBoolean("supportPullRefresh", true);
            }
            mFragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // risk of it not being restored.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onShowSubscriptionEnd() {
        if (mHomePage != null) {
            // The entry is shown only when the status is exactly "1"; any other status, or no home
            // page, hides it.
            if ("1".equals(mHomePage.getStatus())) {
                mEnterShopView.setText("主页");
                mEnterShopView.setVisibility(View.VISIBLE);
                mEnterShopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSubscription != null) {
                            // A non-empty action string wins and goes through jumpPageRouter.
                            // Otherwise the action type and parameter go to pageRouter. No jump
                            // happens while mSubscription is null.
                            if (!TextUtils.isEmpty(mHomePage.getAction())) {
                                ActivityJumpUtils.jumpPageRouter(mActivity.that, mHomePage.getAction());
                            } else {
                                ActivityJumpUtils.pageRouter(mActivity.that, 0, mHomePage.getActionParam(), mHomePage.getActionType(), null);
                            }
                        }
                    }
                });
            } else {
                mEnterShopView.setVisibility(View.GONE);
            }
        } else {
            mEnterShopView.setVisibility(View.GONE);
        }
    }

    /**
     * The title is visible from the start with the layout's own styling. A different settings icon
     * is used, and no scroll listener is set.
     */
    private void initOldTitleView() {
        if (mActivity != null) {
            LinearLayout back = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);

            Button btnRight = (Button) mActivity.findViewById(R.id.btn_right);
            btnRight.setVisibility(View.GONE);
            mNaviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
            mNaviYi.setImageResource(R.drawable.bg_yunxin_setting);
            mNaviYi.setVisibility(View.VISIBLE);
            mNaviYi.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        } else if (v.getId() == R.id.navi_yi) {
            // This first custom event is logged on every icon click, even with no subscription.
            // The other events and the navigation need mSubscription.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                    "14319$@$1431901$@$143190100");
            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431102_" + mSubscription.getSubscriptionCode());
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl",
                        "14302$@$1430202$@$143020200");
                Intent intent = new Intent(mActivity, SubscribeDetailsActivity.class);
                intent.putExtra("subscribe", mSubscription);
                if (mActivity != null) {
                    // Opened for a result under the inherited REQUEST_DETAIL code;
                    // onActivityResult reads the answer.
                    mActivity.startPluginActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is looked at. If the UNFOLLOW extra is missing
        // or false, the activity stays open.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            boolean unfollow = data.getBooleanExtra(UNFOLLOW, false);
            if (unfollow) {
                Intent intent = new Intent();
                intent.putExtra(UNFOLLOW, true);
                // The unfollow flag is handed on as an OK result, so the caller learns of it, and
                // then this screen closes.
                setPluginResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        if (mSubscription != null) {
            // Joins a fixed prefix, the category type and the name with underscores; it is empty
            // when there is no subscription.
            return "云信订阅号消息" + "_" + mSubscription.getCategoryType() + "_" + mSubscription.getSubscriptionName();
        }
        return "";
    }
}
