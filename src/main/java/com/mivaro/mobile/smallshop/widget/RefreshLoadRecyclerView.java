/*
 * Puts a RestoreRecycleView inside the PullBaseView pull-to-refresh container and supplies its
 * content view, header and footer layouts, readiness checks and refresh trigger. The factory
 * methods store the list, header and footer in fields, which the readiness checks and
 * getRefreshTrigger then read. A scroll listener on the list calls loadMore automatically once the
 * last adapter item's bottom is inside this view. Callers end each cycle with finishRefresh or
 * finishLoad, which turns pull-to-load on or off depending on whether more data remains.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.smallshop.R;

/**
 * 下拉刷新，上拉加载更多的Recyclerview
 *
 */
public class RefreshLoadRecyclerView extends PullBaseView {

    /**
     * RecycleView
     */
    private RestoreRecycleView recycleView;

    /**
     * 头布局
     */
    private HeaderLoadingLayout headerLayout;
    /**
     * 底部布局
     */
    private FooterLoadingLayout footerLayout;

    /**
     * 是否可以自动加载
     */
    private boolean pullAutoLoad = false;

    /**
     * 数据是否还有记录
     */
    private boolean hasMoreData ;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 下拉刷新构造器。
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        // Field initializers run only after super returns, so pullAutoLoad is reset to false at
        // that point. The setPullAutoLoadEnabled(true) call below is what actually turns auto-load
        // on by default.
        super(context, attrs);

        //默认支持下拉刷新
        setPullRefreshEnabled(true);
        //默认支持加载
        setPullLoadEnabled(true);
        //默认支持自动加载
        setPullAutoLoadEnabled(true);

        // Starts by assuming more data exists; finishRefresh and finishLoad overwrite this flag.
        hasMoreData = true;
    }

    @Override
    public View createContentView(Context context, AttributeSet attrs) {

        // createRecyclerView also keeps the list in recycleView, which the readiness checks depend
        // on.
        RestoreRecycleView restoreRecycleView = createRecyclerView(context,attrs);

        return restoreRecycleView;
    }

    /**
     * 创建RecycleView
     *
     * @param context
     * @param attrs
     * @return
     */
    public RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,attrs},this,changeQuickRedirect, false, 22185, new Class[]{Context.class,AttributeSet.class}, RestoreRecycleView.class);
        if(result.isSupported){
            return (RestoreRecycleView)result.result;
        }
        recycleView = new RestoreRecycleView(context, attrs);
        // The scroll listener is what drives automatic loading. setOnScrollListener replaces any
        // listener that was set the same way before.
        recycleView.setOnScrollListener(scrollListener);
        return recycleView;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if(PatchProxy.proxy(new Object[]{state},this,changeQuickRedirect,false,22186,new Class[]{Parcelable.class}, Void.TYPE).isSupported){
            return;
        }
        try {
            // An exception thrown while restoring saved state is only logged, so the view keeps
            // its current state.
            super.onRestoreInstanceState(state);
        }catch (Exception e){
            SuningLog.e("RefreshLoadRestoreRecyclerView",e.getMessage()) ;
        }
    }

    /**
     * 刷新完毕
     */
    public final void finishRefresh(boolean hasMoreData) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasMoreData ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,22187,new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // The refresh is closed first, then the flag is stored. A refresh that reports no more
        // data also disables pull-up loading.
        onPullRefreshCompleted();
        this.hasMoreData = hasMoreData;
        setPullLoadEnabled(hasMoreData);
    }

    /**
     * 加载完毕
     *
     * @param hasMoreData
     */
    public final void finishLoad(boolean hasMoreData) {

        if(PatchProxy.proxy(new Object[]{new Byte(hasMoreData ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,22188,new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // Same handling as finishRefresh, applied to the end of a load.
        onPullLoadCompleted();
        this.hasMoreData = hasMoreData;
        setPullLoadEnabled(hasMoreData);
    }

    private void loadMore() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22189,new Class[]{}, Void.TYPE).isSupported){
            return ;
        }
        // This is called only from the scroll listener, after it has confirmed auto-load is on and
        // the last item is in view.
        startLoading();
        resetFooterLayout();
    }

    /**
     * The auto-load state is kept in this class's own pullAutoLoad field, through both this getter
     * and the overridden setter.
     */
    @Override
    public boolean isPullAutoLoadEnabled() {
        return pullAutoLoad;
    }

    /**
     * 设置是否可以自动加载
     *
     * @param pullAutoLoadEnabled
     */
    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        pullAutoLoad = pullAutoLoadEnabled;
    }

    @Override
    public boolean isReadyForRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22190,new Class[]{}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean)result.result ;
        }

        // A missing list, an empty list or a missing layout manager all count as "at the top", so
        // an empty list can still be pulled to refresh.
        if (recycleView == null) {
            return true ;
        }

        if (recycleView.getChildCount() == 0) {
            return true ;
        }

        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
        if(layoutManager == null){
            return true ;
        }
        //获取第一个子View,如果是需要下拉到顶部，则第一个位置passition 必须为0
        View firstVisibleChild = layoutManager.findViewByPosition(0);
        // If adapter position 0 is not laid out, the list is scrolled away from the top and a
        // refresh cannot start.
        if(firstVisibleChild == null){
            return false ;
        }
        // For example, top 10 with padding 10 gives 0 and is ready. If the list has scrolled 5px,
        // top is 5, the result is -5 and it is not ready.
        return firstVisibleChild.getTop() - recycleView.getPaddingTop()>= 0 ;
    }

    @Override
    public boolean isReadyForLoad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22191,new Class[]{}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean)result.result ;
        }

        // Unlike the refresh check, these cases report "not ready", so an empty list never
        // triggers a load.
        if (recycleView == null) {
            return false ;
        }

        if (recycleView.getChildCount() == 0) {
            return false ;
        }
        //获取layoutManager
        RecyclerView.LayoutManager  layoutManager = recycleView.getLayoutManager() ;
        if(layoutManager == null ){
            return false ;
        }

        final int count  = layoutManager.getItemCount() ;
        //获取最后一个
        final View lastChild = layoutManager.findViewByPosition(count-1) ;
        if(lastChild == null ){
            return false ;
        }
        // The comparison uses this container's height, not the list's. For example, bottom 1200,
        // padding 0 and height 1280 give -80, which is ready. A bottom of 1300 gives +20, which is
        // not.
        return lastChild.getBottom() - recycleView.getPaddingBottom() - getHeight() <= 0 ? true : false  ;
    }

    @Override
    public int getRefreshTrigger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22192,new Class[]{}, Integer.TYPE);
        if(result.isSupported){
            return (Integer)result.result ;
        }
        // Once the header exists, the pull distance needed to trigger a refresh equals the
        // header's height.
        if (headerLayout != null) {
            return headerLayout.getHeaderHeight();
        }
        return super.getRefreshTrigger();
    }

    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,attrs},this,changeQuickRedirect,false,22193,new Class[]{Context.class,AttributeSet.class},LoadingLayout.class);
        if (result.isSupported){
            return (LoadingLayout)result.result;
        }

        //获取是否显示图片
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshLoadRecyclerView, 0, 0);
        // showImage is false when the XML does not set bg_showImage.
        boolean showImage = typedArray.getBoolean(
                R.styleable.RefreshLoadRecyclerView_bg_showImage, false);

        headerLayout = new HeaderLoadingLayout(context, showImage);
        return headerLayout;
    }

    @Override
    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,attrs},this,changeQuickRedirect,false,22194,new Class[]{Context.class,AttributeSet.class},LoadingLayout.class);
        if(result.isSupported){
            return (LoadingLayout)result.result;
        }

        // The footer is kept in a field so loading can reset it later.
        footerLayout = new FooterLoadingLayout(context);

        return footerLayout;
    }

    /**
     * onScrolled runs for every scroll step. Each step that finds auto-load on and the last item
     * in view calls loadMore again.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if(PatchProxy.proxy(new Object[]{recyclerView,new Integer(dx),new Integer(dy)}, this, changeQuickRedirect, false, 22195, new Class[]{RecyclerView.class,Integer.TYPE,Integer.TYPE}, Void.TYPE).isSupported){
                return;
            }
            //不支持加载
            if(!isPullAutoLoadEnabled()){
                return ;
            }

            if(isReadyForLoad()){
                loadMore();
            }
        }
    };

}
