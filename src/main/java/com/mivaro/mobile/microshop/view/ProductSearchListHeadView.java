/*
 * Builds the header above the product search results: a sort row that opens a dropdown of five
 * sort orders, and three rows that each toggle one filter. Every clickable child reports to
 * onClick, which updates sortType or one of the three filter strings and then asks the hosting
 * ProductSearchActivity to run searchProducts with all four values, so each query carries the full
 * current state. The dropdown highlight comes from the text shown in rankingText rather than from
 * sortType, so the labels set in onClick must match the strings tested in highlightCurrentSort.
 * The context given to a constructor must be a ProductSearchActivity, or the first search throws a
 * ClassCastException.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.product.ProductSearchActivity;

/**
 * 搜索结果列表的头布局
 */
public class ProductSearchListHeadView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Clickable rows: the sort row opens or closes the dropdown, and each of the other three
     * toggles one filter.
     */
    private RelativeLayout rankingLayout, suningServiceLayout,
            promotionProductLayout, stockProductLayout;
    private TextView rankingText;
    private ImageView rankingIcon;

    /**
     * Dropdown panel holding the five sort rows; onClick tests whether it is VISIBLE or GONE to
     * decide if a tap on the sort row opens or closes it.
     */
    private LinearLayout rankingSelectLayout;
    private RelativeLayout rankingAll, priceLowToHigh, priceHighToLow,
            salesFirst, commentFirst;
    private TextView rankingAllText, priceLowToHighText, priceHighToLowText,
            salesFirstText, commentFirstText;
    /**
     * Check images shown beside the active sort row; translucentImg, despite its name, holds the
     * check image of the high-to-low price row, as initViews shows.
     */
    private ImageView rankingAllImg, priceLowToHighImg;
    /**
     * A separate view (R.id.translucent_img) whose click closes the dropdown without running a
     * search.
     */
    private ImageView translucentImg2;
    private ImageView translucentImg, salesFirstImg, commentFirstImg;
    // 排序类型：综合排序0，6：评价优先，8：销量优先，9：低到高，10：高到低，默认为0
    private int sortType = 0;
    /**
     * Values passed unchanged to searchProducts: "-1" means the service or stock filter is off and
     * "1" means it is on, while the promotion filter is empty when off and a fixed comma-separated
     * code list when on. Only onClick and reset keep them in step with the checkbox images.
     */
    public String suningServiceFilter = "-1", promotionFilter = "",
            stockFilter = "-1";
    /**
     * Filter checkboxes are plain images whose selected state records whether each filter is on;
     * see setChecked and isChecked.
     */
    public ImageView suningServiceCheckbox, promotionProductCheckbox,
            stockProductCheckbox;

    /**
     * Kept so the click handlers can reach the hosting activity; it is cast to
     * ProductSearchActivity on every search.
     */
    private Context context;

    /**
     * All three constructors run the same initialisation, so the header works whether it is
     * created in code or inflated from XML.
     */
    public ProductSearchListHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ProductSearchListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ProductSearchListHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the header layout into this view with attachToRoot true, so the layout's children
     * become this view's own children, then looks up each child and routes every clickable one to
     * onClick. It must run before any other method, because all view fields start null.
     */
    private void initViews() {
        // 动态填充布局文件
        LayoutInflater.from(getContext()).inflate(R.layout.search_list_headview,
                this, true);

        rankingLayout = (RelativeLayout) findViewById(R.id.ranking_layout);
        suningServiceLayout = (RelativeLayout) findViewById(R.id.suning_service_layout);
        promotionProductLayout = (RelativeLayout) findViewById(R.id.promotion_product_layout);
        stockProductLayout = (RelativeLayout) findViewById(R.id.stock_product_layout);

        rankingText = (TextView) findViewById(R.id.ranking_text);
        rankingIcon = (ImageView) findViewById(R.id.ranking_icon);
        // The arrow starts pointing down, matching the closed dropdown.
        rankingIcon.setBackgroundResource(R.drawable.order_arrow_down_sel);
        suningServiceCheckbox = (ImageView) findViewById(R.id.suning_service_checkbox);
        promotionProductCheckbox = (ImageView) findViewById(R.id.promotion_product_checkbox);
        stockProductCheckbox = (ImageView) findViewById(R.id.stock_product_checkbox);

        rankingSelectLayout = (LinearLayout) findViewById(R.id.ranking_select_layout);
        rankingAll = (RelativeLayout) findViewById(R.id.ranking_all);
        priceLowToHigh = (RelativeLayout) findViewById(R.id.price_low_to_high);
        priceHighToLow = (RelativeLayout) findViewById(R.id.price_high_to_low);
        salesFirst = (RelativeLayout) findViewById(R.id.sales_first);
        commentFirst = (RelativeLayout) findViewById(R.id.comment_first);
        rankingAllText = (TextView) findViewById(R.id.ranking_all_text);
        priceLowToHighText = (TextView) findViewById(R.id.price_low_to_high_text);
        priceHighToLowText = (TextView) findViewById(R.id.price_high_to_low_text);
        salesFirstText = (TextView) findViewById(R.id.sales_first_text);
        commentFirstText = (TextView) findViewById(R.id.comment_first_text);
        rankingAllImg = (ImageView) findViewById(R.id.ranking_all_img);
        priceLowToHighImg = (ImageView) findViewById(R.id.price_low_to_high_img);
        translucentImg = (ImageView) findViewById(R.id.price_high_to_low_img);

        salesFirstImg = (ImageView) findViewById(R.id.sales_first_img);
        commentFirstImg = (ImageView) findViewById(R.id.comment_first_img);

        translucentImg2 = (ImageView) findViewById(R.id.translucent_img);

        rankingLayout.setOnClickListener(this);
        suningServiceLayout.setOnClickListener(this);

        promotionProductLayout.setOnClickListener(this);
        stockProductLayout.setOnClickListener(this);

        rankingAll.setOnClickListener(this);
        priceLowToHigh.setOnClickListener(this);
        priceHighToLow.setOnClickListener(this);
        salesFirst.setOnClickListener(this);
        commentFirst.setOnClickListener(this);
        // The overlay image also routes here, so a tap outside the dropdown can close it.
        translucentImg2.setOnClickListener(this);
    }

    /**
     * 高亮显示当前排序的项目
     */
    private void highlightCurrentSort() {
        // Only turns highlight on; clearing is left to resetSortHighlight, which the closing paths
        // in onClick call. A label that matches none of the five strings leaves every row
        // unmarked.
        String s = rankingText.getText().toString();
        if ("综合排序".equals(s)) {
            rankingAllText.setTextColor(getResources().getColor(R.color.text_color_8));
            rankingAllImg.setVisibility(View.VISIBLE);
        } else if ("价格低到高".equals(s)) {
            priceLowToHighText.setTextColor(getResources().getColor(R.color.text_color_8));
            priceLowToHighImg.setVisibility(View.VISIBLE);
        } else if ("价格高到低".equals(s)) {
            priceHighToLowText.setTextColor(getResources().getColor(R.color.text_color_8));
            translucentImg.setVisibility(View.VISIBLE);
        } else if ("销量优先".equals(s)) {
            salesFirstText.setTextColor(getResources().getColor(R.color.text_color_8));
            salesFirstImg.setVisibility(View.VISIBLE);
        } else if ("评价优先".equals(s)) {
            commentFirstText.setTextColor(getResources().getColor(R.color.text_color_8));
            commentFirstImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 排序重置
     */
    private void resetSortHighlight() {
        // Returns all five rows to the normal colour and hides their check images, so the row
        // chosen next is the only one marked.
        rankingAllText.setTextColor(getResources().getColor(R.color.product_table_nor_color));
        priceLowToHighText.setTextColor(getResources().getColor(R.color.product_table_nor_color));
        priceHighToLowText.setTextColor(getResources().getColor(R.color.product_table_nor_color));
        salesFirstText.setTextColor(getResources().getColor(R.color.product_table_nor_color));
        commentFirstText.setTextColor(getResources().getColor(R.color.product_table_nor_color));
        rankingAllImg.setVisibility(View.GONE);
        priceLowToHighImg.setVisibility(View.GONE);
        translucentImg.setVisibility(View.GONE);
        salesFirstImg.setVisibility(View.GONE);
        commentFirstImg.setVisibility(View.GONE);
    }

    /**
     * 设置排序条件，并查询
     */
    private void selectSortAndSearch() {
        // Closes the dropdown, points the arrow down and clears the row highlights before
        // searching; the caller must already have set sortType and the label, as onClick does.
        rankingSelectLayout.setVisibility(View.GONE);
        rankingIcon.setBackgroundResource(R.drawable.order_arrow_down_sel);
        // The sort label takes the highlight colour once a sort has been picked.
        rankingText.setTextColor(getResources().getColor(R.color.text_color_8));
        resetSortHighlight();
        ((ProductSearchActivity) context).searchProducts(sortType,
                suningServiceFilter, promotionFilter, stockFilter);
    }

    /**
     * 搜索并隐藏选择排序条件的布局
     */
    private void searchAndHideRanking() {
        ((ProductSearchActivity) context).searchProducts(sortType,
                suningServiceFilter, promotionFilter, stockFilter);
        // Filter rows can be tapped while the dropdown is open; after the search this only hides
        // the panel, unlike selectSortAndSearch, which also resets the arrow and the highlights.
        if (rankingSelectLayout.getVisibility() == View.VISIBLE) {
            rankingSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts every sort and filter value back to its default and unchecks the three filters, but
     * runs no search and leaves the dropdown alone; the caller decides when to query again.
     */
    public void reset() {
        sortType = 0;
        suningServiceFilter = "-1";
        promotionFilter = "";
        stockFilter = "-1";
        rankingText.setText("综合排序");
        setChecked(suningServiceCheckbox, false);
        setChecked(promotionProductCheckbox, false);
        setChecked(stockProductCheckbox, false);
    }

    /**
     * 显示选择框
     *
     * @param imageView
     * @param selected
     */
    public void setChecked(ImageView imageView, boolean selected) {
        // The checked look comes from the image's selected state, and isChecked reads the same
        // flag back, so the two must stay paired.
        imageView.setSelected(selected);
    }

    private boolean isChecked(ImageView imageView) {
        return imageView.isSelected();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked child; every listener set in initViews lands here.
        switch (view.getId()) {
            case R.id.ranking_layout:
                // GONE means closed: opening turns the arrow up and marks the current sort, and
                // closing turns it down and clears the marks.
                if (rankingSelectLayout.getVisibility() == View.GONE) {
                    rankingSelectLayout.setVisibility(View.VISIBLE);
                    rankingIcon
                            .setBackgroundResource(R.drawable.order_arrow_up_sel);
                    highlightCurrentSort();
                } else {
                    rankingSelectLayout.setVisibility(View.GONE);
                    rankingIcon
                            .setBackgroundResource(R.drawable.order_arrow_down_sel);
                    resetSortHighlight();
                }
                break;
            case R.id.suning_service_layout:
                // Each filter row flips its checkbox and its string together, then searches at
                // once. For example, tapping the unchecked stock row sets stockFilter to "1" and
                // calls searchProducts with the current sortType and the other two filters
                // unchanged.
                if (isChecked(suningServiceCheckbox)) {
                    setChecked(suningServiceCheckbox, false);
                    suningServiceFilter = "-1";
                } else {
                    setChecked(suningServiceCheckbox, true);
                    suningServiceFilter = "1";
                }
                searchAndHideRanking();
                break;

            case R.id.stock_product_layout:
                if (isChecked(stockProductCheckbox)) {
                    setChecked(stockProductCheckbox, false);
                    stockFilter = "-1";
                } else {
                    setChecked(stockProductCheckbox, true);
                    stockFilter = "1";
                }
                searchAndHideRanking();
                break;
            case R.id.promotion_product_layout:
                if (isChecked(promotionProductCheckbox)) {
                    setChecked(promotionProductCheckbox, false);
                    promotionFilter = "";
                } else {
                    setChecked(promotionProductCheckbox, true);
                    // The on value is a fixed comma-separated code list that is passed through
                    // unchanged.
                    promotionFilter = "qg,zj,tg,fq";
                }
                searchAndHideRanking();
                break;
            // 排序查询
            case R.id.ranking_all:
                // Each sort row sets the label, then sortType, then calls selectSortAndSearch. The
                // label must be one of the strings highlightCurrentSort recognises, and sortType
                // is the numeric code sent to the search; for example, price low to high sends 9.
                rankingText.setText("综合排序");
                sortType = 0;
                selectSortAndSearch();
                break;
            case R.id.price_low_to_high:
                rankingText.setText("价格低到高");
                sortType = 9;
                selectSortAndSearch();
                break;
            case R.id.price_high_to_low:
                rankingText.setText("价格高到低");
                sortType = 10;
                selectSortAndSearch();
                break;
            case R.id.sales_first:
                rankingText.setText("销量优先");
                sortType = 8;
                selectSortAndSearch();
                break;
            case R.id.comment_first:
                rankingText.setText("评价优先");
                sortType = 6;
                selectSortAndSearch();
                break;
            // Tapping the overlay closes the dropdown just as the sort row does, but runs no
            // search and keeps sortType.
            case R.id.translucent_img:
                rankingSelectLayout.setVisibility(View.GONE);
                rankingIcon
                        .setBackgroundResource(R.drawable.order_arrow_down_sel);
                resetSortHighlight();
                break;
        }
    }
}
