/*
 * Popup listing agreement entries. loadProtocols turns the DealInfo list into maps holding name
 * and url, skips entries that lack either one, and binds the names to the ListView through a
 * SimpleAdapter. Tapping a row starts QPayProtocolActivity with that row's url and name, then
 * closes the popup, and the cancel button also closes it. loadProtocols uses protocolList, so
 * initViews must already have run.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayProtocolActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 协议显示菜单
 */
public class ProtocolPopWindow extends BasePopUpWindow implements View.OnClickListener {
    private ListView protocolList;
    private Button cancelButton;

    public ProtocolPopWindow(Context ct, int w, int h) {
        // Inflates paysdk2_protocol_pop and sizes the popup to match_parent in both directions.
        super(LayoutInflater.from(ct)
                .inflate(R.layout.paysdk2_protocol_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initViews() {
        protocolList = (ListView) findView(R.id.protocols);
        cancelButton = (Button) findView(R.id.pop_cancel);
    }

    @Override
    public void initData() {

    }

    public void loadProtocols(final Context context,
                              ArrayList<DealInfo> protocols) {
        // For a null or empty list it returns early, so any adapter already set stays.
        if (protocols == null || protocols.size() < 1) {
            return;
        }
        final List<HashMap<String, String>> items = new LinkedList<>();
        for (DealInfo dealInfo : protocols) {
            HashMap<String, String> item = new HashMap<>();
            // Skipped entries shift positions, so row indices follow items, not protocols. For
            // protocols [A, B with no URL, C], items is [A, C] and tapping row 1 opens C.
            if (TextUtils.isEmpty(dealInfo.getDealName()) || TextUtils.isEmpty(dealInfo.getDealURL())) {
                continue;
            }
            item.put("name", dealInfo.getDealName());
            item.put("url", dealInfo.getDealURL());
            items.add(item);
        }
        final int[] id = new int[]{
                R.id.protocol_name
        };
        // Only the "name" column is shown, bound to protocol_name. The url is kept in the map for
        // the click handler.
        SimpleAdapter adapter = new SimpleAdapter(context, items,
                R.layout.paysdk2_protocol_item, new String[]{"name"}, id);
        protocolList.setAdapter(adapter);

        protocolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                if (i <= items.size()
                        && !TextUtils.isEmpty(items.get(i).get("url"))) {
                    // The activity gets the row's url and name as extras under the keys "url" and
                    // "name".
                    Intent protocl = new Intent(context,
                            QPayProtocolActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", items
                            .get(i).get("url"));
                    bundle.putString("name", items.get(i)
                            .get("name"));
                    protocl.putExtras(bundle);
                    context.startActivity(protocl);
                    // The popup closes only after the activity has been started.
                    dismissPopup();
                } else {
                    ToastUtil.showMessage("协议链接地址为空");
                }

            }
        });


    }

    public void showAtBottom(View parent) {
        // Shown at the bottom of the parent's window with zero offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(this);
    }

    public void dismissPopup() {
        // The check means calling it when the popup is not shown does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }

}
