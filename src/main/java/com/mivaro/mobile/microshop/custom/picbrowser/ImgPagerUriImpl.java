/*
 * Simple IImgPagerUri holder. Entries start unchecked and are built from the "urls" string in
 * ImagePagerActivity.
 */
package com.mivaro.mobile.microshop.custom.picbrowser;

public class ImgPagerUriImpl implements IImgPagerUri {

	private String imgUrl;
	private boolean checked = false;
	
	@Override
	public void setImgUrl(String url) {
		imgUrl = url;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

}
