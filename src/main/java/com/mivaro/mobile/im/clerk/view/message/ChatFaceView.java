/*
 * Builds the emoji picker panel: a ViewPager whose pages are GridViews of emoji, with a row of dot
 * indicators below. A tab click selects the general set (six pages, seven columns) or the Douya
 * set (three pages, eight columns). Either path rebuilds the dots, creates one adapter per page
 * numbered from 1, installs a new pager adapter and highlights the first dot. Page and item
 * listeners receive this view together with the set's code and the page count or page number.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.emotion.DouyaEmojiAdapter;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiPagerAdapter;
import com.mivaro.mobile.im.clerk.ui.emotion.GeneralEmojiAdapter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.CollectionUtil;

import java.util.ArrayList;

/**
 * 聊天消息底部选择表情面板
 */
public class ChatFaceView extends LinearLayout implements android.view.View.OnClickListener {

	private ArrayList<ImageView> tabViews;

	private ArrayList<ImageView> dotViews;

	// 容纳表情的view页
	private ViewPager emotionPager;

	EditText inputEditText;

	Context context;

	private boolean showSendButton;

	private LayoutInflater inflater;

	private Sessions session;

	public ChatFaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ChatFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChatFaceView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		LayoutInflater.from(context).inflate(R.layout.view_chat_face, this, true);
		// 初始化ViewPager
		emotionPager = (ViewPager) findViewById(R.id.chat_item_face_viewpager);
	}

	/**
	 * Makes the dot list hold exactly dotCounts new ImageViews, reusing the list object and
	 * emptying the dot layout first so earlier dots vanish. The first dot has no left margin and
	 * each later one 8 pixels, so three dots get margins 0, 8, 8; the params object is changed
	 * after being set on the view, which still applies because it is the same object.
	 */
	private void buildDotViews(int dotCounts) {
		if (dotViews == null) {
			dotViews = new ArrayList<ImageView>();
		} else {
			dotViews.clear();
		}

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.chat_item_face_select);
		dotLayout.removeAllViews();

		for (int index = 0; index < dotCounts; index++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dot.setLayoutParams(params);
			int leftMargin = (index == 0) ? 0 : 8;
			params.setMargins(leftMargin, 0, 0, 0);
			dot.setScaleType(ImageView.ScaleType.MATRIX);
			dotLayout.addView(dot);
			dotViews.add(dot);
		}
	}

	/**
	 * 设置选中的页的小点
	 */
	final void selectDot(int position) {
		// Every dot is reset to the normal image and only the one at position gets the selected
		// image, so an out-of-range position leaves none highlighted; buildDotViews must have run
		// first or dotViews is null.
		for (int index = 0; index < dotViews.size(); index++) {
			dotViews.get(index).setImageResource(R.drawable.message_ico_expression_dot_nor);
			if (index == position) {
				dotViews.get(position).setImageResource(R.drawable.message_ico_expression_dot_sel);
			}
		}
	}

	private void showDouyaEmotions(int dotCounts) {
		buildDotViews(dotCounts);

		resetTabBackgrounds(4);
		// 定义装载表情的容器
		ArrayList<View> viewGroup = new ArrayList<View>();

		for (int index = 1; index <= dotCounts; index++) {
			// 出示表情的网格
			GridView tabContentView = (GridView) inflater.inflate(R.layout.view_emotion_grid, null);

			// 设置表情view页适配器
			DouyaEmojiAdapter douyaAdapter = new DouyaEmojiAdapter(getContext(), index);

			tabContentView.setNumColumns(8);

			// 4 is the same code passed to resetTabBackgrounds for the Douya set; the general set
			// uses 1 in both places.
			tabContentView.setOnItemClickListener(new EmotionItemClickListener(this, 4, index));

			tabContentView.setAdapter(douyaAdapter);
			viewGroup.add(tabContentView);
		}

		EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(viewGroup);
		emotionPager.setAdapter(emojiPagerAdapter);
		emotionPager.addOnPageChangeListener(new EmotionPageListener(this, dotCounts));
		// The first page is shown and its dot highlighted directly rather than through the page
		// listener.
		emotionPager.setCurrentItem(0);
		selectDot(0);
	}

	private void resetTabBackgrounds(int selectIndex) {
		// Does nothing before any tabs are listed; otherwise every tab gets the same default
		// background.
		if (CollectionUtil.isEmpty(tabViews)) {
			return;
		}
		for (int index = 0; index < tabViews.size(); index++) {
			tabViews.get(index).setBackgroundResource(R.drawable.bg_emotion_tab_back);
		}
	}

	public void showGeneralEmotions(int dotCounts) {
		// 构建点
		buildDotViews(dotCounts);

		resetTabBackgrounds(1);
		// 定义装载表情的容器
		ArrayList<View> viewGroup = new ArrayList<View>();

		for (int index = 1; index <= dotCounts; index++) {
			// 出示表情的网格
			GridView tabContentView = (GridView) inflater.inflate(R.layout.view_emotion_grid, null);

			// 设置表情view页适配器
			GeneralEmojiAdapter commonEmotionAdapter = new GeneralEmojiAdapter(getContext(), index);

			tabContentView.setNumColumns(7);

			tabContentView.setOnItemClickListener(new EmotionItemClickListener(this, 1, index));

			tabContentView.setAdapter(commonEmotionAdapter);
			viewGroup.add(tabContentView);
		}

		EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(viewGroup);
		emotionPager.setAdapter(emojiPagerAdapter);
		emotionPager.addOnPageChangeListener(new EmotionPageListener(this, dotCounts));
		emotionPager.setCurrentItem(0);
		selectDot(0);
	}

	/**
	 * Stores the input box, session and send-button flag on this view; isSingle is accepted but
	 * not kept.
	 */
	public void bindInput(EditText textBox, Sessions session, boolean isSingle, boolean showSendButton) {
		this.inputEditText = textBox;
		this.showSendButton = showSendButton;
		this.session = session;
	}

	@Override
	public void onClick(View v) {
		// Other view ids are ignored.
		switch (v.getId()) {
		case R.id.general_emotion_tab:
			showGeneralEmotions(6);
			break;
		case R.id.douya_emotion_tab:
			showDouyaEmotions(3);
			break;
		}
	}

}
