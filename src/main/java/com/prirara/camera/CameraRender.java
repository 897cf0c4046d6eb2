/*
 * Connects an Android Camera preview to a GLSurfaceView renderer and to a frame consumer further
 * down the pipeline. On the GL thread, onSurfaceChanged creates an external texture through
 * GLDrawer2D, wraps it in a SurfaceTexture, hands that to CameraController and configures the
 * camera. onDrawFrame then latches each new frame, draws it with the texture transform, and passes
 * texture id, matrix and timestamp to ICameraData. Raw preview buffers go separately to face
 * detection. Filter, sticker, beauty and image calls are forwarded to the drawer, camera controls
 * go to the controller, and mCameraCreateFlag decides whether a surface change rebuilds this
 * pipeline.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraRender implements SurfaceTexture.OnFrameAvailableListener,
        Camera.PreviewCallback, GLSurfaceView.Renderer, ICameraEvent {
    private static final String TAG = "CameraRender";
    private Context mContext;
    private ICameraData mCameraDataCallback;
    private GLDrawer2D mDrawer;
    private CameraController mCameraController;
    private IFrameAvailable mFrameAvailableCallback;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Id of the current external camera texture, -1 until onSurfaceChanged creates one; the
     * previous id is deleted when a new SurfaceTexture replaces the old one.
     */
    private int mOutTextureId=-1;
    /**
     * True once setupCamera has succeeded; while set, onSurfaceChanged skips all setup and
     * onDrawFrame draws, and initCamera clears it to force a rebuild.
     */
    private boolean mCameraCreateFlag;
    private boolean mSurfaceCreateFlag=false;
    /**
     * Asks onDrawFrame to hand the current EGL context to the consumer; it stays true and is
     * retried on every frame while updateSharedContext returns nonzero.
     */
    private boolean mSurfaceChanged = false;
    private int mSurfaceWidth;//view渲染区域的宽度
    private int mSurfaceHeight;//view渲染区域的高度
    /**
     * Texture transform copied from the SurfaceTexture on each drawn frame and passed with the
     * texture to both the drawer and the consumer.
     */
    private final float[] mStMatrix = new float[16];
    private final float[] mMvpMatrix = new float[16];//视图矩阵
    private int mExpectedCameraPreviewWidth;//相机设定的分辨率的宽度(由外部设置)
    private int mExpectedCameraPreviewHeight;//相机设定的分辨率的高度(由外部设置)
    private int mRecordHeight;//录制视频流的高度
    private int mRecordWidth;//录制视频流的宽度
    private IEvent mCameraEvent;
    private IEvent mRenderEvent;
    private boolean mEnableSticker;
    private boolean mEnableBeautify;
    private boolean mEnableFilter;
    private String mCurrentStickerPath;
    private String mCurrentFilterPath;
    /**
     * Last beauty values recorded by setFilterParam, one slot per mapped filter id, starting from
     * these defaults.
     */
    private float[] mBeautifyParams={0.36f,0.74f,0.02f,0.13f,0.11f,0.1f,0f,0f,0f,0f};
    private GLSurfaceView mGlSurfaceView;
    /**
     * Set by onEvent after a camera switch and cleared in onDrawFrame, which then applies the new
     * preview size on the GL thread.
     */
    private boolean mSwitchedCamera = false;
    /**
     * This object is registered as the controller's second event callback, so controller events
     * arrive in onEvent.
     */
    CameraRender(Context c,int expectedWidth,int expectedHeight,int drawMode){
        mContext=c;
        mExpectedCameraPreviewWidth=expectedWidth;
        mExpectedCameraPreviewHeight=expectedHeight;
        mCameraController= new CameraController(c);
        mCameraController.setCameraEventCallBack2(this);
        mDrawer= new GLDrawer2D(false,drawMode);
        Log.e(TAG, "CameraRender || mContext = " +mContext+" c = "+c);
        mDrawer.setContext(mContext);
    }
    void setCameraEventCallBack(IEvent event){
        mCameraEvent=event;
        mCameraController.setCameraEventCallBack(event);
    }
    /**设置渲染事件callback*/
    void setRenderEventCallback(IEvent event){
        mRenderEvent=event;
    }


    /**设置Camera与Render连接的callback*/
    void setCameraRendererCallBack(IFrameAvailable callback) {
        mFrameAvailableCallback =callback;
    }

    void setSurfaceChanged(){
        mSurfaceChanged=true;
    }

    void setCameraDataCallback(ICameraData cameraDataCallback){
        mCameraDataCallback=cameraDataCallback;
    }

    /**设置GL渲染View*/
    void setSurfaceView(GLSurfaceView glSurfaceView){
        this.mGlSurfaceView=glSurfaceView;
    }

    void addFilter(String shortName,int pluginCount){
        mDrawer.addFilter(shortName,pluginCount);
    }

    void removeFilter(String shortName){
        mDrawer.removeFilter(shortName);
    }

    /**
     * The style is loaded before the filter is enabled, so the first filtered frame uses the new
     * style; the path is kept as the current filter.
     */
    void addFilter(String folderAssetPath) {
        mDrawer.setFilterStyle(folderAssetPath);
        mDrawer.enableFilter(true);
        mEnableFilter=true;
        mCurrentFilterPath=folderAssetPath;
    }

    /**
     * Only disables the filter; mCurrentFilterPath keeps the last path.
     */
    void removeFilter(){
        mDrawer.enableFilter(false);
        mEnableFilter=false;
    }

    void updateFilterParameterFloat(String filterName, float value) {
        mDrawer.updateFilterParameterFloat(filterName, value);
    }

    void setFilterParam(String filterName, String paramName, float value) {
        mDrawer.setFilterParam(filterName, paramName, value);
    }

    /**
     * Every id goes to the drawer, but only ids 1, 3 to 10 and 12 are also recorded, in slots 0 to
     * 9 in that order; for example id 12 lands in mBeautifyParams[9], while id 2 or 11 is not
     * stored.
     */
    void setFilterParam(int id,float value){
        mDrawer.setFilterParam(id,value);
        //记录美颜参数
        switch (id){
            case 1:
                mBeautifyParams[0]=value;
                break;
            case 3:
                mBeautifyParams[1]=value;
                break;
            case 4:
                mBeautifyParams[2]=value;
                break;
            case 5:
                mBeautifyParams[3]=value;
                break;
            case 6:
                mBeautifyParams[4]=value;
                break;
            case 7:
                mBeautifyParams[5]=value;
                break;
            case 8:
                mBeautifyParams[6]=value;
                break;
            case 9:
                mBeautifyParams[7]=value;
                break;
            case 10:
                mBeautifyParams[8]=value;
                break;
            case 12:
                mBeautifyParams[9]=value;
                break;
        }
    }

    /**
     * As with addFilter, the sticker is loaded before it is enabled and its path is kept.
     */
    void addSticker(String folderAssetPath) {
        mDrawer.addSticker(folderAssetPath);
        mDrawer.enableSticker(true);
        mEnableSticker=true;
        mCurrentStickerPath=folderAssetPath;
    }

    void removeSticker(){
        mDrawer.removeSticker();
        mEnableSticker=false;
    }

    void initGesture(byte[] im, String skeleton){
        //do nothing
    }

    void releaseGesture(){
        //do nothing
    }

    /**
     * The flag is recorded even when no drawer exists.
     */
    void enableBeautify(boolean enable){
        mEnableBeautify=enable;
        if (mDrawer!=null){
            mDrawer.enableBeautify(enable);
        }
    }


    void enableSticker(boolean enable) {
        mEnableSticker=enable;
        if(mDrawer!=null){
            mDrawer.enableSticker(enable);
        }
    }

    void enableFilter(boolean enable) {
        mEnableFilter=enable;
        if(mDrawer!=null){
            mDrawer.enableFilter(enable);
        }
    }

    void setEncoderSize(int width,int height){
        mDrawer.setOutputSize(width, height);
    }

    void setVertex4Surface(int id,boolean flip){
        mDrawer.setVertex4Surface(id, flip);
    }

    void createSurfaceFilter(int vTexWidth){
        mDrawer.createSurfaceFilter(vTexWidth);
    }

    void deleteSurfaceFilter(){
        mDrawer.deleteSurfaceFilter();
    }

    void draw2Surface(){
        mDrawer.draw2Surface(0,null);
    }


    /**
     * Runs once per GL context; the camera texture is an OES external image, so rendering fails
     * fast if the extension string lacks support for it.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //检查是否支持外部纹理
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if (!extensions.contains("OES_EGL_image_external")) {
            throw new RuntimeException("This system does not support OES_EGL_image_external.");
        }
    }

    /**
     * No work happens here; onDrawFrame picks up the latest frame with updateTexImage.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
        // Setup runs only while the camera is not yet created, so size changes after a successful
        // setup leave the viewport and camera as they were.
        if (!mCameraCreateFlag) {
            mSurfaceCreateFlag=false;
            //设置GLView相关的宽高值
            mSurfaceWidth=w;
            mSurfaceHeight=h;
            //设置Viewport的画面区域大小，x，y值为0
            GLES20.glViewport(0, 0, w, h);
            //清除颜色缓冲区
            GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);

            //设置预览数据的callback
            mCameraController.setPreviewCallback(this);

            mDrawer.setDrawerCallback(mRenderEvent);
            final int id = mDrawer.initTexture4Camera();
            // A repeated setup releases the old SurfaceTexture and deletes its texture before the
            // new one takes its place.
            if (mSurfaceTexture!=null){
                mSurfaceTexture.release();
                mDrawer.deleteTex(mOutTextureId);
            }
            //根据GL线程中生成的外部的纹理ID创建SurfaceTexture
            mSurfaceTexture= new SurfaceTexture(id);
            //监听SurfaceTexture有一帧数据可用
            mSurfaceTexture.setOnFrameAvailableListener(this);
            // Without a callback set earlier this line throws, so setCameraRendererCallBack has to
            // be called before the first surface change.
            mFrameAvailableCallback.setOnFrameAvailableListener(mSurfaceTexture);
            mOutTextureId=id;
            mCameraController.initCamera(mSurfaceTexture);
            //设置Camera相关，在SurfaceTexture之后
            mCameraCreateFlag=mCameraController.setupCamera(w, h,mExpectedCameraPreviewWidth,mExpectedCameraPreviewHeight);
            //初始化滤镜
            mDrawer.setInputSize(w,h);
            mDrawer.init(0);
            //设置Camera相关的信息
            mDrawer.setCameraID(mCameraController.getCameraIndex());
            mDrawer.setOrientation(mCameraController.getCameraOrientation());
            mDrawer.setSourceSize(mCameraController.getPreviewWidth(), mCameraController.getPreviewHeight());
            // Forces the next frame to share the new EGL context with the consumer.
            mSurfaceChanged=true;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Any exception is printed and swallowed so one failing frame does not stop the render
        // loop.
        try{
            if (!mCameraCreateFlag) {
                return;
            }
            // The preview size after a switch is applied here, on the GL thread, rather than in
            // onEvent.
            if(mSwitchedCamera){
                mSwitchedCamera=false;
                mDrawer.setSourceSize(mCameraController.getPreviewWidth(), mCameraController.getPreviewHeight());
            }
            if (mSurfaceTexture != null) {
                // updateTexImage latches the newest camera frame into the OES texture and must run
                // on this thread, whose context owns the texture.
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mStMatrix);
            }
            mDrawer.draw(mOutTextureId, mStMatrix);
            if (mCameraDataCallback!=null){
                if(mSurfaceChanged){
                    // On API 18 and below the flag is cleared without sharing; above that it stays
                    // set while updateSharedContext returns nonzero, so the share is retried next
                    // frame.
                    mSurfaceChanged=Build.VERSION.SDK_INT>18
                            &&mCameraDataCallback.updateSharedContext(EGL14.eglGetCurrentContext())!=0;
                }
                if (mSurfaceTexture!=null){
                    // The timestamp is the SurfaceTexture's frame time in nanoseconds, so the
                    // consumer receives the same frame that was just drawn.
                    mCameraDataCallback.handleCameraData(mOutTextureId,mStMatrix,mSurfaceTexture.getTimestamp());
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Asks the consumer to push its last frame again; does nothing without a consumer.
     */
    public void renderData(){
        if (mCameraDataCallback!=null){
            mCameraDataCallback.pushLastIframe();
        }
    }

    /**重新初始化相机*/
    void initCamera(){
        // A fresh controller gets both event callbacks; clearing the flag stops onDrawFrame and
        // makes the next onSurfaceChanged rerun the full setup, including the preview callback and
        // SurfaceTexture.
        mCameraController = new CameraController(mContext);
        //设置camera事件callback
        mCameraController.setCameraEventCallBack(mCameraEvent);
        mCameraController.setCameraEventCallBack2(this);
        //相机未初始化
        mCameraCreateFlag=false;
    }



    @Override
    public void onEvent(int msg) {
        // The message value is not inspected: on any controller event the drawer gets the current
        // orientation and camera id, and the preview size follows on the next frame via
        // mSwitchedCamera.
        if (mCameraController!=null&&mDrawer!=null){
            mDrawer.setOrientation(mCameraController.getCameraOrientation());
            mDrawer.setCameraID(mCameraController.getCameraIndex());
            mSwitchedCamera=true;
            Log.d("CameraRenderer", "switchCamera::orientation = " + mCameraController.getCameraOrientation() + " camera index = " + mCameraController.getCameraIndex());
        }
    }

    /**
     * Letterboxes the image: the viewport keeps the image aspect ratio and is centred in the view,
     * and the identity MVP matrix is handed to the drawer. Both the view and image sizes are taken
     * from the surface here.
     */
    private void updateViewport() {
        final int viewWidth = mSurfaceWidth;//获取view渲染画面区域的宽度
        final int viewHeight = mSurfaceHeight;//获取view渲染画面区域的高度
        //设置Viewport的画面区域大小，x，y值为0
        GLES20.glViewport(0,0,viewWidth,viewHeight);
        //清除颜色缓冲区
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        final double videoWidth = (double)mSurfaceWidth;
        final double videoHeight = (double)mSurfaceHeight;
        // A zero dimension leaves the viewport full size and the matrix untouched.
        if (videoWidth != 0.0d && videoHeight != 0.0d) {
            Matrix.setIdentityM(mMvpMatrix, 0);
            final double viewAspectRatio = (double) viewWidth / viewHeight;//view的宽、高比
            final double aspectRatio = videoWidth / videoHeight;//画面图像宽、高比
            int gapWidth = 0;
            int gapHeight = 0;
            /**
             * 如果view的宽、高比大于画面图像的宽、高比，则左右留边(画面的高匹配view的高)
             * 否则上下留边(画面的宽匹配view的宽)
             */
            if (viewAspectRatio > aspectRatio) {
                // Example: a 1920x1080 view with a 4:3 image gives newViewWidth 1080*4/3 = 1440
                // and gapWidth (1920-1440)/2 = 240 on each side.
                int newViewWidth = (int) (viewHeight * aspectRatio);
                gapWidth = (viewWidth - newViewWidth) / 2;//左右留边的宽度
                GLES20.glViewport(gapWidth, gapHeight, newViewWidth, viewHeight);
            } else {
                int newViewHeight = (int) (viewWidth / aspectRatio);
                gapHeight = (viewHeight - newViewHeight) / 2;//上下留边的高度
                GLES20.glViewport(gapWidth, gapHeight, viewWidth, newViewHeight);
            }
            mDrawer.setMatrix(mMvpMatrix,0);
        }
    }

    void destroySurfaceFilter(){
        // Tells the consumer to drop the EGL context it shares with this renderer.
        if (mCameraDataCallback!=null){
            mCameraDataCallback.destroySharedContext();
        }
    }

    void switchCamera(){
        mCameraController.switchCamera();
    }

    void stopCamera(){
        mCameraController.stopCamera();
    }

    void resumeCamera(){
       mCameraController.resumeCamera();
    }

    void setDefaultCameraIndex(int which){
        mCameraController.setCameraIndex(which);
    }

    void flashlightControl(boolean on){
        mCameraController.flashlightControl(on);
    }

    void touchToFocus(int x, int y, int width, int height) {
        if (mCameraController!=null){
            mCameraController.touchToFocus(x, y, width, height);
        }
    }

    void onPause() {

    }

    void onResume() {

    }

    /**注意:会把此CameraRender中的相机资源一起释放了*/
    void destory(){
        // After this the controller is null, so touchToFocus, getMaxZoom and handleZoom do
        // nothing, with getMaxZoom returning -1.
        mCameraController.release();
        mCameraController=null;
        mDrawer.release("videoclip");
    }

    void onDestroyed(){
        Log.e(TAG, "onDestroyed");
        // Nulling the reference makes onDrawFrame skip updateTexImage afterwards.
        if (mSurfaceTexture!=null){
            mSurfaceTexture.release();
        }
        mSurfaceTexture=null;
    }

    void deleteGLResource(GLSurfaceView glSurfaceView){
        // Queued onto the GL thread because filters and textures are deleted through GL calls that
        // need their context current there.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mDrawer.releaseGPUImageFilters();
                mDrawer.deleteTex();
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each raw preview buffer is passed to face detection, separately from the GL frame path.
        if (mDrawer!=null){
            mDrawer.detectFace(data);
        }
    }

    /**
     * 将NV21格式的预览帧(640*480)保存为JPEG文件
     */
    private void nv212jpeg(byte[] data){
        // The frame size is fixed at 640x480 and JPEG quality at 70, so data must hold a frame of
        // exactly that size.
        String pth="/sdcard/test.Jpeg";
        //创建写入的jpeg文件
        File f = new File(pth);
        try {
            f.createNewFile();
            FileOutputStream outStream = new FileOutputStream(f);

            //用这帧NV21数据创建YuvImage
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, 640, 480, null);
            //压缩到jpeg文件中
            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, outStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void addImageFilter(String folderAssetPath,int x,int y,boolean reverse){
        mDrawer.addImageFilter(folderAssetPath,x,y,reverse);
    }

    void removeImageFilter(String shortName){
        mDrawer.removeImageFilter(shortName);
    }

    void updateImageFilter(String shortName,Bitmap bitmap){
        mDrawer.updateImageFilter(shortName,bitmap);
    }

    public int addScreenImage(int x,int y,Bitmap image){
        return mDrawer.addScreenImage(x,y,image);
    }

    void updateImageFilter(String shortName, String folderAssetPath){
        mDrawer.updateImageFilter(shortName,folderAssetPath);
    }

    void updateMirrorFilter(boolean reverse){
        mDrawer.updateMirrorFilter(reverse);
    }

    void updateImageFilter(String shortName, String residentialFilePath, String changedFilePath){
        mDrawer.updateImageFilter(shortName,residentialFilePath, changedFilePath);
    }

    public void handleZoomByTexture(int percent){
        mDrawer.handleZoom(percent);
    }

    public void setParam(String filterName, ArrayList<PluAdjusterVisitor> pluAdjusterVisitors){
        mDrawer.setParam(filterName,pluAdjusterVisitors);
    }

    public int getMaxZoom(){
        // Returns -1 once destory has cleared the controller.
        if(mCameraController!=null){
            return mCameraController.getMaxZoom();
        }
        return -1;
    }

    public void handleZoom(int absoluteValue){
        if (mCameraController!=null){
            mCameraController.handleZoom(absoluteValue);
        }
    }

    /**
     * 预览画面渲染输出的纹理转成Bitmap
     */
    public int readBufferPixelToBitmap() {
        return mDrawer.readBufferPixelToBitmap();
    }

    public int privacyMode(boolean on){
        return mDrawer.privacyMode(on);
    }

    public int pause(boolean pause){
        return mDrawer.pause(pause);
    }
}
