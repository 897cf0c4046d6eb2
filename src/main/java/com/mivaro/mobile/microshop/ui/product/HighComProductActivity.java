/*
 * Shows high-commission products as a horizontal label bar above a pager with one
 * ProductListFragment per category label. onViewsReady sends the first request through
 * ProductRequestManager, and replies come back to the shared handler. Code 879 carries a
 * RecomProduct: on the first reply its labels fill categories, the bar and the pages, and its
 * goods go to the page with the matching label id. Opening a page with no products requests that
 * category, so the indexes of categories, fragments and bar children must stay aligned. The static
 * modified flag, set through onProductChanged, is returned to the caller on Back.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.ProductCallback;
import com.mivaro.mobile.microshop.adapter.ProductPagerAdapter;
import com.mivaro.mobile.microshop.entity.CategoryLabel;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.ProductRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class HighComProductActivity extends BaseStoreActivity implements ProductCallback{
   List<StoreInfo.Commodity> commodities = new ArrayList<StoreInfo.Commodity>();
   int pageIndex = 0;
   private final int pageSize = 10; 
   /**
    * Read from the "label" extra in onViewsReady and passed to every fragment.
    */
   private StoreInfo.Label label;
   /** The clerk's store, handed to the goods pages. */
   StoreInfo storeSession = AccountManager.getStoreInfo();
   /**
    * Static, so it outlives this instance; finishWithResult reports it under "modif", and
    * setModified lets other code reset it.
    */
   public static boolean modified;
   ColumnHorizontalScrollView labelScrollView;
   LinearLayout labelContainer;
   /**
    * Set in findViews; used to set up the label bar and to centre the selected label.
    */
   private int screenWidth = 0;
   ArrayList<Fragment> fragments = new ArrayList<Fragment>();
   private ProductPagerAdapter productAdapter;
   ViewPager productPager;
   /**
    * Filled once from the first reply; entry i matches fragment i and label view i.
    */
   List<CategoryLabel> categories = new ArrayList<CategoryLabel>();   
   private EmptyView emptyView;
   /**
    * Sent as the category id of the first request in onViewsReady.
    */
   private String recordedId ="";
   /**
    * Set to true once updateProducts has built the pages.
    */
   public boolean loaded = false;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_high_com_product);
      
   }
   
   @Override
   protected void onDestroy() {
     super.onDestroy();
   }
   
   Handler handler = new Handler(){
     
     @Override
    public void handleMessage(Message msg) {
       // Runs for every code, unhandled ones included, so any reply closes the progress dialog.
       hideProgress();
       
       switch (msg.what) {
         case 879:
           // 从message的Bundle包里取出需要的数据
           Bundle bundleA = (Bundle) msg.obj;
           // 从Bundle包里拿出RecomProduct 高佣产品专区对象。
           StoreInfo.RecomProduct rp = (StoreInfo.RecomProduct) bundleA.getSerializable("recomProduct");
           String id = bundleA.getString("recordedId");
           // labels is the categories field itself, so addAll fills the field and later replies
           // skip this branch.
           List<CategoryLabel> labels = categories;
           if (labels.size() == 0) {
             // A missing or empty label list hides the bar and the pager and shows the empty
             // view. The break then skips updateProducts.
             if(rp.labels == null || rp.labels.size() == 0) {
               labelScrollView.setVisibility(View.GONE);
               productPager.setVisibility(View.GONE);
               showEmpty();
               break;
             } else {
               labels.addAll(rp.labels);
               fillLabels(0, labelContainer);
             }
           }
           // id is the recordedId echoed in the reply; once pages exist, updateProducts uses it to
           // find the matching page.
           updateProducts(id, rp.goods);
           break;
          case 880:
           // 从message的Bundle包里取出需要的数据
           Bundle bundle = (Bundle) msg.obj;
           String recId = bundle.getString("recordedId");
           List<CategoryLabel> cLabels = categories;
           ArrayList<Fragment> mFragments = fragments;
           
           int size = mFragments.size();
           if (cLabels != null && cLabels.size() > 0) {
             // Walks the fragment indexes and compares the label id at each; the first match gets
             // onLoadComplete.
             for (int i = 0, j = size; i < j; i++) {
               if (cLabels.get(i).id.equals(recId)) {
                 ((ProductListFragment)mFragments.get(i)).onLoadComplete();
                 break;
               }
             }
           } else if (cLabels != null && cLabels.size() == 0 && !NetworkUtil.isAvailable(HighComProductActivity.this)){
             showNetworkError();
           }else if (cLabels != null && cLabels.size() == 0 && NetworkUtil.isAvailable(HighComProductActivity.this)){
             labelScrollView.setVisibility(View.GONE);
             productPager.setVisibility(View.GONE);
             showEmpty();
           }
           break;
         case 789:
           // On failure, the empty view appears when no pages have been built. Otherwise a
           // server-busy message is shown and the loaded pages stay.
           if (fragments.size() == 0) {
             showEmpty();
           } else {
             showToast((CharSequence)"老板，服务器繁忙~");
           }
           break;
          default:
            break;
       }
     }
   };
   
   @Override
  public void onProductChanged() {
     // Called through ProductCallback; the flag stays set until setModified clears it.
     modified = true;
   }

   public static void setModified(boolean modified) {
     HighComProductActivity.modified = modified;
   }

   private void finishWithResult() {
     // The result is always RESULT_OK, and the caller gets the modified flag under "modif".
     Intent intent = new Intent();
     intent.putExtra("modif", modified);
     setResult(RESULT_OK, intent);
     finish();
     overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
   }
   
   @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Back is consumed here, so leaving always goes through finishWithResult; other keys take the
     // default path.
     if (keyCode == KeyEvent.KEYCODE_BACK) {
       finishWithResult();
       return true;
     }
     return super.onKeyDown(keyCode, event);
   }
   
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int index) {
        List<CategoryLabel> labelList = categories;
        ArrayList<Fragment> fragmentList = fragments;
        // The bar selection moves first, even when the fetch below is skipped.
        selectLabel(index, labelContainer);
        ProductListFragment fragment = (ProductListFragment) fragmentList.get(index);
        // Only an empty page is fetched, and a page that already has products just gets
        // onSelected. An empty page while offline returns before onSelected.
        if (fragment.getProducts().size() == 0) {
          //判断网络
          if (!checkNetwork(labelList)) return;
         //显示对话框
         showProgress((CharSequence)"");
         
         // Routes the reply to this activity's handler, which hides the progress dialog shown
         // above.
         ProductRequestManager.getInstance().setHandler(handler);
         // The sub index counts from 1: with subs, index 1 requests the first sub's id and index 2
         // the second, while the label id goes as the last argument.
         int currentPageIndex = fragment.getSelectedSubIndex();
         if (labelList.get(index).subs != null && labelList.get(index).subs.size() > 0) {
           // The page number comes from pageIndex, and the page size is the literal "10".
           ProductRequestManager.getInstance().requestProducts(new StringBuilder(String.valueOf(pageIndex)).toString(),
             "10", labelList.get(index).subs.get(currentPageIndex -1).id,
               labelList.get(index).id);
         } else {
           // Without subs, the label id fills both id arguments.
           ProductRequestManager.getInstance().requestProducts(new StringBuilder(String.valueOf(pageIndex)).toString(),
               "10", labelList.get(index).id, labelList.get(index).id);
         }
        }
        fragment.onSelected();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
      }

      @Override
      public void onPageScrollStateChanged(int index) {        
        
      }
      
    };
    

    /**
     * 
     * @Title: checkNetwork
     * @Description: 判断网络是否可用，不可用则显示相关提示信息
     * @param labelList  分类信息列表
     * @return: boolean
     */
    private boolean checkNetwork(List<CategoryLabel> labelList){
      // Returns true only when the network is available. Offline with no labels loaded, the bar
      // and pager are replaced by the network error; offline with labels, only a toast appears.
      boolean isNetWorkOk = false;
      if (!NetworkUtil.isAvailable(this)) {
        if (labelList != null && labelList.size() == 0) {
          labelScrollView.setVisibility(View.GONE);
          productPager.setVisibility(View.GONE);
          showNetworkError();
        } else {
          showToastRes(R.string.please_check_your_network);
        }
      } else {
        isNetWorkOk = true;
      }
      
      return isNetWorkOk;
    }

    //显示没有网络的错误
    final void showNetworkError() {
      // Uses the same EmptyView as showEmpty, with a different image and text.
      emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
      emptyView.setEmptyText(getString(R.string.please_check_your_network));
      emptyView.setEmptyDesc("");
      emptyView.setVisibility(View.VISIBLE);
    }

    @Override
     protected void findViews() {
       super.findViews();
       setTitle2((CharSequence) "高佣专区");
       screenWidth = DensityUtil2.getScreenWidth(this);
       labelScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mLabelScrollView);
       labelContainer = (LinearLayout) findViewById(R.id.label_mColumn_content);
       productPager = (ViewPager) findViewById(R.id.productViewPager);
       emptyView = (EmptyView) findViewById(R.id.no_data_image);
     }
     
     @Override
      protected void onViewsReady() {
       super.onViewsReady();
       // Assumes the launching intent has extras; the label is kept for the fragments built later.
       label = (StoreInfo.Label) getIntent().getExtras().getSerializable(
           "label");
       if (!NetworkUtil.isAvailable(this)) {
         labelScrollView.setVisibility(View.GONE);
         productPager.setVisibility(View.GONE);
         showNetworkError();
       } else {
         //请求完数据之后，在handler中取消对话框
         showProgress((CharSequence)"");
         
         ProductRequestManager.getInstance().setHandler(handler);
         // The first request has no label id; its 879 reply brings the label list that builds the
         // bar and the pages.
         ProductRequestManager.getInstance().requestProducts(String.valueOf(pageIndex), "10", recordedId, "");
       }
       
     }

     private void updateProducts(String id, List<StoreInfo.Commodity> gs) {
       ViewPager pager = productPager;
       ArrayList<Fragment> fragmentList = fragments;
       ProductPagerAdapter adapter = productAdapter;
       List<CategoryLabel> subs = categories;
       // The first call builds one page per category: page 0 gets the received goods and the rest
       // start empty, so onPageSelected fetches them on their first visit. With three labels,
       // pages 1 and 2 begin empty.
       if (fragmentList.size() == 0) {
         int j = subs.size();
         for (int i = 0; i < j; i++) {
           List<StoreInfo.Commodity> products  = null;
           if (i == 0) {
             products = gs;
           } else {
             products = new ArrayList<StoreInfo.Commodity>();
           }
           ProductListFragment fragment = ProductListFragment.newInstance(
               products, storeSession, label, subs.get(i).id, subs.get(i).subs);
           fragment.setHandler(handler, 1);
           fragmentList.add(fragment);
         }
         ProductPagerAdapter pAdapter = new ProductPagerAdapter(
             getSupportFragmentManager(), fragmentList);
         // The listener is attached before the adapter so that later page changes reach it.
         pager.addOnPageChangeListener(pageListener);
         pager.setAdapter(pAdapter);
         pager.setCurrentItem(0);
         // Called directly so that page 0 gets its label selection, and its fetch if empty,
         // without waiting for a page change.
         pageListener.onPageSelected(0);
         // Keeps up to 15 pages on each side alive, so loaded lists survive swiping.
         pager.setOffscreenPageLimit(15);
         loaded = true;
       } else {
         // Later replies go to the page whose label id equals id; an unmatched id is dropped.
         int j = fragmentList.size();
         for (int i = 0; i < j; i++) {
           if (subs.get(i).id.equals(id)) {
             ProductListFragment fragment = (ProductListFragment) fragmentList.get(i);
             fragment.setProducts(gs);
             break;
           }
         }
       }
     }
     
     @Override
      protected void initManagers() {
       // Overridden to leave with the modified flag as result, the same exit as Back.
       finishWithResult();
     }
     
     /**
       * 生成导航条
       * void
       * @param leftSelectedPositon
       * @param labelLayout
     */
    private void fillLabels(int leftSelectedPositon, LinearLayout labelLayout) {
        final List<CategoryLabel> labelList = this.categories;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Rebuilds the bar from scratch: one inflated view per label, with leftSelectedPositon
        // selected and its underline shown.
        labelLayout.removeAllViews();
        if (labelList != null && labelList.size() > 0) {
          
          int len = labelList.size();
          labelScrollView.setup(this, screenWidth, labelLayout, null, null);
          
          
          for (int i = 0; i < len; i++) {
            final LinearLayout labelLayoutInfo = labelLayout;
            final View columnView = inflater.inflate(R.layout.product_lable, null);
            TextView tv = (TextView) columnView.findViewById(R.id.lable_tv);
            tv.setText(labelList.get(i).name);
            if (leftSelectedPositon == i) {
              // 选中的Item
              columnView.setSelected(true);
              columnView.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
            } else {
              columnView.setSelected(false);
              columnView.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
            }
            
            columnView.setOnClickListener(new OnClickListener() {
  
              @Override
              public void onClick(View v) {
                // Deselects every other label view, selects the tapped one and moves the pager to
                // its index; that page change then runs pageListener, which calls selectLabel.
                for (int i = 0, j = labelLayoutInfo.getChildCount(); i < j; i++) {
                  View leftColumnView = labelLayoutInfo.getChildAt(i);
                  if (leftColumnView != v) {
                    leftColumnView.setSelected(false);
                    leftColumnView.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
                  } else {
                    leftColumnView.setSelected(true);
                    productPager.setCurrentItem(i);
                    leftColumnView.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
                  }
                }
              }
            });
            labelLayout.addView(columnView);
          }
          // The bar is shown only when at least one label exists.
          labelScrollView.setVisibility(View.VISIBLE);
        } 
      }
    
    /**
     * 
     * @Title: selectLabel
     * @Description: 标签移动
     * @param leftSelectedPositon
     * @param labelLayout void
     */
  final void selectLabel(int leftSelectedPositon, LinearLayout labelLayout) {
      for (int i = 0, len = labelLayout.getChildCount(); i < len; i++) {
        View w = labelLayout.getChildAt(leftSelectedPositon);
        int w1 = w.getMeasuredWidth();
        int l = w.getLeft();
        // Centres the chosen label: left 400, width 120 and screen 720 give 400 + 60 - 360 = 100
        // as the scroll x.
        int x = l + (w1 / 2) - screenWidth / 2;
        labelScrollView.smoothScrollTo(x, 0);
      }
      // Marks only the chosen child as selected, with a visible underline.
      for (int i = 0, len = labelLayout.getChildCount(); i < len; i++) {
        View checkView = labelLayout.getChildAt(i);
        boolean isCheck = false;
        if (i == leftSelectedPositon) {
          isCheck = true;
        } else {
          isCheck = false;
        }
        checkView.setSelected(isCheck);
        
        checkView.findViewById(R.id.lable_line).setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);
        
      }
    }
  final void showEmpty() {
      // Shows the no-product image and the no_product_data text with an empty description.
      emptyView.setEmptyImage(R.drawable.img_no_message);
      emptyView.setEmptyText(getString(R.string.no_product_data));
      emptyView.setEmptyDesc("");
      emptyView.setVisibility(View.VISIBLE);
    }
     
}
