/*
 * Exposes a label view to React as SMPLabel and turns a tap on it into a click on another control.
 * The click and touch listeners both call handleClick and then send the tap to JS with
 * sendCliclEvent2Js. handleClick finds the target in one of two ways. With an sfor id it searches
 * the React root view; without one it searches inside the label for one of four control types. It
 * then calls performClick on whatever it finds.
 */
package com.mivaro.mobile.mp.snview.lable;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.sbutton.SButton;
import com.mivaro.mobile.mp.snview.sradio.SRadio;
import com.mivaro.mobile.mp.snview.sswitch.SSwitch;

import java.util.ArrayList;
import java.util.List;

public class LableManager extends SBaseViewGroupManager<Lable> {
    private static final String REACT_CLASS = "SMPLabel";

    public LableManager() {
    }

    @Override
    protected Lable createViewInstance(ThemedReactContext reactContext) {
        Lable lable = new Lable(reactContext);
        return lable;
    }


    @ReactProp(name = "sfor")
    public void setForStr(Lable lable, String forStr) {
        // Only the id string is stored here. It is read again on each tap, so a target added to
        // the tree after this prop was set can still be found.
        lable.setForId(forStr);
    }


    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final Lable lable) {
        super.addEventEmitters(reactContext, lable);
        lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound control's performClick runs before the label's own JS click event is
                // sent.
                handleClick((Lable) v);
                sendCliclEvent2Js(v);
            }
        });
        lable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP is acted on. Returning true consumes the event, so the view's
                // normal touch handling does not also run its click listener for the same tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This path does the same work as the click listener: it clicks the target
                    // first and then sends the JS event.
                    handleClick((Lable) view);
                    sendCliclEvent2Js(view);
                }

                return true;
            }
        });
    }


    /**
     * 有 sfor 时按 id 在根视图中查找目标控件，否则在自身子视图中查找支持绑定的控件，并触发其点击
     */
    private void handleClick(Lable lable) {
        String forStr = lable.getForId();
        View clickView = null;
        // A null or empty sfor falls through to the search inside the label. For example, sfor
        // "agree" is looked up from the React root view of the preloaded activity, not just among
        // this label's children.
        if (!TextUtils.isEmpty(forStr)) {
            clickView = FindViewUtil.findView(SMPContext.getPreLoadReactActivity((ReactContext) lable.getContext())
                    .getReactRootView(), forStr);
        } else {
            // Only these four control types can be the implicit target of a label that has no
            // sfor. The list is rebuilt on every tap.
            List<Class> viewClasses = new ArrayList<>();
            viewClasses.add(Checkbox.class);
            viewClasses.add(SRadio.class);
            viewClasses.add(SButton.class);
            viewClasses.add(SSwitch.class);
            clickView = FindViewUtil.findView(lable, viewClasses);
        }
        // When nothing matches, the tap produces only the JS event and raises no error.
        if (clickView != null) {

            clickView.performClick();
        }
    }


    private boolean isSupportBind(View view) {
        return view instanceof Checkbox || view instanceof SRadio || view instanceof SButton || view instanceof SSwitch;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
