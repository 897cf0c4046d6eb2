/*
 * Registers a string resource as the view tag key that Glide's ViewTarget uses, logging any
 * failure instead of rethrowing it.
 */
package com.mivaro.mobile.mp.config;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.util.SMPLog;

public class GlideConfig {

    public static void config(Application pApplication){
        try {
            //设置Glide使用的tagId
            ViewTarget.setTagId(R.string.glide_tag_id);
        } catch (Exception pE) {
            SMPLog.e(pE.toString());
        }

    }

}
