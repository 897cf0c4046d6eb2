/*
 * Base activity that, when created, gathers app-wide singletons (settings, application, friend,
 * message and session managers), the account's customer number, and an avatar loader backed by a
 * shared image cache configuration. Every time a layout is set through either overridden
 * setContentView, it looks up the shared title-bar views (back, right/send area, title, logo,
 * unread badge) and wires them to one click listener before calling the onViewsReady hook.
 * Subclasses react through onSendClicked, closeActivity and onViewsReady. The loader follows the
 * activity lifecycle: pause flushes it, resume re-enables work, destroy closes its cache.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.messages.MessageManager;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageCacheConfig;
import com.mivaro.mobile.microshop.R;

@TargetApi(11)
public class BaseWeiboActivity extends ImBaseActivity {

	/**
	 * Replaced with a new loader on every setLoadingImage call; the lifecycle methods tolerate it
	 * being null.
	 */
	public AvatarLoader imageDisplayer;
	private TextView  titleText;
	protected AppContext clerkSettings;
	protected IMPlusApplication imApplication;

	protected FriendManager contactManager;
	protected MessageManager messageManager;
	protected ChatEnvironment sessionManager;

	protected String custNum;
	/**
	 * Built once in onCreate and attached to each AvatarLoader that setLoadingImage creates, so it
	 * must exist before that call.
	 */
	protected ImageCacheConfig imageLoader2;

	private void initManagers() {
		contactManager = FriendManager.getInstance();
		messageManager = MessageManager.getInstance();
		sessionManager = ChatEnvironment.getInstance();
	}

	private void initImageLoader() {

		imageLoader2 = new ImageCacheConfig(this);
		imageLoader2.setCacheSizePercent(0.8f);
	}

	/**
	 * Returns null when the id is absent, and attaches the listener only when one is given; a view
	 * of another type makes the cast throw ClassCastException.
	 */
	protected Button findButton(int resId, View.OnClickListener l) {
		View view = findViewById(resId);
		Button v = null;
		if (view != null) {
			if (l != null) {
				view.setOnClickListener(l);
			}
			v = (Button) view;
		}
		return v;
	}

	/**
	 * Empty hook, called with sendButton for clicks on either the right area or the send id;
	 * sendButton is null when the layout has no weibo_send.
	 */
	protected void onSendClicked(Button btn) {

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// A Runnable set as the tag runs instead of the default handling
			Object b = v.getTag();
			if (b instanceof Runnable) {
				// onClick already runs on the UI thread, so the tagged Runnable runs at once,
				// inside this call.
				runOnUiThread((Runnable) b);
			} else {
				switch (v.getId()) {
				case R.id.weibo_back:
					closeActivity();
					break;
				case R.id.rl_right:
					onSendClicked(sendButton);
					break;
				case R.id.weibo_send:
					onSendClicked(sendButton);
					break;
				}
			}
		}
	};
	private LinearLayout backLayout;
	private RelativeLayout rightLayout;
	private ImageView sendImage;

	protected void setLogoVisible(boolean visible) {
		// handleLogo is set only in findViews, so this needs a layout set first; INVISIBLE keeps
		// the logo's space while hidden.
		handsetLogo.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	Button sendButton;

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

	private TextView weiboTitle;

	private ImageView handsetLogo;

	public void setWeiboTitle(CharSequence text) {
		weiboTitle.setText(text);
	}

	private ImageView titleImage;

	/**
	 * Needs findViews to have found ll_unread. Example: 0 or -3 hides the badge, 7 shows "7", 150
	 * shows "99+".
	 */
	public void setUnreadCount(int unReadCount) {
		if (unReadCount <= 0) {
			// hide the text, since we have no count
			unreadLayout.setVisibility(View.GONE);
		} else {
			unreadLayout.setVisibility(View.VISIBLE);
			if (unReadCount > 99) {
				unreadCount.setText("99+");
			} else {
				unreadCount.setText(unReadCount + "");
			}
		}
	}

	protected TextView findTextView(int resId) {
		// Casting null is allowed, so a missing id gives null.
		TextView view = (TextView) findViewById(resId);
		return (view == null) ? null : view;
	}

	protected RelativeLayout findRelativeLayout(int resId) {
		RelativeLayout view = (RelativeLayout) findViewById(resId);
		return (view == null) ? null : view;
	}

	protected LinearLayout findLinearLayout(int resId) {
		LinearLayout view = (LinearLayout) findViewById(resId);
		return (view == null) ? null : view;
	}

	protected ImageView findImageView(int resId) {
		ImageView view = (ImageView) findViewById(resId);
		return (view == null) ? null : view;
	}

	/**
	 * Runs on each setContentView call and re-reads every field from the new layout. Most lookups
	 * tolerate a missing id.
	 */
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.title_text);


		backLayout = findLinearLayout(R.id.weibo_back);
		if (backLayout != null) {
			backLayout.setOnClickListener(clickListener);
		}

		sendButton = findButton(R.id.weibo_send, null);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		// When the right area exists, the text button is hidden in favour of the image, and the
		// whole area takes the clicks.
		if (rightLayout != null) {
			if (sendButton != null) {
				sendButton.setVisibility(View.GONE);
			}
			sendImage = (ImageView) findViewById(R.id.weibo_send_iamge);
			if (sendButton != null) {
				sendImage.setVisibility(View.VISIBLE);
			}

			rightLayout.setOnClickListener(clickListener);
		}

		weiboTitle = (TextView) findViewById(R.id.weibo_title);
		handsetLogo = (ImageView) findViewById(R.id.handset_logo);
		if (handsetLogo != null) {
			handsetLogo.setVisibility(View.GONE);
		}
		titleImage = (ImageView) findViewById(R.id.title_image);

		unreadCount = (TextView) findViewById(R.id.msg_unread_count);
		unreadLayout = (RelativeLayout) findViewById(R.id.ll_unread);

		if (unreadLayout != null) {

			// The badge stays hidden until setUnreadCount gets a positive count.
			unreadLayout.setVisibility(View.GONE);
		}
	}

	public void setSendBackground(int resId) {
		sendButton.setBackgroundResource(resId);
		sendImage.setBackgroundResource(resId);
	}

	protected void closeActivity() {
		finish();
	}

	private RelativeLayout unreadLayout;
	private TextView unreadCount;

	protected void setRightVisibility(int visibility) {

		if (rightLayout != null) {
			rightLayout.setVisibility(visibility);
		}
	}

	@Override
	protected EditText findEditText(int resId) {
		EditText view = (EditText) findViewById(resId);
		return (view == null) ? null : view;
	}

	protected void showTitle() {

		titleText.setVisibility(View.VISIBLE);
	}

	protected void onViewsReady() {
	}

	protected void setLoadingImage(int res) {
		// The earlier loader in imageDisplayer is replaced, not reused; onCreate already calls
		// this with the default placeholder.
		imageDisplayer = new AvatarLoader(this);
		imageDisplayer.setLoadingImage(res);
		imageDisplayer.addImageCache(this, imageLoader2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		clerkSettings = AppContext.getInstance();
		imApplication = IMPlusApplication.getInstance();
		// Read only once here, so later account changes are not reflected in this field.
		custNum = AccountManager.getAccount().getCustNum();
		initManagers();
		initImageLoader();
		setLoadingImage(R.drawable.topic_category_defult_loading);
		showLoadingImage(R.drawable.topic_category_defult_loading);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageDisplayer != null) imageDisplayer.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageDisplayer != null) {
			// While paused, running loads exit early and the cache is flushed; onResume clears the
			// early-exit flag so loading resumes.
			imageDisplayer.setPauseWork(false);
			imageDisplayer.setExitTasksEarly(true);
			imageDisplayer.flushCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageDisplayer != null) {
			imageDisplayer.setExitTasksEarly(false);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Views are bound before the hook, so onViewsReady sees the fields filled. The
		// one-argument setContentView(View) is not overridden and skips both steps.
		findViews();
		onViewsReady();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		findViews();
		onViewsReady();
	}

}
