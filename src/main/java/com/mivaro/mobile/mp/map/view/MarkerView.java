/*
 * Draws one map marker as a layout holding an icon image and a styled text callout, filled from a
 * MarkerObject. setData first applies the marker model to the icon, then applies the optional
 * callout model to the text view. Last, it chooses what is shown: the icon alone for a marker, or
 * otherwise the callout when it has text, with the icon invisible but still taking space. Sizes,
 * padding and radius are used as pixels, while font size is converted from pixels to sp by px2sp.
 */
package com.mivaro.mobile.mp.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.MarkerObject;
import com.mivaro.mobile.mp.map.model.CalloutModel;
import com.mivaro.mobile.mp.map.model.MarkerModel;
import com.mivaro.mobile.mp.util.LocalImageUri;

public class MarkerView extends LinearLayout {

    private ImageView ivMarker;
    private TextView btCallout;

    public MarkerView(Context context) {
        super(context);
        init(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout's children straight into this
        // LinearLayout, so the lookups below find them here.
        LayoutInflater.from(context).inflate(R.layout.smp_view_marker_callout, this, true);
        btCallout = findViewById(R.id.map_callout);
        ivMarker = findViewById(R.id.map_marker);
    }

    public void setData(MarkerObject markerObject){
        setMarkerView(markerObject.getMarkerModel());
        if(markerObject.getMarkerModel().getCallout() != null){
            setCalloutView(markerObject.getMarkerModel().getCallout());
        }
        // INVISIBLE rather than GONE keeps the icon's space when only the callout shows. An empty
        // callout is also made INVISIBLE, so the view keeps its size.
        if(markerObject.isMarker()){
            ivMarker.setVisibility(VISIBLE);
            btCallout.setVisibility(GONE);
        }
        else{
            ivMarker.setVisibility(INVISIBLE);
            btCallout.setVisibility(TextUtils.isEmpty(btCallout.getText())?INVISIBLE:VISIBLE);
        }
    }

    private void setMarkerView(MarkerModel markerModel) {
        // A non-empty icon path is resolved by LocalImageUri with the view's context, which must
        // be a ReactContext or the cast throws. A null or empty path falls back to the bundled pin
        // drawable.
        if(markerModel.getIconPath() != null && !TextUtils.isEmpty(markerModel.getIconPath())){
            ReactContext reactContext = (ReactContext) getContext();
            ivMarker.setImageURI(LocalImageUri.get(reactContext, markerModel.getIconPath()));
        }else{
            ivMarker.setImageResource(R.drawable.smp_icon_gcoding);
        }
        if(markerModel.getRotate() != null){
            // Rotation is truncated to whole degrees, so 45.7 becomes 45.
            ivMarker.setRotation(markerModel.getRotate().intValue());
        }
        if(markerModel.getAlpha() != null){
            ivMarker.setAlpha(markerModel.getAlpha().floatValue());
        }
        // Both sizes give a fixed box in pixels, and one alone lets the other side wrap the image.
        // With neither, the inflated layout params stay.
        if(markerModel.getWidth() != null && markerModel.getHeight() != null){
            ivMarker.setLayoutParams(new LinearLayout.LayoutParams(markerModel.getWidth().intValue(), markerModel.getHeight().intValue()));
        }
        else if(markerModel.getWidth() != null){
            ivMarker.setLayoutParams(new LinearLayout.LayoutParams(markerModel.getWidth().intValue(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else if(markerModel.getHeight() != null){
            ivMarker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, markerModel.getHeight().intValue()));
        }
    }

    private void setCalloutView(CalloutModel calloutModel) {
        if(calloutModel.getContent() != null){
            btCallout.setText(calloutModel.getContent());
        }
        if(calloutModel.getColor() != null){
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on a string it cannot parse.
            btCallout.setTextColor(Color.parseColor(calloutModel.getColor()));
        }
        if(calloutModel.getFontSize() != null){
            // The model's size is in pixels, and the one-argument setTextSize reads its value as
            // sp, so px2sp converts the size first.
            btCallout.setTextSize(px2sp(getContext(), calloutModel.getFontSize().intValue()));
        }
        if(calloutModel.getPadding() != null){
            // One padding value in pixels is applied to all four sides.
            btCallout.setPadding(calloutModel.getPadding(),calloutModel.getPadding(),calloutModel.getPadding(),calloutModel.getPadding());
        }
        // Dropping the font's extra top and bottom padding leaves the padding above as the only
        // spacing around the text.
        btCallout.setIncludeFontPadding(false);
        if(calloutModel.getTextAlign() != null){
            // Only "left", "right" and "center" change the gravity; any other value keeps the
            // layout's own gravity.
            if("left".equals(calloutModel.getTextAlign())){
                btCallout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            else if("right".equals(calloutModel.getTextAlign())){
                btCallout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
            else if("center".equals(calloutModel.getTextAlign())){
                btCallout.setGravity(Gravity.CENTER);
            }
        }
        // One GradientDrawable carries both the fill colour and the corner radius, so setting
        // either replaces the whole background. With neither set, the inflated background stays.
        if(calloutModel.getBgColor() != null || calloutModel.getBorderRadius() != null){
            GradientDrawable gradientDrawable = new GradientDrawable();
            if(calloutModel.getBgColor() != null){
                gradientDrawable.setColor(Color.parseColor(calloutModel.getBgColor()));
            }
            if(calloutModel.getBorderRadius() != null){
                gradientDrawable.setCornerRadius(calloutModel.getBorderRadius().intValue());
            }
            btCallout.setBackgroundDrawable(gradientDrawable);
        }
    }

    public ImageView getMarker(){
        return ivMarker;
    }

    public View getCallout(){
        return btCallout;
    }

    /**
     * Divides by the font scale and adds 0.5 before truncating to round. For example, 32 px at
     * scaledDensity 3.0 gives 10.67 + 0.5 = 11.17, which becomes 11 sp.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
