package com.mivaro.mobile.microshop.ui.product;

import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

/**
 * The store's labels by name; the picked position goes back to the caller.
 */
class LabelAdapter extends TextRowAdapter<StoreInfo.Label> {

    LabelAdapter(LabelListActivity activity) {
        super(activity, activity.storeInfo == null ? null : activity.storeInfo.labels);
    }

    @Override
    protected CharSequence text(StoreInfo.Label label) {
        return label.name;
    }
}
