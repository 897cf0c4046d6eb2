/*
 * Shows a bottom-anchored dialog that lists goods for a live session. newInstance puts a
 * LiveDetailBean in the arguments. onViewCreated wires a RefreshLoadRecyclerView to a
 * VirtualLayoutManager and DelegateAdapter, then loadData creates a LiveGoodsPresenter with this
 * fragment as its view and hands it those arguments. The public methods expose the adapter, the
 * goods count, the empty state and the pull-to-load state to that presenter. The load listener,
 * onLoadMore and the empty view's refresh callback all end in presenter.refresh.
 */
package com.mivaro.mobile.microshop.found.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.bean.LiveDetailBean;
import com.mivaro.mobile.microshop.found.presenter.LiveGoodsPresenter;
import com.mivaro.mobile.microshop.found.ui.view.LiveDialogView;
import com.mivaro.mobile.microshop.home.view.EmptyView;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.UUID;

public class LiveDialogFragment extends SuningDialogFragment implements
        IPullAction.OnLoadListener, LiveDialogView,
        EmptyView.EmptyViewOnlickListener {
    /**
     * Null until loadData runs, which is why onLoadMore and onRefresh check it first.
     */
    private LiveGoodsPresenter presenter;

    private TextView goodNumText;

    private RefreshLoadRecyclerView recyclerView;

    private VirtualLayoutManager layoutManager;

    private DelegateAdapter adapter;
    // 每个实例使用唯一的tag
    private String uuid = UUID.randomUUID().toString();
    private EmptyView emptyView;
    private View bottomView;
    private View rootView;
    @Override
    public String getName() {
        return null;
    }

    /**
     * The bean travels in the arguments under "live_detail_bean", and loadData later passes those
     * arguments to the presenter. The framework keeps arguments when it recreates a fragment, so
     * this factory should be used instead of the bare constructor.
     */
    public static LiveDialogFragment newInstance(LiveDetailBean liveDetailBean) {
        Bundle args = new Bundle();

        args.putSerializable("live_detail_bean",liveDetailBean);
        LiveDialogFragment fragment = new LiveDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run before super.onCreate, because the dialog's theme is fixed when the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);//无Activity的一些特征，如标题栏等
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.live_dialog_fragment_layout,container,
                false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity, the method returns before any view field is bound and before loadData,
        // so the fields stay null.
        if(getActivity()==null){
            Log.e("LiveDialogFragment", "getActivity() is null");
            return;
        }
        recyclerView = view.findViewById(R.id.refreshLoadRecyclerView);
        goodNumText = view.findViewById(R.id.tk_live_num);
        emptyView = view.findViewById(R.id.empty_view);
        bottomView = view.findViewById(R.id.bottom_view);
        layoutManager = new VirtualLayoutManager(getActivity());
        adapter = new DelegateAdapter(layoutManager);
        recyclerView.getContentView().setLayoutManager(layoutManager);
        recyclerView.getContentView().setAdapter(adapter);
        // Both pull refresh and automatic loading start off. Pulling to load can only be turned on
        // through setLoadEnabled.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullAutoLoadEnabled(false);
        recyclerView.setOnLoadListener(this);
         // 不让recyclerView 自己获取焦点
        recyclerView.getContentView().setFocusable(false);
        // The empty view's refresh callback is onRefresh, so tapping it reloads through the
        // presenter.
        emptyView.setRefreshListener(this);
        loadData();

    }

    private void loadData() {
        // 默认为0
        setGoodNum(0);
        // A new presenter is made on every call. It is given the same Bundle that newInstance
        // filled.
        presenter=new LiveGoodsPresenter(this);
        presenter.bindArguments(getArguments());
    }

    @Override
    public void onResume() {
        if(getActivity()!=null) {
            // The dialog window is sized here, before super.onResume: full width, a height from
            // DensityUtils.dip2px(activity, 466), gravity at the bottom, and the
            // mypopwindow_anim_style animation.
            if (getDialog() != null && getDialog().getWindow() != null) {
                WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = DensityUtils.dip2px(getActivity(), 466);
                p.gravity = Gravity.BOTTOM;
                getDialog().getWindow().setAttributes(p);
                getDialog().getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoad(Object content) {
        // The pull-load widget must pass a RecyclerView as content, or this cast throws.
        RecyclerView recyclerView = (RecyclerView) content;
        this.onLoadMore(recyclerView);
    }

    public void setGoodNum(int count) {
        // The count is formatted into the tk_live_list_good_num string resource, so that string
        // needs a matching format specifier.
        goodNumText.setText(String.format(getString(R.string.tk_live_list_good_num),count));
    }

    /**
     *  完成加载
     */
    public void finishLoad() {
        // Clears any running refresh or load indicator, then turns pull-load off so no further
        // page is requested.
        resetLoadState();
        setLoadEnabled(false);
    }

    public void showEmptyState() {
        // Hides the list and shows both the empty view and the bottom view.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        emptyView.showNoData();
    }

    public void hideEmptyState() {
        // Visibility is swapped back only while the empty view is showing. The load state is reset
        // in every case.
        if(emptyView.getVisibility()==View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        resetLoadState();
    }

    public DelegateAdapter getAdapter() {
        return adapter;
    }

    public void resetLoadState() {
        recyclerView.completeRefresh(true);
        recyclerView.completeLoad(true);
    }

    public void setLoadEnabled(boolean enabled) {
        recyclerView.setPullLoadEnabled(enabled);
    }

    public void onLoadMore(RecyclerView recyclerView) {
        // Load-more and refresh both go through presenter.refresh.
        if(presenter!=null){
            presenter.refresh();
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The per-instance uuid is used as the fragment tag. showAllowingStateLoss lets the dialog
        // be shown even after the host has saved its state.
        this.showAllowingStateLoss(fragmentManager, uuid);
    }

    @Override
    public void onRefresh() {
        if(presenter!=null){
            presenter.refresh();
        }
    }
}
