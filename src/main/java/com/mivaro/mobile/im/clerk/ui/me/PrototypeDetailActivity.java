/*
 * Edits one prototype passed in the "prototype" extra, showing its name and code and a grid of its
 * picture paths. Tapping an existing picture opens PrototypePictureActivity at that index. Tapping
 * the cell after the last picture, or any cell when there are none, opens a camera-or-album popup.
 * A camera photo saved under a timestamped name, or the first album pick, is appended as a file
 * path to the picture list, and the grid adapter is told to redraw. The confirm button only shows
 * a toast and closes.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.ablumloader.ImageInfoReader;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.entity.Prototype;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.PhotoPopupWindow;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class PrototypeDetailActivity extends ImBaseActivity implements
		View.OnClickListener {

	private TextView nameView,codeView;
	private Button menuButton;
	private GridView pictureGrid;

	private Prototype prototype;
	ArrayList<String> pictures;
	ImageGridAdapter pictureAdapter;

	private AdapterView.OnItemClickListener pictureClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// && binds tighter than ||, so this reads as (1 to 3 pictures and position not equal
			// to the count) or exactly 4 pictures. With 2 pictures, position 2 opens the popup
			// while positions 0 and 1 open the viewer; with 0 pictures every tap opens the popup.
			if (pictures.size()>0&&pictures.size()<4&&position!=pictures.size()||pictures.size()==4) {
				Intent intent = new Intent(PrototypeDetailActivity.this,
						PrototypePictureActivity.class);
				Bundle bundle = new Bundle();
				// The whole list and the tapped index go to the viewer.
				bundle.putStringArrayList("pictures", pictures);
				bundle.putInt("pictures_index", position);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showPhotoDialog();
			}
		}

	};
	
	private  String[] dialogOptions= new String[] { "拍照","从手机相册选择" };
	
	PhotoPopupWindow photoDialog;
	private final int requestCapture = 17;
	private int requestCrop = 19;
	/**
	 * Holds the timestamped name chosen in openCamera so onActivityResult can read the same file
	 * once the camera returns.
	 */
	public String photoFileName;

	final void showPhotoDialog() {
		// Anchored at the centre of the picture grid.
		photoDialog = new PhotoPopupWindow(PrototypeDetailActivity.this, dialogClickListener,
				true, dialogOptions);
		photoDialog
				.showAtLocation(pictureGrid,
						Gravity.CENTER, 0, 0);
	}

	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photoDialog.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				try {
					openCamera();
				} catch (Exception e) {
					showToast(
							"相机不可用！");
				}
				break;
			case R.id.btn_pick_photo:
				openAlbum();
				break;
			}
		}
	};
	
	/**显示删除确认框
	 */
	private void showDeleteConfirm(final int i){
		DialogHolder listener = DialogUtil.createDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the picture at the index captured when the dialog was built, then
				// redraws the grid. The other listener does nothing.
				pictures.remove(i);
				pictureAdapter.notifyDataSetChanged();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, null);
		String nigativeLabel = getResources().getString(R.string.yunxin_set_logoff_confirm);
		String positiveLabel = getResources().getString(R.string.yunxin_set_logoff_cancle);
		CharSequence title = this.getText(R.string.app_name);
		String message = this.getString(R.string.comfirm_delete_img_text);
		DialogUtil.showDialog(this, listener, title, message, nigativeLabel, positiveLabel);
	}

	// 初始化 UI
	private void initViews() {
		nameView = (TextView)findViewById(R.id.nameTv);
		codeView = (TextView)findViewById(R.id.codeTv);
		pictureGrid = (GridView) findViewById(R.id.pictureGv);
		pictureGrid.setOnItemClickListener(pictureClickListener);
		
		initTitleBar();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		findViewById(R.id.titleLayout).setOnClickListener(this);

		TextView titleTv = (TextView)findViewById(R.id.titleTv);

		findViewById(R.id.titleIv).setVisibility(View.VISIBLE);
		findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
		menuButton = (Button)findViewById(R.id.menuButton);
		// Turns the title-bar menu slot into a confirm button, which onClick handles.
		menuButton.setBackgroundResource(R.drawable.btn_title_comfirm_selector);
		menuButton.setOnClickListener(this);
		
		titleTv.setText(("编辑样机"));
		
	}

	// 加载信息
	private void loadPrototype() {
		if (getIntent().getExtras() != null) {
			prototype = (Prototype) getIntent().getExtras().get(
					"prototype");
		}

		// Without the extra, pictures and the adapter stay null and the grid gets no adapter.
		if (prototype != null) {
			// The grid adapter and every later addition and removal use this list as returned by
			// getPictures.
			pictures = prototype.getPictures();
			if (pictureAdapter == null) {
				// 图片列表来自样机
				pictureAdapter = new ImageGridAdapter(
						PrototypeDetailActivity.this, pictures);
			}
			nameView.setText(prototype.getName());
			codeView.setText(prototype.getCode());
			pictureGrid.setAdapter(pictureAdapter);
		}
	}

	/**
	 * 根据Uri得到图片文件的绝对路径Path
	 * 
	 * @param uri
	 * @return 返回Path
	 */
	@SuppressWarnings("deprecation")
	public String getPathFromUri(Uri uri) {
		String[] proj = new String[] { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return img_path;
	}

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

	public void openCamera() {
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Milliseconds since the epoch name each photo, so successive captures do not overwrite
		// one another.
		photoFileName = new Date().getTime()+ ".jpg";
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(AppConfig.imageDir, photoFileName )));
		
		this.startActivityForResult(cameraintent, requestCapture);
	}

	protected void openAlbum() {
		Intent intent = new Intent(this, AblumRecentActivity.class);
		intent.putExtra("single_tag", true);
		startActivityForResult(intent, 18);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requestCode == requestCapture) {
				try {
					SingleImageInfo singleImageInfo = new ImageInfoReader(
						PrototypeDetailActivity.this, AppConfig.imageDir
									+ "/" + photoFileName).read(true);
					File cameraImgPath = new File(singleImageInfo.ablum);
					LogUtils.d("devuser","cameraImgPath:"+cameraImgPath.getAbsolutePath());
					// Camera pictures are added as they are, with no cropping step.
					pictures.add(cameraImgPath.getAbsolutePath());
					pictureAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					showToast(
							"设备原因未获取图片！");
				}
			} else if (requestCode == 18) {
				ArrayList<SingleImageInfo> list = intent
						.getParcelableArrayListExtra("CheckedItems");
				// Only the first checked item is used, matching the single-selection flag set in
				// openAlbum.
				String selectedImagePath = getPathFromUri(list.get(0).uri);
				LogUtils.d("devuser","selectedImagePath:"+selectedImagePath);
				pictures.add(selectedImagePath);
				pictureAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.titleLayout:
			finish();
			break;
		case R.id.menuButton:
			// Nothing is passed back to the caller; the screen shows a toast and closes.
			Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prototype_detail);
		
		initViews();

		loadPrototype();
	}
}
