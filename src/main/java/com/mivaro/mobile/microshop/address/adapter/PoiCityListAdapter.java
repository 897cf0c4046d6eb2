/*
 * Backs a city picker list whose first two rows are fixed: row 0 is a location item and row 1 is a
 * block of hot and history cities, while every row from 2 on shows one entry of the city list.
 * setCityLists replaces both lists and refreshes the list. getCount, getCity and getView all use
 * the same offset of 2 between list rows and city indexes. A city row shows its letter heading
 * only when it is the first city carrying that nameFirst, which it finds with indexOfLetter. Taps
 * from all three row kinds go to the one listener given to setItemClickListener.
 */
package com.mivaro.mobile.microshop.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.widget.LayoutHotHistoryCityItem;
import com.mivaro.mobile.microshop.address.widget.PoiCityLocationItem;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;

import java.util.List;

/**
 * 选择城市ListAdapter
 */
public class PoiCityListAdapter extends BaseAdapter {

	/**
	 * These ids are what getItemViewType returns, so they must stay in the range 0 to
	 * getViewTypeCount()-1, here 0 to 2.
	 */
	private static final int ITEM_LOCATION_TYPE = 0x00;// 定位数据
	private static final int ITEM_CITY_TYPE = 0x01;// 城市数据
	private static final int ITEM_HOT_HISTORY_TYPE = 0x02;// 热门和历史城市数据

	private LayoutInflater inflater;
	private List<PoiCityModel> cityList;
	private List<PoiCityModel> hotHistoryCities;

	private OnPoiCityItemClickListener itemClickListener;

	public PoiCityListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both lists are kept as given. notifyDataSetChanged makes the list query getCount again and
	 * rebind its rows, including the hot/history row at position 1.
	 */
	public void setCityLists(List<PoiCityModel> cityList, List<PoiCityModel> listCityModel) {
		this.cityList = cityList;
		this.hotHistoryCities = listCityModel;
		notifyDataSetChanged();
	}

	/**
	 * 根据字母获取首次出现的位置(getItem方法获取的位置按照ListView的显示位置，
	 * 所以本方法返回的位置是cityList中的位置（cityList的位置=ListView的位置-2）)
	 *
	 * @param letter 字母
	 * @return 字母对应的城市位置
	 */
	public int indexOfLetter(String letter) {
		if (cityList == null || cityList.isEmpty()) {
			return -1;
		}

		// This is a linear scan that returns the first match. For example, with nameFirst values
		// A, A, B, asking for B returns 2, which is list row 4.
		for (int i = 0, count = cityList.size(); i < count; i++) {
			PoiCityModel city = cityList.get(i);
			String cityLetter = city.nameFirst;
			// A null or empty letter never matches anything, so the loop runs to the end and the
			// method returns -1.
			if (TextUtils.isEmpty(letter)) {
				continue;
			}

			if (letter.equals(cityLetter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		// The two fixed header rows are always counted, so a null or empty city list still shows
		// the location and hot/history rows.
		int size = 2;
		if (cityList != null) {
			size += cityList.size();
		}
		return size;
	}

	public PoiCityModel getCity(int position) {
		// Position 2 maps to index 0. Positions 0 and 1 give a negative index and return null, as
		// do positions past the end of the list.
		int index = position - 2;
		if (index >= 0 && cityList != null && index < cityList.size()) {
			return cityList.get(index);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only rows 0 and 1 are special, and every other position is a city row.
		if (position == 0) {
			return ITEM_LOCATION_TYPE;
		} else if (position == 1) {
			return ITEM_HOT_HISTORY_TYPE;
		}
		return ITEM_CITY_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		if (viewType == ITEM_LOCATION_TYPE) {
			LocationViewHolder holder;
			// A recycled view of the same type carries its holder in its tag, so the findViewById
			// lookups run only once for each inflated view.
			if (convertView == null) {
				holder = new LocationViewHolder();
				convertView = inflater.inflate(R.layout.layout_poiaddress_citylocation_type_item, parent, false);
				holder.locationView = (PoiCityLocationItem) convertView.findViewById(R.id.view_poiaddress_city_location_item);
				convertView.setTag(holder);
			} else {
				holder = (LocationViewHolder) convertView.getTag();
			}

			// The listener is set again on every bind. It reads itemClickListener at the moment of
			// the tap, so a listener set after binding still gets the event.
			holder.locationView.setOnLocationSelectedListener(new PoiCityLocationItem.OnLocationSelectedListener() {
				@Override
				public void onLocationSelected(EBuyLocation location) {
					if (itemClickListener != null) {
						itemClickListener.onLocationSelected(location);
					}
				}
			});

			// relocate() is called on every bind of row 0, not only when the view is first
			// inflated.
			holder.locationView.relocate();

		} else if (ITEM_HOT_HISTORY_TYPE == viewType) {
			HotHistoryViewHolder holder;
			if (convertView == null) {
				holder = new HotHistoryViewHolder();
				convertView = inflater.inflate(R.layout.layout_poiaddress_hot_history_type_item, parent, false);
				holder.hotHistoryView = (LayoutHotHistoryCityItem) convertView.findViewById(R.id.view_poiaddress_hot_history_item);
				convertView.setTag(holder);
			} else {
				holder = (HotHistoryViewHolder) convertView.getTag();
			}

			// This row gets the whole hotHistoryCities list on each bind. The list is still null
			// if setCityLists has not been called.
			holder.hotHistoryView.setCityData(hotHistoryCities);
			holder.hotHistoryView.setOnCityItemClickListener(new LayoutHotHistoryCityItem.OnHotHisCityItemClickListener() {
				@Override
				public void onCitySelected(PoiCityModel city) {
					if (itemClickListener != null) {
						itemClickListener.onCityClick(city);
					}
				}
			});
		} else if (ITEM_CITY_TYPE == viewType) {
			final PoiCityModel city;
			CityViewHolder holder;
			if (convertView == null) {
				holder = new CityViewHolder();
				convertView = inflater.inflate(R.layout.layout_poiaddress_city_item, parent, false);
				holder.letterView = (TextView) convertView.findViewById(R.id.tv_poiaddress_city_index_letter);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_poiaddress_city_name);
				holder.lineView =  convertView.findViewById(R.id.tv_poiaddress_city_line);
				convertView.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}

			city = getCity(position);
			if (city != null) {
				// With nameFirst values A, A, B, row 3 (index 1) finds indexOfLetter("A") = 0, not
				// 1, so it shows the divider and hides the letter. Row 4 (index 2) matches and
				// shows the heading "B". Only the first city of each letter gets a heading.
				int index = indexOfLetter(city.nameFirst);
				int newIndex = position - 2;
				if (newIndex == index) {
					holder.lineView.setVisibility(View.GONE);
					holder.letterView.setVisibility(View.VISIBLE);
					holder.letterView.setText(city.nameFirst);
				} else {
					holder.lineView.setVisibility(View.VISIBLE);
					holder.letterView.setVisibility(View.GONE);
				}

				holder.nameView.setText(city.name);
				// The tap is bound to the name text, not the whole row, and it reports the city
				// captured for this position.
				holder.nameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onCityClick(city);
						}
					}
				});
			}
		}

		return convertView;
	}

	public void setItemClickListener(OnPoiCityItemClickListener clickListener) {
		itemClickListener = clickListener;
	}

	/**
	 * One callback receives city taps from both the city rows and the hot/history block, and also
	 * location picks from row 0.
	 */
	public interface OnPoiCityItemClickListener {

		void onCityClick(PoiCityModel city);

		void onLocationSelected(EBuyLocation location);
	}

	class LocationViewHolder {

		public PoiCityLocationItem locationView;
	}

	class HotHistoryViewHolder {

		public LayoutHotHistoryCityItem hotHistoryView;
	}

	class CityViewHolder {
		public TextView letterView;// 城市拼音第一个字符
		public TextView nameView;// 城市名字
		public View lineView;// 分割线
	}
}
