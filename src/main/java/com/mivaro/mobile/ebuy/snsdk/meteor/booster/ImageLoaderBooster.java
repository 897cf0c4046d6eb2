/*
 * Serves Booster load calls with an ImageLoader that this class creates from the given Context.
 * The view overloads funnel into the four-argument loadImage. It filters the URL with
 * LoadUtil.httpFilter and routes it as a GIF, a local file or a network image, filling the image
 * of an ImageView or the background of any other view. The LoadOptions overload adds output size
 * for file URLs and a one-time replacement-URL retry on top of that path. onDestroy sets
 * isDestroyed and destroys the loader, while onStart only clears the flag and builds no new
 * loader.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderBooster implements Booster
{

  /**
   * Checked by every load and by the retry listener; it is false at construction.
   */
  private boolean isDestroyed;

  private int defaultPlaceHolderResId = -1;


  private ImageLoader imageLoader;


  public ImageLoaderBooster(final Context context, final int defaultPlaceHolderResId)
  {
    this.imageLoader = new ImageLoader(context);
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
    loadImage(s, view, placeHolderId, null);
  }

  @Override
  public void loadImage(final String s, final View view, final LoadListener loadListener)
  {
    loadImage(s, view, defaultPlaceHolderResId, loadListener);
  }

  @Override
  public void loadImage(final String s, final View view, final int placeHolderId, final LoadListener loadListener)
  {

    if (isDestroyed || view == null)
      return;


    // Unlike a missing view, an empty URL still updates the view through setPlaceholder. A
    // positive id shows that resource, -2 leaves the view alone, and e.g. the default -1 clears
    // it.
    if (TextUtils.isEmpty(s))
    {
      setPlaceholder(view, placeHolderId);
      return;
    }

    String url = LoadUtil.httpFilter(s);

    if (LoadUtil.isGif(url))
    {
      // The GIF callback reports the view captured here, since the loader's GIF listener hands
      // back no view.
      ImageLoader.OnGifLoadCompleteListener gifLoadCompleteListener = new ImageLoader.OnGifLoadCompleteListener() {
        @Override
        public void onGifLoadComplete(String url, Drawable gifDrawable) {
          if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo(gifDrawable));
        }
      };

      if (view instanceof ImageView)
      {
        imageLoader.loadGifImage(url, (ImageView) view, placeHolderId, gifLoadCompleteListener);
      } else
      {
        imageLoader.loadGifImageBackground(url, view, placeHolderId, gifLoadCompleteListener);
      }
    } else
    {

      ImageLoader.OnLoadCompleteListener onLoadCompleteListener = new ImageLoader.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(Bitmap loadedImage, View v, String url, ImageLoadedParams paramsObj) {
          // Resources come from the view the loader reports; when no view is reported, the
          // ImageInfo gets null Resources.
          if (loadListener != null)
            loadListener.onLoadCompleted(v, new ImageInfo(v != null ? v.getResources() : null, loadedImage));
        }
      };
      // LoadUtil.isFile sends local paths to the disk loads and everything else to the network
      // loads.
      if (LoadUtil.isFile(url))
      {
        if (view instanceof ImageView)
        {
          imageLoader.loadDiskImage(url, (ImageView) view, placeHolderId, onLoadCompleteListener);
        } else
        {
          imageLoader.loadDiskImageBackground(url, view, placeHolderId, onLoadCompleteListener);
        }
      } else
      {
        if (view instanceof ImageView)
        {
          imageLoader.loadImage(url, (ImageView) view, placeHolderId, onLoadCompleteListener);
        } else
        {
          imageLoader.loadImageBackground(url, view, placeHolderId, onLoadCompleteListener);
        }
      }
    }
  }

  @Override
  public void loadImage(final String s, final LoadListener loadListener)
  {
    // Listener-only load: an empty URL just returns, since there is no view for a placeholder. A
    // GIF result is reported with a null view.
    if (isDestroyed || TextUtils.isEmpty(s))
      return;

    String url = LoadUtil.httpFilter(s);

    if (LoadUtil.isGif(url))
    {
      imageLoader.loadGifImage(url, new ImageLoader.OnGifLoadCompleteListener() {
        @Override
        public void onGifLoadComplete(String url, Drawable gifDrawable) {
          if (loadListener != null)
            loadListener.onLoadCompleted(null, new ImageInfo(gifDrawable));
        }
      });
    } else {

      ImageLoader.OnLoadCompleteListener onLoadCompleteListener  = new ImageLoader.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(Bitmap loadedImage, View v, String url, ImageLoadedParams paramsObj) {
          if (loadListener != null)
            loadListener.onLoadCompleted(v, new ImageInfo(v != null ? v.getResources() : null, loadedImage));
        }
      };
      if (LoadUtil.isFile(url)) {
        imageLoader.loadDiskImage(url, onLoadCompleteListener);
      } else {
        imageLoader.loadImage(url, onLoadCompleteListener);
      }
    }
  }

  @Override
  public void loadImage(final String s, final LoadOptions loadOptions)
  {
    if (isDestroyed || loadOptions == null)
      return;

    // An empty URL sets the placeholder on the options view, which setPlaceholder skips when that
    // view is null. This check runs before the check that a view or callback exists.
    if (TextUtils.isEmpty(s))
    {
      setPlaceholder(loadOptions.getView(), loadOptions.getPlaceholderResId());
      return;
    }

    String url = LoadUtil.httpFilter(s);

    // With neither a view nor a callback the result has nowhere to go, so nothing is loaded.
    if (loadOptions.getView() == null && loadOptions.getCallback() == null)
      return;

    if (loadOptions.getView() != null)
    {
      if (TextUtils.isEmpty(loadOptions.getReplaceUrl()))
      {
        final View view = loadOptions.getView();
        int placeholderResId = loadOptions.getPlaceholderResId();

        // Only this file branch passes the output width and height; network URLs go through the
        // four-argument overload, which takes no size.
        if (LoadUtil.isFile(url)) {
          ImageLoader.OnLoadCompleteListener onLoadCompleteListener = new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap loadedImage, View v, String url, ImageLoadedParams paramsObj) {
              if (loadOptions.getCallback() != null)
                loadOptions.getCallback().onLoadCompleted(v, new ImageInfo(v != null ? v.getResources() : null, loadedImage));
            }
          };

          if (view instanceof ImageView)
          {
            imageLoader.loadDiskImage(url, (ImageView) view, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), placeholderResId, onLoadCompleteListener);
          } else
          {
            imageLoader.loadDiskImageBackground(url, view, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), placeholderResId, onLoadCompleteListener);
          }
        } else {
          loadImage(url, view, placeholderResId, loadOptions.getCallback());
        }

      } else
      {
        // on failure, retry once with the replacement url
        loadImage(url, loadOptions.getView(), loadOptions.getPlaceholderResId(), new LoadListener()
        {
          // The retry path also goes through the four-argument overload, so output size is not
          // applied here for any URL.
          @Override
          public void onLoadCompleted(final View v, final ImageInfo imgInfo)
          {
            // Once destroyed, a finished load is dropped without callback or retry.
            if (isDestroyed)
              return;


            // A first failure is not passed to the caller's callback; only the outcome of the
            // retry reaches it.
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
              // nested call takes the no-replacement branch and a second failure goes to the
              // callback instead of looping. The same options object is changed in place.
              loadOptions.replaceWith("");
              ImageLoaderBooster.this.loadImage(replaceUrl, loadOptions);
            }
          }
        });
      }
    } else
    {
      // Without a view the call goes to the listener-only overload, so the placeholder, output
      // size and replacement URL are all unused.
      loadImage(url, loadOptions.getCallback());
    }
  }

  @Override
  public void loadGifImage(int resId, ImageView imageView)
  {
    if (isDestroyed || imageView == null)
      return;
    // Reads the whole raw resource into memory in 8 KB chunks, decodes it with
    // LoadUtil.getGifDrawable and sets it on the ImageView. The drawable is started when it is an
    // AnimationDrawable.
    InputStream in = null;
    try
    {
      in = imageView.getResources().openRawResource(resId);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1)
      {
        out.write(buffer, 0, n);
      }
      Drawable drawable = LoadUtil.getGifDrawable(imageView.getResources(), out.toByteArray());
      imageView.setImageDrawable(drawable);
      if (drawable instanceof AnimationDrawable)
      {
        ((AnimationDrawable) drawable).start();
      }
    } catch (IOException | Resources.NotFoundException e)
    {
      // A missing resource or a read error is only logged, and the ImageView keeps its previous
      // drawable.
      SuningLog.e("ImageLoaderBooster", e);
    } finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        } catch (IOException ignored)
        {
        }
      }
    }
  }

  @Override
  public void onStop()
  {

  }

  @Override
  public void onDestroy()
  {
    isDestroyed = true;
    // The loader is destroyed here but never rebuilt, and onStart only clears isDestroyed.
    imageLoader.destory();
  }

  // -2 leaves the current image untouched, other non-positive ids clear it
  private static void setPlaceholder(final View view, final int placeHolderId)
  {

    if (view == null)
    {
      return;
    }

    // An OutOfMemoryError while setting the placeholder is caught and logged, so a large resource
    // does not crash the caller.
    try
    {

      if (view instanceof ImageView)
      {
        if (placeHolderId > 0)
        {
          ((ImageView) view).setImageResource(placeHolderId);
        } else if (placeHolderId != -2)
        {
          ((ImageView) view).setImageDrawable(null);
        }

      } else
      {
        if (placeHolderId > 0)
        {
          view.setBackgroundResource(placeHolderId);
        } else if (placeHolderId != -2)
        {
          view.setBackgroundDrawable(null);
        }
      }

    } catch (OutOfMemoryError e)
    {
      SuningLog.e("ImageLoaderBooster", e);
    }
  }

}
