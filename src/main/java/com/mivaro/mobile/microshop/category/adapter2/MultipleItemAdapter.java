/*
 * Adapter over MultipleEntity rows whose view type comes from each entity's getViewType. Rows of
 * type 0 are bound through convert into the optional convertEntity hook, and all other data rows
 * go by index through convertMultipleItem.
 */
package com.mivaro.mobile.microshop.category.adapter2;

import com.mivaro.mobile.microshop.category.interf.MultipleEntity;

import java.util.List;

public abstract class MultipleItemAdapter extends BaseRecyclerAdapter<MultipleEntity> {

    public MultipleItemAdapter(List<MultipleEntity> data) {
        super(data);
    }

    protected abstract void convertMultipleItem(BaseViewHolder helper, MultipleEntity entity);

    protected void convertEntity(BaseViewHolder helper, MultipleEntity entity){

    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleEntity entity) {
        convertEntity(helper,entity);
    }

    /**
     * The constructor registers no layout, so every entity view type needs a layout stored through
     * putLayout.
     */
    @Override
    protected int getViewType2(int position) {
        return getData().get(position).getViewType();
    }

    @Override
    protected void convertItem(BaseViewHolder holder, int position) {
        super.convertItem(holder, position);
        convertMultipleItem(holder, getData().get(position));
    }
}
