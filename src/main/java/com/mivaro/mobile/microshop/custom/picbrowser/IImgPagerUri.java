/*
 * Serializable image entry holding a URL and a checked flag, passed between screens in Intent
 * extras.
 */
package com.mivaro.mobile.microshop.custom.picbrowser;

import java.io.Serializable;

public interface IImgPagerUri extends Serializable {

	public void setImgUrl(String url);
	public void setChecked(boolean checked);
	
	public String getImgUrl();
	public boolean isChecked();
}
