package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

/**
 * 店铺分享卡片：cms 分享图为底，叠加店主头像、昵称和店铺二维码
 */
public class ShopShareAdapter extends RecyclerView.Adapter<ShopShareAdapter.ShopCardViewHolder> {

    private Context context;
    private ArrayList<FloorItemBean> sharePics;
    private MicroshopShareBean shareBean;
    private String headImg;
    private String nickName;

    public ShopShareAdapter(Context context, ArrayList<FloorItemBean> sharePics, MicroshopShareBean shareBean,
                            String headImg, String nickName, String gradeLevel) {
        this.context = context;
        this.sharePics = sharePics;
        this.shareBean = shareBean;
        this.headImg = headImg;
        this.nickName = nickName;
    }

    /**
     * The share info arrives after the pictures; every card is bound again with its QR code.
     */
    public void setShareBean(MicroshopShareBean shareBean) {
        this.shareBean = shareBean;
        notifyDataSetChanged();
    }

    @Override
    public ShopCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_share_card_item, viewGroup, false);
        return new ShopCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopCardViewHolder holder, int position) {
        FloorItemBean item = sharePics.get(position);
        if (item != null && !TextUtils.isEmpty(item.getImg())) {
            Meteor.with(context).loadImage(Utils.ensureHttpPrefix(item.getImg()), holder.picImage);
        }
        if (!TextUtils.isEmpty(headImg)) {
            Meteor.with(context).loadImage(headImg, holder.headImage);
        }
        holder.nameText.setText(nickName);
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
            holder.qrCodeImage.setImageBitmap(QrCodeHelper.createQrCode(shareBean.getQrCodeUrl()));
        } else {
            holder.qrCodeImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return sharePics == null ? 0 : sharePics.size();
    }

    public class ShopCardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picImage;
        public final ImageView headImage;
        public final TextView nameText;
        public final ImageView qrCodeImage;

        public ShopCardViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.imageView);
            headImage = (ImageView) view.findViewById(R.id.iv_headimg);
            nameText = (TextView) view.findViewById(R.id.tv_shop_name);
            qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        }
    }
}
