package com.mivaro.mobile.mp.snview.simage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.yoga.YogaConstants;
import com.mivaro.mobile.mp.util.SMPImageUtil;

import java.io.File;
import java.util.Arrays;

/**
 * The image component: a Fresco view whose props (source, mode, borders, blur, tint, overlay,
 * resize) are collected and applied together by maybeUpdateView. It sends onbindload with the
 * picture's size, or onbinderror, to JS.
 */
public class SImage extends GenericDraweeView {
    private final AbstractDraweeControllerBuilder mDraweeControllerBuilder;
    private final GlobalImageLoadListener mGlobalImageLoadListener;
    private final Object mCallerContext;

    private Uri mUri;
    private Uri mLoadingUri;
    private ScalingUtils.ScaleType mScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private String mCutType;
    private ImageResizeMethod mResizeMethod = ImageResizeMethod.AUTO;
    private int mBorderColor;
    private int mOverlayColor;
    private float mBorderWidth;
    private float mBorderRadius = YogaConstants.UNDEFINED;
    private float[] mBorderCornerRadii;
    private float mBlurRadius;
    private int mFadeDuration = -1;
    private boolean mProgressiveRenderingEnabled;
    private boolean mShouldNotifyLoadEvents = true;
    private boolean mLazyLoad;
    private ReadableMap mHeaders;
    private boolean mIsDirty;

    public SImage(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder,
                  GlobalImageLoadListener globalImageLoadListener, Object callerContext) {
        super(context, new GenericDraweeHierarchyBuilder(context.getResources()).build());
        mDraweeControllerBuilder = draweeControllerBuilder;
        mGlobalImageLoadListener = globalImageLoadListener;
        mCallerContext = callerContext;
    }

    private static Uri toUri(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (SMPImageUtil.isFile(source) && !source.contains("://") && !source.startsWith("data:")) {
            return Uri.fromFile(new File(source));
        }
        return Uri.parse(SMPImageUtil.httpFilter(source));
    }

    public void setSource(String source) {
        mUri = toUri(source);
        mIsDirty = true;
    }

    public void setLoadingIndicatorSource(String source) {
        mLoadingUri = toUri(source);
        mIsDirty = true;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        mScaleType = scaleType;
        mCutType = null;
        mIsDirty = true;
    }

    public void setCutType(String cutType) {
        mCutType = cutType;
        mIsDirty = true;
    }

    public void setResizeMethod(ImageResizeMethod resizeMethod) {
        mResizeMethod = resizeMethod;
        mIsDirty = true;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        mIsDirty = true;
    }

    public void setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        mIsDirty = true;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = PixelUtil.toPixelFromDIP(borderWidth);
        mIsDirty = true;
    }

    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
        mIsDirty = true;
    }

    /** The radius of one corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    public void setBorderRadius(float borderRadius, int position) {
        if (mBorderCornerRadii == null) {
            mBorderCornerRadii = new float[4];
            Arrays.fill(mBorderCornerRadii, YogaConstants.UNDEFINED);
        }
        mBorderCornerRadii[position] = borderRadius;
        mIsDirty = true;
    }

    public void setBlurRadius(float blurRadius) {
        mBlurRadius = PixelUtil.toPixelFromDIP(blurRadius);
        mIsDirty = true;
    }

    public void setFadeDuration(int durationMs) {
        mFadeDuration = durationMs;
    }

    public void setProgressiveRenderingEnabled(boolean enabled) {
        mProgressiveRenderingEnabled = enabled;
    }

    public void setShouldNotifyLoadEvents(boolean shouldNotify) {
        mShouldNotifyLoadEvents = shouldNotify;
        mIsDirty = true;
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    public void setHeaders(ReadableMap headers) {
        mHeaders = headers;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        setLayoutParams(params);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    private float corner(int position) {
        if (mBorderCornerRadii != null && !YogaConstants.isUndefined(mBorderCornerRadii[position])) {
            return mBorderCornerRadii[position];
        }
        return YogaConstants.isUndefined(mBorderRadius) ? 0 : mBorderRadius;
    }

    /** Applies the collected props: hierarchy, image request and controller. */
    public void maybeUpdateView() {
        if (!mIsDirty) {
            return;
        }
        mIsDirty = false;
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setActualImageScaleType(mCutType != null ? ScalingUtils.ScaleType.CENTER : mScaleType);
        if (mLoadingUri != null) {
            hierarchy.setPlaceholderImage(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(corner(0), corner(1), corner(2), corner(3));
        roundingParams.setBorder(mBorderColor, mBorderWidth);
        if (mOverlayColor != Color.TRANSPARENT) {
            roundingParams.setOverlayColor(mOverlayColor);
        } else {
            roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        }
        hierarchy.setRoundingParams(roundingParams);
        if (mFadeDuration >= 0) {
            hierarchy.setFadeDuration(mFadeDuration);
        }
        if (mUri == null) {
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setProgressiveRenderingEnabled(mProgressiveRenderingEnabled);
        if (mResizeMethod == ImageResizeMethod.RESIZE && getWidth() > 0 && getHeight() > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(getWidth(), getHeight()));
        }
        if (mCutType != null) {
            CutPostprocessor cut = new CutPostprocessor();
            cut.setType(mCutType);
            cut.setViewWidth(getWidth());
            cut.setViewHeight(getHeight());
            requestBuilder.setPostprocessor(cut);
        } else if (mBlurRadius > 0) {
            requestBuilder.setPostprocessor(new BlurPostProcessor(Math.max(1, (int) mBlurRadius), getContext()));
        }
        ImageRequest request = requestBuilder.build();
        if (mGlobalImageLoadListener != null) {
            mGlobalImageLoadListener.onLoadAttempt(mUri);
        }
        mDraweeControllerBuilder.reset();
        mDraweeControllerBuilder
                .setAutoPlayAnimations(true)
                .setCallerContext(mCallerContext)
                .setOldController(getController())
                .setImageRequest(request);
        if (mLoadingUri != null) {
            mDraweeControllerBuilder.setLowResImageRequest(ImageRequest.fromUri(mLoadingUri));
        }
        if (mShouldNotifyLoadEvents) {
            mDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo == null) {
                        return;
                    }
                    WritableMap detail = Arguments.createMap();
                    detail.putInt("width", imageInfo.getWidth());
                    detail.putInt("height", imageInfo.getHeight());
                    WritableMap event = Arguments.createMap();
                    event.putMap("detail", detail);
                    sendEvent("onbindload", event);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    WritableMap event = Arguments.createMap();
                    event.putString("errMsg", throwable == null ? "" : String.valueOf(throwable.getMessage()));
                    sendEvent("onbinderror", event);
                }
            });
        } else {
            mDraweeControllerBuilder.setControllerListener(null);
        }
        setController(mDraweeControllerBuilder.build());
    }

    private void sendEvent(String eventName, WritableMap event) {
        if (getContext() instanceof ReactContext) {
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, event);
        }
    }
}
