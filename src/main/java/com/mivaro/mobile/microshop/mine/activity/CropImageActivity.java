/*
 * Shows a picture passed by URI, lets the user place a crop frame on it, and returns or writes out
 * the cut. onCreate reads the request extras, and loadBitmap decodes the image into sourceBitmap,
 * shrunk to at most 1000 px per side and turned upright by its stored orientation. initCropView
 * then starts a background job that displays the bitmap and hands off to faceCropTask, which adds
 * one frame per detected face or a single centred default frame. The save button calls
 * cropAndSave, which cuts the frame's rectangle from sourceBitmap and either returns it in the
 * result intent or writes it to the output URI through saveBitmap. View and bitmap changes from
 * background jobs are posted to handler.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.components.camera.CameraUtil;
import com.mivaro.mobile.components.camera.IImage;
import com.mivaro.mobile.components.camera.IImageList;
import com.mivaro.mobile.components.camera.MonitoredActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.mine.ui.CropHelper;
import com.mivaro.mobile.microshop.mine.ui.CropImageView;
import com.mivaro.mobile.microshop.mine.ui.PointIconHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 图片裁剪页面
 */

public class CropImageActivity extends MonitoredActivity {

    public CropImageView cropView;
    /**
     * True once face detection has found more than one face.
     */
    public boolean multipleFaces;
    /**
     * Set by cropAndSave so that a second tap does not crop again; nothing here clears it, so each
     * activity crops at most once.
     */
    public boolean cropping;
    /**
     * The frame that cropAndSave cuts out; it is assigned only when the crop view holds exactly
     * one frame, so with several face frames it stays null and saving does nothing.
     */
    public CropHelper highlightView;
    /**
     * Requested frame proportions; when either is 0 the frame has no fixed ratio and the default
     * frame is square.
     */
    int aspectX;
    int aspectY;

    /**
     * Longest side, in pixels, that loadBitmap allows for sourceBitmap.
     */
    private static final int IMAGE_MAX_SIZE = 1000;
    /**
     * With an output size given, true resizes the cut to outputX by outputY, and false centres it
     * onto a canvas of that size instead.
     */
    private boolean scale;
    private boolean scaleUpIfNeeded = true;
    private IImageList imageList;
    private IImage image;
    /**
     * Requested output size; 0 in either dimension keeps the frame's own size.
     */
    private int outputX;
    private int outputY;
    private ContentResolver contentResolver;
    /**
     * Decoded, resized and rotated image being cropped; null after onCreate's loading means
     * failure, and the activity finishes with result code 2.
     */
    Bitmap sourceBitmap;
    /**
     * Only a PNG or JPEG name in the outputFormat extra replaces this default.
     */
    private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Destination from MediaStore.EXTRA_OUTPUT; when it is null, saveBitmap writes nothing and
     * sets no result.
     */
    private Uri saveUri = null;
    boolean detectFaces = false;
    boolean circleCrop = false;
    /**
     * Created with the activity, so posted runnables run on the thread that created it.
     */
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before loadBitmap and getExifOrientation use it below.
        contentResolver = getContentResolver();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newcrop_image);

        cropView = (CropImageView) findViewById(R.id.civ_crop_image);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Any non-null circleCrop string turns on circle cropping.
            if (extras.getString("circleCrop") != null) {
                circleCrop = true;
                aspectX = 1;
                aspectY = 1;
            }

            saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (saveUri != null) {
                String outputFormatString = extras.getString("outputFormat");
                if (TextUtils.isEmpty(outputFormatString)) {
                    // When the output format is not designated,
                    // use the default value.
                } else if (Bitmap.CompressFormat.PNG.toString().equals(
                        outputFormatString)
                        || Bitmap.CompressFormat.JPEG.toString().equals(
                        outputFormatString)) {
                    // valueOf cannot throw here, because the string was just matched against the
                    // enum's own names.
                    outputFormat = Bitmap.CompressFormat.valueOf(outputFormatString);
                }
            }

            // The image comes from the intent's data URI, not from the extras; on any failure
            // sourceBitmap stays null.
            loadBitmap(intent.getData());

            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            scale = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras
                    .getBoolean("scaleUpIfNeeded", true);

            // A missing key means no detection; only an explicit false turns it on.
            detectFaces = extras.containsKey("noFaceDetection")
                    && !extras.getBoolean("noFaceDetection");
        }

        // Covers a missing extras bundle, a null data URI and any decode failure.
        if (sourceBitmap == null) {
            setResult(2);
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        (findViewById(R.id.btn_crop_image_discard)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        (findViewById(R.id.btn_crop_image_save)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cropAndSave();
            }
        });

        // Runs last, once sourceBitmap is known to be set and the buttons are wired.
        initCropView();
    }

    /**
     * 读取图像文件
     *
     * @param uri 文件URI
     */
    private void loadBitmap(Uri uri) {

        // With no URI, sourceBitmap stays null and onCreate finishes the activity.
        if (uri == null) {
            return;
        }
        try {
            Bitmap bmp = MediaStore.Images.Media.getBitmap(contentResolver,
                    uri);
            //缩放尺寸
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            //旋转角度
            int rotation = 0;
            rotation = getExifOrientation(uri);
            //不缩放直接出图
            if (bmpWidth <= IMAGE_MAX_SIZE && bmpHeight <= IMAGE_MAX_SIZE && rotation == 0) {
                sourceBitmap = bmp;
                return;
            }

            // Width is fitted first and height is checked afterwards. For example, 3000x2000 gives
            // scaledHeight 666, so the result is 1000x666. 2000x4000 gives scaledHeight 2000, so
            // newWidth becomes 1000*1000/2000 = 500 and newHeight stays 1000.
            int newWidth = IMAGE_MAX_SIZE;
            int newHeight = IMAGE_MAX_SIZE;
            int scaledHeight = bmpHeight;
            //宽 > 最大值
            if (bmpWidth > IMAGE_MAX_SIZE) {
                scaledHeight = (int) (bmpHeight * (IMAGE_MAX_SIZE / (float) bmpWidth));
            } else {
                newWidth = bmpWidth;
            }
            //高 > 最大值时
            if (scaledHeight > IMAGE_MAX_SIZE) {
                newWidth = (int) (newWidth * (IMAGE_MAX_SIZE / (float) scaledHeight));
            } else {
                newHeight = scaledHeight;
            }
            //根据缩放大小，创建矩阵
            Matrix matrix = new Matrix();
            // preRotate makes the rotation apply before the scale. The two factors are nearly
            // equal because the aspect ratio is kept, and createBitmap sizes the result to the
            // rotated bounds, so a 90 or 270 degree image comes out with width and height swapped.
            matrix.setScale(newWidth / (float) bmpWidth, newHeight / (float) bmpHeight);
            matrix.preRotate(rotation);
            sourceBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
            // The full-size decode is released once the scaled copy exists.
            bmp.recycle();

        } catch (Exception e) {
            // Any failure, including an unreadable URI, leaves sourceBitmap null.
            if (SuningLog.logEnabled) {
                SuningLog.e("CropImageActivity" + "Cannot get bitmap: " + uri, e);
            }
        }

    }

    /**
     * 获取图片角度
     *
     * @param uri
     * @return
     */
    private int getExifOrientation(Uri uri) {

        //系统版本>=7.0，可以通过exifinterface读取到角度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The InputStream constructor of ExifInterface exists from API 24. Any exception here,
            // such as an unopenable stream, falls back to the media store column.
            try {
                InputStream is = contentResolver.openInputStream(uri);
                ExifInterface exif = new ExifInterface(is);
                final int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (SuningLog.logEnabled) {
                    SuningLog.e("CropImageActivity", "getImageOrientation = " + getExifRotation(orientation));
                }
                return CropImageActivity.getExifRotation(orientation);
            } catch (Exception e) {
                SuningLog.e("CropImageActivity", e.getMessage());
                //通过ContentReslover查询方式获取角度
                return getContentOrientation(uri);
            }
        } else {
            //通过ContentReslover查询方式获取角度
            return getContentOrientation(uri);
        }
    }

    /**
     * Returns the media store's orientation column, in degrees, for content URIs. It returns 0 for
     * other schemes, an empty query, or a result without that column.
     */
    private int getContentOrientation(Uri uri) {
        if (uri.getScheme().toString().compareTo("content") == 0) {
            // Can read orientation from this URI
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    int orientation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
                    cursor.close();
                    return orientation;
                } catch (IllegalArgumentException e) {
                    //do nothing
                }
            }
        }
        return 0;
    }

    /**
     * 初始化裁剪界面
     */
    private void initCropView() {

        // Skips setup once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Shows the bitmap at once, before the background job starts.
        cropView.setImageBitmapResetBase(sourceBitmap, true);
        CameraUtil.startBackgroundJob(this, null, getResources().getString(R.string.act_crop_image_wait), new Runnable() {
            public void run() {
                // The latch makes the background thread wait until the main thread has swapped in
                // the bitmap and centred the view. This way faceCropTask reads the final
                // sourceBitmap and the view's settled image matrix.
                final CountDownLatch latch = new CountDownLatch(1);
                // When image is null, b is sourceBitmap itself, so the swap below is skipped and
                // only the centring runs.
                final Bitmap b = (image != null) ? image.fullSizeBitmap(-1, 1 * 1024 * 1024) : sourceBitmap;
                handler.post(new Runnable() {
                    public void run() {
                        // Replaces and recycles the old bitmap only when a different, non-null one
                        // was produced.
                        if (b != sourceBitmap && b != null) {
                            cropView.setImageBitmapResetBase(b, true);
                            sourceBitmap.recycle();
                            sourceBitmap = b;
                        }
                        if (cropView.getScale() == 1F) {
                            cropView.center(true, true);
                        }
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // On interruption the job ends with an unchecked exception instead of running
                    // face detection on a view that is only half prepared.
                    throw new RuntimeException(e);
                }
                //执行人脸检测
                faceCropTask.run();
            }
        }, handler);

    }


    /**
     * Runs on the background job's thread. It shrinks sourceBitmap for FaceDetector, turns scale
     * into the small-to-full factor, and then posts a main-thread step that adds one frame per
     * face found (at most three) or a single default frame. Its fields carry state from run into
     * the two add methods.
     */
    Runnable faceCropTask = new Runnable() {
        // Holds the full-to-small factor first, for example 256/1024 = 0.25 for a 1024-px-wide
        // image. After run inverts it in place, it holds the small-to-full factor, 4.
        float scale = 1F;
        Matrix imageMatrix;
        // Array length caps detection at three faces.
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        // Stays 0 when detection is off or finds nothing, which selects the default frame.
        int faceCount;

        // Builds a square frame around a face in full-size pixels, with a half-side of twice the
        // scaled eye distance. For example, eyes 20 px apart in the small image at scale 4 give
        // confidence 160, which yields a 320 px square centred on the midpoint.
        final void addFaceHighlight(FaceDetector.Face face) {
            PointF center = new PointF();
            int confidence = (int) (scale * face.eyesDistance()) * 2;
            face.getMidPoint(center);
            center.x *= scale;
            center.y *= scale;

            int midX = (int) center.x;
            int midY = (int) center.y;

            final CropHelper hv = new PointIconHolder(cropView);

            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            Rect imageRect = new Rect(0, 0, width, height);

            RectF faceRect = new RectF(midX, midY, midX, midY);
            faceRect.inset(-confidence, -confidence);
            // Each overflow shrinks the square on all four sides by the overflow amount, so it
            // stays square and centred on the face. For example, left at -30 insets by 30, which
            // moves left to 0 and right in by 30.
            if (faceRect.left < 0) {
                faceRect.inset(-faceRect.left, -faceRect.left);
            }

            if (faceRect.top < 0) {
                faceRect.inset(-faceRect.top, -faceRect.top);
            }

            if (faceRect.right > imageRect.right) {
                faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
            }

            if (faceRect.bottom > imageRect.bottom) {
                faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
            }

            hv.setup(imageMatrix, imageRect, faceRect, circleCrop, aspectX != 0 && aspectY != 0);

            cropView.addHighlight(hv);
        }

        // Centres a frame four fifths of the shorter side, narrowed to the requested aspect. For
        // example, a 1000x800 image at aspect 4:3 gives cropWidth 640 and cropHeight 640*3/4 =
        // 480, placed at (180, 160).
        final void addDefaultHighlight() {
            final CropHelper hv = new PointIconHolder(cropView);

            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            Rect imageRect = new Rect(0, 0, width, height);

            int cropWidth = Math.min(width, height) * 4 / 5;
            @SuppressWarnings("SuspiciousNameCombination")
            int cropHeight = cropWidth;

            // The larger aspect side keeps the full size and the other side shrinks, so the frame
            // never grows past the square.
            if (aspectX != 0 && aspectY != 0) {
                if (aspectX > aspectY) {
                    cropHeight = cropWidth * aspectY / aspectX;
                } else {
                    cropWidth = cropHeight * aspectX / aspectY;
                }
            }

            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;

            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            hv.setup(imageMatrix, imageRect, cropRect, circleCrop, aspectX != 0 && aspectY != 0);
            cropView.addHighlight(hv);

        }

        // Returns a copy at most 256 px wide for FaceDetector. Narrower images use the current
        // scale, which is 1 at first, and createBitmap may then return sourceBitmap itself.
        private Bitmap createScaledBitmap() {

            if (sourceBitmap == null) {
                return null;
            }
            //生成宽度不超过256的小图，用于人脸识别
            if (sourceBitmap.getWidth() > 256) {
                scale = (float) 256 / sourceBitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap smallBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), matrix, true);
            return smallBitmap;

        }

        public void run() {
            // Read here, after the latch has ensured the view shows the final bitmap.
            imageMatrix = cropView.getImageMatrix();
            Bitmap faceBitmap = createScaledBitmap();
            //换算为小图到原图的缩放比例
            scale = 1F / scale;
            // Detection runs only when the caller asked for it; otherwise faceCount stays 0.
            if (faceBitmap != null && detectFaces) {
                FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                        faceBitmap.getHeight(), faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }
            // Recycles the small copy, but never sourceBitmap, which createBitmap may have
            // returned unchanged.
            if (faceBitmap != null && faceBitmap != sourceBitmap) {
                faceBitmap.recycle();
            }
            handler.post(new Runnable() {
                public void run() {
                    multipleFaces = faceCount > 1;
                    if (faceCount > 0) {
                        for (int i = 0; i < faceCount; i++) {
                            addFaceHighlight(faces[i]);
                        }
                    } else {
                        addDefaultHighlight();
                    }
                    cropView.invalidate();
                    // Only a single frame becomes the active selection that cropAndSave uses.
                    ArrayList<CropHelper> arrayList = getHighlightViews(cropView);
                    if (arrayList != null && arrayList.size() == 1) {
                        highlightView = arrayList.get(0);
                        highlightView.setActive(true);
                    }
                    // The toast is shown only when more than one face was found; a failure to show
                    // it is just logged.
                    if (faceCount > 1) {
                        try {
                            SuningToast.showMessage(CropImageActivity.this, R.string.act_crop_image_saving);
                        } catch (Exception e) {
                            SuningLog.e("CropImageActivity", "displayToast:" + e.toString());
                        }
                    }
                }
            });
        }
    };

    /**
     * 裁剪图片方法
     */
    private void cropAndSave() {

        // Returns without cropping when no single frame is selected or a crop has already started.
        if (highlightView == null) {
            return;
        }
        if (cropping) {
            return;
        }
        cropping = true;
        Bitmap croppedImage;
        // With a fixed size and no scaling, the larger side of either rectangle is trimmed to
        // centre the frame. For example, a 600x400 frame into 500x500 gives dx 50 and dy -50. The
        // source loses 50 px on the left and on the right, the destination loses 50 px at the top
        // and at the bottom, and both end up 500x400.
        if (outputX != 0 && outputY != 0 && !scale) {
            croppedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedImage);
            Rect sourceRect = highlightView.getCropRect();
            Rect dstRect = new Rect(0, 0, outputX, outputY);
            int dx = (sourceRect.width() - dstRect.width()) / 2;
            int dy = (sourceRect.height() - dstRect.height()) / 2;
            // If the srcRect is too big, use the center part of it.
            sourceRect.inset(Math.max(0, dx), Math.max(0, dy));
            // If the dstRect is too big, use the center part of it.
            dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
            // Draw the cropped bitmap in the center
            canvas.drawBitmap(sourceBitmap, sourceRect, dstRect, null);
            // Release bitmap memory as soon as possible
            cropView.clear();
            // sourceBitmap is unusable from here on; the cropping flag keeps later taps from
            // reaching it.
            sourceBitmap.recycle();
        } else {
            Rect rect = highlightView.getCropRect();
            int width = rect.width();
            int height = rect.height();
            // Circles need ARGB_8888 so the corners can become transparent, because RGB_565 has no
            // alpha.
            croppedImage = Bitmap.createBitmap(width, height, circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas cropCanvas = new Canvas(croppedImage);
            Rect dstRect = new Rect(0, 0, width, height);
            cropCanvas.drawBitmap(sourceBitmap, rect, dstRect, null);
            cropView.clear();
            sourceBitmap.recycle();
            if (circleCrop) {
                cropCanvas = new Canvas(croppedImage);
                Path p;
                p = new Path();
                // The radius is half the width, so the circle fills the frame only when the frame
                // is square.
                p.addCircle(width / 2F, height / 2F, width / 2F, Path.Direction.CW);
                // Clipping to everything outside the circle and then clearing makes the corners
                // transparent.
                cropCanvas.clipPath(p, Region.Op.DIFFERENCE);
                cropCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            }
            // With scale on, the cut is resized to the requested output size, and scaleUpIfNeeded
            // is passed through.
            if (outputX != 0 && outputY != 0 && scale) {
                Matrix m = new Matrix();
                croppedImage = CameraUtil.transform(m, croppedImage, outputX, outputY, scaleUpIfNeeded, true);
            }
        }
        // Shows the cut in place of the original while the result is returned or saved.
        cropView.setImageBitmapResetBase(croppedImage, true);
        //居中显示裁剪结果
        cropView.center(true, true);
        // Clearing the view's own list removes every frame, so none is drawn over the result.
        ArrayList<CropHelper> arrayList = getHighlightViews(cropView);
        if (arrayList != null) {
            arrayList.clear();
        }
        Bundle myExtras = getIntent().getExtras();
        // Returns the bitmap inline when the caller sent a data parcelable or set return-data to
        // true. Otherwise the bitmap is written to saveUri in a background job.
        if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
            Bundle extras = new Bundle();
            extras.putParcelable("data", croppedImage);
            setResult(RESULT_OK,
                    new Intent().setAction("inline-data").putExtras(extras));
            finish();
        } else {
            final Bitmap b = croppedImage;
            CameraUtil.startBackgroundJob(this, null, getResources().getString(R.string.act_crop_image_saving),
                    new Runnable() {
                        public void run() {
                            saveBitmap(b);
                        }
                    }, handler);
        }

    }

    /**
     * Returns the view's own list rather than a copy, so changes to it, like cropAndSave's clear,
     * act on the view's frames.
     */
    public static ArrayList<CropHelper> getHighlightViews(CropImageView cropImageView) {
        try {
            // Reads the crop view's highlight list by reflection through its field "highlights".
            // Returns null if that field is missing or inaccessible, so callers must check for
            // null.
            Field field = CropImageView.class.getDeclaredField("highlights");
            field.setAccessible(true);
            return (ArrayList<CropHelper>) field.get(cropImageView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs in a background job. It compresses the bitmap into saveUri and sets RESULT_OK with an
     * intent whose action is the URI string. With no saveUri, nothing is written and the caller
     * keeps the default result.
     */
    private void saveBitmap(final Bitmap croppedImage) {

        if (saveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(saveUri);
                if (outputStream != null) {
                    // Quality 75 applies to JPEG; PNG ignores it.
                    croppedImage.compress(outputFormat, 75, outputStream);
                }
            } catch (IOException ex) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("CropImageActivity" + "Cannot open file: " + saveUri, ex);
                }
            } finally {
                // Closes the stream whether opening or compressing succeeded or not.
                CameraUtil.closeSilently(outputStream);
            }
            Bundle extras = new Bundle();
            setResult(RESULT_OK, new Intent(saveUri.toString()).putExtras(extras));
        }
        // Recycling is posted to the main thread so the view is cleared before the bitmap is
        // released.
        handler.post(new Runnable() {
            public void run() {
                cropView.clear();
                croppedImage.recycle();
            }
        });
        finish();
    }

    /************
     * Override 方法 *
     ************/

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (imageList != null) {
            imageList.close();
        }
        super.onDestroy();

    }

    /**
     * Maps an EXIF orientation code to the degrees loadBitmap rotates by. Mirrored codes map to
     * the rotation they share, with the mirroring dropped, and unknown codes give 0.
     */
    public static int getExifRotation(int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                degrees = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            default:
                degrees = 0;
                break;
        }
        return degrees;
    }

}
