/*
 * Shows one image at full screen width. The URL from the fragment arguments is loaded through an
 * ImageLoader that caches in memory and on the SD card. The result is put into an off-screen
 * preview layout, that layout is captured to a bitmap, and the capture is shown in the on-screen
 * image view, sized to the screen width. A tap on the page finishes the host activity. A long
 * press opens a bottom dialog whose save action calls saveImage on the host when it is a
 * CommodityFoundGraphicPreviewActivity.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * The fragment for full image display.
 */
public class ImageDetailFragment extends WidgetBaseFragment implements View.OnLongClickListener {

    /**
     * Read from the "url" argument in onCreate; it is null when no arguments were set.
     */
    private String imageUrl;
    private RoundRectImageView imageView;
    /**
     * Last bitmap captured from the preview layout; it is recycled and cleared in onDestroyView.
     */
    private Bitmap bitmap;
    private ImageLoader imageLoader;
    /**
     * Off-screen layout whose captured image, not the loaded bitmap itself, is what imageView
     * displays.
     */
    private ViewGroup previewContainer;
    private ImageView previewImage;
    private Activity activity;


    /**
     * The URL travels in the arguments bundle under "url", so onCreate reads it back from there.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Created in onCreate because onCreateView starts the load through it, using the activity
        // taken just above.
        imageLoader = new ImageLoader(activity);
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imageView = (RoundRectImageView) v.findViewById(R.id.image);
        // Must run after imageView is assigned, because the load callback writes into imageView
        // once the image arrives.
        showPrivacyDialogIfNeeded();

        // The root view takes both gestures: a long press opens the save dialog and a plain tap
        // closes the activity.
        v.setOnLongClickListener(this);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return v;
    }

    /**
     * 用ImageView控件加载图片，加载完成后截取该控件的图片再展示
     */
    public void showPrivacyDialogIfNeeded() {
        // Inflated with a null parent, so this container is not attached to the window.
        previewContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_graphic_preview_pic, null);
        previewImage = (ImageView) previewContainer.findViewById(R.id.img_pic);
        // The callback keeps only a weak reference to this fragment, so a load that finishes after
        // the fragment is collected does nothing.
        imageLoader.loadImage(imageUrl, new ImageLoadCallback(this));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 截取预览view的bitmap
     *
     * @return 截取的图片
     */
    private Bitmap captureBitmap() {
        // The capture is stored through setBitmap so onDestroyView can recycle it; the default
        // image decoded in the else branch is returned without being stored.
        if (previewContainer != null) {
            Bitmap bitmap = Utils.captureViewBitmap(previewContainer);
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
            // Releases the loader and nulls the field so it is not used after destroy.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmap != null) {
            // Recycles the captured bitmap that imageView showed, once the view hierarchy is gone.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showSaveDialog(getActivity());
        // Returning true consumes the long press, so the tap listener does not also finish the
        // activity.
        return true;
    }

    public void showSaveDialog(Context context) {
        // With no context, no dialog is built.
        if (context == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_save_pic, null, false);
        TextView tvSavePic = (TextView) contentView.findViewById(R.id.tv_save_pic);
        TextView tvPicCancel = (TextView) contentView.findViewById(R.id.tv_save_pic_cancel);

        final Dialog bottomDialog = new Dialog(context, R.style.dialogTransparent);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        // Without a window the dialog cannot be placed at the bottom, so it is not shown at all.
        if (window == null) {
            return;
        }
        // Full width and bottom gravity make the dialog a sheet along the bottom edge.
        WindowManager.LayoutParams WLPs = window.getAttributes();
        WLPs.width = WindowManager.LayoutParams.MATCH_PARENT;
        WLPs.gravity = Gravity.BOTTOM;
        window.setAttributes(WLPs);
        bottomDialog.setCancelable(true);
        // The show and dismiss listeners toggle the host's dialogBackground, but only when the
        // host is CommodityFoundGraphicPreviewActivity.
        bottomDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getActivity() != null && getActivity() instanceof CommodityFoundGraphicPreviewActivity) {
                    ((CommodityFoundGraphicPreviewActivity) getActivity()).dialogBackground.setVisibility(View.VISIBLE);
                }
            }
        });
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getActivity() != null && getActivity() instanceof CommodityFoundGraphicPreviewActivity) {
                    ((CommodityFoundGraphicPreviewActivity) getActivity()).dialogBackground.setVisibility(View.GONE);
                }
            }
        });
        tvSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && getActivity() instanceof CommodityFoundGraphicPreviewActivity) {
                    // The dialog is dismissed first, so its dismiss listener hides
                    // dialogBackground before saving starts. With any other host, the tap does
                    // nothing and the dialog stays open.
                    bottomDialog.dismiss();
                    ((CommodityFoundGraphicPreviewActivity) getActivity()).saveImage();
                }
            }
        });
        tvPicCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Dismisses only while the dialog is showing and the activity is not
                    // destroyed.
                    if (bottomDialog.isShowing() && !getActivity().isDestroyed()) {
                        bottomDialog.dismiss();
                    }
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * 图片加载回调
     */
    private static class ImageLoadCallback implements ImageLoader.OnLoadCompleteListener {
        private WeakReference<ImageDetailFragment> fragmentRef;

        public ImageLoadCallback(ImageDetailFragment imageDetailFragment) {
            this.fragmentRef = new WeakReference<>(imageDetailFragment);
        }

        @Override
        public void onLoadComplete(Bitmap loadedImage, View view, String imageUrl, ImageLoadedParams imageLoadedParams) {
            // Returns early when the fragment is collected or detached, since the views and
            // resources below need its activity.
            ImageDetailFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // A failed load falls back to the default image, so the sizing below still has a
            // bitmap.
            if (loadedImage == null) {
                loadedImage = BitmapFactory.decodeResource(fragment.getActivity().getResources(), R.mipmap.icon_default_img);
            }
            if (fragment.previewImage != null) {
                fragment.previewImage.setImageBitmap(loadedImage);
            }
            if (fragment.imageView != null) {
                // Shows the capture of the preview layout, which at this point holds loadedImage.
                fragment.imageView.setImageBitmap(fragment.captureBitmap());

                //宽度是屏幕宽度
                int screenWidth = DensityUtils.getScreenSize(fragment.getActivity())[0];
                // Height is scaled by the same factor as width to keep the aspect ratio. For a
                // 1080-pixel screen and a 540 by 720 image, height = (1080 / 540) * 720 = 1440.
                float realHeight = loadedImage.getHeight();
                float realWidth = loadedImage.getWidth();
                // The cast requires imageView's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) fragment.imageView.getLayoutParams();
                linearParams.height = (int) ((screenWidth / realWidth) * realHeight);
                linearParams.width = screenWidth;
                fragment.imageView.setLayoutParams(linearParams);
            }
        }
    }
}
