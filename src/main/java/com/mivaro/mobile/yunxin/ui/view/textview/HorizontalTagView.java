/*
 * Shows one horizontally scrolling row of filter tags backed by a RecyclerView. initView inflates
 * the layout into this view, sets a horizontal LinearLayoutManager and installs a single adapter
 * for the view's lifetime. setData hands each new list to that adapter and switches visibility.
 * Tag clicks travel from the adapter's callback to whatever listener is registered here at the
 * moment of the click.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.HorizontalTagViewAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 标签
 *
 */
public class HorizontalTagView extends LinearLayout {

    private static final String TAG = HorizontalTagView.class.getSimpleName();
    private RecyclerView mRecyclerTagView;
    private ClickCallBackListener mClickCallBackListener;
    private HorizontalTagViewAdapter mHorizontalTagViewAdapter;

    public HorizontalTagView(Context context) {
        this(context, null);
    }

    public HorizontalTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.view_horizontal_tagview, this);
        mRecyclerTagView = (RecyclerView) view.findViewById(R.id.recycler_tag_view);

        // Horizontal orientation makes the tags scroll sideways in one line instead of stacking.
        LinearLayoutManager ms = new LinearLayoutManager(context);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTagView.setLayoutManager(ms);
        mHorizontalTagViewAdapter = new HorizontalTagViewAdapter(context, new HorizontalTagViewAdapter.ClickCallBackListener() {
            @Override
            public void onClick(Template2MsgEntity.FilterObj dataBean) {
                // The listener is looked up on each click, so it may be registered after data is
                // set. Clicks with no listener are dropped.
                if (mClickCallBackListener != null) {
                    mClickCallBackListener.onClick(dataBean);
                }
            }
        });
        mRecyclerTagView.setAdapter(mHorizontalTagViewAdapter);
    }

    public void setData(List<Template2MsgEntity.FilterObj> dataList,boolean isCollapseOrExpand){
        // A null or empty list hides the whole view and leaves the adapter's earlier data in
        // place.
        if (dataList == null || dataList.size() == 0) {
            ViewUtils.setViewVisibility(HorizontalTagView.this, View.GONE);
            return;
        }
        // The flag is passed unchanged to the adapter, which decides how it affects the shown
        // tags.
        mHorizontalTagViewAdapter.setData(dataList,isCollapseOrExpand);
        ViewUtils.setViewVisibility(HorizontalTagView.this, View.VISIBLE);
    }

    public void setClickCallBackListener(ClickCallBackListener listener) {
        this.mClickCallBackListener = listener;
    }

    public interface ClickCallBackListener {
        void onClick(Template2MsgEntity.FilterObj dataBean);
    }

}
