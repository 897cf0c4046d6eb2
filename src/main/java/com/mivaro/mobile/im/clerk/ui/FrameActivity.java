/*
 * Shows the clerk's sessions in a pager under two clickable tab titles with a sliding indicator.
 * onViewsReady reads the "SessionList" extra into sessions and builds the pager from it. It then
 * looks up the tab views and builds the indicator, and the page listener needs all of these before
 * the first swipe. The page listener, onResume and onPause keep the static
 * TabState.sessionTabVisible flag in step with the visible page. Bus messages either update the
 * title with the connection state or reload sessions through LoadSessionsTask, which onResume also
 * posts.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.dk.view.drop.DropTouchManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.state.TabState;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;
import com.mivaro.mobile.im.clerk.view.PageTabWithTipView;
import com.mivaro.mobile.im.clerk.view.ScrollControlViewPager;
import com.mivaro.mobile.im.clerk.view.TabIndicator;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the session pages. It hands itself to the application event bus in onViewsReady and again in
 * onDestroy, and processMessage reacts to the message codes listed there.
 */
@SuppressLint("NewApi")
public class FrameActivity extends BaseStoreActivity implements OnClickListener{
	/**
	 * Sliding bar under the tabs; it stays null until setupIndicator runs at the end of
	 * onViewsReady.
	 */
	TabIndicator indicator;
	PageTabWithTipView msgTab;
	PageTabWithTipView contactTab;
	/**
	 * Pages handed to FramePagerAdapter; setupViewPager adds a single MessageListFragment built
	 * from sessions.
	 */
	private List<BaseFragment<?>> fragments = new ArrayList<BaseFragment<?>>();
	private FramePagerAdapter pagerAdapter;
	private ScrollControlViewPager initIndicator;
	private LinearLayout msgLayout;
	private LinearLayout contactLayout;
	private LinearLayout indicatorContainer;
	/**
	 * Replaced in onViewsReady by the "SessionList" extra whenever the intent carries extras;
	 * otherwise it stays this empty list.
	 */
	private ArrayList<Sessions> sessions = new ArrayList<Sessions>();
	/**
	 * Its length sets indicator.tabCount, so the indicator is divided for two tabs; index 0 titles
	 * msgTab and index 1 titles contactTab.
	 */
	private String[] tabTitles = { "客户消息", "我的客户"};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.verbose("FrameActivity", "frame:onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		

	}

	/**
	 * 配置Tab，设置每个Tab的标题
	 */
	private void setupTabs() {
		// msgTab starts in the selected blue and contactTab in the normal colour, matching page 0.
		// The page listener swaps the two colours. onViewsReady looks up both views just before
		// calling this.
		msgTab.setTabText(tabTitles[0]);
		msgTab.setCountTextEnabled(true);
		msgTab.setCountEnabled(true);
		msgTab.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		msgTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.store_plus_blue)));
		
		contactTab.setTabText(tabTitles[1]);
		contactTab.setCountTextEnabled(true);
		contactTab.setCountEnabled(true);
		contactTab.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		contactTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_price_color)));
	}
	/**
	 * 配置并初始化ViewPage(初始化ViewPage，加载其Adapter，Fragment，为其设置事件)
	 */
	private void setupViewPager() {
		// onViewsReady calls this before it looks up the tab views. The listener below touches msgTab,
		// contactTab and indicator only when page events arrive later.
		initIndicator = (ScrollControlViewPager) findViewById(R.id.pager);
		// This reads sessions, so onViewsReady must load the "SessionList" extra before calling this
		// method.
		fragments.add(MessageListFragment.newInstance(sessions));
		pagerAdapter = new FramePagerAdapter(getSupportFragmentManager(), fragments, this);
		initIndicator.setAdapter(pagerAdapter);
		// Keeps up to two pages on each side of the current page alive, so neither tab page is
		// destroyed when switching.
		initIndicator.setOffscreenPageLimit(2);
		// 设置事件，并根据position修改选中Tab的状态
		initIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Logger.debug("FrameActivity","position= "+position);
				switch (position) {
				case 0:
					// Page 0 sets sessionTabVisible here and page 1 clears it. onResume also sets
					// it to true when page 0 is current.
					TabState.sessionTabVisible = true;
					msgTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.store_plus_blue)));
					contactTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_price_color)));
					break;
				case 1:
					TabState.sessionTabVisible = false;
					msgTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_price_color)));
					contactTab.setTitleColor(ColorStateList.valueOf(getResources().getColor(R.color.store_plus_blue)));
					
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Logger.debug("FrameActivity","positionOffset= "+positionOffset+" positionOffsetPixels= "+positionOffsetPixels);
				// A settled page reports a zero offset, so the check leaves the indicator where
				// the last moving offset placed it; a swipe halfway from page 0 gives position 0
				// and about half the page width in pixels.
				if (positionOffset != 0 || positionOffsetPixels != 0) {
					// This relies on setupIndicator having run, which onViewsReady does at its end.
					indicator.updateOffset(positionOffsetPixels, position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug("FrameActivity","onNewIntent");
		super.onNewIntent(intent);
        // A reused activity gets new intents here. If one carries a Parcelable "intent" extra,
        // that intent is started and this activity finishes. Otherwise nothing changes, and
        // getIntent still returns the first intent because setIntent is not called.
        if(intent.getExtras()!=null){
        	Intent nIntent = intent.getExtras().getParcelable("intent");
        	if(nIntent!=null){
        		startActivity(nIntent);
        		finish();
        	}
        }
	}

	/**
	 * 根据Intent设置需要选中的Tab
	 */
	private void handleIntentTab() {
		Intent intent = getIntent();
		if (intent != null) {
			String type = intent.getStringExtra("msgIdex");
			String isN = intent.getStringExtra("isN");
			// Only page 0 can be chosen here, and only when "msgIdex" is "0" and "isN" is "true",
			// so the parsed value is always 0; any other extras keep the current page.
			if("0".equals(type) && "true".equals(isN)){
				initIndicator.setCurrentItem(Integer.parseInt(type));
			}
		}
	}
	/**
	 * 每个Tab下方的指示灯
	 */
	private void setupIndicator() {
		indicator = new TabIndicator(this);
		// 设置指示灯的个数
		indicator.tabCount = tabTitles.length;
		indicator.setIndicatorColor(getResources().getColor(R.color.store_plus_blue));
		// Uses wrap-content params; after this the indicator moves with page scrolls through
		// updateOffset.
		indicatorContainer.addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared while paused; onResume sets it again from the current page.
		TabState.sessionTabVisible = false;
	}

	/**
	 * 在onResume()中处理Intent，并根据当前页设置会话页的状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs first so that a page switch it causes is already reflected in getCurrentItem below.
		handleIntentTab();
		switch (initIndicator.getCurrentItem()) {
		case 0:
			TabState.sessionTabVisible = true;
			break;
		case 1:
			TabState.sessionTabVisible = false;
			break;
		case 2:
			TabState.sessionTabVisible = false;
			break;
		default:
			break;
		}
		// Handler() binds to the main looper here, so the session reload runs after onResume
		// returns, and it runs again on every resume.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				new LoadSessionsTask(FrameActivity.this).execute();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void findViews() {
		super.findViews();
		setTitle2((CharSequence) "客户管理");
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		DropTouchManager.getInstance().init(this);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Unchecked cast; InitialActivty stores an ArrayList<Sessions> under this key.
			sessions = (ArrayList<Sessions>) extras.getSerializable("SessionList");
		}
		setupViewPager();
		IMPlusApplication.getInstance().getEventBus().register(this);
		DropTouchManager.getInstance().setMaxDragDistance(150);
		DropTouchManager.getInstance().setExplosionTime(150);
		msgTab = (PageTabWithTipView) findViewById(R.id.frame_msg_tipview);
		contactTab = (PageTabWithTipView) findViewById(R.id.frame_contact_tipview);
		msgLayout = (LinearLayout) findViewById(R.id.frame_msg_layout);
		contactLayout = (LinearLayout) findViewById(R.id.frame_contact_layout);
		indicatorContainer = (LinearLayout) findViewById(R.id.frame_scroll_indicator);
		// Taps on the two layouts, not on the tip views themselves, reach onClick and switch
		// pages.
		msgLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		// setupIndicator needs indicatorContainer from the lookups above, and the page listener
		// needs the indicator it creates.
		setupTabs();
		setupIndicator();

	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; tab colours and the TabState flag change in the page listener when
		// the page actually changes.
		switch (v.getId()) {
		case R.id.frame_msg_layout:
			initIndicator.setCurrentItem(0);
			break;
		case R.id.frame_contact_layout:
			initIndicator.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean processMessage(Message msg) {
		Logger.debug("FrameActivity","msg.what:"+msg.what);
		// Every branch returns false, handled codes included.
		switch (msg.what) {
		case 1060:
			// A connection state of 0 clears the title; any other state shows the
			// no_net_connecting text.
			if (ConnectionManager.getInstance().getState() != 0) {
				setTitle(R.string.no_net_connecting);
			}else{
				setTitle("");
			}
			break;
		case 1062:
			setTitle("");
			break;
		case 1063:
			setTitle(R.string.no_net_connecting);
			break;
		case 1065:
			Logger.debug("FrameActivity", "----------FrameActivity收到了鉴权失败通知----------");
			break;
		case 1066:
		case 1027:
		case 1028:
		case 1029:
			// 刷新session表数据
			new LoadSessionsTask(FrameActivity.this).execute();
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IMPlusApplication.getInstance().getEventBus().unregister(this);
	}
	
	

	
	
}
