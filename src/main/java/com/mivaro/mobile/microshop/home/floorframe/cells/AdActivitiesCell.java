/*
 * Renders one home-floor card for an activity or ad item: the constructor keeps the host activity
 * and floor number, createViewHolder inflates the card layout, and bindViewHolder fills title,
 * image, date text and commission from a HomeAdActivitiesItemBean. Binding sends an exposure
 * event. The two click listeners it installs send click events, then either route to the item URL
 * or open the share screen. The isAd and isAd2 flags choose between three tracking forms and
 * between activity and ad text. isAd is tested first, so an item with both flags follows the isAd
 * path.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.RawUrlTask;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class AdActivitiesCell extends BaseFloorCell<BaseBean> {

	private int floorNumber;

	public AdActivitiesCell(Activity activity, BaseBean data,
							int floorNumber) {
		super(data);
		// activity is the inherited BaseFloorCell field. Binding uses it for image loading, string
		// resources and navigation, so it must be non-null by then.
		this.activity = activity;
		this.floorNumber = floorNumber;
	}

	@Override
	public int getViewType() {
		// Each floor gets its own view type, so floor 3 maps to 3000 and cells of different floors
		// get different holders.
		return floorNumber*1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ad_activities, parent, false));
	}

	@Override
	public void bindViewHolder(FloorViewHolder viewHolder, final int position) {

		// Any other bean type returns before any view is touched.
		if (!(data instanceof HomeAdActivitiesItemBean)) {
			return ;
		}

		final HomeAdActivitiesItemBean item = (HomeAdActivitiesItemBean) data;

		//活动分享会场埋点PV
		// primaryKey = gAmpv/rmhd/hdx/活动ID/广告链接
		String subEl2 = "hd";
		// The first card is tagged "hd" and later ones add their 1-based index: position 0 gives
		// "hd", position 2 gives "hd3".
		if (position != 0){
			subEl2 = subEl2 + (position+1);
		}

		// Exposure event: plain activities pass an empty URL, isAd items pass the ad aps URL, and
		// isAd2 items send a CommodityDetail2 carrying the channel code, the aps URL as rank and
		// the impression id as remark.
		if(!item.isAd() && !item.isAd2()){
			UnionStatisticsUtil.tkActivityExposure("gAmpv", "rmhd", subEl2, item
					.getActivityId(), "");
		} else if(item.isAd()){
			UnionStatisticsUtil.tkActivityExposure("gAmpv", "rmhd", subEl2, item
					.getActivityId(), item.getAdApsUrl());
		} else if(item.isAd2()){
			UnionStatisticsUtil.track(new CommodityDetail2.Builder("gAmpv", "rmhd", subEl2)
					.withBadge(UrlConfig.channelCodeB)
					.withRank(item.getAdApsUrl())
					.withRemark(item.getImpressionId())
					.build(), false);
		}

		TextView topic = (TextView) viewHolder.itemView.findViewById(R.id.ad_title);
		topic.setText(item.getTopic());
		
		ImageView img = (ImageView) viewHolder.itemView.findViewById(R.id.ad_activity_bg);
		Meteor.with(activity).loadImage(item.getImg(), img);

		// A separate final copy is needed because subEl2 is reassigned above, and the anonymous
		// listener can only capture a local that is final or effectively final.
		final String finalSubEl2 = subEl2;
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//活动分享会场埋点
				if(!item.isAd() && !item.isAd2()){
					UnionStatisticsUtil.commClickWithShop("gAmpv", "rmhd", finalSubEl2, item
							.getActivityId(), "");
				} else if(item.isAd()){
					UnionStatisticsUtil.commClickWithShop("gAmpv", "rmhd", finalSubEl2, item
							.getActivityId(), item.getAdApsUrl());
				} else if(item.isAd2()){
					UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("gAmpv", "rmhd", finalSubEl2)
							.withBadge(UrlConfig.channelCodeB)
							.withRank(item.getAdApsUrl())
							.withRemark(item.getImpressionId())
							.build());
				}

				// Navigation happens first; for ad items with a non-empty aps URL, a RawUrlTask
				// then requests that URL as well.
				AdRouter.getInstance().route(item.getUrl());
				if((item.isAd() || item.isAd2()) && !TextUtils.isEmpty(item.getAdApsUrl())){
					RawUrlTask task = new RawUrlTask();
					task.setUrl(item.getAdApsUrl());
					task.setLoadingType(0);
					task.execute();
				}
			}
		});

        // Plain activities show a start–end date range and ad items a single ad date, each through
        // its own format string.
        if(!item.isAd() && !item.isAd2()){
            TextView time = (TextView) viewHolder.itemView.findViewById(R.id.ad_time);
            time.setText(String.format(activity.getResources().getString(R.string.home_ad_activities_time),item.getStartDate(),item.getEndDate()));
        } else {
            TextView time = (TextView) viewHolder.itemView.findViewById(R.id.ad_time);
            time.setText(String.format(activity.getResources().getString(R.string.home_ad_activities_ad_time),item.getAdDate()));
        }

		TextView commission = (TextView) viewHolder.itemView.findViewById(R.id.ad_commission_value);
		TextView commissionTitle = (TextView) viewHolder.itemView.findViewById(R.id.ad_commission_title);
		// Commission shows only when a rate string is present; plain activities append a percent
		// sign ("5" becomes "5%") while ad items show the rate as given. INVISIBLE rather than
		// GONE keeps the layout space.
		if(!TextUtils.isEmpty(item.getCommissionRate()) || TextUtils.equals("0",item.getCommissionRate())){
			commissionTitle.setVisibility(View.VISIBLE);
			commission.setVisibility(View.VISIBLE);

			if(!item.isAd() && !item.isAd2()){
				commission.setText(item.getCommissionRate() + "%");
			} else {
				commission.setText(item.getCommissionRate());
			}


		} else{
			commissionTitle.setVisibility(View.INVISIBLE);
			commission.setVisibility(View.INVISIBLE);
		}
		
		View share = viewHolder.itemView.findViewById(R.id.ad_activity_share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Share clicks are keyed by the 1-based position with "ljfx", and carry the aps
				// URL only when it is non-empty.
				if(!TextUtils.isEmpty(item.getAdApsUrl())){
					UnionStatisticsUtil.commClickWithShop("gAmpv","" + (position+1),"ljfx",item
							.getActivityId(), item.getAdApsUrl());
				} else{
					UnionStatisticsUtil.commClickWithShop("gAmpv","" + (position+1),"ljfx",item
							.getActivityId(), "");
				}
				
				// The share screen always gets the activity id; ad items also get URL, image,
				// topic and data type 100 under the keys below.
				Bundle bundle = new Bundle();
				bundle.putString("activityId", item.getActivityId()); // 活动ID
	            if(item.isAd()  || item.isAd2()){
	            	bundle.putString("keyAdUrl", item.getUrl());
					bundle.putString("keyAdPic", item.getImg());
					bundle.putString("keyAdTopic",item.getTopic());
					bundle.putInt("intent_data_type", 100);
	            }
				new IntentNavigator(activity).goToCreateActionShare(bundle);
			}
		});
	}

	@Override
	public void release() {

	}

}
