package com.mivaro.mobile.microshop.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the store's labels; picking one loads that label's goods (first page) for the page that
 * opened it, whose handler receives the answer (869 the label with its goods, 870 failure). The
 * label shown now is marked.
 */
public class LabelSelectPopup extends PopupWindow {

    private static final String PAGE_SIZE = "10";

    private Handler handler;

    public LabelSelectPopup(Activity activity, StoreInfo store, StoreInfo.Commodity commodity, int position, int mode,
                            StoreInfo.Label current) {
        super(activity);
        final List<StoreInfo.Label> labels = store == null || store.labels == null
                ? new ArrayList<StoreInfo.Label>() : store.labels;
        List<String> names = new ArrayList<String>();
        for (StoreInfo.Label label : labels) {
            boolean selected = current != null && label.id != null && label.id.equals(current.id);
            names.add(selected ? label.name + " ✓" : label.name);
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                BrandRequestManager.getInstance().setHandler(handler);
                BrandRequestManager.getInstance().requestLabelCommodities(labels.get(index).id, "0", PAGE_SIZE);
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
