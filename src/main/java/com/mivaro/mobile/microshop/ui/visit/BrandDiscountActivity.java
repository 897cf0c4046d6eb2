/*
 * Shows brand discounts as a horizontal row of category tabs above a ViewPager that holds one
 * BrandGoodsFragment per category. onCreate sets up the views, and loadBrands asks
 * BrandRequestManager for recommended brands with an empty keyword. Replies arrive on
 * requestHandler: the first useful reply fills labels, builds the tabs with addLabelViews and
 * builds the pages with setBrandPages. After that, selecting a page requests that category's
 * brands only if its fragment holds none, and each reply goes to the fragment whose categoryId
 * matches the returned recordedId. labels, the tabs and fragments are built in the same order, so
 * one index names the same category in all three.
 */
package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.BrandFragmentPagerAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.BrandLabel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BrandDiscountActivity extends BaseStoreActivity {
    ColumnHorizontalScrollView labelScrollView;
    ViewPager brandPager;
    LinearLayout labelContent;

    Context context = this;//当前上下文
    /**
     * pageIndex, offset and pageSize are sent as strings in every request and are not reassigned
     * in this class, so they stay 1, 0 and 10.
     */
    int pageIndex = 1;
    /**
     * brandKeyword is passed in the category argument of the first request, so the initial load
     * names no category.
     */
    private String brandKeyword = "";
    int offset = 0;
    int pageSize = 10;
    private EmptyView emptyView;
    /**
     * Holds the screen width; selectLabel centres tabs against it and labelScrollView.setup
     * receives it.
     */
    private int columnWidth = 0;
    private BrandFragmentPagerAdapter pagerAdapter;

    /**
     * Filled once, from the first reply that carries labels; its order sets both the tab order and
     * the page order.
     */
    List<BrandLabel> labels = new ArrayList<BrandLabel>();
    /**
     * One BrandGoodsFragment per label, created in setBrandPages and never rebuilt.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_discount);
        setTitle2((CharSequence) "品牌惠");
        initViews();
        loadBrands();
        AccountManager.pageCode = "SP_006";
    }

    private void initViews() {
        // Screen width in pixels.
        columnWidth = DensityUtil2.getScreenWidth(this);
        labelScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mLabelScrollView);
        labelContent = (LinearLayout) findViewById(R.id.label_mColumn_content);
        brandPager = (ViewPager) findViewById(R.id.brandViewPager);
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
    }

    //无商品显示
    final void showNoProduct() {
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText(getString(R.string.no_product_data));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    //网络错误
    final void showNetworkError() {
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    //初始化栏目标签
    private void addLabelViews(int index, final LinearLayout labelLayout) {
        // removeAllViews runs first, so calling this again rebuilds the tabs instead of adding
        // duplicates; with no labels the layout is left empty and the scroll view is not shown.
        final List<BrandLabel> categories = labels;
        labelLayout.removeAllViews();
        View columnView;
        if (categories != null && categories.size() > 0) {
            int j = categories.size();
            labelScrollView.setup(this, columnWidth, labelLayout, null, null);
            for (int i = 0; i < j; i++) {
                columnView = LayoutInflater.from(this).inflate(R.layout.product_lable, null);
                TextView categoryName = (TextView) columnView.findViewById(R.id.lable_tv);
                categoryName.setText(categories.get(i).categoryName);
                // Only the tab at index starts selected. The other underlines are INVISIBLE rather
                // than GONE, so they keep their space and the tabs do not shift when the selection
                // moves.
                if (index == i) {
                    columnView.setSelected(true);
                    View line = columnView.findViewById(R.id.lable_line);
                    line.setVisibility(View.VISIBLE);
                } else {
                    columnView.setSelected(false);
                    View line = columnView.findViewById(R.id.lable_line);
                    line.setVisibility(View.INVISIBLE);
                }
                columnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop position i is used as both the tab index and the label index,
                        // which relies on tabs having been added in label order. When
                        // setCurrentItem changes the page, ViewPager calls onPageSelected, and
                        // that may start a load.
                        for (int i = 0; i < labelLayout.getChildCount(); i++) {
                            View tab = labelLayout.getChildAt(i);
                            if (tab != v) {
                                tab.setSelected(false);
                                View line = tab.findViewById(R.id.lable_line);
                                line.setVisibility(View.INVISIBLE);
                            } else {
                                AccountManager.currentCategoryName = categories.get(i).categoryName;
                                tab.setSelected(true);
                                brandPager.setCurrentItem(i);
                                View line = tab.findViewById(R.id.lable_line);
                                line.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                labelLayout.addView(columnView);
            }
            labelScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered on the pager in setBrandPages before the adapter is set.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {//ViewPager变化监听
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            // The parameter pageIndex shadows the field: here it picks the label and fragment,
            // while the request below reads the field through BrandDiscountActivity.this for its
            // paging value.
            AccountManager.currentCategoryName = labels.get(pageIndex).categoryName;
            List<BrandLabel> categories = labels;
            ArrayList<Fragment> fragmentList = fragments;
            selectLabel(pageIndex, labelContent);
            // Lazy load: a request goes out only while the fragment's list is empty. Every
            // fragment except the first starts empty, so the first visit to a page loads it, and a
            // page that loaded nothing is requested again on each later visit.
            if (((BrandGoodsFragment) fragmentList.get(pageIndex)).getBrandList().size() == 0) {
                // checkNetwork has already shown the offline feedback when it returns false, so
                // nothing more is done here.
                if (checkNetwork(categories)) {
                    showProgress((CharSequence) "");
                    BrandRequestManager.getInstance().setHandler(requestHandler);
                    BrandRequestManager.getInstance().requestRecomBrands(new StringBuilder(String.valueOf(BrandDiscountActivity.this.pageIndex)).toString(), categories.get(pageIndex).categoryId,
                            new StringBuilder(String.valueOf(offset)).toString(), new StringBuilder(String.valueOf(pageSize)).toString());
                    Log.i("CheckRequest", "222222");
                }
            }
        }
    };

    //品牌数据
    private void setBrandPages(String categoryId, List<StoreInfo.BrandInfo> brandList) {
        // The first call builds every page. Later calls only update the page of the category named
        // in the reply.
        ViewPager pager = brandPager;
        ArrayList<Fragment> fragments2 = this.fragments;
        BrandFragmentPagerAdapter adapter = pagerAdapter;
        List<BrandLabel> columns = labels;
        List<StoreInfo.BrandInfo> brandlist;
        if (fragments2.size() == 0) {
            int j = columns.size();
            for (int i = 0; i < j; i++) {
                // Only page 0 receives the reply's brands. Example: with 3 labels, fragment 0 gets
                // brandList and fragments 1 and 2 start empty until they are selected.
                if (i == 0) {
                    brandlist = brandList;
                } else {
                    brandlist = new ArrayList<StoreInfo.BrandInfo>();
                }
                BrandGoodsFragment fragment = BrandGoodsFragment.newInstance(brandlist, imageLoader, columns.get(i).categoryId, context, new StringBuilder(String.valueOf(pageIndex)).toString());
                fragment.setHandler(requestHandler);
                fragments2.add(fragment);
            }
            adapter = new BrandFragmentPagerAdapter(getSupportFragmentManager(), fragments2);
            pager.addOnPageChangeListener(pageChangeListener);
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);
            // Keeps up to 15 pages on each side of the current one alive, so loaded fragments are
            // not destroyed and do not reload when the user swipes back.
            pager.setOffscreenPageLimit(15);
        } else {
            int size = fragments2.size();
            for (int i = 0; i < size; i++) {
                // A reply whose categoryId matches no label changes nothing. Indexing columns up
                // to the fragment count works because both lists have the same size.
                if (columns.get(i).categoryId.equals(categoryId)) {
                    ((BrandGoodsFragment) fragments2.get(i)).updateBrandList(brandList);
                    break;
                }
            }
        }
    }

    private void loadBrands() {
        // When offline at start, the tabs and pager are hidden and nothing is requested. No retry
        // is scheduled here.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            labelScrollView.setVisibility(View.GONE);
            brandPager.setVisibility(View.GONE);
            showNetworkError();
        } else {
            showProgress((CharSequence) "");
            BrandRequestManager.getInstance().setHandler(requestHandler);
            BrandRequestManager.getInstance().requestRecomBrands(new StringBuilder(String.valueOf(pageIndex)).toString(), brandKeyword,
                    new StringBuilder(String.valueOf(offset)).toString(), new StringBuilder(String.valueOf(pageSize)).toString());
            Log.i("CheckRequest", "111111");
        }
    }

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread,
     * where the views can be touched.
     */
    Handler requestHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs for every message, including codes the switch ignores, so the progress dialog
            // never stays up after a reply.
            hideProgress();
            Bundle b;
            switch (msg.what) {
                case 938:
                    b = (Bundle) msg.obj;
                    StoreInfo.RecomBrand recomBrand = (StoreInfo.RecomBrand) b.getSerializable("recomBrand");
                    String categoryId = b.getString("recordedId");
                    List<BrandLabel> columns = labels;
                    // Labels are taken only while the list is empty, so the first reply fixes the
                    // tab set. If that reply has no labels, the empty view is shown and no pages
                    // are built.
                    if (columns.size() == 0) {
                        if (recomBrand.labels == null || recomBrand.labels.size() == 0) {
                            labelScrollView.setVisibility(View.GONE);
                            brandPager.setVisibility(View.GONE);
                            showNoProduct();
                            return;
                        }
                        columns.addAll(recomBrand.labels);
                        // Tab 0 is marked to match the pager's setCurrentItem(0) in setBrandPages.
                        addLabelViews(0, labelContent);
                    }
                    setBrandPages(categoryId, recomBrand.brandList);
                    break;
                // With labels loaded, only the fragment matching recordedId gets onLoadFailed.
                // With no labels, the full-screen view depends on connectivity.
                case 939:
                    b = (Bundle) msg.obj;
                    String recordedId = b.getString("recordedId");
                    ArrayList<Fragment> fragmentList = fragments;
                    List<BrandLabel> categories = labels;
                    int size = fragmentList.size();
                    if (categories != null && categories.size() > 0) {
                        for (int i = 0; i < size; i++) {
                            if (categories.get(i).categoryId.equals(recordedId)) {
                                ((BrandGoodsFragment) fragmentList.get(i)).onLoadFailed();
                                break;
                            }
                        }

                    } else if (categories != null && categories.size() == 0 && !NetworkUtil.isNetworkAvailable(context)) {
                        showNetworkError();
                    } else if (categories != null && categories.size() == 0 && NetworkUtil.isNetworkAvailable(context)) {
                        labelScrollView.setVisibility(View.GONE);
                        brandPager.setVisibility(View.GONE);
                        showNoProduct();
                    }
                    break;
            }

        }
    };

    /**
     * Returns true when online. When offline it reports the problem itself, as a full-screen error
     * before labels exist or as a toast after, so callers only need to skip the request on false.
     */
    private boolean checkNetwork(List<BrandLabel> categories) {
        boolean networkAvaliable = true;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            networkAvaliable = false;
            if (categories != null && categories.size() == 0) {
                labelScrollView.setVisibility(View.GONE);
                // 如果栏目信息为空，显示无栏目信息及网络错误信息
                brandPager.setVisibility(View.GONE);
                showNetworkError();
            } else {
                // 如果栏目信息不为空，显示网络请求错误toast信息
                showToastRes(R.string.please_check_your_network);
            }
        }
        return networkAvaliable;
    }

    //选中施加动画
    final void selectLabel(int j, LinearLayout labelLayout) {
        // Centres tab j with scrollX = left + width/2 - columnWidth/2. Example: left 400, width
        // 120 and screen width 720 give 400 + 60 - 360 = 100.
        View tab;
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            tab = labelLayout.getChildAt(j);
            int width = tab.getMeasuredWidth();
            int left = tab.getLeft();
            int scrollX = left + width / 2 - columnWidth / 2;
            labelScrollView.smoothScrollTo(scrollX, 0);
        }
        // Marks only tab j as selected, using the same underline visibility as the click handler,
        // so a swipe and a tap leave the tabs in the same state.
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            tab = labelLayout.getChildAt(i);
            boolean selected = i == j;
            tab.setSelected(selected);
            View line = tab.findViewById(R.id.lable_line);
            if (selected) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

}
