/*
 * Shows the union login step for a provider described by a UnionLogonModel from the intent and
 * lets UnionLoginBandDispose carry out the login. When its listener reports success, the page runs
 * the user service's after-login step, stores the nickname, restarts page statistics and slides
 * from the item layout to the success layout, after which a UnionSuccessView starts its countdown
 * with 2. Leaving by back, the title back button or the forget-password preference flag finishes
 * with RESULT_OK and an isNeedClose extra that the calling page reads.
 */
package com.mivaro.mobile.newlogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.newlogin.assistant.UnionLoginBandDispose;
import com.mivaro.mobile.newlogin.assistant.UnionSuccessView;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

public class LoginNewUnionActivity extends LoginBaseActivity {

	private UnionLoginBandDispose bandDispose;
	
	private UnionLogonModel logonModel;
	
	private UnionSuccessView stepController;
	
	private View itemLayout, successLayout;
	
	private ImageView backButton;
	private LoginCustomerWidgetView customWidget;
	
	private Animation pushOutAnimation, pushInAnimation;
	
	/**
	 * Becomes true only in the success callback and is sent back as isNeedClose when the user
	 * leaves by back.
	 */
	private boolean loginSucceeded = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.login_activity_fast_login, false);
        initViews();
        initBandDispose();

        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

	private void initBandDispose() {
		// With no intent or no bundle extra the method just returns, leaving bandDispose null and
		// the page open; only a bundle without a model finishes the page.
		if (getIntent() == null) {
			return;
		}
		if (getIntent().getBundleExtra("bundle") == null) {
			return;
		}
		// The model travels as a Serializable under the key model inside the bundle extra.
		logonModel = (UnionLogonModel) getIntent().getBundleExtra("bundle").getSerializable("model");
		if (logonModel == null) {
			finish();
			return;
		}
		bandDispose = new UnionLoginBandDispose(this, logonModel);
		bandDispose.setUnionLoginListener(unionLoginListener);
	}
	
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_login_title_back);
		itemLayout = findViewById(R.id.inc_union_login_item_layout);
		successLayout = findViewById(R.id.inc_union_login_success_layout);
		customWidget = (LoginCustomerWidgetView)findViewById(R.id.ll_login_title_custom);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(loginSucceeded);
			}
		});
		customWidget.setCustomClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag closes this page and asks the caller to close too, then is reset so later
		// resumes ignore it.
		if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login",false)){
	    finishWithResult(true);
		SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login",false);
		}
	}
	
	/**
	 * The result code is RESULT_OK in every case, so the caller learns whether to close only from
	 * isNeedClose.
	 */
	private void finishWithResult(boolean result) {
		Intent i = new Intent();
		i.putExtra("isNeedClose", result);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
    protected boolean shouldInterceptBack() {
		finishWithResult(loginSucceeded);
		return true;
    }
	
	private UnionLoginBandDispose.IUnionLoginListener unionLoginListener = new UnionLoginBandDispose.IUnionLoginListener() {
    	
		@Override
        public void onUnionLoginSuccess(final String nickname, String iconURL) {
			// Set first, so a back press during the success animation still reports isNeedClose as
			// true.
			loginSucceeded = true;
	        getUserService().afterLogin(false);
	        saveLastUnionNickname();
	        // Pausing and then resuming restarts the page statistics session once login has
	        // succeeded.
	        pagerStatisticsOnPause();
        	pagerStatisticsOnResume();
			// Created before the animation starts, because the push-in end callback calls
			// startCountdown on it.
			stepController = new UnionSuccessView(LoginNewUnionActivity.this, logonModel);
			animateViewSwitch(successLayout, itemLayout);
        }
    };
	
	
	/**
	 * Runs two animations in sequence: fromView slides out, and only when that ends does toView
	 * slide in, both with one shared linear interpolator. When the second ends the countdown
	 * starts, so stepController must be set before this is called.
	 */
	private void animateViewSwitch(final View toView, final View fromView) {
		pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
		final LinearInterpolator interpolator = new LinearInterpolator();
		pushOutAnimation.setInterpolator(interpolator);
		pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// During the out phase only the outgoing view is shown.
				fromView.setVisibility(View.VISIBLE);
				toView.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pushInAnimation = AnimationUtils.loadAnimation(LoginNewUnionActivity.this, R.anim.login_push_view_in);
				pushInAnimation.setInterpolator(interpolator);
				pushInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// The outgoing view is hidden only when the incoming one begins.
						fromView.setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						stepController.startCountdown(2);
					}
				});
				// clearAnimation drops any animation still attached to the view before the new one
				// starts.
				toView.clearAnimation();
				toView.setVisibility(View.VISIBLE);
				toView.startAnimation(pushInAnimation);
			}
		});
		fromView.clearAnimation();
		fromView.startAnimation(pushOutAnimation);
	}
	
	@Override
	public String getPageStatisticsName() {
	    // Maps the provider type to a title string, for example EppProvider gives the yfb string;
	    // a null model or any other provider falls through to the last branch.
	    if(null!= logonModel && logonModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_wx);
        } else if (null!=logonModel && logonModel.getProviderType().equals("AppQQProvider")) {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_qq);
        } else if (null!= logonModel && logonModel.getProviderType().equals("EppProvider")){
            return getString(R.string.login_unionlogon_pagetitle_new_step4_yfb);
        } else {
            return  getString(R.string.login_unionlogon_pagetitle_new_step4_zfb);
        }
    }
	
	@Override
	protected void onDestroy() {
		AmountFormatter.release(this);
		super.onDestroy();
	}
	
	private void saveLastUnionNickname(){
		// Stores the queried nickname under sp_last_union_nickname; a null result or a failed
		// query writes an empty string, so a nickname from an earlier login does not remain.
		getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
			@Override
			public void onQuerySuccess(UserInfo userInfo) {
				if (userInfo != null ) {
					SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", userInfo.nickName);
				} else {
					SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname","");
				}
			}
			@Override
			public void onQueryFail(int errorCode, String errorMsg) {
				// 帐号查询失败
				SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname","");
			}
		});
	}
}
