package com.mivaro.mobile.microshop.ui.visit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.entity.PocketGoodsBean;
import com.mivaro.mobile.microshop.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the chosen pocket grab session; a tap opens the good's page ("pocket_grab"), where
 * the clerk shares it once the session has begun.
 */
class PocketGoodsAdapter extends BaseAdapter {

    private final PocketGrabActivity activity;
    private List<PocketGoodsBean> goods = new ArrayList<PocketGoodsBean>();
    private int status;

    PocketGoodsAdapter(PocketGrabActivity activity) {
        this.activity = activity;
    }

    /** The goods and the session's status (1 not begun, 2 running). */
    void setData(List<PocketGoodsBean> goods, int status) {
        this.goods = goods;
        this.status = status;
    }

    /** No share window is held here: the goods are shared from their own page. */
    SharePopupWindow getShareManager() {
        return null;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public PocketGoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            row.setPadding(30, 24, 30, 24);
        }
        final PocketGoodsBean good = goods.get(position);
        row.setText(good.getCommodityName() + "\n￥" + good.getSalePrice() + "  (￥" + good.getEbuyPrice() + ")"
                + (status == 1 ? "  即将开抢" : "  已抢" + good.getSaleNum()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppContext.shareBaseUrl + "djh/zsq/" + AccountManager.getAccount().storeId + "/"
                        + good.getActivityId() + ".htm";
                Intent intent = UnifyWebViewActivity.newUrlIntent(url, "pocket_grab");
                intent.putExtra("pocket_goods_info", good);
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
