/*
 * Shows one image at screen width from the URL passed to newInstance. onCreate reads the URL and
 * creates the image loader, and onCreateView then inflates the layout and calls
 * showPrivacyDialogIfNeeded. That method loads the URL into a picture view inside a second,
 * off-screen layout. When the load completes, the callback snapshots that layout as a bitmap,
 * shows it in the rounded image view, and sizes that view to the screen width while keeping the
 * loaded image's aspect ratio. Tapping the page finishes the host activity, onDestroy releases the
 * loader, and onDestroyView drops the kept snapshot.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;

public class ImageDetailFragment2 extends WidgetBaseFragment {
    /**
     * Comes from the "url" argument and is null when the fragment has no arguments.
     */
    private String imageUrl;
    /**
     * Set only in showPrivacyDialogIfNeeded, inflated with no parent and not added to this
     * fragment's views; captureBitmap snapshots it.
     */
    private ViewGroup container;
    private RoundRectImageView imageView;
    private ImageLoader imageLoader ;
    private Activity activity;
    /**
     * Last snapshot stored by captureBitmap, read through getBitmap and cleared in onDestroyView.
     */
    private Bitmap bitmap;

    /**
     * Stores the URL under the "url" key that onCreate reads back, so the value lives in the
     * fragment's arguments Bundle.
     */
    public static ImageDetailFragment2 newInstance(String imageUrl) {
        final ImageDetailFragment2 f = new ImageDetailFragment2();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Created here because showPrivacyDialogIfNeeded, called later from onCreateView, needs
        // both activity and imageLoader set.
        imageLoader = new ImageLoader(activity);
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);

        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imageView = (RoundRectImageView) v.findViewById(R.id.image);
        // Must come after imageView is assigned, since the load callback writes into imageView.
        showPrivacyDialogIfNeeded();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().finish();
            }
        });
        return v;
    }


    public void showPrivacyDialogIfNeeded() {
        LayoutInflater factory = LayoutInflater.from(activity);

        // The inflated layout serves only as the source that captureBitmap turns into a bitmap.
        container = (ViewGroup) factory.inflate(R.layout.fragment_graphic_preview_pic, null);
        ImageView picView = (ImageView) container.findViewById(R.id.img_pic);
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams params) {
                // The load can finish after the host is finishing or gone; returning early keeps
                // the callback from touching views or resources then.
                if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // A failed load yields null; the default icon replaces it so the size calculation
                // below always has a bitmap.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.icon_default_img);
                }
                if (picView != null) {
                    picView.setImageBitmap(bitmap);
                }
                if (imageView != null) {
                    // The view shows the snapshot of container, not the loaded bitmap itself; the
                    // loaded bitmap only decides the size.
                    imageView.setImageBitmap(captureBitmap());
                    int[] whPicture = DensityUtils.getScreenSize((Context) activity);
                    int mScreenWidth = whPicture[0];
                    // 得到原视图的宽与高
                    float bmpWidthHeight = bitmap.getHeight();
                    float bmpWidth = bitmap.getWidth();
                    // The cast requires the image view's parent in fragment_image_detail to be a
                    // RelativeLayout, otherwise it throws ClassCastException.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                    // Height scales with the width ratio, for example a 1080 px screen and a
                    // 500x750 bitmap give 1080 / 500 * 750 = 1620 px.
                    lp.height = (int) (mScreenWidth / bmpWidth * bmpWidthHeight);
                    lp.width = mScreenWidth;
                    imageView.setLayoutParams(lp);
                }
            }
        });
    }



    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return imageUrl;
    }

    /**
     * Snapshots container and stores the result through setBitmap; when container is null it
     * returns the default icon without storing it.
     */
    private Bitmap captureBitmap() {
        if (container != null) {
            Bitmap bitmap = Utils.captureViewBitmap(container);
            setBitmap(bitmap);
            return bitmap;
        } else {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, getBitmap returns null until a new snapshot is taken.
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
