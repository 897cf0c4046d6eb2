/*
 * Applies BrandRequestManager replies to StoreRankingActivity on the main thread. Message 849
 * carries a RankingStore. The handler saves it on the activity, has updateRankingText format the
 * rank texts and fills the header views. It then rebuilds the ranking list adapter and a
 * two-column grid footer from the same store list. Message 850 switches to the empty view only
 * when nothing is shown yet. The grid footer is remembered, so a later reply replaces it instead
 * of adding another.
 */
package com.mivaro.mobile.microshop.ui.home;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.RankingStore;

class StoreRankingHandler extends Handler {
	final StoreRankingActivity activity;
	private RankingGridView rankingGridFooter;

	StoreRankingHandler(StoreRankingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps an already filled ranking visible. The empty view replaces the header sections only
	 * when no adapter exists or it has no rows.
	 */
	private void showEmptyState() {
		if (activity.rankingAdapter == null) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.rankingLayout.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.GONE);
		} else {
			if (activity.rankingAdapter.getCount() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.rankingLayout.setVisibility(View.GONE);
				activity.topLayout.setVisibility(View.GONE);
			}
		}
	}

	private void showRanking(Object obj) {
		if (obj != null) {
			activity.rankingStore = (RankingStore) obj;
			
			activity.updateRankingText(activity.rankingStore.getMyRankingStoreInfo().getRanking(), 
					activity.rankingStore.getMyRankingStoreInfo().getMySale(), 
					activity.rankingStore.getMyRankingStoreInfo().getGoalSale());
			// Ranked stores get coloured text: rank 1 is coloured in full, and other ranks only
			// from "￥" to the end. In "销售额距第10名，只差￥5000.00", only "￥5000.00" is coloured. A rank
			// of "0" or empty shows rankingText plain.
			if (!"0".equals(activity.rankingStore.getMyRankingStoreInfo().getRanking())
					&& !TextUtils.isEmpty(activity.rankingStore.getMyRankingStoreInfo().getRanking())) {
				if ("1".equals(activity.rankingStore.getMyRankingStoreInfo().getRanking())) {
					activity.differView.setText(activity.rankingText);
					// 0xffff3333 is an opaque ARGB colour, also used for the partial span below.
					ColorStateList textColor = ColorStateList.valueOf(0xffff3333);
					activity.differView.setTextColor(textColor);
				} else {
					ColorStateList redColors = ColorStateList.valueOf(0xffff3333);
					SpannableStringBuilder style = new SpannableStringBuilder(activity.rankingText);
					int redStart = activity.rankingText.indexOf("￥");
					// SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end would take the
					// colour too.
					style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), redStart, activity.rankingText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					activity.differView.setText(style);
				}
			} else {
				activity.differView.setText(activity.rankingText);
			}
			// The rank label shows "暂无" for an empty or "0" rank, and sales show "0" when empty.
			String rankingStr = activity.rankingStore.getMyRankingStoreInfo().getRanking();
			if (TextUtils.isEmpty(activity.rankingStore.getMyRankingStoreInfo().getRanking()) ||
					"0".equalsIgnoreCase(activity.rankingStore.getMyRankingStoreInfo().getRanking())) {
				rankingStr = "暂无";
			}
			String sale = activity.rankingStore.getMyRankingStoreInfo().getMySale();
			if (TextUtils.isEmpty(sale)) {
				sale = "0";
			}
			activity.rankingView.setText(rankingStr);
			activity.salesView.setText(sale);
			if (TextUtils.isEmpty(activity.rankingStore.getMyRankingStoreInfo()
					.getHeadUrl())) {
				// With no head URL the default avatar is shown; otherwise the activity's image
				// loader fetches the image into the view.
				activity.avatarView
				.setImageResource(R.drawable.avatar_defult_friends);
			} else {
				activity.imageLoader.load(activity.rankingStore.getMyRankingStoreInfo()
						.getHeadUrl(), activity.avatarView);
			}

			activity.rankingAdapter = new RankingStoreAdapter(activity,
					activity, activity.rankingStore.getRankingStoreInfos(),
					activity.imageLoader);

			// The grid footer shows the same ranking list as the list adapter, in two columns.
			RankingGridView rankingGridView = new RankingGridView(activity,
					activity);
			rankingGridView.setNumColumns(2);
			rankingGridView.setAdapter(new RankingGridAdapter(activity,
					activity, activity.rankingStore.getRankingStoreInfos(),
					activity.imageLoader));
			// Removing the previous footer keeps repeated replies from stacking grids under the
			// list.
			if (rankingGridFooter != null) {
				activity.listView.removeFooterView(rankingGridFooter);
			}
			rankingGridFooter = rankingGridView;
			// The footer is added before setAdapter, which older ListView versions require.
			activity.listView.addFooterView(rankingGridView);
			activity.listView.setAdapter(activity.rankingAdapter);

			if (activity.rankingAdapter == null
					|| activity.rankingAdapter.getCount() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.rankingLayout.setVisibility(View.GONE);
				activity.topLayout.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
				activity.rankingLayout.setVisibility(View.VISIBLE);
				activity.topLayout.setVisibility(View.VISIBLE);
			}
		}

		// This block also runs for a null reply, so a missing result with no earlier data shows
		// the empty view.
		if (activity.rankingAdapter == null
				|| activity.rankingAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.rankingLayout.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.GONE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.rankingLayout.setVisibility(View.VISIBLE);
			activity.topLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress is hidden for every message, whatever its code.
		activity.hideProgress();
		switch (msg.what) {
		case 849:
			showRanking(msg.obj);
			break;

		case 850:
			showEmptyState();
			break;
		}
	}
}
