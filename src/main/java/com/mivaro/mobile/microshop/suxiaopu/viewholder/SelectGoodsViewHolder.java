package com.mivaro.mobile.microshop.suxiaopu.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;

/**
 * 已选商品栏的一项：商品图、无货标记、删除按钮
 */
public class SelectGoodsViewHolder extends RecyclerView.ViewHolder {
    public ImageView productImage;
    public ImageView soldOutImage;
    public View deleteButton;

    public SelectGoodsViewHolder(View itemView) {
        super(itemView);
        productImage = (ImageView) itemView.findViewById(R.id.item_choose_select_img_product);
        soldOutImage = (ImageView) itemView.findViewById(R.id.item_choose_select_iv_sold_out);
        deleteButton = itemView.findViewById(R.id.item_choose_select_iv_delete);
    }
}
