/*
 * Drives a grid of category content for one tab at a time: type 1 items are selectable category
 * details, type 2 are section titles and type 3 are brand images. setGroupedItems supplies every
 * tab's items keyed by tab number and shows key 0. onCategorySelected, called as a CategoryAdapter
 * listener, swaps the data to another tab's list and restores that tab's remembered selection.
 * Clicking a detail moves a single selection mark and then opens either a search for the detail
 * text or the detail's link. Clicking a brand opens its activity link, and titles and brands span
 * a full grid row.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.adapter2.MultipleItemAdapter;
import com.mivaro.mobile.microshop.category.bean.Brand;
import com.mivaro.mobile.microshop.category.bean.CategoryDetail;
import com.mivaro.mobile.microshop.category.bean.CategoryTitle;
import com.mivaro.mobile.microshop.category.interf.MultipleEntity;
import com.mivaro.mobile.microshop.category.widget.SearchTitleView;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

public class SearchDetailAdapter extends MultipleItemAdapter implements CategoryAdapter.OnCategorySelectListener {
    /**
     * Maps a tab number to the adapter position last clicked in that tab; a tab that was never
     * clicked has no entry.
     */
    private final SparseIntArray positionsByTab = new SparseIntArray();
    private SparseArray<List<MultipleEntity>> groupedItems;
    /**
     * Integer.MIN_VALUE means that nothing is selected in the current tab.
     */
    private int selectedPosition = Integer.MIN_VALUE;
    /**
     * The tab now shown, set by onCategorySelected. Clicks record their position under this key.
     */
    private int tabIndex;
    /**
     * Passed on to the search-result screen when a detail has no link.
     */
    private CmsDefaultWord defaultWord;

    /**
     * The view type numbers given to putLayout must match the cases in convertMultipleItem, onItemClick and
     * getSpanSize2.
     */
    public SearchDetailAdapter(List<MultipleEntity> data, CmsDefaultWord word) {
        super(data);
        putLayout(3, R.layout.item_search_detail_brand);
        putLayout(1, R.layout.item_search_detail);
        putLayout(2, R.layout.item_search_detail_title);
        defaultWord=word;
    }

    @Override
    protected void convertMultipleItem(BaseViewHolder holder, MultipleEntity item) {
        // Each cast depends on the putLayout mapping: a type 1 item must be a CategoryDetail, type
        // 2 a CategoryTitle and type 3 a Brand.
        switch (holder.getItemViewType()) {
            case 1:
                CategoryDetail detail = (CategoryDetail) item;
                ((TextView) holder.itemView).setText(detail.getDetail());
                ((TextView) holder.itemView).setTextColor(detail.getColor());
                // The selected flag lives on the CategoryDetail itself, so it survives data swaps
                // between tabs.
                holder.itemView.setSelected(detail.isSelect());
                break;
            case 2:
                CategoryTitle title = (CategoryTitle) item;
                SearchTitleView view = (SearchTitleView) holder.findView(R.id.stv_search_detail);
                view.setTitle(title.getTitle());
                view.setThemeColor(title.getColor());
                view.setTitleSize(13);
                break;
            case 3:
                Brand brand = (Brand) item;
                ImageView iv = (ImageView) holder.findView(R.id.iv_item_category_detail);
                // icon_default_img is passed to the loader as the default image for the brand.
                Meteor.with(holder.getContext()).loadImage(brand.getActivityImg(), iv, R.mipmap.icon_default_img);
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case 1:
                CategoryDetail detail = (CategoryDetail) getData().get(holder.getAdapterPosition());
                // Only one detail is selected at a time: the old item's flag is flipped before the
                // clicked item's. Example: with item 4 selected, tapping item 7 flips both and
                // rebinds both; tapping 7 again flips neither but still records the position and
                // navigates. The flip assumes the stored item is currently selected.
                if (selectedPosition != holder.getAdapterPosition()) {
                    if (selectedPosition != Integer.MIN_VALUE) {
                        CategoryDetail item = (CategoryDetail) getData().get(selectedPosition);
                        item.setSelect(!item.isSelect());
                        notifyItemChanged(selectedPosition);
                    }
                    detail.setSelect(!detail.isSelect());
                    notifyItemChanged(holder.getAdapterPosition());
                }
                // Moves both the current selection and the per-tab record to the clicked position,
                // e.g. tapping position 7 in tab 2 stores 2→7.
                positionsByTab.put(tabIndex, selectedPosition = holder.getAdapterPosition());

                String buryingPoint=detail.getBuryingPoint();
                if(!TextUtils.isEmpty(buryingPoint)){
                    StatisticsTools.setClickEvent(buryingPoint);
                }
                
                // An empty or null link starts a keyword search for the detail text; otherwise the
                // link is handed to the router.
                if (TextUtils.isEmpty(detail.getLinkUrl())) {
                    IntentNavigator navigator = new IntentNavigator(holder.itemView.getContext());
                    navigator.goToSearchResult(detail.getDetail(),"",defaultWord,false,false,"");
                }else{
                    PageRouterUtils.homeBtnForward(detail.getLinkUrl());
                }
                break;
            case 3:
                Brand brand = (Brand) getData().get(holder.getAdapterPosition());
                // Only brands at adapter positions 0 to 19 send a click event, but every brand
                // still navigates.
                if (holder.getAdapterPosition()<20){
                    StatisticsTools.setClickEvent(brand.getBuryingPoint());
                }
                PageRouterUtils.homeBtnForward(brand.getActivityUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCategorySelected(int position) {
        // Sets tabIndex as a side effect and then looks up its saved position, giving
        // Integer.MIN_VALUE for a tab with no saved click. Example: after tapping position 7 in
        // tab 2, coming back to tab 2 sets selectedPosition to 7.
        int selected = positionsByTab.get(tabIndex = (position), Integer.MIN_VALUE);
        selectedPosition = (selected);
        // setGroupedItems must have been called first. The list stored under this tab key replaces
        // the shown data.
        setData(groupedItems.get(position));
    }

    // Brand and title items take the whole row, other items one cell.
    @Override
    protected int getSpanSize2(int spanCount, int itemType) {
        // Example with a span count of 4: a brand or title returns 4, while a detail returns 1 so
        // that four details share a row.
        if (itemType != 3 && itemType != 2) {
            return 1;
        }
        return spanCount;
    }

    public void setGroupedItems(SparseArray<List<MultipleEntity>> items) {
        groupedItems = items ;
        if (items != null && items.size() > 0) {
            // SparseArray.get(0) looks up key 0, not the first index, so the initial tab shows
            // only when key 0 exists. Its list goes to addAll2 on top of the data given to the
            // constructor.
            addAll2(items.get(0));
        }
    }
}
