/*
 * Shows one short video about a commodity as a cell in a floor-based list. The constructor may
 * write limit-sale prices into the shared product bean. It then starts two asynchronous requests:
 * one for material images and a description, and one for coupon info, which is stored in the
 * controller's map keyed by commodity code. Binding fills in the author, time, title, duration and
 * cover, and shows the download button only when the item can be bought. Tapping the cover opens
 * the player, download asks for login first, and a long press copies the title. A dialog opened
 * before the requests return sees an empty image list, a null description and no coupon.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.microshop.found.request.ZoneDownloadTask;
import com.mivaro.mobile.microshop.found.ui.fragment.VideoDownloadDialog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.bean.CommodityShortVideoBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.microshop.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoCommodityAdapter extends BaseFloorCell<BaseBean> implements
		MaterialVideoLoginResult {

	/**
	 * The constructor writes limit-sale prices into this object, so the caller's instance sees
	 * those changes too.
	 */
	private ProductDetailBean productDetail;
	private String channel;
	private FloorAdapter<BaseFloorCell> parentFloor;
	private HomeProductController productController;
	private int floorIndex;
	/**
	 * Filled only by MaterialResultListener; it stays empty until the material request succeeds.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();
	private String description;
	/**
	 * -1 means no limit sale; any other value makes the constructor use the limit-sale prices and
	 * times passed in.
	 */
	private int limitSaleFlag;
	private String limitSaleCommodityPrice;
	private String limitSaleLinePrice;
	private String limitCommissionPrice;
	private long limitSaleStartTime; // 限时购开始时间
	private long limitSaleEndTime;

	public VideoCommodityAdapter(Activity activity, BaseBean data,
								 ProductDetailBean productDetail, String channel,
								 FloorAdapter<BaseFloorCell> parentAdapter, int floorIndex,
								 HomeProductController controller, int limitSaleFlag, long limitSaleStartTime, long limitSaleEndTime,
								 String limitSaleCommodityPrice, String limitSaleLinePrice, String limitCommissionPrice) {
		super(data);
		this.activity = activity;
		this.productDetail = productDetail;
		this.channel = channel;
		this.parentFloor = parentAdapter;
		this.floorIndex = floorIndex;
		this.productController = controller;
		this.limitSaleFlag = limitSaleFlag;
		this.limitSaleCommodityPrice = limitSaleCommodityPrice;
		this.limitSaleLinePrice = limitSaleLinePrice;
		this.limitCommissionPrice = limitCommissionPrice;
		// With a limit sale, the passed-in prices replace the product's own, so canPurchase, the
		// coupon key and copyProduct all use the sale price.
		if(limitSaleFlag != -1){
			this.limitSaleStartTime = limitSaleStartTime;
			this.limitSaleEndTime = limitSaleEndTime;

			this.productDetail.setCommodityPrice(this.limitSaleCommodityPrice);
			this.productDetail.setSnPrice(this.limitSaleLinePrice);
			this.productDetail.setCommissionPrice(this.limitCommissionPrice);
		}else {
			// Without a limit sale, the start and end times are taken from the product bean
			// instead.
			this.limitSaleStartTime = this.productDetail.getBgBeginTime();
			this.limitSaleEndTime = this.productDetail.getBgEndTime();
		}
		// Both requests start as soon as the cell is built, before any view is bound.
		requestMaterialInfo();
		requestCouponInfo(this.productDetail.getCommodityCode(), this.productDetail.getSupplierCode(), this.productDetail.getCommodityType(),
				this.productDetail.getCommodityPrice(), this.productDetail.getPriceTypeCode());
	}

	public VideoCommodityAdapter(Activity activity, BaseBean data,
			ProductDetailBean productDetail, String channel,
			FloorAdapter<BaseFloorCell> parentAdapter, int floorIndex,
			HomeProductController controller) {
		// Passing -1 with zero times and empty prices selects the no-limit-sale branch and leaves
		// the product prices unchanged.
		this(activity, data, productDetail, channel, parentAdapter, floorIndex, controller,
				-1, 0, 0, "", "", "");
	}

	@Override
	public int getViewType() {
		// floorIndex 2 gives view type 2000, the same scheme the title cell uses with its floor
		// type.
		return floorIndex * 1000;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		return new VideoViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_commodity_short_video, parent, false));
	}

	@Override
	public void bindViewHolder(FloorViewHolder viewHolder, int position) {
		// Data of any other type goes to postRefresh, and the holder's views are left as they
		// were.
		if (data == null || !(data instanceof CommodityShortVideoBean)) {
			postRefresh(this);
			return;
		}
		final CommodityShortVideoBean item = (CommodityShortVideoBean) data;
		VideoViewHolder holder = (VideoViewHolder) viewHolder;
		Meteor.with(activity).loadImage(item.getFaceUrl(), holder.headImage);
		holder.nameText.setText(item.getNick());
		holder.timeText.setText(TimeUtils.getRelativeTime(item.getCheckTime(), null));
		holder.contentText.setText(item.getTitle());
		holder.durationText.setText(formatDuration(item.getVideoDuration()));
		Meteor.with(activity).loadImage(item.getImageUrl(), holder.videoImage);
		// For example, a zero price hides the button even when local sales is true.
		if (canPurchase(productDetail.getCommodityPrice(), productDetail.isLocalSales())) {
			holder.downloadButton.setVisibility(View.VISIBLE);
		} else {
			holder.downloadButton.setVisibility(View.GONE);
		}
		holder.videoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is null until the coupon request has stored a result; it is passed on
				// to copyProduct as it is.
				HomeCouponItemInfoBean couponItemInfo = productController.getCouponItems().get(productDetail.getCommodityCode());
				FloorItemGoodBean goodBean = productDetail.copyProduct(
						couponItemInfo, getCoverImageUrl(), channel);
				Bundle bundle = new Bundle();
				bundle.putInt("from_type", 1);
				bundle.putString("video_url", item.getVideoUrl());
				bundle.putString("commodity_des", item.getTitle());
				bundle.putString("author_head_url", item.getFaceUrl());
				bundle.putString("author_nickname", item.getNick());
				bundle.putSerializable("commodity", goodBean);
				// The flag and times are always sent, but the three prices only during a limit
				// sale.
				bundle.putInt("limitSaleFlag", limitSaleFlag);
				bundle.putLong("limitSaleStartTime", limitSaleStartTime);
				bundle.putLong("limitSaleEndTime", limitSaleEndTime);
				if(-1 != limitSaleFlag){
					bundle.putString("limitSaleCommodityPrice", limitSaleCommodityPrice);
					bundle.putString("limitSaleLinePrice", limitSaleLinePrice);
					bundle.putString("limitCommissionPrice", limitCommissionPrice);
				}
				IntentNavigator intentNavigator = new IntentNavigator(activity);
				intentNavigator.goToVideoPlayer(bundle);
			}
		});
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentNavigator navigator = new IntentNavigator(activity);
				// A null user service counts as logged out.
				if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {// 是否登录
					openDownloadDialog();
				} else {
					((CommodityBaseActivity) activity).setLoginResult(VideoCommodityAdapter.this);
					navigator.goToLogin();
				}
			}
		});
		holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copyToClipboard(item.getTitle());
				// Returning true consumes the long press, so it does not also count as a click.
				return true;
			}
		});
	}

	@Override
	public void release() {

	}

	private void requestCouponInfo(String couponCode, String supplierCode, String commodityType, String commodityPrice, String priceTypeCode) {
		// Without a commodity code no request is sent, and the coupon map gets no entry for this
		// product.
		if (TextUtils.isEmpty(couponCode)) {
			return;
		}
		ArrayList<String> productList = new ArrayList<>();
		// Builds a single key of code, supplier, type, price and price type joined by underscores,
		// for example "123_456_1_9.90_2".
		productList.add(new StringBuilder(couponCode).append("_").append(supplierCode).append("_").append(commodityType)
				.append("_").append(commodityPrice).append("_").append(priceTypeCode).toString());
		CouponInfoTask task = new CouponInfoTask();
		task.setLoadingType(0);
		task.setProductList(productList);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Only the first coupon returned is kept. It is stored under the commodity code in
				// the controller's map, where the click and download handlers look it up.
				if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomeCouponInfoBean) {
					HomeCouponInfoBean infoResult = (HomeCouponInfoBean) result.getData();
					if (!infoResult.getCouponInfoBeen().isEmpty()) {
						HomeCouponItemInfoBean bean = infoResult.getCouponInfoBeen().get(0);
						productController.getCouponItems().put(productDetail.getCommodityCode(), bean);
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * Reads imageUrls, description and the coupon at call time, so it uses whatever the requests
	 * have stored so far.
	 */
	private void openDownloadDialog() {
		CommodityShortVideoBean item = (CommodityShortVideoBean) data;
		HomeCouponItemInfoBean couponItemInfo = productController.getCouponItems().get(productDetail.getCommodityCode());
		VideoDownloadDialog videoDownloadDialog = VideoDownloadDialog.newInstance(productDetail.copyProduct(
				couponItemInfo, getCoverImageUrl(), channel), couponItemInfo, null, description,
				item.getVideoUrl(), imageUrls, false, activity, limitSaleFlag,
				limitSaleStartTime, limitSaleEndTime);
		// The dialog cannot be dismissed by back or outside touch.
		videoDownloadDialog.setCancelable(false);
		videoDownloadDialog.show(activity.getFragmentManager(), "DownloadMaterialDialog");
	}

	/**
	 * The listener is static and holds the cell only weakly, so a pending request does not keep a
	 * dropped cell alive; once the cell is collected, results are ignored.
	 */
	private static class MaterialResultListener implements SuningNetTask.OnResultListener {

		private WeakReference<VideoCommodityAdapter> adapterWeakReference;

		private MaterialResultListener(VideoCommodityAdapter adapter) {
			this.adapterWeakReference = new WeakReference<>(adapter);
		}

		@Override
		public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
			if (task == null || result == null || adapterWeakReference.get() == null) {
				return;
			}
			if (task instanceof ZoneDownloadTask) {// 获取视频/图文列表信息
				// A failed request leaves imageUrls empty and description null.
				if (!result.isSuccess()) {
					return;
				}
				if (result.getData() != null && result.getData() instanceof VideoDownloadGraphicListBean) {
					VideoDownloadGraphicListBean listBean = (VideoDownloadGraphicListBean) result.getData();
					// addAll appends, so a second successful result would add to the list rather
					// than replace it.
					adapterWeakReference.get().imageUrls.addAll(listBean.getImageUrlList());
					adapterWeakReference.get().description = listBean.getDescription();
				}
			}
		}
	}

	private void requestMaterialInfo() {
		// 获取视频/图文列表信息
		ZoneDownloadTask taskDownload = new ZoneDownloadTask();
		taskDownload.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode());
		taskDownload.setOnResultListener(new MaterialResultListener(this));
		taskDownload.setLoadingType(0);
		taskDownload.execute();
	}

	@Override
	public void onViewRecycled() {
		// Clears the activity's login receiver so it no longer points at this recycled cell.
		super.onViewRecycled();
		((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
	}

	private boolean canPurchase(String commodityPrice, boolean isSale) {
		// A purchase needs both a non-zero price and local sales.
		return !Utils.isZeroPrice(commodityPrice) && isSale;
	}

	/**
	 * Only the picture at index 1 is ever chosen; for example, [a, b, c] gives b. If the list has
	 * fewer than two entries or that entry is empty, a URL is built from the commodity and
	 * supplier codes instead, with index 1 and size 600.
	 */
	private String getCoverImageUrl() {
		ArrayList<String> picList = productDetail.getPicList();
		String headUrl = null;
		if (!picList.isEmpty()) {
			for (int i = 0; i < picList.size(); i++) {
				// Stops scanning after the first four pictures.
				if (i == 4) {
					break;
				}
				if (!TextUtils.isEmpty(picList.get(i))) {
					if (i == 1) {
						headUrl = picList.get(i);
					}
				}
			}
		}
		if (TextUtils.isEmpty(headUrl)) {
			headUrl = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
					productDetail.getSupplierCode(), 1, 600, productDetail.getImgVersion());
		}
		return headUrl;
	}

	/**
	 * Turns seconds into mm:ss. For example, "7" gives "00:07" and "75" gives 1 minute 15 seconds,
	 * "01:15". Any value of 3600 or more is shown as "59:59".
	 */
	private String formatDuration(String duration) {
		if (TextUtils.isEmpty(duration)) {
			return "00:00";
		}
		int _duration = Integer.parseInt(duration);
		// Under a minute the original string is appended as it is, padded with one zero when it is
		// below ten.
		if (_duration < 60) {
			if (_duration < 10) {
				return "00:0" + duration;
			}
			return "00:" + duration;
		} else if (_duration < 3600) {
			int minuteInt = _duration / 60;
			int secondInt = _duration % 60;
			if (secondInt < 10) {
				if (minuteInt < 10) {
					return "0" + minuteInt + ":0" + secondInt;
				}
				return minuteInt + ":0" + secondInt;
			} else {
				if (minuteInt < 10) {
					return "0" + minuteInt + ":" + secondInt;
				}
				return minuteInt + ":" + secondInt;
			}
		} else {
			return "59:59";
		}
	}

	private void copyToClipboard(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Without a clipboard service nothing is copied and no toast appears.
		if (cmb == null) {
			return;
		}
		cmb.setText("" + text);
		Toast toast = Toast.makeText(activity, activity.getString(R.string.found_graphic_topic_save_success2),
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Looks up each child view once when the holder is created, so binding does no findViewById
	 * calls.
	 */
	static class VideoViewHolder extends FloorViewHolder {

		CircleImageView headImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		ImageView videoImage;
		TextView durationText;
		ImageView playImage;
		TextView downloadButton;

		public VideoViewHolder(View itemView) {
			super(itemView);
			headImage = (CircleImageView) itemView.findViewById(R.id.img_head);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			videoImage = (ImageView) itemView.findViewById(R.id.img_video);
			durationText = (TextView) itemView.findViewById(R.id.tv_duration);
			playImage = (ImageView) itemView.findViewById(R.id.btn_play);
			downloadButton = (TextView) itemView.findViewById(R.id.btn_download);
		}
	}
}
