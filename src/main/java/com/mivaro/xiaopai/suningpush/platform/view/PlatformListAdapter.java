/*
 * Binds each platform entry of a RecyclerView list to an item_platform row, picking an icon and a
 * background from a table keyed by the entry's cpId. The constructor fills that table once.
 * convert then reads it for every row, falls back to the cpId 0 entry for unknown ids, and uses
 * the entry's permission value to choose between the enabled look and the disabled look.
 */
package com.mivaro.xiaopai.suningpush.platform.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.selterel.utils.android.ScreenUtil;
import com.selterel.coreviews.recyclerview.adapter.QuickRcvAdapter;
import com.selterel.coreviews.recyclerview.adapter.RcvViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

import java.util.HashMap;
import java.util.Map;

public class PlatformListAdapter extends QuickRcvAdapter<PlatformList.List> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a cpId to drawable ids under the keys "icon" and "bg", plus "unicon" for 1008 only.
     * Every entry has "icon" and "bg", and convert unboxes both without a null check.
     */
    private Map<Integer, Map<String, Integer>> icons = new HashMap<>();

    public PlatformListAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context, R.layout.item_platform);
        Map<String, Integer> ppImgResMaps =  new HashMap<>();

        ppImgResMaps.put("icon", R.drawable.logo_pp);
        ppImgResMaps.put("bg", R.drawable.bg_platform_ppsport);
        // Entry 0 is the fallback that convert uses for any cpId missing from this table.
        icons.put(0, ppImgResMaps);
        Map<String, Integer> suningliveMaps =  new HashMap<>();
        suningliveMaps.put("icon", R.drawable.ico_pp);
        suningliveMaps.put("bg", R.drawable.bg_pp);
        icons.put(1002, suningliveMaps);

        Map<String, Integer> yazhuMap =  new HashMap<>();
        yazhuMap.put("icon", R.drawable.ico_selterel);
        yazhuMap.put("bg", R.drawable.bg_selterel);
        icons.put(1005, yazhuMap);
        Map<String, Integer> selterelMap =  new HashMap<>();
        selterelMap.put("icon", R.drawable.ico_suninglogo_default);
        selterelMap.put("unicon", R.drawable.ico_suninglogo_disabled);
        selterelMap.put("bg", R.drawable.bg_suninglive_default);
        icons.put(1008, selterelMap);
    }

    @Override
    public void convert(RcvViewHolder helper, int position, PlatformList.List item) {
        // When PatchProxy reports the call as supported, the whole binding below is skipped.
        if (PatchProxy.proxy(new Object[]{helper, new Integer(position), item}, this, changeQuickRedirect, false, 37905, new Class[]{RcvViewHolder.class, int.class, PlatformList.List.class}, Void.TYPE).isSupported)
            return;

        // Only the first row gets an extra 6dp top margin, converted to pixels for the current
        // screen density.
        if (position == 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) helper.getView(R.id.root).getLayoutParams();
            params.topMargin = ScreenUtil.dip2px(context, 6.0F);
            helper.getView(R.id.root).setLayoutParams(params);
        }
        int cpId = item.getCpId();
        Map<String, Integer> iconMap = icons.get(cpId);
        // Example: cpId 42 is not a key, so its row takes the icon and background of entry 0.
        if (iconMap == null) {
            iconMap = icons.get(0);
        }
        if (iconMap == null) return;
        int icon = iconMap.get("icon");
        // Entries without an "unicon" key (0, 1002 and 1005) show logo_pp as the disabled icon.
        // For example, cpId 1005 with permission 0 shows bg_platform_empty and logo_pp.
        int unicon = R.drawable.logo_pp;
        if (iconMap.containsKey("unicon"))
            unicon = iconMap.get("unicon");
        int bg = iconMap.get("bg");
        // the "unavailable" overlay is shown only for platforms without permission
        helper.getView(R.id.fy_uneable).setVisibility(item.getPermission() != 0 ? View.GONE : View.VISIBLE);
        // Permission 0 selects the disabled look. Any other value, including a negative one,
        // selects the entry's own background and icon.
        if (item.getPermission() == 0) {
            helper.getImageView(R.id.img_bg).setImageResource(R.drawable.bg_platform_empty);
            helper.getImageView(R.id.img_icon).setImageResource(unicon);
        } else {
            helper.getImageView(R.id.img_bg).setImageResource(bg);
            helper.getImageView(R.id.img_icon).setImageResource(icon);
        }
        helper.getTextView(R.id.tv_name).setText(item.getCpName());

    }
}
