/*
 * Shows the camera on an OpenGL ES 2.0 surface drawn by a CameraRender, and turns commands from
 * outside into calls on that renderer. setupSurfaceView builds the renderer, passes it the
 * callbacks, and has it hand back its SurfaceTexture so this view becomes the frame listener. With
 * RENDERMODE_WHEN_DIRTY, each new camera frame then calls requestRender. The surface lifecycle
 * callbacks start the camera on creation and tear the renderer down on destruction. A separate
 * RenderThread, started only by the size-taking constructor, polls every 40 ms and calls
 * renderData while renderBool is set; surfaceCreated, surfaceDestroyed and onDestroy switch that
 * flag.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.prirara.utils.Command;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;

public class CameraGLSurfaceView extends GLSurfaceView
        implements SurfaceTexture.OnFrameAvailableListener, ICameraView, IGestureListener {
    private final String TAG = "CameraGLSurfaceView";
    private CameraRender mRenderer;
    private RenderThread mRenderThread;
    private Context mContext;
    private int mExpectedCameraPreviewWidth;
    private int mExpectedCameraPreviewHeight;
    private GestureDetector mGesture;
    private int mPubMode;

    /**
     * Keeps RenderThread looping. run sets it true on start, and onDestroy clears it, which ends
     * the loop after the current 40 ms sleep.
     */
    private boolean renderFlag = false;//控制render data的运行
    /**
     * It is false from construction and after surfaceCreated, and true only after surfaceDestroyed
     * has torn the renderer down, so renderData is called only while no surface exists.
     */
    private boolean renderBool = false;// gates renderData() in the render thread

    private boolean initCamera = false;
    private boolean isflag = false;

    private ICameraData mCameraDataCallback;

    /**
     * Only this constructor records the expected preview size and publish mode and starts the
     * video-render thread; these values reach the renderer in setupSurfaceView.
     */
    public CameraGLSurfaceView(Context context, int width, int height, int pubMode) {
        super(context);
        android.util.Log.e(TAG, "CameraGLSurfaceView");
        mContext = context;
        setEGLContextClientVersion(2);
        mExpectedCameraPreviewWidth = width;
        mExpectedCameraPreviewHeight = height;
        mGesture = new GestureDetector(mContext, new GestureListener(this));
        mPubMode = pubMode;

        //视频数据更新独立线程
        mRenderThread = new RenderThread();
        mRenderThread.setName("video-render");
        mRenderThread.start();
    }

    /**
     * Used when inflated from a layout: the expected preview size and publish mode stay 0, and no
     * RenderThread is started.
     */
    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.util.Log.e(TAG, "CameraGLSurfaceView");
        mContext = context;
        setEGLContextClientVersion(2);
        mGesture = new GestureDetector(mContext, new GestureListener(this));
    }

    /**
     * Null until setupSurfaceView has run.
     */
    CameraRender getRenderer() {
        android.util.Log.e(TAG, "getRenderer");
        return mRenderer;
    }

    @Override
    public void setCameraDataCallback(ICameraData iCameraData){
        android.util.Log.e(TAG, "setCameraDataCallback");
        mCameraDataCallback = iCameraData;
    }

    /**
     * Must run before the view is attached, since GLSurfaceView accepts setRenderer only once and
     * setRenderMode only after it. The data callback stored earlier by setCameraDataCallback is
     * passed on here, so a later setCameraDataCallback call does not reach this renderer.
     */
    @Override
    public void setupSurfaceView(int cameraIdx, IEvent cameraEvent, IEvent renderEvent) {
        mRenderer = new CameraRender(mContext.getApplicationContext(),
                mExpectedCameraPreviewWidth, mExpectedCameraPreviewHeight, mPubMode);
        mRenderer.setDefaultCameraIndex(cameraIdx);
        mRenderer.setCameraEventCallBack(cameraEvent);
        mRenderer.setRenderEventCallback(renderEvent);
        mRenderer.setCameraDataCallback(mCameraDataCallback);
        mRenderer.setSurfaceView(this);

        // The renderer passes its SurfaceTexture back through this callback so that the view can
        // register itself as the frame listener.
        mRenderer.setCameraRendererCallBack(new IFrameAvailable() {
            @Override
            public void setOnFrameAvailableListener(SurfaceTexture st) {
                st.setOnFrameAvailableListener(CameraGLSurfaceView.this);
            }
        });

        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Asks GLSurfaceView to keep the EGL context across onPause, so GL resources need not be
        // rebuilt on resume where the device allows it.
        setPreserveEGLContextOnPause(true);
    }

    // Dispatches camera, filter and sticker commands to the renderer
    @Override
    public void control(final int cmd, final Bundle data) {
        // Commands that arrive before setupSurfaceView are dropped silently.
        if (mRenderer == null)
            return;

        switch (cmd) {
            case Command.CMD_CAMERA_SWITCH :
                mRenderer.switchCamera();
                break;
            case Command.CMD_CAMERA_FLASH_SWITCH :
                // Without a bundle or key, false is passed on.
                mRenderer.flashlightControl((data != null) && data.getBoolean("flashState", false));
                break;
            case Command.CMD_CAMERA_STOP:
                mRenderer.stopCamera();
                break;
            case Command.CMD_CAMERA_RESUME:
                mRenderer.resumeCamera();
                break;
            // 添加美颜滤镜
            case Command.CMD_FILTER_ADD:
                // Bundle.getInt returns 0 for a missing key, so a bundle without ft is treated as
                // filter type 0.
                if (data != null && data.getInt("ft") == 0) {
                    String filterTemplate = data.getString("template");
                    int layoutID = data.getInt("mode");
                    mRenderer.addFilter(filterTemplate, layoutID);
                }
                break;
            // 移除美颜滤镜
            case Command.CMD_FILTER_REMOVE:
                if (data != null) {
                    if (data.getInt("ft") == 0) {
                        String filterTemplate = data.getString("template");
                        mRenderer.removeFilter(filterTemplate);
                    }
                }
                break;
            // 更新滤镜参数
            case Command.CMD_FILTER_UPDATE:
                if (data != null) {
                    // Type 0 updates a named filter's single float, type 1 sets a parameter chosen
                    // by pt, and any other type is ignored.
                    int fType = data.getInt("ft");
                    if (fType == 0) {
                        String filterTemplate = data.getString("template");
                        float parameterValue = data.getFloat("pv");
                        mRenderer.updateFilterParameterFloat(filterTemplate, parameterValue);
                    } else if (fType == 1) {
                        int parameterType = data.getInt("pt");
                        float parameterValue = data.getFloat("pv");
                        mRenderer.setFilterParam(parameterType, parameterValue);
                    }
                }
                break;
            case Command.CMD_STICKER_ADD:
                // Without a bundle, the renderer still gets the call, with a null path.
                if (data != null)
                    mRenderer.addSticker(data.getString("path"));
                else
                    mRenderer.addSticker(null);
                break;
            case Command.CMD_STICKER_REMOVE:
                mRenderer.removeSticker();
                break;
            // 添加画面滤镜
            case Command.CMD_ST_FILTER_ADD: {
                if (data != null)
                    mRenderer.addFilter(data.getString("path"));
                else
                    mRenderer.addFilter(null);
                break;
            }
            case Command.CMD_ST_FILTER_REMOVE: {
                mRenderer.removeFilter();
                break;
            }
            case Command.CMD_ENABLE_SENSE_TIME_BEAUTIFY:{
                // A missing bundle or key passes false.
                mRenderer.enableBeautify(data != null && data.getBoolean("enable"));
                break;
            }
            case Command.CMD_ENABLE_SENSE_TIME_STICKER:{
                mRenderer.enableSticker(data != null && data.getBoolean("enable"));
                break;
            }
            case Command.CMD_ENABLE_SENSE_TIME_FILTER:{
                mRenderer.enableFilter(data != null && data.getBoolean("enable"));
                break;
            }
            case Command.CMD_CONTROL_ROTATION_SET: {
                if (data != null) {
                    // Reuses the flag stored by the last CMD_SET_ENCODE_SURFACE_ORIENTAION. Before
                    // any such command it is false.
                    mRenderer.setVertex4Surface(data.getInt("rotation"), mIsFirstPartOfMP4s);
                }
                break;
            }
            case Command.CMD_SET_ENCODE_SIZE: {
                // CMD_SET_ENCODE_SIZE, CMD_SET_ENCODE_SURFACE_ORIENTAION, CMD_CREATE_SURFACE_FILTER
                // and CMD_CONTROL_SPEED_SET read from data without a null check, so the caller
                // must always supply a bundle.
                int recordW = data.getInt("arg1");
                int recordH = data.getInt("arg2");
                mRenderer.setEncoderSize(recordW, recordH);
                break;
            }
            case Command.CMD_SET_ENCODE_SURFACE_ORIENTAION: {
                int rotation = data.getInt("arg1");
                // Stored so that later rotation-only updates (CMD_CONTROL_ROTATION_SET) keep the
                // same value.
                mIsFirstPartOfMP4s = data.getBoolean("isFirstPartofMP4s");
                mRenderer.setVertex4Surface(rotation, mIsFirstPartOfMP4s);
                break;
            }
            case Command.CMD_CREATE_SURFACE_FILTER: {
                mRenderer.createSurfaceFilter(data.getInt("arg1"));
                break;
            }
            case Command.CMD_DELETE_SURFACE_FILTER: {
                mRenderer.deleteSurfaceFilter();
                break;
            }
            case Command.CMD_DRAW_TO_SURFACE: {
                mRenderer.draw2Surface();
                break;
            }
            case Command.CMD_CONTROL_SPEED_SET: {
                float speed = data.getFloat("speed");
                break;
            }
            case Command.CMD_ADD_IMAGE_TO_SURFACE: {
                if(data != null) {
                    mRenderer.addImageFilter(data.getString("template"),
                            data.getInt("mXOffset"),
                            data.getInt("mYOffset"),
                            data.getBoolean("isScreen"));
                }
                break;
            }
            case Command.CMD_REMOVE_IMAGE_TO_SURFACE: {
                if(data != null) {
                    mRenderer.removeImageFilter(data.getString("template"));
                }
                break;
            }
            // An update whose bundle lacks a bitmap is skipped rather than passed on as null.
            case Command.CMD_BITMAP_UPDATE_IMAGE_SURFACE: {
                if(data != null) {
                    Bitmap bitmap = data.getParcelable("bitmap");
                    if(bitmap != null){
                        mRenderer.updateImageFilter(data.getString("template"), bitmap);
                    }
                }
                break;
            }
            case Command.CMD_URL_UPDATE_IMAGE_SURFACE: {
                if(data != null) {
                    mRenderer.updateImageFilter(data.getString("template"),
                            data.getString("path"));
                }
                break;
            }
            case Command.CMD_UPDATE_MIRROR_SURFACE:{
                if(data != null) {
                    mRenderer.updateMirrorFilter(data.getBoolean("mirror"));
                }
                break;
            }
            // Unlike the other image updates, this one is keyed by key and carries a filter name
            // and a resource path.
            case Command.CMD_UPDATE_PLU_FILTER:{
                if(data != null) {
                    mRenderer.updateImageFilter(data.getString("key"),
                            data.getString("filterName"),
                            data.getString("resourcePath"));
                }
                break;
            }
            // The bitmap is read under bmp rather than bitmap as in
            // CMD_BITMAP_UPDATE_IMAGE_SURFACE, and is passed on even if null.
            case Command.CMD_ADD_SCREEN_IMAGE:{
                if(data != null) {
                    mRenderer.addScreenImage(data.getInt("mXOffset"), data.getInt("mYOffset"), (Bitmap) data.getParcelable("bmp"));
                }
                break;
            }
        }
    }

    private boolean mIsFirstPartOfMP4s;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture may call this on any thread. requestRender may be called from any thread
        // and schedules a draw on the GL thread.
        requestRender();
    }

    @Override
    public boolean onListen(int x, int y) {
        // Touches below the view, for example y = 1200 on a view 1080 pixels high, are refused.
        // All others report handled, even when no renderer exists yet.
        if(y > getHeight())
            return false;

        if (mRenderer != null)
            mRenderer.touchToFocus(x, y, getWidth(), getHeight());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first, and the base class sees it only if the
        // detector did not consume it.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        // The base class resumes the GL thread before the renderer is told.
        super.onResume();
        android.util.Log.e(TAG, "onResume");
        if (mRenderer != null)
            mRenderer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.e(TAG, "onPause");
        if (mRenderer != null)
            mRenderer.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clears renderBool before the camera is initialised so the render thread stops calling
        // renderData, then lets the base class create the EGL surface.
        renderBool = false;
        if(mRenderer != null)
            mRenderer.initCamera();
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The base class handles the surface first. The renderer is then paused and destroyed, and
        // its GL resources and surface filter are freed, in this order.
        super.surfaceDestroyed(holder);

        if (mRenderer != null) {
            mRenderer.onPause();
            mRenderer.onDestroyed();
            mRenderer.deleteGLResource(this);
            mRenderer.destory();
            mRenderer.destroySurfaceFilter();
        }

        // From here until the next surfaceCreated, the render thread calls renderData every 40 ms.
        renderBool = true;
    }

    @Override
    public void onDestroy() {
        // Setting renderFlag false ends RenderThread after its current sleep; the thread is
        // neither joined nor interrupted.
        renderBool = false;
        renderFlag = false;
    }

    public  void handleZoomByTexture(int scaleFactor){
        if(mRenderer != null)
            mRenderer.handleZoomByTexture(scaleFactor);
    }

    public void setParam(String filtername, final ArrayList<PluAdjusterVisitor> newlists) {
        if (mRenderer != null) {
            mRenderer.setParam(filtername, newlists);
        }
    }

    public int getMaxZoom() {
        if (mRenderer != null)
            return mRenderer.getMaxZoom() ;
        return  -1;
    }

    public void handleZoom(int cur) {
        if (mRenderer != null)
            mRenderer.handleZoom(cur);
    }

    /**
     * Returns -1 when there is no renderer yet; any other value comes from the renderer.
     */
    public int readBufferPixelToBitmap(){
        if(mRenderer != null)
            return mRenderer.readBufferPixelToBitmap();
        else
            return -1;
    }

    public int privacyMode(boolean value) {
        if (mRenderer != null)
            return mRenderer.privacyMode(value);
        else
            return -1;
    }

    /**
     * Like privacyMode, this returns -1 before setupSurfaceView and otherwise returns the
     * renderer's result.
     */
    public int pause(boolean paused) {
        if (mRenderer != null)
            return mRenderer.pause(paused);
        else
            return -1;
    }

    /**
     * Polls instead of waiting for a signal. Every 40 ms, giving at most 25 renderData calls per
     * second, it checks for a renderer and for renderBool.
     */
    private class RenderThread extends Thread {
        @Override
        public void run() {
            renderFlag = true;
            while (renderFlag) {
                try {
                    // An interrupt is only logged, and the loop keeps running until renderFlag is
                    // false.
                    sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(mRenderer != null && renderBool)
                    mRenderer.renderData();
            }

            Log.e(TAG, "renderData end");
        }
    }
}
