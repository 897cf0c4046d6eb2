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
import com.mivaro.mobile.microshop.request.AdApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the store's labels that have no ad yet; picking one puts the chosen ad on it. The page's
 * handler receives the answer (813 added, 814 failure).
 */
public class LabelDialog extends PopupWindow {

    private Handler handler;

    public LabelDialog(Activity activity, StoreInfo storeInfo, final String adId) {
        super(activity);
        final List<StoreInfo.Label> labels = storeInfo.labels;
        List<String> names = new ArrayList<String>();
        for (StoreInfo.Label label : labels) {
            names.add(label.name);
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                AdApi.getInstance().setHandler(handler);
                AdApi.getInstance().addAd(labels.get(index).id, adId);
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
