/*
 * Shows a swipeable gallery of images whose addresses come in the launching intent, starting at a
 * chosen index and keeping a "current/total" counter. onCreate reads the extras first, then finds
 * the views, then wires the pager, because the adapter and the counter both read the pictures
 * list. The adapter builds one ImageView per page when the pager asks for it, and the page
 * listener refreshes the counter on every swipe.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.HackyViewPager;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;

/**
 * 查看原型大图
 *
 */
public class PrototypePictureActivity extends ImBaseActivity {

	/**
	 * 查看图片的ViewPager
	 */
	private HackyViewPager viewPager;
	/**
	 * 选中的图片的位置索引
	 */
	private int pictureIndex;
	/**
	 * 显示进度的TextView
	 */
	TextView indexText;
	/**
	 * 需要查看的图片集合
	 */
	ArrayList<String> pictures;

	private void initViews() {
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		indexText = (TextView) findViewById(R.id.indexTv);
	}

	/**
	 * Expects the extras "pictures" (a string list) and "pictures_index"; without extras both
	 * fields keep their defaults.
	 */
	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pictures = extras.getStringArrayList("pictures");
			pictureIndex = extras.getInt("pictures_index");
		}
	}

	private void setupPager() {
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pictureIndex);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The counter is set by hand here because setCurrentItem runs before the listener is
		// attached; index 2 of 5 pictures reads "3/5".
		indexText.setText((pictureIndex + 1) + "/" + pictures.size());
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so the display adds one.
			indexText.setText((position + 1) + "/" + pictures.size());
		}
	};

	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PrototypePictureActivity.this);
			// Each page loads its image through the base activity's imageLoader only when the page
			// is created.
			imageLoader.load((Object) pictures.get(position), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// instantiateItem returns the ImageView itself as the page key, so an identity check is
		// enough.
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prototype_picture);

		loadExtras();
		initViews();
		setupPager();
	}

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}
}
