/*
 * RecyclerView adapter for the share gallery. Each item shows one poster loaded from a URL in the
 * shared list, plus a QR code generated from qrContent once that is set. The list is held by
 * reference, so the owner adds to it and then calls notifyDataSetChanged. A SpaceItemDecoration2
 * built from the gallery's scale helper sizes each new item view and sets its spacing on every
 * bind.
 */
package com.mivaro.mobile.microshop.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.controller.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;

import java.util.List;

public class ShareImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<String> images;
	private Context context;
	private final SpaceItemDecoration2 shareController;
	/**
	 * Null until the owner sets it; items bound before then get no QR image.
	 */
	private String qrContent;

	public ShareImageAdapter(Context context, List<String> images, GalleryScaleHelper galleryScaleHelper) {
		this.context = context;
		this.images = images;
		shareController = new SpaceItemDecoration2(galleryScaleHelper);
	}

	public String getQrContent() {
		return qrContent;
	}

	public void setQrContent(String qrContent) {
		this.qrContent = qrContent;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ShareImageHolder shareImageHolder = new ShareImageHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_gift_share_select_pic, parent, false));
		// The item width is set once, when the holder is created from its parent.
		shareController.setItemWidth(parent, shareImageHolder.itemView);
		return shareImageHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Spacing is reapplied on every bind because it takes the position and item count, and
		// these change as holders are reused.
		shareController.applyItemSpacing(holder.itemView, position, getItemCount());
		ShareImageHolder shareImageHolder = (ShareImageHolder) holder;

		Meteor.with(context).loadImage(images.get(position), shareImageHolder.poster, R.mipmap.icon_default_img);
		if (!TextUtils.isEmpty(getQrContent())) {
			// The QR bitmap is regenerated on each bind from the same content string.
			Bitmap bitmap = QrCodeHelper.createQrCode(getQrContent());
			shareImageHolder.qrCode.setImageBitmap(bitmap);
		}

	}

	@Override
	public int getItemCount() {
		// Reads the shared list directly, so the list must not be null.
		return images.size();
	}

	class ShareImageHolder extends RecyclerView.ViewHolder {
		public RoundImageView poster;
		public ImageView qrCode;

		public ShareImageHolder(View itemView) {
			super(itemView);
			poster = itemView.findViewById(R.id.cash_gift_share_select_img_poster);
			qrCode = itemView.findViewById(R.id.iv_cash_gift_share_qr_code);
			poster.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
}
