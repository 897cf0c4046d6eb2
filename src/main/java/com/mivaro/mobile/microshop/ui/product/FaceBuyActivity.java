/*
 * Shows a product's name and price above a QR code for the product's share link, with the product
 * image rounded and painted into the code's centre, and can save a snapshot of that screen as a
 * JPEG. The link comes from the "link_url" extra or, when that is empty, from BrandRequestManager,
 * whose reply reaches shareHandler. Either way the product image is taken from the AvatarLoader
 * cache or downloaded in an AsyncTask, then passed to encodeQrCode. findViews must run first,
 * because it sets halfLogoSize, the views and commodity that every later step reads.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageDownloader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.ProductManager;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.ProductShareBean;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class FaceBuyActivity extends BaseStoreActivity {
	private TextView productNameView, productPriceView;
	StoreInfo.Commodity commodity;
	private Button saveButton;
	private EmptyView emptyView;
	/**
	 * Half the side, in pixels, of the square logo; encodeQrCode scales the logo to 2*halfLogoSize
	 * and fills a window of that size around the code's centre.
	 */
	private int halfLogoSize;
	LinearLayout screenLayout;// 保存时截图的布局
	Bitmap qrBitmap;// 二维码的图
	/**
	 * The link from the intent; when it is empty the link is fetched instead, and that path keeps
	 * it in a local variable, not in this field.
	 */
	String linkUrl;
	ImageView qrCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_face_buy);
		this.setTitle2("当面购买");
		setPageName("当面购买");
	}

	@Override
	protected void initManagers() {
		this.exitWithAnimation();
	}

	private void exitWithAnimation() {
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// 69 dp in pixels, halved with integer division; if dip2px returns 207, halfLogoSize is
		// 103 and the logo becomes 206 px wide.
		halfLogoSize = DensityUtil2.dip2px(this, 69) / 2 ;
		// The content stays hidden until a QR bitmap is set; each success path shows it, and
		// showErrorState hides it again.
		findViewById(R.id.layout_sv).setVisibility(View.GONE);
		screenLayout = (LinearLayout)findViewById(R.id.screen_ll);
		// Without this, getDrawingCache in the save listener would not return a snapshot of the
		// layout.
		screenLayout.setDrawingCacheEnabled(true);

		emptyView = (EmptyView) findViewById(R.id.no_data_image);
		qrCodeView = (ImageView) findViewById(R.id.dem_code_iv);
		productNameView = (TextView) findViewById(R.id.produce_name_tv);
		productPriceView = (TextView) findViewById(R.id.produce_price_tv);
		saveButton = (Button) findViewById(R.id.save_bt);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = screenLayout.getDrawingCache();
				if(bitmap != null){
					Matrix matrix = new Matrix();
					// Each axis is scaled on its own, so any snapshot becomes 400x400 px whatever
					// its aspect; an 800x1000 snapshot gets 0.5 and 0.4.
					float scaleRatioX =  400.0f / bitmap.getWidth();
					float scaleRatioY = 400.0f / bitmap.getHeight();
					matrix.setScale(scaleRatioX, scaleRatioY);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
					if(saveQrImage(bitmap)){
						showToast("老板，二维码已保存~");
					}else{
						showToast("老板，保存失败，请稍后再试…");
					}
					if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}else{
					showToast("老板，保存失败，请稍后再试…");
				}
			}
		});
		// The caller must pass a "commodity" extra, because the next lines read its fields with no
		// null check.
		commodity = (StoreInfo.Commodity) getIntent().getSerializableExtra("commodity");
		linkUrl = getIntent().getStringExtra("link_url");
		productNameView.setText(commodity.name);
		// With a link given, the code is built at once; otherwise the price may need loading and
		// the link is requested through requestCommodityInfo.
		if (!TextUtils.isEmpty(linkUrl)) {
			productPriceView.setText("￥" + commodity.salePrice);
			//先判断内存里面是否有图片
			Bitmap startBitmap = new AvatarLoader(this).getCachedBitmap(commodity.imgUrl);
			// Catches failures from encodeQrCode on the cached-image path and shows error state 1;
			// the download path handles its own errors in onPostExecute.
			try {
				if(startBitmap != null){
					qrBitmap = encodeQrCode(linkUrl, startBitmap);
					qrCodeView.setImageBitmap(qrBitmap);
					findViewById(R.id.layout_sv).setVisibility(View.VISIBLE);
				}else{
					// Cache miss: the image is downloaded off the main thread, and onPostExecute
					// touches the views back on the UI thread. A null result, including a download
					// exception logged in doInBackground, shows error state 2.
					new AsyncTask<Void,Void,Bitmap>() {
						
						@Override
						protected Bitmap doInBackground(Void... params) {
							try {
								return ImageDownloader.downloadBitmap(commodity.imgUrl);
							} catch (Exception e) {
								Logger.error("WD", "异常", e);
							}
							return null;
						}
						protected void onPostExecute(Bitmap result){
							if (result != null) {
								try {
									qrBitmap = encodeQrCode(linkUrl, result);
									qrCodeView.setImageBitmap(qrBitmap);
									findViewById(R.id.layout_sv).setVisibility(View.VISIBLE);
								} catch (Exception e2) {
									Logger.error("WD", "异常", e2);
									showErrorState(1);
								}
							}else{
								showErrorState(2);
							}
						};
					}.execute();
				}
			} catch (Exception e1) {
				Logger.error("WD", "异常", e1);
				showErrorState(1);
			} 
		} else {
			// 没有售价时另行获取
			if (TextUtils.isEmpty(commodity.salePrice)) {
				// No price on the commodity, so ProductManager is handed the price view to fill
				// once it has loaded the price.
				ProductManager.getInstance().loadSalePrice(commodity, productPriceView, null, null, null);
			} else {
				productPriceView.setText("￥" + commodity.salePrice);
			}
			// Starts the link request; the result arrives at shareHandler.
			requestCommodityInfo();
		}
	}
	/**
	 * Error 1 is a QR failure and 2 is a busy server; any other value only sets the image and
	 * visibility, keeping whatever text was there before.
	 */
	private void showErrorState(int errorState) {
		emptyView.setEmptyImage(R.drawable.img_no_message);
		if(errorState == 1){
			emptyView.setEmptyText("老板，获取二维码失败，请");
			emptyView.setEmptyDesc("稍后再试…");
		}else if(errorState == 2){
			emptyView.setEmptyText("老板，服务器繁忙，请");
			emptyView.setEmptyDesc("稍后再试…");
		}
		emptyView.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_sv).setVisibility(View.GONE);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the default handling never runs and the activity closes with the
		// slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives the share-link reply: 831 carries a ProductShareBean and 832 means failure.
	 * hideProgress runs first for every message, undoing the showProgress from
	 * requestCommodityInfo.
	 */
	Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 831:
				//分享商品成功后获得的链接地址，可以用于生成二维码图片
				ProductShareBean shareBean = (ProductShareBean) msg.obj;
				// This local shadows the linkUrl field, so the field stays empty on this path.
				String linkUrl = shareBean.getLinkUrl();
				//生成二维码
				final Bitmap startBitmap = new AvatarLoader(FaceBuyActivity.this).getCachedBitmap(commodity.imgUrl);
				try {
					if(startBitmap != null){
						qrBitmap = encodeQrCode(linkUrl, startBitmap);
						qrCodeView.setImageBitmap(qrBitmap);
						findViewById(R.id.layout_sv).setVisibility(View.VISIBLE);
					}else{
						new AsyncTask<Void,Void,Bitmap>() {

							@Override
							protected Bitmap doInBackground(Void... params) {
								try {
									return ImageDownloader.downloadBitmap(commodity.imgUrl);
								} catch (Exception e) {
									Logger.error("WD", "异常", e);
								}
								return null;
							}
							protected void onPostExecute(Bitmap result){
								if (result != null) {
									try {
										qrBitmap = encodeQrCode(linkUrl, result);
										qrCodeView.setImageBitmap(qrBitmap);
										findViewById(R.id.layout_sv).setVisibility(View.VISIBLE);
									} catch (Exception e2) {
										Logger.error("WD", "异常", e2);
										showErrorState(1);
									}
								}else{
									showErrorState(2);
								}
							};
						}.execute();
					}
				} catch (Exception e1) {
					Logger.error("WD", "异常", e1);
					showErrorState(1);
				}
				break;
			case 832:
				showErrorState(1);
				break;
			default:
				break;
			}
		}
	};
	
	private void requestCommodityInfo() {
		showProgress("");
		// The handler is set on the shared manager before the request, so the reply is delivered
		// here.
		BrandRequestManager.getInstance().setHandler(this.shareHandler);
		BrandRequestManager.getInstance().requestShareLink(commodity.merchant,
				commodity.partNumber);
	}
	
	/**
	 * Scales the black drawable to dst's size, then draws dst over it at the origin. Since
	 * encodeQrCode writes opaque pixels everywhere except the logo's transparent rounded corners,
	 * black shows only at those corners.
	 */
	private Bitmap mergeWithBlackBackground(Bitmap dst){
		Bitmap blackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black);
		Matrix blackMatrix = new Matrix();
		float scaleXRatio = (float)dst.getWidth()/blackBitmap.getWidth();
		float scaleYRatio = (float)dst.getHeight()/blackBitmap.getHeight();
		blackMatrix.setScale(scaleXRatio, scaleYRatio);
		blackBitmap = Bitmap.createBitmap(blackBitmap, 0, 0, blackBitmap.getWidth(), blackBitmap.getHeight(), blackMatrix, false);
		Canvas canvas = new Canvas(blackBitmap);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		canvas.drawBitmap(blackBitmap, matrix, paint);
		canvas.drawBitmap(dst, matrix, paint);
		return blackBitmap;
	}
	/***
	 * 将图片裁剪为圆角
	 * @param logoBitmap
	 * @return
	 */
	private Bitmap toRoundedBitmap(Bitmap logoBitmap) {
		// Only the alpha of this colour matters: under SRC_IN the logo keeps its own colours
		// wherever the rounded rectangle was painted.
		final int color = 0xff424242;
		Bitmap output = Bitmap.createBitmap(logoBitmap.getWidth(),
				logoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, logoBitmap.getWidth(),
				logoBitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears to fully transparent, so the area outside the rounded corners keeps alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, 12, 12, paint);
		// SRC_IN keeps logo pixels only where the rounded rectangle has alpha, which cuts off the
		// corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(logoBitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Scales and rounds the logo, encodes the contents as a 180 dp QR code, paints the logo over
	 * its centre and puts black behind the logo's corners. High error correction lets the code
	 * still decode with its centre covered. It throws WriterException when ZXing cannot encode.
	 */
	public Bitmap encodeQrCode(String contents, Bitmap logoBmp) throws WriterException {
		//先将logoBmp制作成圆角并缩放
		Matrix matrix = new Matrix();
		// For example, a 500 px-wide image with halfLogoSize 103 gets an x scale of 206/500 =
		// 0.412.
		float scaleXRatio = halfLogoSize*2.0f / logoBmp.getWidth();
		float scaleYRatio = halfLogoSize*2.0f / logoBmp.getHeight();
		matrix.setScale(scaleXRatio, scaleYRatio);
		logoBmp = Bitmap.createBitmap(logoBmp, 0, 0, logoBmp.getWidth(),
				logoBmp.getHeight(), matrix, false);
		logoBmp = toRoundedBitmap(logoBmp);
		// 生成二维码
		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		// Level H is the highest QR error correction level, recovering about 30% of codewords,
		// which is what lets the logo hide the middle modules.
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A quiet zone one module wide instead of ZXing's larger default.
		hst.put(EncodeHintType.MARGIN,1);
		int width = DensityUtil2.dip2px(this,180);
		BitMatrix matrix2 = new MultiFormatWriter().encode(contents,
				BarcodeFormat.QR_CODE, width, width, hst);
		int w = matrix2.getWidth();
		int h = matrix2.getHeight();
		int centerX = w / 2;
		int centerY = h / 2;
		int data[] = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				// 中心区域填充logo像素
				if (x > centerX - halfLogoSize && x < centerX + halfLogoSize
						&& y > centerY - halfLogoSize
						&& y < centerY + halfLogoSize) {
					// The bounds are strict, so the window is 2*halfLogoSize-1 pixels wide. With
					// w=540 and halfLogoSize=103, x runs from 168 to 372 and reads logo columns 1
					// to 205.
					data[offset + x] = logoBmp.getPixel(x - centerX
							+ halfLogoSize, y - centerY + halfLogoSize);
				} else {
					// Outside the logo window, set modules become opaque black and unset ones
					// opaque white.
					if (matrix2.get(x, y)) {
						data[offset + x] = 0xFF000000;
					} else {
						data[offset + x] = 0xFFFFFFFF;
					}
				}
			}
		}
		Bitmap filancalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		filancalBitmap.setPixels(data, 0, w, 0, 0, w, h);
		// Fills the logo's transparent rounded corners with black.
		filancalBitmap = mergeWithBlackBackground(filancalBitmap);
		return filancalBitmap;
	}
	
	public boolean saveQrImage(Bitmap qrBitmap){
		// The file name joins partNumber and merchant, so saving the same product again overwrites
		// the earlier file.
		String saveFileName = commodity.partNumber + commodity.merchant;
		// getSaveDirectory returns a path ending in "/", so the name can be appended directly.
		String path = getSaveDirectory()+saveFileName+".jpg";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// JPEG has no alpha channel; quality 100 asks for the least compression loss.
			qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			File file = new File(path);
			// The media-scanner broadcast lets the gallery index the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
		} catch (IOException e) {
			Logger.error("WD", "Exception", e);
			return false;
		}
		return true;
	}
	
	public String getSaveDirectory(){
		// The folder sits under the external storage root, and mkdir creates only this last level.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path += "/ExampleShop/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdir();
		}
		return path;
	}
}
