/*
 * Shows the guide pages: onCreate sets the guild_main layout, finds its ViewPager and gives it a
 * GuidePagerAdapter built with this activity passed twice, and the extras of the launching Intent
 * are kept in bundle.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mivaro.mobile.microshop.R;

public class GuideActivity extends Activity{
	private ViewPager viewPager;
	private GuidePagerAdapter guilAdapter;
	Bundle bundle;
	
	private void initViewPager() {
		viewPager = (ViewPager) this.findViewById(R.id.viewpagerguild);
	}
	
	private void initPagerAdapter(){
		guilAdapter = new GuidePagerAdapter(this, this);
		viewPager.setAdapter(guilAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_main);
		bundle = getIntent().getExtras();
		initViewPager();
		initPagerAdapter();
	}
}
