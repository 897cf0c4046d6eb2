/*
 * Feeds an expandable list of city search results. The constructor merges a PoiSearchResult into a
 * single group list, with matched cities first and hot cities after them, and nothing in this
 * class changes that list afterwards. A group whose province is set is labelled with the province
 * name and shows an arrow, and its children are the entries of its cities list. Any other group
 * shows its own name and has no arrow. Group labels are highlighted with the keyword given to
 * setKeyword.
 */
package com.mivaro.mobile.microshop.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.model.PoiSearchResult;
import com.mivaro.mobile.microshop.address.util.KeywordHighlighter;

import java.util.ArrayList;
import java.util.List;

/**
 *城市搜索的Adapter
 */
public class PoiCitySearchAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<PoiCityModel> cityGroups;// 城市分组列表（有下级城市的数据会作为子数据存入cities属性中）
    /**
     * This stays null until setKeyword is called. Only getGroupView reads it, so child rows are
     * never highlighted.
     */
    private String keyword; // 高亮关键字

    public PoiCitySearchAdapter(Context context, PoiSearchResult result) {
        inflater = LayoutInflater.from(context);
        cityGroups = buildCityList(result);
    }

    /**
     * This does not refresh the list. Rows pick up the new keyword the next time they are bound,
     * for example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getGroupCount() {
        return cityGroups != null ? cityGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group that has no cities list, or a position past the end, reports 0 children, so
        // there is nothing to expand.
        int size = 0;
        PoiCityModel city = getCityGroup(groupPosition);
        if (city != null && city.cities != null) {
            size = city.cities.size();
        }
        return size;
    }

    public PoiCityModel getCityGroup(int groupPosition) {
        PoiCityModel cityGroup = null;
        // Returns null when there are no groups or when groupPosition is at or past the end. For
        // example, with 3 groups, position 3 gives null.
        if (cityGroups != null && !cityGroups.isEmpty() && groupPosition < cityGroups.size()) {
            cityGroup = cityGroups.get(groupPosition);
        }
        return cityGroup;
    }

    public PoiCityModel getCityChild(int groupPosition, int childPosition) {
        PoiCityModel cityChild = null;
        PoiCityModel cityGroup = getCityGroup(groupPosition);
        // Same guard as for groups, one level down: the child is taken from the group's own cities
        // list.
        if (cityGroup != null && cityGroup.cities != null && !cityGroup.cities.isEmpty()
                && childPosition < cityGroup.cities.size()) {
            cityChild = cityGroup.cities.get(childPosition);
        }
        return cityChild;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCityGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCityChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are just the child position. hasStableIds
        // returning false tells the list not to rely on ids staying tied to the same data.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.layout_poiaddress_citysearch_group_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_poiaddress_group_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_poiaddress_group_arrow);
            holder.lineView = convertView.findViewById(R.id.view_poiaddress_group_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        PoiCityModel city = getCityGroup(groupPosition);
        if (city != null) {
            String name = city.name;
            // A group with a province stands for the province. Its label becomes the province name
            // and the arrow points up or down to match isExpanded. Otherwise the arrow is hidden,
            // so a recycled view does not keep an arrow from an earlier group.
            if (hasSubCities(city)) {
                name = city.province.getName();
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(isExpanded
                        ? R.drawable.icon_poi_address_arrow_up : R.drawable.icon_poi_address_arrow_down);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }

            // The highlighted text is used when the highlighter returns one, and otherwise the
            // plain name is shown.
            SpannableString spannableText = KeywordHighlighter.highlight(Color.parseColor("#ff5500"), name, keyword);
            if (spannableText != null) {
                holder.nameView.setText(spannableText);
            } else {
                holder.nameView.setText(name);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.layout_poiaddress_citysearch_child_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_poiaddress_citysearch_child_name);
            holder.lineView = convertView.findViewById(R.id.view_poiaddress_citysearch_child_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        PoiCityModel city = getCityChild(groupPosition, childPosition);
        if (city != null) {
            // Children show only the city name, with no keyword highlighting.
            holder.nameView.setText(city.name);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list reports child clicks.
        return true;
    }

    /**
     * This is the same rule the group row uses to decide between the province label and the plain
     * city label.
     */
    public boolean hasSubCities(PoiCityModel city) {
        return city != null && city.province != null;
    }

    private List<PoiCityModel> buildCityList(PoiSearchResult result) {
        // Order matters: search matches come before hot cities, and group positions index into
        // this combined list. No duplicates are removed, so a city found in both lists appears
        // twice. The result is never null.
        List<PoiCityModel> groups = new ArrayList<>();
        if (result != null) {
            List<PoiCityModel> searchCities = result.getCities();
            if (searchCities != null && !searchCities.isEmpty()) {
                groups.addAll(searchCities);
            }
            List<PoiCityModel> hotCities = result.getHotCities();
            if (hotCities != null && !hotCities.isEmpty()) {
                groups.addAll(hotCities);
            }
        }

        return groups;
    }

    static class GroupViewHolder {
        public TextView nameView;// 分组名字
        public ImageView arrowView;// 分组伸缩箭头
        public View lineView;// 分组分割线
    }

    static class ChildViewHolder {
        public TextView nameView;// 子项名字
        public View lineView;// 子项分割线
    }
}
