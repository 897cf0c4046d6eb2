/*
 * Supplies the picture to edit and handles the toolbar actions for the editing screen laid out by
 * ImageEditBaseActivity. getBitmap reads an image URI from the launching intent, picks a decoder
 * by URI scheme and downsamples the image against a 1024 pixel limit per side. A null return makes
 * the base screen close. Undo and clip actions are forwarded to the ImageEditView. The done action
 * writes the edited bitmap as a JPEG and returns its path to the caller through
 * EXTRA_EDIT_IMAGE_PATH.
 */
package com.mivaro.mobile.yunxin.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageAssetFileDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageFileDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.util.ImageEditUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageEditActivity extends ImageEditBaseActivity {

    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_EDIT_IMAGE_PATH = "EXTRA_EDIT_IMAGE_PATH";

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    @Override
    public Bitmap getBitmap() {
        Intent i = getIntent();
        if (i == null) return null;
        Uri imageUri = i.getParcelableExtra(EXTRA_IMAGE_URI);
        // A URI without a path or scheme can't be routed to a decoder, so no picture is produced.
        if (imageUri == null || TextUtils.isEmpty(imageUri.getPath())
                || TextUtils.isEmpty(imageUri.getScheme())) return null;
        ImageDecoder decoder = null;
        // Only the "file" and "asset" schemes are handled; any other scheme leaves decoder null
        // and the method returns null.
        switch (imageUri.getScheme()) {
            case "file":
                decoder = new ImageFileDecoder(imageUri);
                break;
            case "asset":
                decoder = new ImageAssetFileDecoder(this, imageUri);
                break;
        }
        if (decoder == null) return null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        opt.inJustDecodeBounds = true;
        decoder.decode(opt);
        // Each side's ratio to its limit is rounded and passed to ImageEditUtils.inSampleSize, and
        // the larger of the width and height results wins. For a 3000 x 2000 image the ratios are
        // round(2.93) = 3 and round(1.95) = 2.
        if (opt.outWidth > MAX_WIDTH) {
            opt.inSampleSize = ImageEditUtils.inSampleSize(Math.round(opt.outWidth * 1f / MAX_WIDTH));
        }

        if (opt.outHeight > MAX_HEIGHT) {
            opt.inSampleSize = Math.max(opt.inSampleSize,
                    ImageEditUtils.inSampleSize(Math.round(opt.outHeight * 1f / MAX_HEIGHT)));
        }

        // The second pass decodes the pixels with the chosen sample size.
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = decoder.decode(opt);

        return bitmap == null ? null : bitmap;
    }

    @Override
    public void onUndoClick() {
        ImageEditMode mode = mImageEditView.getMode();
        // Undo applies only in doodle and mosaic modes; in any other mode the click does nothing.
        if (mode == ImageEditMode.DOODLE) {
            mImageEditView.undoDoodle();
        } else if (mode == ImageEditMode.MOSAIC) {
            mImageEditView.undoMosaic();
        }
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDoneClick() {
        // Saving stops without finishing the screen when the picture directory is unknown or
        // doesn't exist.
        String outPath = FilesUtils.savePicDirectory();
        if (TextUtils.isEmpty(outPath)) {
            return;
        }
        File file = new File(outPath);
        if (!file.exists()) {
            return;
        }
        // A random UUID name keeps each save from overwriting an earlier one.
        outPath += File.separator + UUID.randomUUID().toString() + ".jpg";
        File outFile = new File(outPath);
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        Bitmap bitmap = mImageEditView.saveBitmap();
        if (bitmap == null) return;
        FileOutputStream outStream = null;
        Intent intent = null;
        try {
            outStream = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            // scan file
            final Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + outPath));
            // Asks the media scanner to index the new file so that gallery apps can list it.
            getApplicationContext().sendBroadcast(intentBroadcast);

            intent = new Intent();
            intent.putExtra(EXTRA_EDIT_IMAGE_PATH, outPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // RESULT_OK is set even when intent is still null; in that case the caller gets no path
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCancelClipClick() {
        mImageEditView.cancelClip();
        // After cancelling or applying a clip, the panel follows the mode the view is left in:
        // clip controls while still clipping, the normal panel otherwise.
        setOpDisplay(mImageEditView.getMode() == ImageEditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    @Override
    public void onDoneClipClick() {
        mImageEditView.doClip();
        setOpDisplay(mImageEditView.getMode() == ImageEditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    @Override
    public void onResetClipClick() {
        mImageEditView.resetClip();
    }
}
