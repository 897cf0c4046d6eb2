/*
 * Hosts the camera preview from a layout and turns user actions into CameraView calls: a tap
 * focuses at the touched point, switchCamera toggles lenses, and takePicture passes a JPEG
 * callback. On a new thread, the JPEG is decoded, cropped and written over one fixed file. That
 * thread then reports the path to the listener stored by the latest takePicture, so the listener
 * runs off the UI thread.
 */
package com.mivaro.mobile.microshop.webview.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 相机前端容器类
 */
public class CameraContainer extends RelativeLayout implements CameraOperation {

    private CameraView cameraView;

    /**
     * 拍照完成监听回调
     */
    public interface TakePictureListener {
        /**
         * 拍照成功后回调
         * 
         * @param imagePath
         *            保存的图片文件路径
         */
        void onPictureSaved(String imagePath);

        /**
         * 拍照开始时回调
         */
        void onCaptureStarted();
    }

    // 拍照监听回调接口
    private TakePictureListener pictureListener;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setOnTouchListener(new TouchFocusListener());
    }

    // 自动对焦监听回调
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            SuningLog.i("---auto focus", "auto focus when touch screen");
        }
    };

    // 保存的图片尺寸
    private int pictureSize;

    /**
     * 设置保存的图片的尺寸
     * 
     * @param size
     */
    public void setPictureSize(int size) {
        // Non-positive sizes fall back to 350: 0 or -5 store 350, while 800 stores 800.
        pictureSize = size > 0 ? size : 350;
    }

    /**
     * 初始化自定义相机布局
     * 
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.include_webviewjs_cameracontainer, this);
        cameraView = (CameraView) findViewById(R.id.cameraView);
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        cameraView.toggleCamera();
    }

    /**
     * 拍照，并保存
     */
    public void takePicture(TakePictureListener listener) {
        // Stored for the worker thread in pictureCallback; a later call replaces it.
        pictureListener = listener;
        capturePhoto(pictureCallback, listener);
    }

    /**
     * 获取系统原始图片数据
     */
    public void capturePhoto(Camera.PictureCallback pictureCallBack, TakePictureListener listener) {
        // CameraView starts the capture and calls onCaptureStarted only when a camera is open;
        // otherwise neither callback fires.
        cameraView.takePicture(pictureCallBack, listener);
    }

    // 拍照后的图片保存和回调
    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // Decoding, cropping and writing a full-size JPEG run here instead of on the thread
            // that delivered the data.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (imageSaver == null) {
                        imageSaver = new ImageSaver();
                    }
                    imageSaver.setPictureSize(pictureSize);
                    // Null means missing data or a failed write, and it is still passed to the
                    // listener.
                    String imagePath = imageSaver.saveImage(data);
                    if (pictureListener != null) {
                        pictureListener.onPictureSaved(imagePath);
                    }
                }
            }).start();
        }
    };

    private ImageSaver imageSaver;

    /**
     * 图片保存类
     */
    private final class ImageSaver {

        private int pictureSize = 350;

        public ImageSaver() {
            // mkdirs also creates missing parent folders; its result is not checked.
            File file = new File("/sdcard/suning.ebuy/image/js");
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        /**
         * Decodes the bytes, crops them, re-encodes them as JPEG at quality 100 in memory, then
         * writes over the fixed file and returns its path. An exception returns null, and null
         * data shows a toast and returns null.
         */
        public String saveImage(byte[] data) {
            if (data != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                bmp = cropToSquare(bmp);
                File imageFile = new File("/sdcard/suning.ebuy/image/js/js_camera.jpg");

                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    fos.write(baos.toByteArray());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    SuningLog.e("CameraContainer", e.toString());
                    return null;
                }
                return "/sdcard/suning.ebuy/image/js/js_camera.jpg";
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.take_pic_fail), Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        /**
         * 裁剪图片：宽取短边，从长边的7.5%处开始截取长边的73%
         * 
         * @param bitmap
         * @return
         */
        private Bitmap cropToSquare(Bitmap bitmap) {
            // Landscape 4000x3000: x offset 4000*75/1000=300, giving 2920x3000. Portrait
            // 3000x4000: y offset 300, giving 3000x2920. Integer division truncates, and a square
            // image takes the portrait branch.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int newWidth;
            if (width > height) {
                newWidth = height;
                // A landscape picture has its long side across, so the crop runs along x.
                return Bitmap.createBitmap(bitmap, width * 75 / 1000, 0, width * 73 / 100, newWidth, null, false);
            } else {
                newWidth = width;
                // From here width holds the long side, which the call below uses for both offset
                // and length.
                width = height;
            }
            return Bitmap.createBitmap(bitmap, 0, width * 75 / 1000, newWidth, width * 73 / 100, null, false);

        }

        public void setPictureSize(int pictureSize) {
            this.pictureSize = pictureSize;
        }
    }

    /**
     * 触屏自动对焦监听器
     */
    private final class TouchFocusListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Point point = new Point();
                // View pixels relative to this container, passed unscaled to focusAtPoint.
                point.x = (int) event.getX();
                point.y = (int) event.getY();
                cameraView.focusAtPoint(point, autoFocusCallback);
            }
            // Returning true for every event, ACTION_DOWN included, keeps this view receiving the
            // gesture so its ACTION_UP arrives.
            return true;
        }
    }

}
