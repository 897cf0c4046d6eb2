/*
 * Renders one coupon-collection record as a floor cell. The floor adapter gets a type from
 * getViewType, createViewHolder inflates the record item layout into a RecordViewHolder, and
 * bindViewHolder fills its three text views from the cell's data. The cell holds a BaseBean, but
 * it binds only when that bean is a VolumeRecordItemBean; null or any other data calls postRefresh
 * on this cell instead. The amount line is built as a small HTML string so that one TextView shows
 * two colours.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.VolumeRecordItemBean;

/**
 * 会员营销——领劵记录
 */
public class VolumeRecordAdapter extends BaseFloorCell<BaseBean> {

	/**
	 * Multiplied by 1000 in getViewType so cells built with different bases get distinct view
	 * types; a base of 3 yields type 3000.
	 */
	private int viewTypeBase;


	public VolumeRecordAdapter(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int viewTypeBase) {
		super(data);
		// activity and adapter are inherited fields, and bindViewHolder needs activity to read
		// string resources.
		this.activity = activity;
		this.viewTypeBase = viewTypeBase;
		this.adapter = adapter;
	}

	@Override
	public int getViewType() {
		return viewTypeBase * 1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		return new RecordViewHolder(LayoutInflater
				.from(parent.getContext()).inflate(
						R.layout.member_market_volume_record_item, parent,
						false));
	}
	
	/**
	 * Looks up the three text views by id once, so binding does not search the view tree again.
	 */
	public class RecordViewHolder extends FloorViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView volumeText;

		public RecordViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.tv_record_name);
			timeText = (TextView) view.findViewById(R.id.tv_record_time);
			volumeText = (TextView) view.findViewById(R.id.tv_record_volume);
		}
	}

	@Override
	public void bindViewHolder(FloorViewHolder holder, int position) {

		if(data!=null && ( data instanceof VolumeRecordItemBean)){
			VolumeRecordItemBean bean  = (VolumeRecordItemBean)data;
			if (bean == null)
				return;

			// The cast assumes the holder was made by this cell's createViewHolder.
			RecordViewHolder r = (RecordViewHolder)holder;
			r.nameText.setText(bean.getNickName());
			r.timeText.setText(bean.getRecevieDate());		
			
			StringBuffer html = new StringBuffer();
			// For an amount of 5 this yields "5" plus the yuan string in red (#ff4c42), followed
			// by the exclusive-stamps string in dark grey (#333333).
			html.append("<font color='#ff4c42'>").append(bean.getBounsAmount()).append(activity.getString(R.string.commodity_yuan))
				.append("</font>").append("<font color='#333333'>").append(activity.getString(R.string.member_marketing_exclusive_stamps))
				.append("</font>");
			
			r.volumeText.setText(Html.fromHtml(html.toString()));
		}else{
			postRefresh(this);
		}

	}

	/**
	 * The cell holds no resources of its own, so there is nothing to free.
	 */
	@Override
	public void release() {

	}
}
