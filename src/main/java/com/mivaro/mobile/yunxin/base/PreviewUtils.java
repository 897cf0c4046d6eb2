/*
 * Opens media previews from a plugin activity. Images go to the image pager at the chosen index.
 * Videos go to the player only when the video switch is on and the path names an existing local
 * file.
 */
package com.mivaro.mobile.yunxin.base;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.custom.picbrowser.ImagePagerActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.io.File;
import java.util.ArrayList;

public class PreviewUtils {
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * 预览图片
     *
     * @param activity
     * @param images
     */
    public static void previewImage(SuningBaseActivity activity, ArrayList<String> images, int index) {
        // The index must fall within the list; for example, index 3 with three images returns
        // without opening anything.
        if (activity == null || images == null || images.isEmpty() || index < 0 || index >= images.size()) {
            return;
        }
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The host image browser takes the urls as one comma-separated string.
        intent.putExtra("urls", TextUtils.join(",", images));
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        // A per-activity switch decides whether the pager opens with a transition animation.
        if (YxSwitchManager.getInstance().getNeedActivityAnimSwitch(activity)) {
            activity.startPluginActivityWithAnim(intent);
        } else {
            activity.startPluginActivity(intent);
        }
    }

    /**
     * 预览视频
     *
     * @param activity
     * @param videoUrl
     */
    public static void previewVideo(SuningBaseActivity activity, String videoUrl) {
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // 若视频开关关闭，不展示视频
        if (!YunXinSwitch.getConfigVideoVoiceSwitch(activity)) {
            activity.displayToast("小视频业务暂时关闭，无法播放视频");
            return;
        }
        // The value is checked as a local file path, so a string that names no existing file does
        // nothing and shows no toast.
        File file = new File(videoUrl);
        if (file.exists()) {
            ActivityJumpUtils.goToPlayVideo(activity, videoUrl);
        }
    }
}
