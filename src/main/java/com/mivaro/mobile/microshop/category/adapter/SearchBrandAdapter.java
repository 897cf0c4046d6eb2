/*
 * Shows brand filter chips that can be toggled one by one, each independently of the others. Each
 * brand is drawn either as text or as a logo image. The choice depends on brandMap, which maps
 * brand codes to beans and is supplied through setBrandMap. A tap toggles the bean's select flag,
 * rebinds that row and reports the brand name and new state to ISearchConditionClick.
 * clearSelection and resetSelection clear every flag, for example when the filters are reset.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName SearchBrandAdapter
 * @Description 搜索品牌条件搜索adapter
 */
public class SearchBrandAdapter extends BaseRecyclerAdapter<SearchBrandBean.SearchBrandItemBean> {

    private ISearchConditionClick listener;
    /**
     * Keyed by brand code. It must stay non-null, because convert calls isEmpty on it for every
     * row.
     */
    private Map<String, SearchBrandBean.SearchBrandItemBean> brandMap = new HashMap<>();

    public SearchBrandAdapter(ArrayList<SearchBrandBean.SearchBrandItemBean> data) {
        super(data, R.layout.item_search_brand);
    }

    public void setSearchConditionClickListener(ISearchConditionClick listener) {
        this.listener = listener;
    }

    public void setBrandMap (Map<String, SearchBrandBean.SearchBrandItemBean> brandMap) {
        this.brandMap = brandMap;
        // Rebinds all rows, since any brand may switch between text and logo.
        notifyDataSetChanged();
    }


    //数据绑定
    @Override
    protected void convert(BaseViewHolder holder, SearchBrandBean.SearchBrandItemBean bean) {
        View itemView = holder.itemView.findViewById(R.id.layout_search_brand);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        // The top margin is reapplied on every bind, so recycled rows always get the same spacing.
        layoutParams.topMargin= holder.getContext().getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        itemView.setLayoutParams(layoutParams);

        itemView.setSelected(bean.isSelect());

        TextView brandName = (TextView)holder.itemView.findViewById(R.id.tv_item_search_brand_name);

        ImageView brandImg = (ImageView)holder.itemView.findViewById(R.id.tv_item_search_brand_img);

        // Text is used when the map is empty, has no entry for this code, or the entry has an
        // empty logo URL. Only a non-empty URL switches the chip to an image.
        if (brandMap.isEmpty() || brandMap.get(bean.getBrandCode()) == null
                || TextUtils.isEmpty(brandMap.get(bean.getBrandCode()).getBrandUrl())) {
            brandName.setVisibility(View.VISIBLE);
            brandImg.setVisibility(View.GONE);
            brandName.setText(bean.getBrandName());
            // The selected state sets the text color only in the text branch. The logo branch
            // shows selection only through itemView.setSelected.
            brandName.setTextColor(bean.isSelect() ? ActivityCompat.getColor(holder.getContext(), R.color.color_fa163d) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
            itemView.setBackground(holder.getResources2().getDrawable(R.drawable.search_condition_button_bg));
        } else {
            brandName.setVisibility(View.GONE);
            brandImg.setVisibility(View.VISIBLE);
            Meteor.with(holder.getContext()).loadImage(brandMap.get(bean.getBrandCode()).getBrandUrl(), brandImg, R.mipmap.icon_default_img);
            itemView.setBackground(holder.getResources2().getDrawable(R.drawable.search_brand_img_bg));
        }

    }

    public void clearSelection(){
        // Assumes getData returns an ArrayList; any other List type would make this cast throw.
        ArrayList<SearchBrandBean.SearchBrandItemBean> dataList = ((ArrayList<SearchBrandBean.SearchBrandItemBean>)getData());
        // Only flags are cleared and no rows are rebound. Callers that need the screen updated use
        // resetSelection.
        if (dataList != null &&!dataList.isEmpty()){
            for (SearchBrandBean.SearchBrandItemBean bean:dataList){
                if (bean.isSelect()){
                    bean.setSelect(false);
                }
            }
        }
    }

    public void resetSelection() {
        clearSelection();
        notifyDataSetChanged();
    }

    //item点击事件
    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        SearchBrandBean.SearchBrandItemBean entity= getData().get(position);
        // Each tap toggles only this brand, so any number of brands can be selected at once.
        entity.setSelect(!entity.isSelect());
        notifyItemChanged(position);
        if (listener != null) {
            // The listener receives the brand name, not the brand code.
            listener.onConditionClick(entity.getBrandName(), entity.isSelect());
        }
    }

    public interface ISearchConditionClick {
        void onConditionClick(String conditionId, boolean isSelect);
    }
}
