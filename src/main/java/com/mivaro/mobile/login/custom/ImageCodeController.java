/*
 * Drives an image captcha on a login screen. It fetches a picture keyed by a random UUID into an
 * ImageView, and reloads it when the image is tapped or when the typed code fails the length
 * check. It then validates the code typed into an EditText. Loading indicators and toasts go
 * through the owning LoginBaseActivity.
 */
package com.mivaro.mobile.login.custom;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.util.Date;
import java.util.UUID;

/**
 * 图片验证码控制器
 */
public class ImageCodeController {

	/**
	 * Created once per controller and sent on every image request, so reloads keep the same id
	 * unless setUuid replaces it.
	 */
	private String uuid; //图片验证码 UUID
	/**
	 * Assigned only by validateInput, so it is null until that has run.
	 */
	private String inputCode;
	private ImageView imageView;
	private EditText editText;
	private LoginBaseActivity loginActivity;
	private String sceneId;
	/**
	 * Remote switch read once at construction with default "0"; only the value "0" lets sceneId
	 * reach the image URL.
	 */
	private String codeSwitch;

	public ImageCodeController(LoginBaseActivity loginActivity, ImageView imageView, EditText editText) {
		this.loginActivity = loginActivity;
		this.imageView = imageView;
		this.editText = editText;
		this.uuid = UUID.randomUUID().toString();
		this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage2();
            }
        });
		codeSwitch = SwitchManager.getInstance(loginActivity).getSwitchValue("LoginCode", "0");
	}

	/**
	 * Same as the three-argument constructor, except each tap also records clickId as a click
	 * event before reloading.
	 */
	public ImageCodeController(LoginBaseActivity loginActivity, ImageView imageView, EditText editText, final String clickId) {
		this.loginActivity = loginActivity;
		this.imageView = imageView;
		this.editText = editText;
		this.uuid = UUID.randomUUID().toString();
		this.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTools.setClickEvent(clickId);
				loadImage2();
			}
		});
		codeSwitch = SwitchManager.getInstance(loginActivity).getSwitchValue("LoginCode", "0");
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
	
	public void loadImage2() {
		NetConnectService netService = (NetConnectService) loginActivity.getService("net_connect");
		if (netService.isNetworkAvailable()) {
            if(loginActivity instanceof LoginNewActivity){
                StatisticsTools.setClickEvent("1140104");
            }
			// The millisecond timestamp gives every request a distinct URL.
			String imageUrl = SuningUrl.VCS_SUNING_COM + "vcs/imageCode.htm?uuid=" + uuid + "&yys=" + new Date().getTime();
			// Example: sceneId "login" with switch "0" appends &sceneId=login, while an empty
			// sceneId or any other switch value leaves the URL as built.
			if (!TextUtils.isEmpty(sceneId) && codeSwitch.equals("0")){
				imageUrl += "&sceneId=" + sceneId;
			}
			// The indicator is dismissed only inside the load callback, whether or not a bitmap
			// arrived.
			showLoading();
			SuningLog.d(this, "pic_url = " + imageUrl);
			Meteor.with(loginActivity).loadImage(imageUrl, new LoadListener() {
				@Override
				public void onLoadCompleted(View view, ImageInfo imageInfo) {
					hideLoading();
					Bitmap bitmap = imageInfo.getBitmap();
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						// A new image makes any code typed for the old one useless, so the field
						// is cleared.
						if (editText != null) {
							editText.setText("");
						}
					} else {
						showMessage(loginActivity.getString(R.string.req_pic_error));
						imageView.setImageResource(R.drawable.login_load_error);
					}
				}
			});
		} else {
			showMessageRes(R.string.act_logon_net_error);
		}
	}
	/**
	 * 校验用户输入
	 */
	public boolean validateInput() {
		// Reads editText without a null check, so a non-null field is required here; the trimmed
		// text is kept for getInputCode.
		inputCode = editText.getText().toString().trim();

		// 校验图片验证码
		if(TextUtils.isEmpty(inputCode)) {
			showMessageRes(R.string.pic_code_no_null);
			return false;
		}

		// Accepts 4 to 8 characters after trimming. "ab12" passes, while "abc" shows an error,
		// requests a fresh image and returns false.
		if(inputCode.length() < 4|| inputCode.length()>8) {
			showMessageRes(R.string.verificationcode_is_illegal);
			loadImage2();
			return false;
		}
		return true;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public String getInputCode() {
		return inputCode;
	}

	protected void showLoading() {
		loginActivity.showLoading();
	}
	protected void hideLoading() {
		loginActivity.dismissLoading();
	}
	protected void showMessage(CharSequence msg) {
		loginActivity.showToast(msg);
	}
	protected void showMessageRes(int resId) {
		loginActivity.showToastRes(resId);
	}

	/**
	 * Unlike validateInput, this returns "" for a null editText and leaves inputCode untouched.
	 */
	public String getInputText(){
		if(editText != null){
			return editText.getText().toString().trim();
		}
		return "";
	}
}
