/*
 * A Booster that accepts every load call and only writes a warning to the log. It never touches
 * the view, never applies a placeholder and never calls a LoadListener, so a caller waiting on a
 * listener gets no callback. Its start, stop and destroy callbacks are empty, so it keeps no state
 * and behaves the same at any point in a lifecycle.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class ErrorBooster implements Booster
{
  private static final String TAG = "ErrorBooster";

  @Override
  public void onStart()
  {

  }

  @Override
  public void loadImage(final String url, final View view)
  {
    // Every load overload logs this same warning with the same tag, so the log does not tell which
    // overload was called.
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadImage(final String url, final View view, final int placeHolderResId)
  {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadImage(final String url, final View view, final LoadListener loadListener)
  {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadImage(final String url, final View view, final int placeholderResId, final LoadListener loadListener)
  {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadImage(final String url, final LoadListener loadListener)
  {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadImage(String s, LoadOptions loadOptions) {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void loadGifImage(int resId, ImageView imageView) {
    SuningLog.w(TAG, "get the error Booster!");
  }

  @Override
  public void onStop()
  {

  }

  @Override
  public void onDestroy()
  {

  }
}
