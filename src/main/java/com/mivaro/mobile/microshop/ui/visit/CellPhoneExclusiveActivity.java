/*
 * Shows one category's commodities in a pull-to-refresh list, with an auto-rotating banner of
 * recommended items and a row of category labels above it. Requests start in getData or on a label
 * tap and go through the shared BrandRequestManager into dataHandler. On the first response, while
 * categoryId is still empty, dataHandler builds both label rows and the banner and adopts the
 * first label's category; each page then goes to showCommodities. A background thread posts a tick
 * to autoScrollHandler every five seconds, gated by the autoScroll flag that touches on the pager
 * clear and restore. Weibo share results from either adapter come back through onActivityResult,
 * onNewIntent and onResponse.
 */
package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.CommodityEncoder;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.BannerItem;
import com.mivaro.mobile.microshop.adapter.BrandCommodityAdapter;
import com.mivaro.mobile.microshop.adapter.DailyRecomAdapter;
import com.mivaro.mobile.microshop.entity.BrandLabel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Weibo share Response callback for onNewIntent, and ColumnScrollListener so both
 * label rows report their horizontal scroll here.
 */
public class CellPhoneExclusiveActivity extends BaseStoreActivity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response, ColumnScrollListener {
  private View secondColumnView;
  private BrandCommodityAdapter commodityAdapter;
  /**
   * Number of banner pages and dot indicators, set by initBanner; it bounds selectPoint and sets
   * where auto-scroll wraps back to page 0.
   */
  int bannerCount;
  private RelativeLayout recomTitleLayout;
  private View bottomView;
  private View advsLayout;
  ViewPager advsViewPager;
  private LinearLayout pointLayout;
  /**
   * One dot per banner item, parallel to the banner pages; null after an empty banner response.
   */
  private ImageView[] points;
  /**
   * Created and started once from initViews and interrupted in onDestroy.
   */
  private Thread autoScrollThread;
  private AvatarLoader imageLoader;
  private EmptyView emptyView;
  FrameLayout contentLayout;
  private View footerView;
  private EmptyView footerEmptyView;
  private DailyRecomAdapter recomAdapter;
  PullToRefreshListView listView;
  LinearLayout floatingLabelLayout;
  ColumnHorizontalScrollView labelScrollView;
  LinearLayout labelContent;
  ColumnHorizontalScrollView headerLabelScrollView;
  LinearLayout headerLabelContent;
  View underLine;
  View underLine2;
  private View headerView;
  /**
   * Read in initViews; used to centre a selected label and passed to each label scroll view's
   * setup.
   */
  private int screenWidth = 0;
  /**
   * The same list object is handed to the adapter; pages are appended to it, and it is cleared
   * when pageIndex is 0.
   */
  List<StoreInfo.BrandCommodity> commodities = new ArrayList<StoreInfo.BrandCommodity>();
  /**
   * Filled only by the first response; an index here matches the child index in both label rows,
   * which click handling relies on.
   */
  List<BrandLabel> labels = new ArrayList<BrandLabel>();
  /**
   * Read by the timer thread and by autoScrollHandler; written by the touch listener and
   * initBanner.
   */
  boolean autoScroll = true;
  Context context = this;
  /**
   * Sent as a string with every request; 0 makes showCommodities replace the list instead of
   * appending to it.
   */
  int pageIndex = 0;
  int pageSize = 10;
  /**
   * Empty until the first response, and dataHandler treats empty as the first load: it builds the
   * labels and banner and picks a category.
   */
  String categoryId = "";
  /**
   * Appended to "brand_" for the web view's from extra, giving "brand_1".
   */
  int fromType = 1;
  /**
   * Kept and reused so repeated taps on unavailable banner items show a single Toast instance.
   */
  Toast toast = null;

  /**
   * Full-screen empty state for getData when offline; the caller hides contentLayout first.
   */
  private void showNoNetwork() {
    this.emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
    this.emptyView.setEmptyText(getString(R.string.please_check_your_network));
    this.emptyView.setEmptyDesc("");
    this.emptyView.setVisibility(View.VISIBLE);
  }

  final void showNoProductData() {
    this.emptyView.setEmptyImage(R.drawable.img_no_message);
    this.emptyView.setEmptyText(getString(R.string.no_product_data));
    this.emptyView.setEmptyDesc("");
    this.emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Footer-only empty state, so the banner and label rows stay visible when the current category
   * has no items.
   */
  private void showFooterNoData() {
    this.footerEmptyView.setEmptyImage(R.drawable.img_no_message);
    this.footerEmptyView.setEmptyText(getString(R.string.no_product_data));
    this.footerEmptyView.setEmptyDesc("");
    this.footerEmptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Gives dot i the selected background and all others the normal one; needs points to hold
   * bannerCount entries. Any i outside 0..bannerCount-1 leaves every dot normal.
   */
  private void selectPoint(int i) {
    for (int j = 0; j < this.bannerCount; j = j + 1) {
      if (j == i) {
        this.points[j].setBackgroundResource(R.drawable.stroll_phonevip_scoll_sel);
      } else {
        this.points[j].setBackgroundResource(R.drawable.stroll_phonevip_scoll_nor);
      }
    }
  }

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      int j;
      // Positions at or past bannerCount light dot 0; with 3 banners, position 3 selects dot 0.
      if (position >= CellPhoneExclusiveActivity.this.bannerCount) {
        j = 0;
      } else {
        j = position;
      }
      CellPhoneExclusiveActivity.this.selectPoint(j);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
  };

  /**
   * Rebuilds one label row from labels, marking index i selected. With no labels the row is
   * emptied and the scroll view's visibility is left as it was. Both rows are built from the same
   * list, so a tab's index in either row names the same label.
   */
  final void initLabels(int i, final LinearLayout linearLayout, ColumnHorizontalScrollView columnHorizontalScrollView) {
    List<BrandLabel> list = this.labels;
    linearLayout.removeAllViews(); // 移除所有组件
    if (list == null || list.size() <= 0) {
      return;
    }
    int j = list.size();
    // The scroll view is set up with the content row before its tabs are added.
    columnHorizontalScrollView.setup(this, this.screenWidth, linearLayout, null, null);
    for (int k = 0; k < j; k = k + 1) {
      View view = LayoutInflater.from(this).inflate(R.layout.product_lable, null);
      TextView textView = (TextView) view.findViewById(R.id.lable_tv);
      textView.setText(list.get(k).categoryName);
      if (i == k) {
        view.setSelected(true);
        view.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
      } else {
        view.setSelected(false);
        view.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The tapped tab's index is found by comparing each child with the clicked view.
          for (int position = 0; position < linearLayout.getChildCount(); position = position + 1) {
            View tab = linearLayout.getChildAt(position);
            if (tab != view) {
              tab.setSelected(false);
              tab.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
            } else {
              // 先更新标签选择后, 再更新该页列表数据
              tab.setSelected(true);
              // Selection is applied to both rows so the floating copy and the header copy match,
              // whichever one was tapped.
              CellPhoneExclusiveActivity.this.selectLabelAt(position, CellPhoneExclusiveActivity.this.labelContent, CellPhoneExclusiveActivity.this.labelScrollView);
              CellPhoneExclusiveActivity.this.selectLabelAt(position, CellPhoneExclusiveActivity.this.headerLabelContent, CellPhoneExclusiveActivity.this.headerLabelScrollView);
              CellPhoneExclusiveActivity.this.showProgress((CharSequence) "");
              // Switching category restarts at page 0, so the response replaces the list rather
              // than extending the old category's items.
              CellPhoneExclusiveActivity.this.categoryId = CellPhoneExclusiveActivity.this.labels.get(position).categoryId;
              AccountManager.categoryName = CellPhoneExclusiveActivity.this.labels.get(position).categoryName;
              CellPhoneExclusiveActivity.this.pageIndex = 0;
              // The handler is set again before each request because the request manager is a
              // single shared instance.
              BrandRequestManager.getInstance().setHandler(CellPhoneExclusiveActivity.this.dataHandler);
              BrandRequestManager.getInstance().requestPhoneExclusive(CellPhoneExclusiveActivity.this.categoryId, new StringBuilder(String.valueOf(CellPhoneExclusiveActivity.this.pageIndex)).toString(), new StringBuilder(String.valueOf(CellPhoneExclusiveActivity.this.pageSize)).toString());
              tab.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
            }
          }
        }
      });
      linearLayout.addView(view);
    }
    columnHorizontalScrollView.setVisibility(View.VISIBLE);
  }

  /**
   * Scrolls so the centre of tab i lands mid-screen, at tab left + width/2 - screenWidth/2; for a
   * tab at 600 px, 200 px wide on a 1080 px screen that is 600+100-540 = 160. Then only tab i is
   * marked selected.
   */
  final void selectLabelAt(int i, LinearLayout linearLayout, ColumnHorizontalScrollView columnHorizontalScrollView) {
    for (int j = 0; j < linearLayout.getChildCount(); j++) {
      View view = linearLayout.getChildAt(i);
      int k = view.getMeasuredWidth();
      // 将选中的标签滚动到屏幕中间
      columnHorizontalScrollView.smoothScrollTo(view.getLeft() + k / 2 - this.screenWidth / 2, 0);
    }
    for (int j = 0; j < linearLayout.getChildCount(); j = j + 1) {
      View view = linearLayout.getChildAt(j);
      boolean selected = false;
      if (j == i) {
        selected = true;
      }
      view.setSelected(selected);
      view.findViewById(R.id.lable_line).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Builds one pager page and one dot per recommended item. An empty list hides the banner
   * section, stops rotation and clears the dots.
   */
  private void initBanner(List<StoreInfo.BrandCommodity> list) {
    this.bannerCount = list.size();
    if (this.bannerCount == 0) {
      this.autoScroll = false;
      this.advsLayout.setVisibility(View.GONE);
      this.recomTitleLayout.setVisibility(View.GONE);
      this.bottomView.setVisibility(View.GONE);
      this.pointLayout.removeAllViews(); // 移除所有组件
      this.advsViewPager.removeAllViews(); // 移除所有组件
      this.points = null;
      return;
    }
    // headerView starts out GONE in initViews and is shown only once the banner has items.
    this.headerView.setVisibility(View.VISIBLE);
    this.advsLayout.setVisibility(View.VISIBLE);
    this.recomTitleLayout.setVisibility(View.VISIBLE);
    this.bottomView.setVisibility(View.VISIBLE);

    this.pointLayout.removeAllViews();
    List<BannerItem> list2 = new ArrayList<BannerItem>();
    this.points = new ImageView[this.bannerCount];
    for (int i = 0; i < this.bannerCount; i++) {
      this.points[i] = new ImageView(this.context);
      this.points[i].setImageResource(R.drawable.stroll_zdm_ico_dot_nor);
      this.points[i].setScaleType(ImageView.ScaleType.FIT_XY);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = 5;
      layoutParams.rightMargin = 5;
      this.pointLayout.addView(this.points[i], layoutParams);
      final StoreInfo.BrandCommodity commodity = list.get(i);
      View view = LayoutInflater.from(this.context).inflate(R.layout.daily_recom_commodity_item, null);

      final View picCover = view.findViewById(R.id.commodity_pic_cover);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The item is treated as unavailable, and a fixed toast is shown, when the e-buy price
          // is below the sale price, the e-buy price is empty, commNum equals saleNum, commNum is
          // 0, or the cover view is visible. For example, ebuyPrice "89" with salePrice "99" takes
          // this branch.
          if ((!TextUtils.isEmpty(commodity.ebuyPrice) && !TextUtils.isEmpty(commodity.salePrice) && Double.valueOf(commodity.ebuyPrice).doubleValue() < Double.valueOf(commodity.salePrice).doubleValue()) || (TextUtils.isEmpty(commodity.ebuyPrice)) || commodity.commNum == commodity.saleNum || commodity.commNum == 0 || picCover.getVisibility() == View.VISIBLE) {
            if (CellPhoneExclusiveActivity.this.toast == null) {
              CellPhoneExclusiveActivity.this.toast = Toast.makeText(CellPhoneExclusiveActivity.this.context, "该商品已被抢光", Toast.LENGTH_SHORT);
            } else {
              CellPhoneExclusiveActivity.this.toast.setDuration(Toast.LENGTH_SHORT);
            }
            CellPhoneExclusiveActivity.this.toast.show();
          } else {
            // Otherwise the encoded commodity URL opens in the web view, with sharing enabled and
            // the commodity itself attached as an extra.
            String loadUrl = CommodityEncoder.encode(commodity);
            Intent intent = new Intent(CellPhoneExclusiveActivity.this.context, UnifyWebViewActivity.class);
            intent.putExtra("loadUrl", loadUrl);
            intent.putExtra("from", "brand_" + CellPhoneExclusiveActivity.this.fromType);
            intent.putExtra("needShare", true);
            intent.putExtra("brandCommodity", commodity);
            CellPhoneExclusiveActivity.this.context.startActivity(intent);
            CellPhoneExclusiveActivity.this.overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
          }
        }
      });
      list2.add(new BannerItem(view, commodity));
    }
    // A single item gets no dots and no rotation; two or more turn rotation on.
    if (this.bannerCount == 1) { // 如果只有一项
      this.autoScroll = false;
      this.pointLayout.setVisibility(View.GONE);
    } else {
      this.autoScroll = true;
      this.pointLayout.setVisibility(View.VISIBLE);
    }
    this.recomAdapter = new DailyRecomAdapter(list2, this.imageLoader, this.context);
    this.advsViewPager.setAdapter(this.recomAdapter);
    // Starts at the first page and lights dot 0 to match it.
    this.advsViewPager.setCurrentItem(0);
    // Keeps up to 8 pages on each side of the current one alive instead of rebuilding them.
    this.advsViewPager.setOffscreenPageLimit(8);
    selectPoint(0);
  }

  private void initViews() {
    this.screenWidth = DensityUtil2.getScreenWidth(this);
    this.imageLoader = new AvatarLoader(this.context);

    this.listView = (PullToRefreshListView) findViewById(R.id.mPhoneExuListView);
    // Load-more stays off until showCommodities sees a full page.
    this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    this.listView.setOnRefreshListener(new PhoneExclusiveRefreshListener(this));
    this.floatingLabelLayout = (LinearLayout) findViewById(R.id.scrollview_layout);
    this.labelScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mLabelScrollView);
    this.labelScrollView.setListener(this);
    this.labelContent = (LinearLayout) findViewById(R.id.label_mColumn_content);
    this.headerView = View.inflate(this, R.layout.cellphone_exclusive_header_view_1, null);
    this.secondColumnView = View.inflate(this, R.layout.second_column_scrollview, null);
    this.footerView = View.inflate(this, R.layout.cell_phone_footer, null);
    this.footerEmptyView = (EmptyView) this.footerView.findViewById(R.id.foot_view);

    this.recomTitleLayout = (RelativeLayout) this.headerView.findViewById(R.id.daily_recom_title_layout);
    this.bottomView = this.headerView.findViewById(R.id.bottom_view);
    this.advsLayout = this.headerView.findViewById(R.id.advs_layout);
    this.advsViewPager = (ViewPager) this.headerView.findViewById(R.id.advs_viewpager);
    this.advsViewPager.addOnPageChangeListener(this.pageChangeListener);
    this.advsViewPager.setOnTouchListener(this.touchListener);
    this.pointLayout = (LinearLayout) this.headerView.findViewById(R.id.advspoint_layout);
    // The helper is set up on the pager before any banner data exists.
    new PagerScrollerHelper(this, this.context).setupViewPager(this.advsViewPager);
    // The timer starts before the first response; until a banner is built, bannerCount is 0 and
    // each tick just sets item 0.
    startAutoScroll();
    this.headerLabelScrollView = (ColumnHorizontalScrollView) this.secondColumnView.findViewById(R.id.mLabel_horizontal_ScrollView);
    this.headerLabelContent = (LinearLayout) this.secondColumnView.findViewById(R.id.label_mColumn_content);
    this.underLine = this.secondColumnView.findViewById(R.id.under_line);
    this.underLine2 = this.secondColumnView.findViewById(R.id.under_line2);
    this.headerLabelScrollView.setListener(this);
    this.emptyView = (EmptyView) findViewById(R.id.no_data_image);
    this.contentLayout = (FrameLayout) findViewById(R.id.content_layout);

    // The headers and footer are added before setAdapter below; the banner header stays hidden
    // until initBanner has items.
    this.listView.getRefreshableView().addHeaderView(this.headerView);
    this.headerView.setVisibility(View.GONE);
    this.listView.getRefreshableView().addHeaderView(this.secondColumnView);
    this.listView.getRefreshableView().addFooterView(this.footerView);
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The floating label bar appears once firstVisibleItem reaches 2, the number of headers
        // added above, so exactly one label row is in view.
        if (firstVisibleItem >= 2) {
          CellPhoneExclusiveActivity.this.floatingLabelLayout.setVisibility(View.VISIBLE);
        } else {
          CellPhoneExclusiveActivity.this.floatingLabelLayout.setVisibility(View.GONE);
        }
      }
    });
    // The adapter is given the same commodities list that showCommodities fills.
    this.commodityAdapter = new BrandCommodityAdapter(this, this.commodities, this.imageLoader, 1);
    this.listView.setAdapter(this.commodityAdapter);
  }

  /**
   * Offline, the content is hidden and the no-network view is shown. Online, a request for the
   * current category, page index and page size is sent and its reply is routed to dataHandler.
   * Label taps send their request directly, without this network check.
   */
  void getData() {
    if (!NetworkUtil.isNetworkAvailable(this.context)) {
      this.contentLayout.setVisibility(View.GONE);
      showNoNetwork();
    } else {
      showProgress((CharSequence) "");
      BrandRequestManager.getInstance().setHandler(this.dataHandler);
      // The page index and size go as strings, "0" and "10" by default.
      BrandRequestManager.getInstance().requestPhoneExclusive(this.categoryId, new StringBuilder(String.valueOf(this.pageIndex)).toString(), new StringBuilder(String.valueOf(this.pageSize)).toString());
      Log.i("CheckTimes", "111111");
    }
  }

  /**
   * Each pass sleeps five seconds and then, if rotation is allowed, posts a tick so the pager
   * moves on the main thread. SystemClock.sleep does not throw, and the interrupt from onDestroy
   * is seen by the while test after the current sleep.
   */
  private void startAutoScroll() {
    this.autoScrollThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (!Thread.currentThread().isInterrupted()) {
          // 每5秒切换一次轮播图, 暂停时也等待以免空转
          SystemClock.sleep(5000L);
          if (CellPhoneExclusiveActivity.this.autoScroll) {
            CellPhoneExclusiveActivity.this.autoScrollHandler.sendEmptyMessage(0);
          }
        }
      }
    });
    this.autoScrollThread.start();
  }

  /**
   * Maps share result codes 0, 1 and 2 to the success, canceled and failed toasts; failure appends
   * errMsg, and other codes are ignored.
   */
  @Override
  public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse c) {
    if (c == null) {
      return;
    }
    switch (c.errCode) {
    case 0:
      Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
      break;
    case 1:
      Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
      break;
    case 2:
      Toast.makeText(this, new StringBuilder(String.valueOf(getString(R.string.weibosdk_demo_toast_share_failed))).append("Error Message: ").append(c.errMsg).toString(), Toast.LENGTH_LONG).show();
      break;
    default:
      break;
    }
  }

  /**
   * Mirrors the horizontal offset between the two label rows so the floating row and the header
   * row always show the same position.
   */
  @Override
  public void onScrollChanged(ColumnHorizontalScrollView columnHorizontalScrollView, int l, int t, int oldl, int oldt) {
    if (columnHorizontalScrollView == this.labelScrollView) {
      this.headerLabelScrollView.scrollTo(l, t);
    } else if (columnHorizontalScrollView == this.headerLabelScrollView) {
      this.labelScrollView.scrollTo(l, t);
    }
  }

  /**
   * Stops the refresh and progress indicators, then replaces the list on page 0 or appends to it
   * on later pages. An empty total shows the footer empty state. A full page (10 of 10) enables
   * pulling from the end for more; a shorter one, such as 7, turns it off as the last page.
   */
  public void showCommodities(List<StoreInfo.BrandCommodity> list) {
    this.listView.onRefreshComplete();
    hideProgress();
    if (this.pageIndex == 0) {
      this.commodities.clear();
    }
    this.commodities.addAll(list);
    this.commodityAdapter.setData(this.commodities);
    this.commodityAdapter.notifyDataSetChanged();
    if (this.commodities.size() == 0) {
      showFooterNoData();
    } else {
      this.footerEmptyView.setVisibility(View.GONE);
    }
    if (list.size() >= this.pageSize) {
      this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    } else {
      this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
  }

  /**
   * Dragging pauses rotation and lifting or cancelling resumes it, while DOWN leaves it unchanged.
   * Returning false lets the pager still handle the swipe.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        CellPhoneExclusiveActivity.this.autoScroll = true;
        break;
      case MotionEvent.ACTION_MOVE:
        CellPhoneExclusiveActivity.this.autoScroll = false;
        break;
      default:
        break;
      }
      return false;
    }
  };

  /**
   * Created on the activity's thread, so ticks from the timer thread are handled on the main
   * thread. The flag is checked again because a touch may have paused rotation after the tick was
   * posted. With 3 banners, item 2 advances to 3, which is not below 3, so it wraps to 0.
   */
  Handler autoScrollHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      if (CellPhoneExclusiveActivity.this.autoScroll) {
        int i = CellPhoneExclusiveActivity.this.advsViewPager.getCurrentItem() + 1;
        int j = i >= CellPhoneExclusiveActivity.this.bannerCount ? 0 : i;
        CellPhoneExclusiveActivity.this.advsViewPager.setCurrentItem(j, true);
      }
    }
  };

  /**
   * Every reply first ends the progress and refresh indicators, whichever branch follows.
   */
  Handler dataHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      CellPhoneExclusiveActivity.this.hideProgress();
      CellPhoneExclusiveActivity.this.listView.onRefreshComplete();
      switch (message.what) {
      case 948: {
        StoreInfo.PhoneExclesiveBean phoneExclesiveBean = (StoreInfo.PhoneExclesiveBean) ((Bundle) message.obj).getSerializable("phoneExclusiveBean");
        List<BrandLabel> list = CellPhoneExclusiveActivity.this.labels;
        if (phoneExclesiveBean != null) {
          // No commodities, no labels and no category yet means nothing can be shown, so the
          // full-screen empty state replaces the content.
          if (phoneExclesiveBean.PhoneExclesiveCommodityList.size() == 0 && phoneExclesiveBean.mPhoneExclesiveLabels.size() == 0 && TextUtils.isEmpty(CellPhoneExclusiveActivity.this.categoryId)) {
            CellPhoneExclusiveActivity.this.contentLayout.setVisibility(View.GONE);
            CellPhoneExclusiveActivity.this.showNoProductData();
            break;
          }
          // First load only: both label rows are built with tab 0 selected, the banner is set up,
          // and the first label's category is adopted so later page requests use it.
          if ("".equals(CellPhoneExclusiveActivity.this.categoryId)) {
            list.addAll(phoneExclesiveBean.mPhoneExclesiveLabels);
            CellPhoneExclusiveActivity.this.initLabels(0, CellPhoneExclusiveActivity.this.labelContent, CellPhoneExclusiveActivity.this.labelScrollView);
            CellPhoneExclusiveActivity.this.initLabels(0, CellPhoneExclusiveActivity.this.headerLabelContent, CellPhoneExclusiveActivity.this.headerLabelScrollView);
            CellPhoneExclusiveActivity.this.underLine.setVisibility(View.VISIBLE);
            CellPhoneExclusiveActivity.this.underLine2.setVisibility(View.VISIBLE);
            CellPhoneExclusiveActivity.this.initBanner(phoneExclesiveBean.dailyRecomCommodityList);
            if (phoneExclesiveBean.mPhoneExclesiveLabels.size() > 0) {
              CellPhoneExclusiveActivity.this.categoryId = phoneExclesiveBean.mPhoneExclesiveLabels.get(0).categoryId;
              AccountManager.categoryName = phoneExclesiveBean.mPhoneExclesiveLabels.get(0).categoryName;
            }
          }
          // The commodities in this reply are shown on every successful reply, on the first load
          // and after.
          CellPhoneExclusiveActivity.this.showCommodities(phoneExclesiveBean.PhoneExclesiveCommodityList);
          break;
        }
        // A missing bean also ends in the full-screen empty state.
        CellPhoneExclusiveActivity.this.contentLayout.setVisibility(View.GONE);
        CellPhoneExclusiveActivity.this.showNoProductData();
        break;
      }
      case 949: {
        // A failure before any category is known leaves nothing to show. Once a category exists,
        // the result text is shown as a toast and the current list stays.
        if (TextUtils.isEmpty(CellPhoneExclusiveActivity.this.categoryId)) {
          CellPhoneExclusiveActivity.this.contentLayout.setVisibility(View.GONE);
          CellPhoneExclusiveActivity.this.showNoProductData();
          break;
        }
        String result = ((Bundle) message.obj).getString("result");
        CellPhoneExclusiveActivity.this.showToast((CharSequence) result);
        break;
      }
      default:
        break;
      }
    }
  };

  /**
   * Forwards the result to each adapter's share authorisation handler; recomAdapter is null until
   * a banner has been built.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((this.commodityAdapter.getShareHelper() != null) && (this.commodityAdapter.getShareHelper().getAuthHandler() != null)) {
      this.commodityAdapter.getShareHelper().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
    }
    if ((this.recomAdapter != null) && (this.recomAdapter.getShareHelper() != null) && (this.recomAdapter.getShareHelper().getAuthHandler() != null))
      this.recomAdapter.getShareHelper().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
  }

  /**
   * The layout and views are set up before getData, because the request and its reply use the
   * list, the empty view and the handlers. The page code and separator are set on static
   * AccountManager fields.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cellphone_exclusive);
    setTitle2((CharSequence) "手机专享");
    initViews();
    getData();
    AccountManager.pageCode = "SP_005";
    AccountManager.separator = "&";
  }

  /**
   * Stops the timer thread and drops any queued ticks, so no pager move is handled after destroy.
   */
  @Override
  protected void onDestroy() {
    if (this.autoScrollThread != null) {
      this.autoScrollThread.interrupt();
    }
    this.autoScrollHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * A share result arriving as a new intent is passed to each adapter's share API, with this
   * activity as the response handler, which leads to onResponse.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (this.commodityAdapter.getShareHelper() != null) {
      this.commodityAdapter.getShareHelper().getShareApi().handleWeiboResponse(intent, this);
    }
    if ((this.recomAdapter != null) && (this.recomAdapter.getShareHelper() != null))
      this.recomAdapter.getShareHelper().getShareApi().handleWeiboResponse(intent, this);
  }
}
