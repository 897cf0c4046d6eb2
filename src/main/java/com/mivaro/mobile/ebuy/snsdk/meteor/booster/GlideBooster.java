/*
 * Turns Booster load calls into Glide requests made through the RequestManager passed to the
 * constructor. Each load drops empty URLs, passes the URL through LoadUtil.httpFilter, then uses
 * LoadUtil.isGif to choose between a byte-array request with the GifDrawable decode type and a
 * Drawable or Bitmap request. Results go to a view target when a view is given and to a
 * listener-only target otherwise. The isDestroyed flag, set by onDestroy and cleared by onStart,
 * turns every load into a no-op while it is set and also stops the replacement-URL retry listeners
 * from acting.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.BitmapTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ByteArrayTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.DrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewByteArrayTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewDrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

public class GlideBooster implements Booster
{

  /**
   * Shared by all loads and the retry listeners. It is false at construction, so loads work before
   * onStart is ever called.
   */
  private boolean isDestroyed;

  /**
   * Used by the overloads that take no placeholder. Only ids above zero are applied, so -1 or 0
   * means no placeholder.
   */
  private int defaultPlaceHolderResId = -1;


  private RequestManager requestManager;


  public GlideBooster(final RequestManager requestManager, final int defaultPlaceHolderResId)
  {
    this.requestManager = requestManager;
    this.defaultPlaceHolderResId = defaultPlaceHolderResId;
  }

  @Override
  public void onStart()
  {
    isDestroyed = false;
  }

  @Override
  public void loadImage(final String s, final View view)
  {
    loadImage(s, view, defaultPlaceHolderResId);
  }

  @Override
  public void loadImage(final String s, final View view, final int placeHolderId)
  {
    // An empty URL or null view ends the call silently: the view keeps whatever it showed and no
    // listener is told.
    if (isDestroyed || TextUtils.isEmpty(s) || view == null)
      return;

    String url = LoadUtil.httpFilter(s);

    if (LoadUtil.isGif(url))
    {

      final RequestBuilder<byte[]> requestBuilder = requestManager.as(byte[].class);
      final RequestOptions requestOptions = RequestOptions.decodeTypeOf(GifDrawable.class);

      // The placeholder is set only for positive ids; e.g. with defaultPlaceHolderResId -1 the
      // request is sent with no placeholder.
      if (placeHolderId > 0)
        requestOptions.placeholder(placeHolderId);

      requestBuilder.apply(requestOptions);
      requestBuilder.load(url)
          .into(new ViewByteArrayTarget(view));


    } else
    {

      final RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();

      if (placeHolderId > 0)
      {
        final RequestOptions requestOptions = RequestOptions.placeholderOf(placeHolderId);
        requestBuilder.apply(requestOptions);
      }

      requestBuilder.load(url)
          .into(new ViewDrawableTarget(view));
    }
  }

  @Override
  public void loadImage(final String s, final View view, final LoadListener loadListener)
  {
    loadImage(s, view, defaultPlaceHolderResId, loadListener);
  }

  @Override
  public void loadImage(final String s, final View view, final int placeHolderId, final LoadListener loadListener)
  {
    if (isDestroyed || TextUtils.isEmpty(s) || view == null)
      return;

    String url = LoadUtil.httpFilter(s);

    if (LoadUtil.isGif(url))
    {

      final RequestBuilder<byte[]> requestBuilder = requestManager.as(byte[].class);
      final RequestOptions requestOptions = RequestOptions.decodeTypeOf(GifDrawable.class);

      if (placeHolderId > 0)
        requestOptions.placeholder(placeHolderId);

      requestBuilder.apply(requestOptions);
      ViewByteArrayTarget byteArrayTarget = new ViewByteArrayTarget(view);

      byteArrayTarget.setLoadListener(loadListener);

      requestBuilder.load(url)
          .into(byteArrayTarget);

    } else
    {

      final RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();

      if (placeHolderId > 0)
      {
        final RequestOptions requestOptions = RequestOptions.placeholderOf(placeHolderId);
        requestBuilder.apply(requestOptions);
      }

      ViewDrawableTarget viewDrawableTarget = new ViewDrawableTarget(view);

      viewDrawableTarget.setLoadListener(loadListener);

      requestBuilder.load(url)
          .into(viewDrawableTarget);
    }
  }

  @Override
  public void loadImage(final String s, final LoadListener loadListener)
  {
    // Listener-only load with no view and no placeholder. A GIF URL comes back as raw bytes
    // through ByteArrayTarget without the GifDrawable decode option, and anything else comes back
    // as a Bitmap.
    if (isDestroyed || TextUtils.isEmpty(s))
      return;

    String url = LoadUtil.httpFilter(s);

    if (LoadUtil.isGif(url))
    {

      final RequestBuilder<byte[]> requestBuilder = requestManager.as(byte[].class);
      ByteArrayTarget target = new ByteArrayTarget();
      target.setLoadListener(loadListener);
      requestBuilder.load(url)
          .into(target);

    } else
    {
      final RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
      BitmapTarget target = new BitmapTarget();

      target.setLoadListener(loadListener);
      requestBuilder.load(url)
          .into(target);
    }
  }

  @Override
  public void loadImage(final String s, final LoadOptions loadOptions)
  {
    if (isDestroyed || TextUtils.isEmpty(s) || loadOptions == null)
      return;

    String url = LoadUtil.httpFilter(s);

    // With neither a view nor a callback there is nowhere to deliver the result, so no request is
    // made.
    if (loadOptions.getView() == null && loadOptions.getCallback() == null)
      return;

    if (LoadUtil.isGif(url))
    {

      final RequestBuilder<byte[]> requestBuilder = requestManager.as(byte[].class);

      final RequestOptions requestOptions = RequestOptions.decodeTypeOf(GifDrawable.class);
      requestOptions.skipMemoryCache(loadOptions.isSkipMemoryCache());
      // The size and memory-cache flag from the options are applied on both branches, unlike in
      // the other overloads.
      requestOptions.override(loadOptions.getOutputWidth(), loadOptions.getOutputHeight());

      if (loadOptions.getPlaceholderResId() > 0)
        requestOptions.placeholder(loadOptions.getPlaceholderResId());

      requestBuilder.apply(requestOptions);

      if (loadOptions.getView() != null)
      {

        ViewByteArrayTarget target = new ViewByteArrayTarget(loadOptions.getView());

        if (TextUtils.isEmpty(loadOptions.getReplaceUrl()))
        {
          target.setLoadListener(loadOptions.getCallback());
        } else
        {

          // on failure, retry once with the replacement url
          target.setLoadListener(new LoadListener()
          {
            @Override
            public void onLoadCompleted(final View v, final ImageInfo imgInfo)
            {
              // Once destroyed, a finished load is dropped, and neither the callback nor the retry
              // runs.
              if (isDestroyed)
                return;


              // On a first failure the caller's callback is not called; it only hears the outcome
              // of the retry.
              if (imgInfo.isLoadSuccess())
              {
                if (loadOptions.getCallback() != null)
                {
                  loadOptions.getCallback().onLoadCompleted(v, imgInfo);
                }

              } else
              {
                String replaceUrl = loadOptions.getReplaceUrl();
                // replaceWith("") runs before the retry so that, if it empties getReplaceUrl, the
                // nested call wires the callback directly. For example, url a fails, replacement b
                // is loaded with the same options, and a failure of b reaches the callback instead
                // of retrying again. The options object itself is changed by this step.
                loadOptions.replaceWith("");
                GlideBooster.this.loadImage(replaceUrl, loadOptions);
              }
            }
          });
        }

        requestBuilder.load(url)
            .into(target);
      } else
      {
        // Without a view the replacement URL is not used, and the callback gets the raw GIF bytes
        // through ByteArrayTarget.
        ByteArrayTarget target = new ByteArrayTarget();
        target.setLoadListener(loadOptions.getCallback());
        requestBuilder.load(url)
            .into(target);
      }


    } else
    {

      final RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();

      // The return value of each builder call is kept, so the options that reach apply are the
      // ones the chain produced.
      RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(loadOptions.isSkipMemoryCache());
      requestOptions = requestOptions.override(loadOptions.getOutputWidth(), loadOptions.getOutputHeight());

      if (loadOptions.getPlaceholderResId() > 0)
      {
        requestOptions = requestOptions.placeholder(loadOptions.getPlaceholderResId());
      }
      requestBuilder.apply(requestOptions);

      if (loadOptions.getView() != null)
      {

        ViewDrawableTarget target = new ViewDrawableTarget(loadOptions.getView());

        if (TextUtils.isEmpty(loadOptions.getReplaceUrl()))
        {
          target.setLoadListener(loadOptions.getCallback());
        } else
        {
          // on failure, retry once with the replacement url
          target.setLoadListener(new LoadListener()
          {
            @Override
            public void onLoadCompleted(final View v, final ImageInfo imgInfo)
            {
              if (isDestroyed)
                return;


              if (imgInfo.isLoadSuccess())
              {
                if (loadOptions.getCallback() != null)
                {
                  loadOptions.getCallback().onLoadCompleted(v, imgInfo);
                }

              } else
              {
                String replaceUrl = loadOptions.getReplaceUrl();
                loadOptions.replaceWith("");
                GlideBooster.this.loadImage(replaceUrl, loadOptions);
              }
            }
          });
        }

        requestBuilder.load(url)
            .into(target);
      } else
      {
        // Without a view the replacement URL is not used, and the callback gets a Drawable.
        DrawableTarget target = new DrawableTarget();
        target.setLoadListener(loadOptions.getCallback());
        requestBuilder.load(url)
            .into(target);
      }
    }
  }

  @Override
  public void loadGifImage(int resId, ImageView imageView)
  {
    // Loads a GIF resource id straight into the ImageView, with no URL filtering and no listener.
    if (isDestroyed || imageView == null)
      return;
    requestManager.asGif().load(resId).into(imageView);
  }

  @Override
  public void onStop()
  {

  }

  @Override
  public void onDestroy()
  {
    // Only sets the flag and cancels nothing itself; new loads and retry listeners stop acting
    // until onStart clears it.
    isDestroyed = true;
  }
}
