/*
 * Shows the signed-in account's name, store, job and avatar, and lets the user replace the avatar
 * with a camera photo or an album pick. Tapping the avatar area opens a popup with two options.
 * The camera path writes to a fixed file and the album path returns a content URI, and both lead
 * into CropperActivity, except that a camera photo no larger than 100 pixels each way goes no
 * further. The cropped bytes are saved, shown with rounded corners and handed to a new
 * HeadPicUploader. processMessage reacts to numbered messages by refreshing or restoring the
 * avatar, or by tearing down the connection and session.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.ablumloader.ImageInfoReader;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.business.HeadPicUploader;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.entity.AccountBean.Account;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.PhotoPopupWindow;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageRequest;
import com.mivaro.mobile.imageloader.ImageUrlBuilder;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.BitmapUtils;
import com.mivaro.mobile.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * @description 个人信息
 */
public class MeProfileActivity extends ImBaseActivity{
	
	/**
	 * Built again on every avatar tap, and dismissed by dialogClickListener before it acts on the
	 * chosen option.
	 */
	PhotoPopupWindow photoDialog;
	private RelativeLayout picLayout;
	private ImageView userPic;
	private TextView userNameView,storeNameView,jobView;
	/**
	 * Set from the "first_open_app" extra in onCreate before initViews reads it to choose the
	 * title and whether the up button shows.
	 */
	private boolean firstOpenApp = false; //首次启动应用
	
	 /*头像部分开始*/
	private AvatarLoader imageLoader;
	private ImageRequest imageRequest;
	private String headPicUrl;

	/**
	 * Request codes matched in onActivityResult; the album picker is started with the literal 18
	 * instead.
	 */
	private final int requestCapture = 17;
	private int requestCrop = 19;
	private int requestPick = 20;
	
	private HeadPicUploader headPicUploader;
	/*头像部分结束*/

	private void initViews() {
		picLayout = (RelativeLayout)findViewById(R.id.rl_pic);
		userPic = (ImageView)findViewById(R.id.user_pic);
		userNameView = (TextView)findViewById(R.id.user_name);
		storeNameView = (TextView)findViewById(R.id.storeName);
		jobView = (TextView)findViewById(R.id.job);
		
		// On a first launch the up button is hidden, so the action bar offers no way back from
		// this screen.
		if(firstOpenApp){
			setTitle("完善资料");
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}else{
			setTitle("个人资料");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * 绑定侦听器
	 */
	private void bindListeners() {
		picLayout.setOnClickListener(picClickListener);
		userPic.setOnClickListener(picClickListener);
	}

	private void loadProfile() {
		Account account = AccountManager.account;
		// Falls back to the nickname when the real name is null or empty.
		userNameView.setText(TextUtils.isEmpty(account.getName()) ? account.getNickName()
				: account.getName());
		storeNameView.setText(account.getStoreName());
		jobView.setText(account.getStationName());
		
		imageLoader=new AvatarLoader(this);
		
		imageLoader.setDefaultImage(R.drawable.nohead_6060);
		
		// With no avatar type only the default drawable set above is shown. Otherwise the URL is
		// built from type, number and 120, the same arguments processMessage uses, so a later
		// refresh targets a matching URL.
		if(!TextUtils.isEmpty(account.getHeadPicType())){

			imageLoader.displayImage(userPic, ImageUrlBuilder.build(account.getHeadPicType(), account.getHeadPicNo(),
					120), false);
		}
	}
	
	
	// 选择对话框
	String[] photoOptions = new String[] { "拍照", "从手机相册选择" };

	// 对话框监听器
	View.OnClickListener picClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_pic:
			case R.id.user_pic:
				// A fresh popup is built for each tap and anchored to the bottom centre of the
				// root profile view.
				photoDialog = new PhotoPopupWindow(MeProfileActivity.this, dialogClickListener,
						true, photoOptions);
				photoDialog
						.showAtLocation(
								MeProfileActivity.this
										.findViewById(R.id.user_profile),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			default:
				break;
			}

		}
	};

	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photoDialog.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// Starting the capture can throw, for example ActivityNotFoundException when no
				// app handles the intent; the error becomes a toast.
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

	/**
	 * 根据Uri得到图片文件的绝对路径Path
	 * 
	 * @param uri
	 * @return 返回Path
	 */
	@SuppressWarnings("deprecation")
	public String getPathFromUri(Uri uri) {
		String[] proj = new String[] { MediaStore.Images.Media.DATA };
		// Expects the URI to resolve to at least one row with a DATA column and returns that
		// column from the first row as a file path. managedQuery ties the cursor to this
		// activity's lifecycle.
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
		switch (msg.what) {
		// Drops the connection, clears and releases the session, then shows the auth-expired text
		// from resources.
		case 1065:
			ConnectionManager.getInstance().disconnect();
			SessionManager.getInstance().clear();
			SessionManager.getInstance().release();
			showConfirmText(R.string.auth_expired_tips);
			break;
		case 784: // 上传头像成功
			// Rebuilds the avatar URL from the account's current type and number and asks the
			// loader's existing request to reload it.
			imageRequest = imageLoader.getImageRequest();
			headPicUrl = ImageUrlBuilder.build(AccountManager.getAccount()
					.getHeadPicType(), AccountManager.account.getHeadPicNo(),
					120);
			imageRequest.refresh(headPicUrl);
			//更新帐号版本
			FriendManager.getInstance().updateHeadPic(AccountManager.account.getUserId(), AccountManager.account.getHeadPicNo());
			break;
		case 785: // 上传头像失败
			if (!TextUtils.isEmpty(AccountManager.account.getHeadPicType())) {
				// 上传头像失败,根据头像类型及图片ID重新显示头像
				imageLoader.displayImage(userPic, ImageUrlBuilder.build(AccountManager.account
						.getHeadPicType(), AccountManager.account.getHeadPicNo(),
						120), false);
			}
			showToast("头像更新失败");
			break;

		// Both codes hide progress, release the connection and session, and close the screen.
		case 782:
		case 783:
			hideProgress();
			ConnectionManager.getInstance().disconnect();
			SessionManager.getInstance().clear();
			SessionManager.getInstance().release();
			finish();
			break;

		}
		// Every message is reported as handled, including codes not listed here.
		return true;
	}


	public void openCamera() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo goes to a fixed file, head_pic.jpg in AppConfig.imageDir, which the capture
		// branch of onActivityResult reads back; each capture overwrites the previous one.
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(AppConfig.imageDir,
						"head_pic.jpg")));
		startActivityForResult(cameraintent, requestCapture);
	}

	protected void openAlbum() {
		Intent intent = new Intent(this, AblumRecentActivity.class);
		intent.putExtra("single_tag", true);
		startActivityForResult(intent, 18);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Cancelled or failed results are ignored for every request.
		if(resultCode==RESULT_OK){
		
			if(requestCode==requestCapture){
				try {
					SingleImageInfo singleImageInfo = new ImageInfoReader(
						this, AppConfig.imageDir
								+ "/" + "head_pic.jpg").read(true);
					File cameraImgPath = new File(singleImageInfo.ablum);
					Bitmap source = BitmapFactory.decodeFile(cameraImgPath.getAbsolutePath());
					// Only photos wider or taller than 100 pixels go on to cropping; an 80 by 80
					// photo stops here with no upload. A null decode throws inside the try and
					// shows the toast.
					if(source.getWidth()>100||source.getHeight()>100){
						startActivityForResult(new Intent(MeProfileActivity.this,
								CropperActivity.class)
								.putExtra("ImageUri",
										cameraImgPath.getAbsolutePath()),
										requestCrop);
					}
				} catch (Exception e) {
					showToast(
							"设备原因未获取图片！");
				}
			}else if(requestCode == 18){
				ArrayList<SingleImageInfo> list = intent
						.getParcelableArrayListExtra("CheckedItems");
				// Only the first checked item is used, matching the "single_tag" flag set in
				// openAlbum.
				String selectedImagePath = getPathFromUri(list.get(0).uri);
				startActivityForResult(new Intent(MeProfileActivity.this,
						CropperActivity.class).putExtra("ImageUri",
						selectedImagePath),
						requestCrop);
				
			}else if(requestCode==requestCrop){
				// The cropper returns the image as encoded bytes under "bitmap"; they are decoded
				// and written to clerk_photo.jpg before any upload starts.
				byte[] bis = intent.getByteArrayExtra("bitmap");
				Bitmap source = BitmapFactory.decodeByteArray(bis, 0, bis.length);
				BitmapIo.save(source, AppConfig.imageDir+"/clerk_photo.jpg");
				// No upload starts while a progress indicator is showing, so a crop that finishes
				// during one only saves the file.
				if(source!=null&&!isProgressShowing()){
					userPic.setImageBitmap(BitmapUtils.toRoundCorner(source, 5));
					
					headPicUploader = new HeadPicUploader();
					headPicUploader.upload();
				}
			}
			
			
		}
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_profile);
		
		// Extras are read before initViews because the title and up button depend on firstOpenApp.
		Bundle extras = getIntent().getExtras();  
		if (null != extras){  
		    firstOpenApp = extras.getBoolean("first_open_app",false);  
		}
		
		initViews();
		bindListeners();
		loadProfile();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		LogUtils.d("MeActivity", "@onResume.isForeground:"
				+ IMPlusApplication.getInstance().isForeground());

		super.onResume();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// The home button only closes the screen; initViews hides it on a first launch.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}
}
