/*
 * Shows the list's header picture: bindViews finds one ImageView, and bind loads the GiftBanner
 * image URL into it through Meteor.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBanner;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;

public class HeaderImageViewHolder extends GiftViewHolder {
    private ImageView headerImage;

    private GiftBanner banner;

    public HeaderImageViewHolder(View itemView, Context context) {
        super(itemView, context);
    }


    @Override
    public void bindViews(View itemView) {
        headerImage = itemView.findViewById(R.id.iv_header_img);
    }

    @Override
    public void bind(GiftBase giftBase) {
        // Items of any other type, or null, leave the previously loaded image in place.
        if(giftBase instanceof GiftBanner){
            banner = (GiftBanner) giftBase;
            // 背景图
            Meteor.with(context)
                    .loadImage(banner.getImgUrl(),headerImage);
        }
    }
}
