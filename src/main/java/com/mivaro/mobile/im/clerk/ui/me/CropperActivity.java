/*
 * Lets the user position an image under a fixed crop frame and saves the clipped result to a file
 * chosen by the mode extra. onCreate sizes the frame from the screen width. It then posts a
 * runnable that runs after layout, centres the frame through ClipView's static margins and loads
 * the bitmap. The save action writes the clip and returns its file path in the result intent under
 * the path extra.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.view.ClipImageView;
import com.mivaro.mobile.im.clerk.view.ClipView;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.imageloader.util.ImageCacheUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

/**
 * mode = 0: 店铺背景 (clerk_photo.jpg)
 * mode = 1: 头像 (clerk_photo2.jpg)
 * mode = 2: brand_show.jpg
 */
public class CropperActivity extends BaseStoreActivity {

	ClipImageView clipImageView;
	ClipView clipView;
	private int mode;
	int cropHeight, cropWidth;

	private void prepare() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		prepare();
		showMenu();
		setMenuIconResource(R.drawable.btn_save_selector);

		clipView = (ClipView) findViewById(R.id.clipview);
		clipImageView = (ClipImageView) findViewById(R.id.src_pic);

		final String imagePath = getIntent().getStringExtra("ImageUri");
		mode = getIntent().getIntExtra("flag", 0);
		// The frame is the screen width less 100 pixels. Mode 0 uses a 32:15 ratio, so a
		// 1080-pixel screen gives 980 wide and 980*15/32 = 459 high. Modes 1 and 2 are square. Any
		// other mode leaves both sizes at zero and sets no frame size.
		if (mode == 0) {
			cropWidth = IMPlusApplication.getInstance().getScreenWidth() - 100;
			setTitle2("编辑店铺背景");
			cropHeight = cropWidth * 15 / 32;
			clipView.setFrameSize(cropHeight, cropWidth);

		} else if (mode == 1) {
			setTitle2("编辑头像");

			cropWidth = IMPlusApplication.getInstance().getScreenWidth() - 100;
			cropHeight = cropWidth;
			clipView.setFrameSize(cropHeight, cropWidth);
		} else if (mode == 2) {
			cropWidth = IMPlusApplication.getInstance().getScreenWidth() - 100;
			cropHeight = cropWidth;
			clipView.setFrameSize(cropHeight, cropWidth);
		}

		RelativeLayout mainroot = (RelativeLayout) findViewById(R.id.mainroot);

		// Posted so it runs once the window is laid out and the visible display frame has a real
		// top offset.
		mainroot.post(new Runnable() {
			public void run() {
				Rect r = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(r);

				int top = r.top;
				// Usable height is the screen height minus a 48 dp bar and the top offset. The
				// margins centre the frame in that area, e.g. (1080 - 980) / 2 = 50 pixels
				// horizontally.
				int height = IMPlusApplication.getInstance().getScreenHeight() - DensityUtil2.dip2px(CropperActivity.this, 48) - top;
				ClipView.horizontalMargin = (IMPlusApplication.getInstance().getScreenWidth() - cropWidth) / 2;
				ClipView.verticalMargin = (height - cropHeight) / 2;
				String tag = String.valueOf(ImageCacheUtils.getKey(imagePath));
				Bitmap mBitmap = ImageCacheUtils.getBitmap(BitmapIo.decode(imagePath), tag);
				// A failed decode leaves the view empty, but the clip view is still attached.
				if (mBitmap != null) {
					clipImageView.setImageBitmap(mBitmap);
				}
				clipImageView.setClipView(clipView);
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Every item is reported as handled, so the base class never sees these menu events.
		return true;
	}

	@Override
	protected void initImageLoader() {

		Bitmap clipboard = clipImageView.getClippedBitmap(); // 得到截图后的bitmap
		String savePath = "";
		// An unrecognised mode keeps the empty path, which is still passed to save and returned to
		// the caller.
		if (mode == 0)
			savePath = AppConfig.photoDir + "/clerk_photo.jpg";
		else if (mode == 1)
			savePath = AppConfig.photoDir + "/clerk_photo2.jpg";
		else if (mode == 2)
			savePath = AppConfig.photoDir + "/brand_show.jpg";
		BitmapIo.save(clipboard, savePath);

		Intent intent = new Intent();
		intent.putExtra("path", savePath);
		setResult(RESULT_OK, intent);
		finish();
	}
}
