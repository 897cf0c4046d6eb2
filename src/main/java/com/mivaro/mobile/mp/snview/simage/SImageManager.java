/*
 * Exposes the SImage view to React Native and turns each JS prop into a setter call on that view.
 * Every view gets the same Fresco controller builder, the optional global load listener and the
 * caller context, and is tagged with a fresh SBaseViewTag. If no builder was passed in, one is
 * created the first time it is needed. Most props are forwarded as they are, while width and
 * height accept DIP numbers or percentage strings measured against the parent's current size.
 * After each batch of prop updates, onAfterUpdateTransaction asks the view to apply what was set.
 */
package com.mivaro.mobile.mp.snview.simage;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.yoga.YogaConstants;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.Map;

import javax.annotation.Nullable;

public class SImageManager extends SBaseSimpleViewManager<SImage> {

  private static final String REACT_CLASS = "SMPImage";

  /**
   * Set here only by the two- and three-argument constructors; if it is still null,
   * getDraweeControllerBuilder fills it on first use.
   */
  @Nullable
  private AbstractDraweeControllerBuilder mDraweeControllerBuilder;
  /**
   * Only the three-argument constructor assigns this; otherwise it stays null and views receive
   * null.
   */
  @Nullable
  private GlobalImageLoadListener mGlobalImageLoadListener;

  @Nullable
  private final Object mCallerContext;

  public SImageManager(
      AbstractDraweeControllerBuilder draweeControllerBuilder,
      @Nullable Object callerContext) {
    // Delegates with a null global load listener.
    this(draweeControllerBuilder, null, callerContext);
  }

  public SImageManager(
      AbstractDraweeControllerBuilder draweeControllerBuilder,
      @Nullable GlobalImageLoadListener globalImageLoadListener,
      Object callerContext) {
    mDraweeControllerBuilder = draweeControllerBuilder;
    mGlobalImageLoadListener = globalImageLoadListener;
    mCallerContext = callerContext;
  }

  /**
   * The builder is created later on demand, but the caller context stays null for the manager's
   * lifetime.
   */
  public SImageManager() {
    mDraweeControllerBuilder = null;
    mCallerContext = null;
  }

  public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
    // Builds the Fresco builder once, then reuses it for every view this manager creates
    // afterwards.
    if (mDraweeControllerBuilder == null) {
      mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }
    return mDraweeControllerBuilder;
  }

  public Object getCallerContext() {
    return mCallerContext;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public SImage createViewInstance(ThemedReactContext context) {
    // Uses the getter rather than the field so a builder exists even for the first view.
    SImage sImage = new SImage(context, getDraweeControllerBuilder(), mGlobalImageLoadListener, getCallerContext());
    sImage.setTag(new SBaseViewTag());
    return sImage;
  }




  @ReactProp(name = "srcBase64")
  public void setSourceBase64(SImage view, String src) {
    // Goes through the same path as src, so a null or empty base64 value is ignored too.
    setSource(view, src);
  }

  @ReactProp(name = "_visible")
  public void setVisible(SImage view, boolean visible) {
  }

  @ReactProp(name = "lazyLoad")
  public void setlazyLoad(SImage view, boolean lazyLoad) {
    view.setLazyLoad(lazyLoad);
  }

  @ReactProp(name = "mode")
  public void setMode(SImage view, String mode) {
    // Cut types are checked first, so a value matching both kinds is treated as a cut. A mode
    // matching neither is ignored and the earlier setting stays.
    if (SImageMode.isCutType(mode)) {
      view.setCutType(mode);
    } else if (SImageMode.isScaleType(mode)) {
      view.setScaleType(SImageMode.toScaleType(mode));
    }
  }

  @ReactProp(name = "height")
  public void setHeight(SImage view, Dynamic height) {

    // A null value leaves the height unchanged, and so does a string without a trailing percent
    // sign. Percentages apply only once the parent has laid out a positive height: for example,
    // parent 800 px and "25%" gives 200 px.
    if (!height.isNull()) {
      if (height.getType() == ReadableType.String) {
        String heightValue = height.asString();//百分比
        if(heightValue.endsWith("%")){
          // Drops the trailing percent sign, so "50%" parses as 50.0. Text that is not numeric
          // makes parseFloat throw NumberFormatException.
          float per = Float.parseFloat(heightValue.substring(0,heightValue.length()-1));
          if(view.getParent()!=null){
            int parentHeight = ((View)view.getParent()).getHeight();
            if(parentHeight>0){
              // The cast truncates toward zero: a 333 px parent at "50%" gives 166, not 167.
              int sub = (int)(parentHeight * per * 1.0/100);
              view.setHeight(sub);
            }
          }
        }
      } else {
        // Numbers are DIP values, converted to pixels and truncated toward zero.
        view.setHeight((int) PixelUtil.toPixelFromDIP(height.asDouble()));
      }

    }
  }

  @ReactProp(name = "width")
  public void setWidth(SImage view, Dynamic width) {
    // Same rules as setHeight, but measured against the parent's width.
    if (!width.isNull()) {
      if (width.getType() == ReadableType.String) {
        String widthValue = width.asString();//百分比
        if(widthValue.endsWith("%")){
          float per = Float.parseFloat(widthValue.substring(0,widthValue.length()-1));
          if(view.getParent()!=null){
            int parentWidth = ((View)view.getParent()).getWidth();
            if(parentWidth>0){
              int sub = (int)(parentWidth * per * 1.0/100);
              view.setWidth(sub);
            }
          }
        }
      } else {
        view.setWidth((int) PixelUtil.toPixelFromDIP(width.asDouble()));
      }
    }
  }

  @ReactProp(name = "src")
  public void setSource(SImage view, @Nullable String source) {
    // A null or empty source keeps the image already set instead of clearing it.
    if (!TextUtils.isEmpty(source)) {
      view.setSource(source);
    }
  }

  @ReactProp(name = "blurRadius")
  public void setBlurRadius(SImage view, float blurRadius) {
    view.setBlurRadius(blurRadius);
  }

  @ReactProp(name = "loadingIndicatorSrc")
  public void setLoadingIndicatorSource(SImage view, @Nullable String source) {
    view.setLoadingIndicatorSource(source);
  }

  @ReactProp(name = "borderColor", customType = "Color")
  public void setBorderColor(SImage view, @Nullable Integer borderColor) {
    // A null value (for example, when the prop is removed) resets the border to transparent.
    if (borderColor == null) {
      view.setBorderColor(Color.TRANSPARENT);
    } else {
      view.setBorderColor(borderColor);
    }
  }

  @ReactProp(name = "overlayColor")
  public void setOverlayColor(SImage view, @Nullable Integer overlayColor) {
    if (overlayColor == null) {
      view.setOverlayColor(Color.TRANSPARENT);
    } else {
      view.setOverlayColor(overlayColor);
    }
  }

  @ReactProp(name = "borderWidth")
  public void setBorderWidth(SImage view, float borderWidth) {
    view.setBorderWidth(borderWidth);
  }

  /**
   * Index 0 is the radius shared by all corners. Indices 1 to 4 become corners 0 to 3, in the
   * order of the names list: top-left, top-right, bottom-right, bottom-left.
   */
  @ReactPropGroup(
      names = {
          ViewProps.BORDER_RADIUS,
          ViewProps.BORDER_TOP_LEFT_RADIUS,
          ViewProps.BORDER_TOP_RIGHT_RADIUS,
          ViewProps.BORDER_BOTTOM_RIGHT_RADIUS,
          ViewProps.BORDER_BOTTOM_LEFT_RADIUS
      },
      defaultFloat = YogaConstants.UNDEFINED)
  public void setBorderRadius(SImage view, int index, float borderRadius) {
    // Undefined radii are passed on without conversion, so the view can tell an unset corner from
    // a real radius.
    if (!YogaConstants.isUndefined(borderRadius)) {
      borderRadius = PixelUtil.toPixelFromDIP(borderRadius);
    }

    if (index == 0) {
      view.setBorderRadius(borderRadius);
    } else {
      view.setBorderRadius(borderRadius, index - 1);
    }
  }

  @ReactProp(name = ViewProps.RESIZE_MODE)
  public void setResizeMode(SImage view, @Nullable String resizeMode) {
    // Both this prop and mode write the scale type, so whichever setter runs last decides it.
    view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
  }

  @ReactProp(name = ViewProps.RESIZE_METHOD)
  public void setResizeMethod(SImage view, @Nullable String resizeMethod) {
    // null and "auto" both select AUTO. Any unknown string throws, and the error is reported to
    // JS.
    if (resizeMethod == null || "auto".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.AUTO);
    } else if ("resize".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.RESIZE);
    } else if ("scale".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.SCALE);
    } else {
      throw new JSApplicationIllegalArgumentException("Invalid resize method: '" + resizeMethod + "'");
    }
  }

  @ReactProp(name = "tintColor", customType = "Color")
  public void setTintColor(SImage view, @Nullable Integer tintColor) {
    // null removes the tint. Otherwise SRC_IN paints the tint color only where the image has
    // coverage, which recolors the image's shape.
    if (tintColor == null) {
      view.clearColorFilter();
    } else {
      view.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }
  }

  @ReactProp(name = "progressiveRenderingEnabled")
  public void setProgressiveRenderingEnabled(SImage view, boolean enabled) {
    view.setProgressiveRenderingEnabled(enabled);
  }

  @ReactProp(name = "fadeDuration")
  public void setFadeDuration(SImage view, int durationMs) {
    view.setFadeDuration(durationMs);
  }

  /**
   * Defaults to true, so load events are sent unless JS turns them off.
   */
  @ReactProp(name = "shouldNotifyLoadEvents", defaultBoolean = true)
  public void setLoadHandlersRegistered(SImage view, boolean shouldNotifyLoadEvents) {
    view.setShouldNotifyLoadEvents(shouldNotifyLoadEvents);
  }

  @ReactProp(name = "headers")
  public void setHeaders(SImage view, ReadableMap headers) {
    view.setHeaders(headers);
  }

  @Nullable
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Starts from the shared event map and adds two direct events whose JS handler names match
    // their event names.
    Map eventMap = SEventContants.getEventsMapBuilder().build();
    eventMap.put("onbinderror",MapBuilder.of("registrationName", "onbinderror"));
    eventMap.put("onbindload",MapBuilder.of("registrationName", "onbindload"));
    return eventMap;
  }

  @Override
  protected void onAfterUpdateTransaction(SImage view) {
    super.onAfterUpdateTransaction(view);
    // Runs once per transaction, after all setters, so the view can apply everything set in this
    // batch at once instead of after each prop.
    view.maybeUpdateView();
  }
}
