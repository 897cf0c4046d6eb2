/*
 * Shows a product score as a number followed by "分" and as five star images. setGoodsRating writes
 * the text, then changeStarByEvaluate picks a drawable from starRes for each of the five
 * ImageViews found at construction.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;

/**
 * 商品评价
 */
public class GoodsRatingView extends LinearLayout {
    private ImageView mIvGoodsStarOne;
    private ImageView mIvGoodsStarTwo;
    private ImageView mIvGoodsStarThree;
    private ImageView mIvGoodsStarFour;
    private ImageView mIvGoodsStarFive;
    private TextView mGoodsEvaluate;

    /**
     * Eleven drawables indexed by tenths of one star. Index 0 is set on stars beyond the score,
     * index 10 on stars the score fully covers, and indexes 1 to 9 on the one partly covered star.
     */
    private int[] starRes = {
            R.drawable.ratingbar_full_empty,
            R.drawable.ratingbar_full_one,
            R.drawable.ratingbar_full_two,
            R.drawable.ratingbar_full_three,
            R.drawable.ratingbar_full_four,
            R.drawable.ratingbar_full_half,
            R.drawable.ratingbar_full_six,
            R.drawable.ratingbar_full_serven,
            R.drawable.ratingbar_full_eight,
            R.drawable.ratingbar_full_nine,
            R.drawable.ratingbar_selector };



    public GoodsRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GoodsRatingView(Context context) {
        this(context, null);
    }

    public GoodsRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Inflated without a parent and added as this view's only child.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.template_goods_rating_view, null);
        mIvGoodsStarOne = rootView.findViewById(R.id.item_goods_star_one);
        mIvGoodsStarTwo = rootView.findViewById(R.id.item_goods_star_two);
        mIvGoodsStarThree = rootView.findViewById(R.id.item_goods_star_three);
        mIvGoodsStarFour = rootView.findViewById(R.id.item_goods_star_four);
        mIvGoodsStarFive = rootView.findViewById(R.id.item_goods_star_five);
        mGoodsEvaluate = rootView.findViewById(R.id.item_goods_evaluate);
        addView(rootView);
    }

    public void setGoodsRating(float rating) {
        // The float is concatenated as is, so 4.5 displays as "4.5分" and 4 displays as "4.0分".
        String evaluateText = rating + "分";
        mGoodsEvaluate.setText(evaluateText);
        changeStarByEvaluate(rating);
    }

    /**
     * Each branch spans ten tenths, so the index subtraction keeps the partial star's index
     * between 0 and 9.
     */
    private void changeStarByEvaluate(float avgRateScore) {
        // The score is scaled to tenths and truncated. For example, 2.5 becomes 25 and takes the
        // rating >= 20 branch: stars one and two get index 10, star three gets index 25 - 20 = 5,
        // and stars four and five get index 0.
        int rating = (int)(avgRateScore * 10);
        // Any score of 5.0 or more fills all five stars.
        if (rating >= 50) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[10]);
            mIvGoodsStarFive.setImageResource(starRes[10]);
        } else if (rating >= 40) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[10]);
            mIvGoodsStarFive.setImageResource(starRes[rating - 40]);
        } else if (rating >= 30) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[rating - 30]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (rating >= 20) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[rating - 20]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (rating >= 10) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[rating - 10]);
            mIvGoodsStarThree.setImageResource(starRes[0]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (rating >= 0) {
            mIvGoodsStarOne.setImageResource(starRes[rating]);
            mIvGoodsStarTwo.setImageResource(starRes[0]);
            mIvGoodsStarThree.setImageResource(starRes[0]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        }
    }
}
