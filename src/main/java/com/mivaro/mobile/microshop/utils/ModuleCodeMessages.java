/*
 * Turns permission module codes into Chinese text: a feature name, a purpose and a permission
 * description. Any code a switch does not list gives "".
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.permission.IConvertModuleCode;

/**
 * <功能描述> 转换权限AmodeCode为文字说明
 **/
public class ModuleCodeMessages implements IConvertModuleCode {
	@Override
	public String getModuleName(int code){
		String str="";

		// Several codes share one feature name, for example 4, 9, 11 and 12.
		switch (code){
			case 1:
				str = "商品浏览和分享";
				break;
			case 2:
			case 13:
				str = "扫一扫";
				break;
			case 3:
			case 8:
				str = "意见反馈";
				break;
			case 4:
            case 9:
            case 11:
            case 12:
				str = "个人信息修改";
				break;
			case 5:
				str = "保存图片";
				break;
			case 6:
				str = "短信邀请";
				break;
			case 7:
				str = "分享";
				break;
			case 10:
				str = "图片转链";
				break;
		}
		return str;
	}

	@Override
	public String getPermissionPurpose(int code){
		String str="";
		// Only codes 11 to 13 have purpose and description text; every other code returns "" here
		// and in getPermissionDescription.
		switch (code){
			case 11:
				str = "您可以查看并选择相册里的图片以设置为推客账号的头像";
				break;
			case 12:
				str = "您可以拍摄照片以设置为推客账号的头像";
				break;
			case 13:
				str = "您可以使用[扫一扫]识别二维码、商品等物品";
				break;
		}
		return str;
	}


	@Override
	public String getPermissionDescription(int code){
		String str = "";
		switch (code){
			case 11:
				str = "访问设备上的照片视频和文件，以及保存内容到系统。您可以设置是否允许使用该权限，或前往设置-隐私设置更改对示例平台的授权。";
				break;
			case 12:
				str = "访问摄像头以提供拍摄照片的功能。您可以设置是否允许使用该权限，或前往设置-隐私设置更改对示例平台的授权。";
				break;
			case 13:
				str = "访问摄像头以提供扫一扫的功能。您可以设置是否允许使用该权限，或前往设置-隐私设置更改对示例平台的授权。";
				break;
		}
		return str;
	}
}
