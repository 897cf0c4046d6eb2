/*
 * Shows the platforms as a vertical list built on BaseListFragment. The fragment creates
 * PlatformPresenter in initView and asks it for the list in initData and on each refresh; results
 * come back through the list fragment's view callbacks. A click acts only on an item with
 * permission 1 and cpId 1008. Such an item is saved as JSON to the disk cache, which
 * PlatformActivity.stat reads later, and its appId is stored in PusherConstant. Then a React
 * Native page opens and the host activity finishes.
 */
package com.mivaro.xiaopai.suningpush.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.selterel.base.mvp.BaseListFragment;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvAdapter;
import com.selterel.coreviews.recyclerview.adapter.BaseRcvQuickAdapter;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;
import com.mivaro.xiaopai.suningpush.platform.view.PlatformListAdapter;

import org.json.JSONObject;

public class PlatformListFragment extends BaseListFragment<PlatformList.List> implements PlatformView {

    private PlatformPresenter presenter;
    private LinearLayoutManager layoutManager;

    public static PlatformListFragment newInstance(){
        return new PlatformListFragment();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // initData and onRefresh both call the presenter, so it must be created here, before
        // either of them runs.
        presenter = new PlatformPresenter(getLifecycle(), this);
        commonContainer.setEmptyLayout(R.layout.common_list_empty);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        presenter.getPlatformList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getPlatformList();
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void showLoading(boolean isShow) {
        super.showLoading(isShow);
    }

    @Override
    public void showEmpty(boolean showEmpty) {
        super.showEmpty(showEmpty);
    }

    @Override
    public void showError(boolean showError) {
        super.showError(showError);
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The instance is kept in a field because createAdapter passes this same layout manager to
        // the adapter, which relies on this method running first.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    @Override
    public BaseRcvAdapter<PlatformList.List> createAdapter() {
        adapter = new PlatformListAdapter(getContext(), layoutManager);
        adapter.setOnItemClickListener(new BaseRcvQuickAdapter.OnItemClickListener2<PlatformList.List>() {
            @Override
            public void onItemClick(int position, PlatformList.List item) {
                // Permission 0 is ignored. Only permission 1 with cpId "1008" leads anywhere, and
                // every other combination does nothing.
                if (item.getPermission() == 0) {
                    return;
                }
                if (item.getPermission() == 1 && TextUtils.equals("1008", String.valueOf(item.getCpId()))) {
                    String cacheInfo = new Gson().toJson(item);
                    // The item is cached under the key that PlatformActivity.stat reads to skip
                    // the list next time and that Navigator.goLogout resets to "".
                    DataCache.instance().getDiskCache().put("user_choose_platform_info", cacheInfo);
                    //这里记录appId
                    if (!TextUtils.isEmpty(cacheInfo)) {
                        // appId is read back from the JSON just written. optString gives an empty
                        // string when the field is missing, and a parse error is only printed, so
                        // navigation goes on either way.
                        try{
                            JSONObject obj = new JSONObject(cacheInfo);
                            String appId = obj.optString("appId");
                            PusherConstant.APP_ID  = appId;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Opens React Native page 1, then finishes the host activity so the list is
                    // not left in the back stack.
                    Context context = getContext();
                    RouterRequest request = new RouterRequest.Builder()
                            .provider("reactprovider")
                            .action("entry_rn_page")
                            .data("pageNo", "1")
                            .data("hasNativeTitle", "false")
                            .data("hiddenNativeTitle", "true")
                            .data("bgColor", "#F5F5F5")
                            .data("pageParams", "{\"mainApp\":\"false\"}")
                            .build();
                    MdRouter.instance().route(context, request);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        return adapter;
    }
}
