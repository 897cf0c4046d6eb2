/*
 * Shows POI search results in a RecyclerView and turns a tapped row into a POI detail request
 * whose outcome either closes the screen or hands the POI back to the owning fragment. The
 * fragment supplies rows through setPoiList and the highlight text through setKeyword; setKeyword
 * does not rebind, so it should be called before setPoiList for a new keyword to show. A tap runs
 * PoiDetailTask with id 2 and this adapter as listener, and onResult routes the reply to
 * finishWithPoi or selectPoi. Row, list and header backgrounds depend on pageType, the row's view
 * type and the "SearchNoResult" switch value.
 */
package com.mivaro.mobile.microshop.address.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.mobile.microshop.address.model.SnPoi;
import com.mivaro.mobile.microshop.address.task.PoiDetailTask;
import com.mivaro.mobile.microshop.address.ui.PoiSearchFragment;
import com.mivaro.mobile.microshop.address.util.KeywordHighlighter;
import com.mivaro.mobile.microshop.address.util.PoiAddressUtil;
import com.mivaro.mobile.microshop.address.util.PoiCityIntentUtil;
import com.mivaro.mobile.microshop.address.util.RapidClickGuard;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the result listener for each PoiDetailTask started from a row tap, so onResult receives
 * those detail replies.
 */
public class PoiSearchAdapter extends RecyclerView.Adapter implements SuningNetTask.OnResultListener {

    /**
     * Starts empty rather than null so a bind before setKeyword still passes a string to the
     * highlighter.
     */
    private String keyword = "";
    private View headerView;
    private RecyclerView recyclerView;
    private SuningBaseActivity activity;
    private List<OutPoiBean> poiList;
    /**
     * Page type 11 gives the last row its own type, a bottom-rounded background and a visible
     * bottom gap, and skips the tap history; other values share the gray list styling.
     */
    private int pageType;
    /**
     * Null when the adapter was built without a fragment; activity then stays null too, and
     * onResult ignores every reply.
     */
    private PoiSearchFragment fragment;

    public void setPoiList(List<OutPoiBean> poiList) {
        this.poiList = poiList;
        // Rebinds all rows, and with them the list and header backgrounds, which bindItem sets
        // again on each bind.
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PoiSearchAdapter(PoiSearchFragment fragment, RecyclerView recyclerView, View headerView, int pageType) {
        if (null != fragment) {
            this.fragment = fragment;
            // The hosting activity must be a SuningBaseActivity, or this cast throws
            // ClassCastException.
            this.activity = (SuningBaseActivity) fragment.getActivity();
        }
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.pageType = pageType;

        // Replaces any scroll listener set on the list before; the soft keyboard is hidden as soon
        // as the user starts dragging the results.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (null != fragment) {
                            fragment.hideKeyboard();
                        }
                        break;
                }
            }
        });

    }

    /**
     * 获取数据个数
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound and poiList is not read.
        return null == poiList ? 0 : poiList.size();
    }

    /**
     * 根据列表下标返回数据类型（可为Title、listItem、Footer）
     */
    @Override
    public int getItemViewType(int position) {
        // The page-11 check comes first, so on that page the last row is type 5 even when it is
        // the only row. Example with three rows on page 11: positions 0, 1, 2 give 2, 3, 5; a
        // single row on another page gives 1.
        if (getItemCount() - 1 == position && pageType == 11) {
            return 5;
        } else if (getItemCount() == 1) {
            return 1;
        } else if (0 == position) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 依据不同的数据类型加载不同的ViewHolder类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 将数据与ViewHolder进行数据绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder, the only factory used here, always returns
        // a PoiViewHolder.
        bindItem((PoiViewHolder) holder, position);
    }

    /**
     * 创建poiViewHolder对象
     */
    public PoiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View appView = null;
        // View type 4 gets the add-entry layout; every other type shares the POI row layout.
        if (viewType == 4) {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_o2o_search_add, parent, false);
        } else {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_o2oaddress_search_poi, parent, false);
        }
        return new PoiViewHolder(appView);
    }

    /**
     * OutPoiBean数据绑定到PoiViewHolder中
     */
    public void bindItem(final PoiViewHolder holder, int position) {
        // The switch defaults to "0" when unset; with "0" each row gets its own background by
        // position, otherwise rows are transparent and only the list or header is painted.
        if ("0".equals(SwitchManager.getInstance(activity).getSwitchValue("SearchNoResult", "0"))) {
            if (pageType == 11) {
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
                headerView.setBackgroundColor(Color.parseColor("#ffffffff"));
                if (getItemViewType(position) == 4) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_o2oaddress_search_history_bg_bottom);
                } else if (getItemViewType(position) == 5) {
                    // On page 11 the last row gets the bottom-rounded shape and every other row is
                    // plain white under a white header.
                    holder.itemView.setBackgroundResource(R.drawable.shape_o2oaddress_search_history_bg_bottom);
                } else if (getItemViewType(position) == 2) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
            } else {
                // Other pages paint list and header gray, the first row takes the top-rounded
                // shape and the rest are white; a lone row is type 1 and so stays white.
                recyclerView.setBackgroundColor(0xFFF2F2F2);
                headerView.setBackgroundColor(0xFFF2F2F2);
                if (getItemViewType(position) == 4) {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                } else if (getItemViewType(position) == 2) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_o2oaddress_search_history_bg_top);
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
            }

        } else {
            if (pageType == 11) {
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
                headerView.setBackgroundColor(Color.parseColor("#ffffffff"));
            } else {
                headerView.setBackgroundResource(R.drawable.shape_o2oaddress_search_history_bg_top);
            }
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (getItemViewType(position) == 4) {
            if (activity == null) return;
            boolean noResultSwitchIsOff = "0".equals(SwitchManager.getInstance(activity).getSwitchValue("SearchNoResult", "0"));
            if (noResultSwitchIsOff) {
                setItemVisible(holder.itemView, true);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OutPoiBean outPoiBean = null;
                        selectPoi(outPoiBean);
                    }
                });
            } else {
                setItemVisible(holder.itemView, false);
            }
            return;
        }
        {
            final OutPoiBean poi = poiList.get(position);
            if (!TextUtils.isEmpty(poi.getPoiName())) {
                // The name, the keyword and the color #ff5500 go to KeywordHighlighter, and its
                // span becomes the row title.
                SpannableString spannableTile = KeywordHighlighter.highlight(Color.parseColor("#ff5500"), poi.getPoiName() + "", keyword);
                holder.poiNameText.setText(spannableTile);
            }
            // Area and address are joined with no separator, e.g. area "Gulou" and address "1 Main
            // St" show as "Gulou1 Main St".
            holder.poiAddressText.setText(poi.getAreaName() + poi.getAddress());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns before any request or history write when
                    // RapidClickGuard.isRapidClick() is true, so a quick second tap starts no
                    // second task.
                    if (RapidClickGuard.isRapidClick()) {
                        return;
                    }
                    // Id 2 is the only id onResult acts on, and onResult reads the task's outPoi
                    // as the fallback when no SnPoi comes back.
                    PoiDetailTask task = new PoiDetailTask(poi, poi.getPoiId(), poi.getCityName());
                    task.setLoadingType(1);
                    task.setId(2);
                    task.setOnResultListener(PoiSearchAdapter.this);
                    task.execute();

                    // History is recorded for every page type except 11, at tap time and before
                    // the detail reply arrives.
                    if (pageType != 11) {
                        SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("sp_poi_search_history", Context.MODE_PRIVATE);
                        String orgJsonStr = sharedPreferences.getString("historyDataJson", "");

                        // History is a comma-separated string of name;id entries, newest first.
                        // Example: stored "B;2," and a tap on A with id 1 give "A;1,B;2,", which
                        // split turns into ["A;1", "B;2"] because trailing empty strings are
                        // dropped.
                        String historyName = poi.getPoiName() + ";" + poi.getPoiId() + ",";
                        String jsonstr = historyName + orgJsonStr;

                        String[] historyArr = jsonstr.split(",");
                        if (historyArr != null && historyArr.length > 0) {
                            // The pieces are rejoined by PoiCityIntentUtil.joinUniqueItems, and
                            // that result replaces the stored string.
                            jsonstr = PoiCityIntentUtil.joinUniqueItems(historyArr);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("historyDataJson", jsonstr);
                            // commit writes synchronously on the click thread; its return value is
                            // ignored.
                            editor.commit();
                        }
                    }
                }
            });
            if (null != holder.bottomGap) {
                // The gap shows only under the last row on page 11; the null check covers a layout
                // without a buttom_gap view.
                if (getItemCount() - 1 == position && pageType == 11) {
                    holder.bottomGap.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomGap.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 选择地址
     */
    private void selectPoi(final OutPoiBean poi) {
        // A null fragment drops the selection; the poi itself may be null, as the add button
        // passes null.
        if (fragment != null) {
            fragment.showOutPoi(poi);
        }
    }

    /**
     * 关闭UI，并下发广播通知刷新地址
     */
    private void finishWithPoi(final SnPoi snPoi) {

        // The broadcast and finish happen inside this callback, so a null city-code list leaves
        // the screen open with nothing sent.
        PoiAddressUtil.requestAllCityCodes(new PoiAddressUtil.IObtainAllCityCodeCallback() {
            @Override
            public void onCityCodesObtained(JSONArray cityCodes) {

                if (cityCodes == null) return;

                String cityName = snPoi.getCityName();
                // 去掉末尾的“市”
                if (cityName.endsWith("\u5e02")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                // The loop does not stop at a match, so when several entries share the cName the
                // last one's pdCode is kept; no match leaves the city code unchanged.
                for (int i = 0; i < cityCodes.length(); i++) {
                    JSONObject jo = cityCodes.optJSONObject(i);
                    if (TextUtils.equals(cityName, jo.optString("cName"))) {
                        snPoi.setCityCode(jo.optString("pdCode"));
                    }
                }

                // Receivers of this action get the SnPoi under KEY_POI_SNPOI; the activity
                // finishes right after sending.
                final Intent intent = new Intent("com.mivaro.mobile.microshop.address.dialog.SelectAddressAction");
                intent.putExtra("KEY_POI_SNPOI", snPoi);
                activity.sendBroadcast(intent);
                activity.finish();
            }
        });
    }

    /**
     * PoiDetails回调处理
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Replies that arrive after the activity is gone or finishing are dropped, since the
        // branches below broadcast from it, finish it or call the fragment.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (task.getId() == 2) {
            // Success with an SnPoi closes the screen through finishWithPoi; success with no data
            // falls back to the OutPoiBean carried by the task.
            if (result.isSuccess()) {
                SnPoi snPoi = (SnPoi) result.getData();
                if (snPoi != null) {
                    finishWithPoi(snPoi);
                } else {
                    // When the fragment reports isFromMemberMap, the carried OutPoiBean goes to
                    // PoiAddressUtil.validateOutPoi and nothing else runs for this reply.
                    if (null != fragment && fragment.isFromMemberMap()) {
                        if (task instanceof PoiDetailTask && null != ((PoiDetailTask) task).outPoi) {
                            PoiDetailTask poiDetailTask = (PoiDetailTask) task;
                            OutPoiBean oPoi = poiDetailTask.outPoi;
                            PoiAddressUtil.validateOutPoi(oPoi, new PoiAddressUtil.IObtainSnPoi() {
                            });
                            return;
                        }
                    }
                    if (task instanceof PoiDetailTask && null != ((PoiDetailTask) task).outPoi) {
                        PoiDetailTask poiDetailTask = (PoiDetailTask) task;
                        OutPoiBean oPoi = poiDetailTask.outPoi;
                        String poiName = oPoi.getPoiName();
                        String cityName = oPoi.getCityName();
                        String cityId = oPoi.getCityId();
                        selectPoi(oPoi);
                    }
                }
            } else {
                // On failure the member-map path still broadcasts, with no extras, and closes the
                // screen; otherwise the carried OutPoiBean is handed to the fragment.
                if (null != fragment && fragment.isFromMemberMap()) {
                    final Intent intent = new Intent("com.mivaro.mobile.microshop.address.dialog.SelectAddressAction");
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else if (task instanceof PoiDetailTask && null != ((PoiDetailTask) task).outPoi) {
                    PoiDetailTask poiDetailTask = (PoiDetailTask) task;
                    OutPoiBean oPoi = poiDetailTask.outPoi;
                    selectPoi(oPoi);
                    String resultStatus = (String) result.getData();
                }
            }
        }
    }

    /**
     * Holds views from either row layout; findViewById yields null for ids the inflated layout
     * lacks, so only fields present in that layout can be used.
     */
    static class PoiViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View container;
        View bottomGap;
        View divider;
        TextView distanceText;
        TextView poiNameText;
        TextView poiAddressText;

        View addContainer;
        TextView errorText;
        View addButton;

        public PoiViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            container = itemView.findViewById(R.id.container);
            bottomGap = itemView.findViewById(R.id.buttom_gap);
            divider = itemView.findViewById(R.id.line);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            poiNameText = (TextView) itemView.findViewById(R.id.tv_poi_name);
            poiAddressText = (TextView) itemView.findViewById(R.id.tv_poi_address);
            addContainer = itemView.findViewById(R.id.container_add);
            errorText = (TextView) itemView.findViewById(R.id.tv_search_error_content);
            addButton = itemView.findViewById(R.id.ll_search_add_list_btn);
        }
    }

    /**
     * 控制item显示和隐藏
     */
    private void setItemVisible(View itemView, boolean enabled) {

        // Inflating with the RecyclerView as parent gives the item RecyclerView.LayoutParams,
        // which this cast needs.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        if (enabled) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Hiding sets the size to 0 as well as GONE so the row takes no space in the list;
            // showing restores wrap-content height and full width.
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }

        // Setting the params again requests a new layout so the size change takes effect.
        itemView.setLayoutParams(param);
    }

}
