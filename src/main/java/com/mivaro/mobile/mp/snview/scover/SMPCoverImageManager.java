/*
 * Registers the "SMPCoverImage" React Native component, creates SImage views and turns JavaScript
 * props into calls on them. Each setter converts its value before forwarding it: dp become pixels,
 * percentages become a share of the parent's size, null colors become transparent, and
 * resize-method strings become enum values. After each batch of prop updates,
 * onAfterUpdateTransaction calls maybeUpdateView on the view. Every view gets the same controller
 * builder, load listener and caller context. If no builder was injected, a Fresco builder is
 * created on first use.
 */
package com.mivaro.mobile.mp.snview.scover;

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
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.yoga.YogaConstants;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;
import com.mivaro.mobile.mp.snview.simage.SImage;
import com.mivaro.mobile.mp.snview.simage.SImageMode;

import java.util.Map;

import javax.annotation.Nullable;

public class SMPCoverImageManager extends SBaseSimpleViewManager<SImage> {

  public static final String REACT_CLASS = "SMPCoverImage";

  /**
   * Passed to every SImage; it stays null when the two-argument or the no-argument constructor is
   * used.
   */
  private @Nullable GlobalImageLoadListener mGlobalImageLoadListener;

  /**
   * Not final because getDraweeControllerBuilder fills it on first use when no builder was
   * injected.
   */
  private @Nullable AbstractDraweeControllerBuilder mDraweeControllerBuilder;
  /**
   * Null only when the no-argument constructor is used; handed unchanged to each SImage.
   */
  private final @Nullable Object mCallerContext;

  public SMPCoverImageManager(
      AbstractDraweeControllerBuilder draweeControllerBuilder,
      Object callerContext) {
    this(draweeControllerBuilder, null, callerContext);
  }

  public SMPCoverImageManager(
      AbstractDraweeControllerBuilder draweeControllerBuilder,
      @Nullable GlobalImageLoadListener globalImageLoadListener,
      Object callerContext) {
    super();

    mDraweeControllerBuilder = draweeControllerBuilder;
    mGlobalImageLoadListener = globalImageLoadListener;
    mCallerContext = callerContext;
  }

  /**
   * The listener field is not assigned here, so it keeps its default of null.
   */
  public SMPCoverImageManager() {
    mDraweeControllerBuilder = null;
    mCallerContext = null;
  }

  /**
   * Creates the Fresco builder only once, so all views created afterwards share the same instance.
   */
  public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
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
    SImage view = new SImage(
        context,
        getDraweeControllerBuilder(),
        mGlobalImageLoadListener,
        getCallerContext());
    // Tag set
    view.setTag(new SBaseViewTag());
    // The keyed slot holds the React class name and the plain tag above holds the SBaseViewTag.
    // They use separate slots, so neither call overwrites the other.
    view.setTag(R.id.tag_id, REACT_CLASS);
    return view;
  }

  @ReactProp(name = "srcBase64")
  public void setSourceBase64(SImage view, @Nullable String base64Uri) {
    // Goes through the same path as "src", so a null or empty base64 value is ignored in the same
    // way.
    setSource(view,base64Uri);
  }

  @ReactProp(name = "lazyLoad")
  public void setlazyLoad(SImage view, boolean isLazyLoad) {
    view.setLazyLoad(isLazyLoad);
  }

  @ReactProp(name = "mode")
  public void setMode(SImage view, String mode) {
    // Cut types are checked first. A mode that is neither a cut type nor a scale type changes
    // nothing and keeps the previous mode.
    if (SImageMode.isCutType(mode)) {
      view.setCutType(mode);
    }else if (SImageMode.isScaleType(mode)) {
      view.setScaleType(SImageMode.toScaleType(mode));
    }
  }

  @ReactProp(name = "height")
  public void setHeight(SImage view, Dynamic height) {
    // A null height leaves the view's current height as it is.
    if (height.isNull()) {
    }else{
      // A string is only used when it ends in "%"; any other string is ignored. Example: "50%"
      // with a parent 800 px tall gives (int)(800 * 50 * 1.0 / 100) = 400 px.
      if (height.getType() == ReadableType.String) {
        String heightStr = height.asString();
        // percentage of the parent's height
        if (heightStr.endsWith("%")) {
          // A non-numeric prefix such as "abc%" makes parseFloat throw NumberFormatException.
          float heightProc = Float.parseFloat(heightStr.substring(0, heightStr.length() - 1));
          // The result depends on the parent's size at the moment the prop is set. If there is no
          // parent, or the parent's height is still 0, no height is applied.
          if (view.getParent() != null) {
            int pHeight = ((View)view.getParent()).getHeight();
            if (pHeight > 0) {
              view.setHeight((int) (pHeight * heightProc * 1.0 / 100));
            }
          }
        }
      }else{
        // Numbers are taken as dp. Example: 100 at density 2.0 gives 200 px, and the int cast
        // drops any fraction.
        view.setHeight((int) PixelUtil.toPixelFromDIP(height.asDouble()));
      }
    }
  }

  @ReactProp(name = "width")
  public void setWidth(SImage view, Dynamic width) {
    // A null width leaves the current width unchanged.
    if (width.isNull()) {
    }else{
      // Same as height. Example: "25%" of a parent 1080 px wide gives 270 px. Strings without "%"
      // are ignored.
      if (width.getType() == ReadableType.String) {
        String widthStr = width.asString();
        // percentage of the parent's width
        if (widthStr.endsWith("%")) {
          float widthProc = Float.parseFloat(widthStr.substring(0, widthStr.length() - 1));
          if (view.getParent() != null) {
            int pWidth = ((View)view.getParent()).getWidth();
            if (pWidth > 0) {
              view.setWidth((int) (pWidth * widthProc * 1.0 / 100));
            }
          }
        }
      }else{
        // Numbers are taken as dp and truncated to whole pixels.
        view.setWidth((int) PixelUtil.toPixelFromDIP(width.asDouble()));
      }
    }
  }


  @ReactProp(name = "src")
  public void setSource(SImage view, @Nullable String source) {
    // Null or empty sources are skipped, so the previously set image stays in place.
    if (!TextUtils.isEmpty(source)) {
      view.setSource(source);
    }
  }

  @ReactProp(name = "blurRadius")
  public void setBlurRadius(SImage view, float blurRadius) {
    view.setBlurRadius(blurRadius);
  }

  @ReactProp(name = "loadingIndicatorSrc")
  public void setLoadingIndicatorSource(SImage view, @Nullable String name) {
    view.setLoadingIndicatorSource(name);
  }

  @ReactProp(name = "borderColor", customType = "Color")
  public void setBorderColor(SImage view, @Nullable Integer borderColor) {
    // A null value, such as a removed prop, resets the border to transparent instead of keeping
    // the old color.
    if (borderColor == null) {
      view.setBorderColor(Color.TRANSPARENT);
    } else {
      view.setBorderColor(borderColor);
    }
  }

  @ReactProp(name = "overlayColor")
  public void setOverlayColor(SImage view, @Nullable Integer overlayColor) {
    // Null clears the overlay to transparent.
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

  @ReactPropGroup(
    names = {
      "borderRadius",
      "borderTopLeftRadius",
      "borderTopRightRadius",
      "borderBottomRightRadius",
      "borderBottomLeftRadius"
    },
    defaultFloat = YogaConstants.UNDEFINED)
  public void setBorderRadius(SImage view, int index, float borderRadius) {
    // YogaConstants.UNDEFINED is passed through unconverted, so SImage can tell an unset corner
    // from a real radius. Only defined values are turned into pixels.
    if (!YogaConstants.isUndefined(borderRadius)) {
      borderRadius = PixelUtil.toPixelFromDIP(borderRadius);
    }

    // Index 0 is "borderRadius" and applies to the whole view. Indices 1 to 4 become corner
    // positions 0 to 3, in the order top-left, top-right, bottom-right, bottom-left.
    if (index == 0) {
      view.setBorderRadius(borderRadius);
    } else {
      view.setBorderRadius(borderRadius, index - 1);
    }
  }

  @ReactProp(name = "resizeMode")
  public void setResizeMode(SImage view, @Nullable String resizeMode) {
    view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
  }

  @ReactProp(name = "resizeMethod")
  public void setResizeMethod(SImage view, @Nullable String resizeMethod) {
    // Null or "auto" both give AUTO. Any other unknown string throws, which reports the bad value
    // back to JavaScript.
    if (resizeMethod == null || "auto".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.AUTO);
    } else if ("resize".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.RESIZE);
    } else if ("scale".equals(resizeMethod)) {
      view.setResizeMethod(ImageResizeMethod.SCALE);
    } else {
      throw new JSApplicationIllegalArgumentException(
        "Invalid resize method: '" + resizeMethod + "'");
    }
  }

  @ReactProp(name = "tintColor", customType = "Color")
  public void setTintColor(SImage view, @Nullable Integer tintColor) {
    // Null removes the tint. Otherwise SRC_IN paints the tint color only where the image is
    // opaque.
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
   * Defaults to true when JavaScript does not send the prop.
   */
  @ReactProp(name = "shouldNotifyLoadEvents", defaultBoolean = true)
  public void setLoadHandlersRegistered(SImage view, boolean shouldNotifyLoadEvents) {
    view.setShouldNotifyLoadEvents(shouldNotifyLoadEvents);
  }

  @ReactProp(name = "headers")
  public void setHeaders(SImage view, ReadableMap headers) {
    view.setHeaders(headers);
  }

  @ReactProp(name = "_visible")
  public void setVisible(SImage view, boolean visible) {
  }

  @Override
  protected void onAfterUpdateTransaction(SImage view) {
    // The parent's work runs first, then the view applies the props gathered in this transaction.
    super.onAfterUpdateTransaction(view);
    view.maybeUpdateView();
  }

  @Override
  public @Nullable
  Map getExportedCustomDirectEventTypeConstants() {
    // Each call builds a new map from the shared event builder and then adds the two bind events.
    // Each one's registration name matches its event name.
    Map customDirectEventTypeConstants = SEventContants.getEventsMapBuilder().build();
    customDirectEventTypeConstants.put("onbinderror", MapBuilder.of("registrationName", "onbinderror"));
    customDirectEventTypeConstants.put("onbindload", MapBuilder.of("registrationName", "onbindload"));
    return customDirectEventTypeConstants;
  }

}
