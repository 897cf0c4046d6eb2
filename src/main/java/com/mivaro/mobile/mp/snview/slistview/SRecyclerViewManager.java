/*
 * Registers SRecyclerView with React Native, tags each new view with an SRecyclerViewTag, and sets
 * the list's orientation from the scrollX and scrollY props. Each prop call installs a new
 * LinearLayoutManager, replacing the earlier one, and adds another divider decoration, so setting
 * both props leaves two dividers. Children from React go straight to the view's own addView, which
 * appends them as list items.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

@Deprecated
public class SRecyclerViewManager extends ViewGroupManager<SRecyclerView> {

    private static final String REACT_CLASS = "SMPRecyclerView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SRecyclerView createViewInstance(ThemedReactContext reactContext) {
        SRecyclerViewTag sRecyclerViewTag =  new SRecyclerViewTag();
        SRecyclerView sRecyclerView = new SRecyclerView(reactContext);
        sRecyclerView.setTag(sRecyclerViewTag);
        return sRecyclerView;
    }

    /**
     * true gives horizontal scrolling with vertical-edge dividers; false gives vertical scrolling.
     */
    private void initSRecyclerView(SRecyclerView sRecyclerView, boolean isX){
        Context context = sRecyclerView.getContext();
        sRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if(isX){//横排
            sRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            sRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
        }else{//竖排
            sRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            sRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
    }

    @ReactProp(name = "scrollX")
    public void setScrollX(SRecyclerView view, boolean x) {
        initSRecyclerView(view,x);
    }

    @ReactProp(name = "scrollY")
    public void setScrollY(SRecyclerView view, boolean y) {
        // The flag is inverted: scrollY true selects vertical, false selects horizontal. If both
        // props are set, the one applied last decides the orientation.
        initSRecyclerView(view,!y);
    }

    @Override
    public void addView(SRecyclerView parent, View child, int index) {
        SRecyclerViewTag sRecyclerViewTag = (SRecyclerViewTag) parent.getTag();
        // SRecyclerView.addView ignores the index and appends the child as the last list item.
        parent.addView(child,index);
    }

}
