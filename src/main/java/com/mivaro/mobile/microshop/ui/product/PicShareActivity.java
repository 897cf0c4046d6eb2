/*
 * Builds a shareable product card from the store profile and the commodity passed in the launching
 * intent, then exports a snapshot of it. The commodity's QR link arrives asynchronously through
 * the handler and is rendered locally with ZXing. One action captures the whole scroll content as
 * a bitmap and sends it to WeChat as an image message. Two other actions write the snapshot to
 * external storage, with the saveToAlbum flag choosing the folder, the file name and the
 * follow-up. The views must be found in initViews before bindViews fills them.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.business.RequestManager;
import com.mivaro.mobile.microshop.entity.ShareImage;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.PicMenuPopup;
import com.mivaro.mobile.util.LogUtil;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class PicShareActivity extends BaseStoreActivity implements OnClickListener {

	private StoreInfo storeInfo;
	private CircleImageView avatarImage;
	private TextView describeView;
	private StoreInfo.Commodity commodity;
	private ImageView commodityPicView;
	private TextView commodityNameView;
	private TextView salesPriceView;
	private TextView ebuyPriceView;
	ImageView qrCodeImage;
	private LinearLayout shareToCircleView;
	private LinearLayout shareToFriendView;
	private ScrollView scrollView;
	/**
	 * Shared switch read by saveBitmap; each caller sets it just before saving, true for the album
	 * path and false for the share-folder path.
	 */
	boolean saveToAlbum = false;
	private RelativeLayout menuView;
	Bitmap qrCodeBitmap;
	PicMenuPopup menuPopup;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the case carrying a ShareImage is handled; any other message is ignored.
			switch (msg.what) {
			// 获取商品二维码
			case 968 : {
				String qrCodeUrl = ((ShareImage) msg.obj).getUrl();

				// An empty link leaves the QR view untouched.
				if (!TextUtils.isEmpty(qrCodeUrl)) {
					qrCodeBitmap = createQrBitmap(qrCodeUrl, 130, 130);
					Drawable drawable = new BitmapDrawable(qrCodeBitmap);
					qrCodeImage.setBackgroundDrawable(drawable);
				}
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs before bindViews because bindViews writes into the views and reads the
		// commodity that initViews assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_share);
		setTitle2("图片分享");
		initViews();
		bindViews();
	}
	
	private void bindViews() {
		storeInfo = AccountManager.getStoreInfo();
		if (null != storeInfo) {
			// A local file at wdHeadUrl is decoded directly; otherwise the same string is handed
			// to imageDisplayer with a default avatar.
			if (!TextUtils.isEmpty(storeInfo.wdHeadUrl)) {
				File avatarFile = new File(storeInfo.wdHeadUrl);
				// 判断头像图片是否存在
				if (avatarFile.exists()) {
					avatarImage.setImageBitmap(BitmapFactory.decodeFile(storeInfo.wdHeadUrl));
				} else {
					imageDisplayer.setDefaultImage(R.drawable.avatar_defult_friends);
					imageDisplayer.displayImage(avatarImage, storeInfo.wdHeadUrl, true);
				}
			}
		}
		// Without a commodity extra nothing is shown and no QR request is made.
		if (null != commodity) {
			if (!TextUtils.isEmpty(commodity.salePrice)) {
				describeView.setText("我划着友谊的小船告诉你，这个只要" + commodity.salePrice + "元，千万别错过啊！");
			}
			imageDisplayer.setDefaultImage(R.drawable.topic_category_defult_loading);
			imageDisplayer.displayImage(commodityPicView, commodity.imgUrl, false);
			commodityNameView.setText(commodity.name);
			salesPriceView.setText("￥" + commodity.salePrice);
			ebuyPriceView.setText("￥" + commodity.ebuyPrice);
			ebuyPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			// The handler is registered before the request so the reply can reach this screen's
			// handleMessage.
			RequestManager.getInstance().setHandler(handler);;
			RequestManager.getInstance().requestShareImage(commodity.partNumber,commodity.merchant);;
		}
	}

	final Bitmap captureScrollView() {

		// Every child gets an opaque white background because the RGB_565 bitmap below has no
		// alpha channel.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		// The bitmap height is the sum of the children's heights, not the visible viewport, so
		// off-screen content is captured too; for example, one child 2400 px tall on a 1080 px
		// wide view gives a 1080 x 2400 bitmap.
		int h = 0;
		Bitmap bitmap = null;
		// 获取scrollview实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// scrollView的所有子布局的高度累加即为scrollView的实际高度
			h += scrollView.getChildAt(i).getHeight();
		}

		// A view that has not been laid out has width or height 0, and createBitmap then throws;
		// every caller catches Exception.
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	private OnClickListener menuItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			menuPopup.dismiss();
			// Set before saving so saveBitmap picks the album folder and ends with a toast instead
			// of the dialog.
			saveToAlbum = true;
			try {
				saveBitmap(captureScrollView());
			} catch (Exception e) {
				LogUtil.error("", "异常", null);
			}
		}
	};

	private void initViews() {
		commodity = (StoreInfo.Commodity) getIntent().getSerializableExtra("commodity");
		findViews();
		findViewById(R.id.menuIv).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.menuIv)).setImageResource(R.drawable.picshare_dian);
		menuView = (RelativeLayout) findViewById(R.id.menuView);
		menuView.setOnClickListener(this);
		avatarImage = (CircleImageView) findViewById(R.id.avatarIv);
		describeView = (TextView) findViewById(R.id.commodity_describe);
		commodityPicView = (ImageView) findViewById(R.id.commodity_pic);
		commodityNameView = (TextView) findViewById(R.id.commodity_name);
		salesPriceView = (TextView) findViewById(R.id.sales_price);
		ebuyPriceView = (TextView) findViewById(R.id.ebuy_price);
		qrCodeImage = (ImageView) findViewById(R.id.erweima_pic);
		shareToCircleView = (LinearLayout) findViewById(R.id.share_to_circle);
		shareToFriendView = (LinearLayout) findViewById(R.id.share_to_friend);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		shareToCircleView.setOnClickListener(this);
		shareToFriendView.setOnClickListener(this);
		// The popup routes its item click to menuItemClickListener, which saves to the album.
		menuPopup = new PicMenuPopup(this, menuItemClickListener);
		initWX();
	}

	private final static String APP_ID = "YOUR_WECHAT_APP_ID";
	IWXAPI wxApi;

	void initWX() {
		// The WeChat API object is created and registered once here and reused by both share
		// paths.
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		wxApi.registerApp(APP_ID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_to_circle:

			// Passing true makes shareImage target the timeline scene.
			shareImage(true);

			break;

		case R.id.share_to_friend:
			// This path saves to a fresh share folder, and saveBitmap then opens showSaveDialog,
			// which can launch WeChat.
			saveToAlbum = false;
			try {
				saveBitmap(captureScrollView());
			} catch (Exception e) {
				LogUtil.error("", "异常", null);
			}

			break;
		case R.id.menuView:
			menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	private void showSaveDialog() {
		final Dialog dialog = new Dialog(this, R.style.my_dialog);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View layout = inflater.inflate(R.layout.share_image_dialog_custom, null);

		Button btn_cancel = (Button) layout.findViewById(R.id.button2);
		Button btn_share = (Button) layout.findViewById(R.id.button3);

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launching needs WeChat installed and reporting an API level at least
				// TIMELINE_SUPPORTED_SDK_INT; a missing app and an old version each get their own
				// message.
				if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
					dialog.dismiss();
					wxApi.openWXApp();
				} else if (!wxApi.isWXAppInstalled()) {
					showToastRes(R.string.you_do_not_have_wechat);
				} else {
					showToast((CharSequence) "老板，先更新微信吧~");
				}
			}
		});

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private String getAppImageDir() {
		// The path ends with a slash, so saveBitmap appends the file name directly; mkdir creates
		// only this last folder level.
		String bitmapDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例商城/";
		File directory = new File(bitmapDir);
		if (!directory.exists()) {
			directory.mkdir();
		}
		return bitmapDir;
	}

	private String getShareImageDir() {
		String bitmapDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/分享给好友";
		File directory = new File(bitmapDir);

		// The existing folder and everything in it is deleted first, so only the newest shared
		// snapshot is left.
		if (directory.exists()) {
			deleteFile(directory);
		}
		directory.mkdir();
		return bitmapDir;
	}

	final Bitmap createQrBitmap(String url, int width, int height) {
		try {
			// A null or empty url returns null at once; any encoding exception is logged and also
			// yields null.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}

			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();

			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Margin 0 removes ZXing's quiet-zone border so the code fills the bitmap edge to
			// edge.
			hst.put(EncodeHintType.MARGIN, 0);

			QRCodeWriter writer = new QRCodeWriter();

			// The encoded side length comes from 180 dip converted to pixels through DensityUtil2.
			int len = DensityUtil2.dip2px(this, 180);

			BitMatrix cb;
			cb = writer.encode(url, BarcodeFormat.QR_CODE, len, len, hst);
			int w = cb.getWidth();

			int h = cb.getHeight();
			int[] pixels = new int[w * h];
			// Set modules become opaque black and the rest opaque white, stored row by row at
			// index y * w + x; a 540 x 540 matrix fills 291600 ints.
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (cb.get(x, y)) {
						pixels[y * w + x] = 0xff000000;

					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			LogUtil.error("", "异常", null);
		}
		return null;
	}

	private void saveBitmap(Bitmap bm) throws IOException {

		String bitName;

		if (saveToAlbum) {
			// The album file name is partNumber followed by merchant, so saving the same commodity
			// again overwrites its earlier file.
			bitName = commodity.partNumber + commodity.merchant;
			bitName = getAppImageDir() + bitName + ".jpg";
		} else {
			// The share file is named by the current time in milliseconds, under a folder that
			// getShareImageDir has just emptied.
			bitName = System.currentTimeMillis() + "";
			bitName = getShareImageDir() + "/" + bitName + ".jpg";
		}

		// When external storage is not mounted nothing is written and the user gets no message.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(bitName);
			if (!f.exists()) {
				f.createNewFile();
			}

			try {
				FileOutputStream out = new FileOutputStream(f);
				if (out != null) {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

					// The media scanner broadcast makes the new JPEG show up in the gallery.
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scanIntent.setData(Uri.fromFile(f));
					sendBroadcast(scanIntent);

					if (saveToAlbum) {
						Toast.makeText(this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
					} else {
						showSaveDialog();
					}
				}
			} catch (FileNotFoundException e) {
				LogUtil.error("", "异常", null);
			} catch (Exception e) {
				LogUtil.error("", "异常", null);
			}
		}

	}

	/**
	 * 删除全部目录
	 */
	private void deleteFile(File f) {
		// A deleted file gets a scanner broadcast so the gallery drops its entry.
		if (f.isFile()) {
			f.delete();
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(f));
			sendBroadcast(scanIntent);
			return;
		}
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// A directory with no children, or whose listing returns null, is removed at once.
			if (files == null || files.length == 0) {
				f.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
			// The directory is removed only after its children, since a non-empty directory cannot
			// be deleted.
			f.delete();
		}
	}

	private void shareImage(boolean isWeiXin) {

		try {

			if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
				// Without a network connection only a toast is shown and nothing is captured.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
				} else {
					Bitmap c = captureScrollView();
					// The full capture is the image payload, and a 150 x 150 scaled copy becomes
					// the thumbnail bytes.
					WXImageObject imgObj = new WXImageObject(c);

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					msg.description = "";
					// 设置缩略图
					Bitmap thumb = Bitmap.createScaledBitmap(c, 150, 150, true);
					c.recycle();

					msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);
					msg.title = "";
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// A time-stamped transaction string tells one request apart from another.
					req.transaction = "img" + String.valueOf(System.currentTimeMillis());

					req.message = msg;
					// 1 发到朋友圈，0 发给好友
					req.scene = isWeiXin ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					wxApi.sendReq(req);

				}
			} else if (!wxApi.isWXAppInstalled()) {
				showToastRes(R.string.you_do_not_have_wechat);
			} else {
				showToast((CharSequence) "老板，先更新微信吧~");
			}
		} catch (Exception e) {
			LogUtil.error("", "异常", null);
		}

	}
}
