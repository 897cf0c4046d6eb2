/*
 * Runs a camera frame through a GL filter chain to the screen, with a second chain for a recording
 * surface. draw converts the camera texture to a 2D texture, runs the SNImageFilter chain, stores
 * the result in mOutputTextureID, then rotates and scales it, adds screen overlays, applies pause
 * and draws it to the bound framebuffer. draw2Surface starts again from mOutputTextureID and
 * applies the recording rotation, the surface overlays and the surface output filter. Most public
 * setters post numbered Messages to a HandlerThread whose ProcessorHandler calls the matching on*
 * method. Calls made before init, or after release, are silently dropped because mHandler is null.
 * Maps and filters shared between these threads are guarded by separate lock objects.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.prirara.filter.GPUImageFilter;
import com.prirara.filter.GPUImageFilterFactory;
import com.prirara.filter.GPUImageUtils;
import com.prirara.filter.OpenGlUtils;
import com.prirara.filter.Rotation;
import com.prirara.filter.SNImageFilter;
import com.prirara.filter.TemplateInfo;
import com.prirara.filter.TemplateUtils;
import com.prirara.filter.TemplateVideoEffect;
import com.prirara.filter.TemplateVideoEffectResource;
import com.prirara.filter.TextureRotationUtil;
import com.prirara.filter.VideoEffect;
import com.prirara.filter.VideoEffectParser;
import com.prirara.utils.FileReader;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * When locks nest, the order is mDraw2SurfaceFilterLock, then mSurfaceTextureLock, then
 * mImageFiltersLock, as draw2Surface, draw and onCreateSurfaceFilter show. Code that takes more
 * than one of these locks should keep that order so the render and handler threads cannot
 * deadlock.
 */
public class GLDrawer2D {

    private static final String TAG = "GLDrawer2D";

    /**
     * Created by init and cleared by release. Every posting method checks it for null before
     * sending its message.
     */
    private ProcessorHandler mHandler;
    private HandlerThread mThread;

    /**
     * Expected to be 0, 90, 180 or 270 degrees. onCreateSurfaceFilter swaps the recording width
     * and height for 90 and 270 and maps the value to an index from 0 to 3.
     */
    private int mSurfaceOrientation;

    private String mResourcePath;

    /**
     * Selects which texture-coordinate and scale formulas setSourceSize, onCreateSurfaceFilter and
     * onUpdateMirrorFilter use.
     */
    public final static int HORIZONTAL_SCREEN_PUB_MODE = 0;
    public final static int VERTICAL_SCREEN_PUB_MODE = 1;

    /**
     * Filled by selectArray and copied into pTexCoord by setRotation. It stays null until one of
     * them runs.
     */
    private float TEXCOORD[] = null;
    private int screen_width;
    private int screen_height;
    /**
     * Replaced by the constructor's pubMode argument.
     */
    private int mPubMode = HORIZONTAL_SCREEN_PUB_MODE;

    /**
     * Guards mOutputTextureID and the state of the rotation, mirror and zoom filters, which draw,
     * draw2Surface and the handler thread all touch.
     */
    private Object mSurfaceTextureLock = new Object();
    /**
     * -1 means no texture. Both release paths delete it only when it is not -1.
     */
    private int usedTexId = -1;
    private int cameraFirstId;
    private int bmpTexId = -1;
    /**
     * Set by the no-argument readBufferPixelToBitmap and consumed by the next draw, both under
     * mSnapLock, so one request produces one capture.
     */
    private boolean isSnap = false;
    private Object mSnapLock = new Object();
    /**
     * When true, draw substitutes a separate preview-sized texture for the camera image on both
     * the screen and the recording path.
     */
    private boolean isHide = false;
    private boolean isReturnRGBA = false;

    /**
     * When true, draw keeps showing the first frame captured after pausing. Only the screen path
     * is affected.
     */
    private boolean isPause = false;
    private int mRotate4Surface = 0;

    private boolean mIsFirstMv = false;
    /**
     * -1 means no orientation has been received yet. setOrientation uses this to record the first
     * value without posting an update.
     */
    private int mOrientation = -1;

    /**
     * Replaced in createFilter by an unrotated, vertically flipped coordinate set before it is
     * handed to each template effect.
     */
    float[] TEXCOORD_TEMP = new float[]{
            0.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
    };

    /**
     * Texture created by initTexture4Camera. It is kept so that the no-argument deleteTex can free
     * it.
     */
    private int mCameraTexture = -1;

    /**
     * -1 means unset. Camera id 1 selects its own branch of the coordinate formulas in
     * setSourceSize and onUpdateMirrorFilter.
     */
    private int mCameraID = -1;
    /**
     * True only when the latest setCameraID call changed an id that had already been set.
     */
    private boolean mSwitched = false;

    /**
     * Becomes true once onCreateSurfaceFilter has configured mFilterRotation4Recording.
     * draw2Surface applies the recording rotation only after that.
     */
    private boolean mWithRotation = false;

    /**
     * Created lazily at preview size the first time draw runs while hidden or paused. pause_tex
     * goes back to -1 on every unpaused frame, so each new pause captures a fresh frame.
     */
    private int hide_tex = -1;
    private int pause_tex = -1;
    /**
     * Screen size, set by setInputSize and used by the screen output filter, screen overlays and
     * snapshots.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Recording surface size, used by onCreateSurfaceFilter, the surface overlays and the logo
     * filter.
     */
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    /**
     * Camera source size, set by setSourceSize. The conversion, rotation, template and
     * SNImageFilter stages all render at this size.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;

    /**
     * Template filters keyed by template path, then by effect name. mFilterKeys maps each path to
     * the name of its first effect and serves as the existence check before mFilters is touched.
     * Both release paths set mFilters to null.
     */
    private ArrayMap<String, ArrayMap<String, GPUImageFilter>> mFilters = new ArrayMap<String, ArrayMap<String, GPUImageFilter>>();
    private ArrayMap<String, String> mFilterKeys = new ArrayMap<String, String>();

    private Object mVertexLock = new Object();
    /**
     * Guards mFilters and mFilterKeys between the handler thread and releaseGPUImageFilters.
     */
    private Object mFiltersLock = new Object();

    /**
     * Held while the recording output filter is created, updated, deleted or drawn, so
     * draw2Surface never uses a half-configured or released filter.
     */
    private Object mDraw2SurfaceFilterLock = new Object();
    private GPUImageFilter mFilterOutput2Screen = null;
    private GPUImageFilter mFilterOutput2Surface = null;

    private GPUImageFilter mFilterOES2Sampler2D = null;
    private GPUImageFilter mFilterRotation = null;
    private GPUImageFilter mFilterRotation4Recording = null;

    /**
     * Bitmap overlay filters, keyed by caller key. The surface map is drawn in draw2Surface at
     * recording size and the screen map in draw at screen size, each in the map's iteration order.
     */
    private ArrayMap<String, GPUImageFilter> mImageFilters2Surface = new ArrayMap<String, GPUImageFilter>();
    private ArrayMap<String, GPUImageFilter> mImageFilters2Screan = new ArrayMap<String, GPUImageFilter>();

    /**
     * SNImageFilters run in draw on every frame. Removals are queued in mRemoveFilters, and draw
     * closes them under mImageFiltersLock just before rendering, so a filter is never closed by
     * the handler thread while it renders.
     */
    private ArrayMap<String, SNImageFilter> mImageFilters = new ArrayMap<String, SNImageFilter>();
    private ArrayList<String> mRemoveFilters = new ArrayList<>();

    private Object mImageFiltersLock = new Object();

    /**
     * Carried in Message.arg1 with code 5 to tell onUpdateFilterParameters whether to read an int
     * or a float.
     */
    static int PARAM_TYPE_INT = 0;
    static int PARAM_TYPE_FLOAT = 1;

    /**
     * Receives status Bundles with keys "event" and "arg1", plus the snapshot Bundle with key
     * "bitmap".
     */
    private IEvent mEventCallback;
    private IDetectEvent mGestureFinished;
    private IDetectEvent mDetectedFinished = null;
    private IFaceDetectEvent mFaceDetectEvent;
    private Context mContext;

    /**
     * Texture left by draw after the SNImageFilter chain and before rotation. draw2Surface reads
     * it as the recording input; it is -1 until the first draw.
     */
    private int mOutputTextureID = -1;
    /**
     * Mirror state. It is folded into the flip flags of the conversion filter's texture
     * coordinates.
     */
    private boolean ismirror;

    /**
     * Overlay created lazily by addScreenImage at recording size. It is released when
     * addScreenImage gets a null bitmap.
     */
    private GPUImageFilter mFilterLogo;

    /**
     * Out-parameter for calScale. The default of 1 on both axes means no scaling.
     */
    private class RatioScale {
        float xScale = 1;
        float yScale = 1;
    }

    /**
     * Stores only the publishing mode. isBack is not used, and filters and the handler thread are
     * created later by init.
     */
    public GLDrawer2D(boolean isBack, int pubMode) {

        this.mPubMode = pubMode;

        ismirror = false;

        mFilterLogo = null;
    }

    //设置预览顺时针旋转
    private void selectArray(int nRotateID) {
        // Every rotation id, including unknown ones, selects GLDrawer2DUtils.TEXCOORD0.
        switch (nRotateID) {
            case 0:
                TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
                break;

            case 1:
                TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
                break;

            case 2:
                TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
                break;

            case 3:
                TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
                break;

            default:
                TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
                break;
        }
    }

    /**
     * Only source 0 creates the OES-to-2D conversion filter; for other sources it stays null and
     * draw passes the input texture on unchanged. The screen output and rotation filters are
     * created for any source. The null checks let repeated calls, such as init after
     * releaseGPUImageFilters, recreate only what is missing.
     */
    private void createFilter4InputSource(int source) {
        switch (source) {
            case 0:
                if (mFilterOES2Sampler2D == null) {
                    mFilterOES2Sampler2D = GPUImageFilterFactory.createFilter(2);
                }
                break;
        }
        if (mFilterOutput2Screen == null) {
            mFilterOutput2Screen = GPUImageFilterFactory.createFilter(200);
        }
        if (mFilterRotation == null) {
            mFilterRotation = GPUImageFilterFactory.createFilter(117);
        }
    }

    void setVertex4Preview(int nRotateID) {
        selectArray(nRotateID);
    }

    /**
     * With firstMv set, 90 and 270 are swapped: (90+180)%360 = 270 and (270+180)%360 = 90, while 0
     * and 180 stay as they are. Without firstMv, mRotate4Surface keeps its previous value.
     */
    public void setVertex4Surface(int index, boolean firstMv) {
        mSurfaceOrientation = index;
        mIsFirstMv = firstMv;
        if (mIsFirstMv) {
            mRotate4Surface = index;
            if (index == 90 || index == 270) {
                mRotate4Surface = (index + 180) % 360;
            }
        }
    }

    public void setDrawerCallback(IEvent callback) {
        mEventCallback = callback;
    }

    /**
     * The filters are created on the calling thread each time. The handler thread is started only
     * once, so repeated calls reuse the same thread and handler.
     */
    public void init(int source) {
        createFilter4InputSource(source);
        if (mThread == null) {
            mThread = new HandlerThread("d2dhthread");
            mThread.start();
            mHandler = new ProcessorHandler(mThread.getLooper());
        }
    }

    /**
     * On API 18 and later, quitSafely lets messages that are already due finish; quit drops
     * everything pending. Filters are released separately by releaseGPUImageFilters or onRelease.
     */
    public void release(String vertex) {
        if (mThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mThread.quitSafely();
            } else {
                mThread.quit();
            }
            mHandler = null;
            mThread = null;
        }
    }


    /**
     * Dispatched by message code 14. It does the same teardown as releaseGPUImageFilters but
     * without taking mFiltersLock.
     */
    private void onRelease() {
        Log.e(TAG, "GLDrawer2D||onRelease");
        if (mFilters != null) {
            for (ArrayMap<String, GPUImageFilter> component : mFilters.values()) {
                for (GPUImageFilter filter : component.values()) {
                    filter.release();
                }
            }
            mFilters.clear();
            mFilters = null;
        }
        if (mFilterOutput2Screen != null) {
            mFilterOutput2Screen.release();
            mFilterOutput2Screen = null;
        }
        if (mFilterOES2Sampler2D != null) {
            mFilterOES2Sampler2D.release();
            mFilterOES2Sampler2D = null;
        }
        if (mFilterRotation != null) {
            mFilterRotation.release();
            mFilterRotation = null;
        }
        if (mFilterRotation4Recording != null) {
            mFilterRotation4Recording.release();
            mFilterRotation4Recording = null;
        }
        if (mFilterOutput2Surface != null) {
            mFilterOutput2Surface.release();
            mFilterOutput2Surface = null;
        }
        if (usedTexId != -1) {
            OpenGlUtils.deleteTexture(usedTexId);
        }
    }

    /**
     * Releases every template effect and every fixed-chain filter, then nulls them so init can
     * recreate the fixed ones. Overlays and SNImageFilters are not touched here.
     */
    public void releaseGPUImageFilters() {
        synchronized (mFiltersLock) {
            if (mFilters != null) {
                for (ArrayMap<String, GPUImageFilter> component : mFilters.values()) {
                    for (GPUImageFilter filter : component.values()) {
                        filter.release();
                    }
                }
                mFilters.clear();
                mFilters = null;
            }
        }
        if (mFilterOutput2Screen != null) {
            mFilterOutput2Screen.release();
            mFilterOutput2Screen = null;
        }
        if (mFilterOES2Sampler2D != null) {
            mFilterOES2Sampler2D.release();
            mFilterOES2Sampler2D = null;
        }
        if (mFilterRotation != null) {
            mFilterRotation.release();
            mFilterRotation = null;
        }
        if (mFilterRotation4Recording != null) {
            mFilterRotation4Recording.release();
            mFilterRotation4Recording = null;
        }
        if (mFilterOutput2Surface != null) {
            mFilterOutput2Surface.release();
            mFilterOutput2Surface = null;
        }
        if (usedTexId != -1) {
            OpenGlUtils.deleteTexture(usedTexId);
        }
    }

    /**
     * Screen size. setSourceSize configures nothing unless this has been set to positive values
     * first.
     */
    public void setInputSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * Crops texture coordinates so the preview fills the output. Example: preview 1280x720 (ratio
     * 1.778) into a 720x1280 output (ratio 720/1280 = 0.5625). The first branch gives maxWidth =
     * 720*720/1280 = 405 and maxHeight = 720, so widthRatio = 0.316 and xlen = 0.342. Every x
     * coordinate at 0 becomes 0.342 and every x at 1 becomes 0.658, while y is unchanged.
     */
    private float[] adjustSize(int outputWidth, int outputHeight, int rotation, boolean flipHorizontal, boolean flipVertical) {
        final float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float inputSizeRatio = mPreviewWidth * 1.0f / mPreviewHeight;
        // Smaller over larger side, so the output ratio is the same whether the output is portrait
        // or landscape.
        float outputSizeRation = Math.min(outputWidth, outputHeight) * 1.0f / Math.max(outputWidth, outputHeight);
        float maxWidth;
        float maxHeight;

        if (inputSizeRatio > outputSizeRation) {
            maxWidth = outputWidth * mPreviewHeight / (float)outputHeight;
            maxHeight = mPreviewHeight * 1.0f;
        } else if (inputSizeRatio < outputSizeRation) {
            maxWidth = mPreviewWidth * 1.0f;
            maxHeight = outputHeight * mPreviewWidth / (float)outputWidth;
        } else {
            maxWidth = mPreviewWidth * 1.0f;
            maxHeight = mPreviewHeight * 1.0f;
        }

        float widthRatio = maxWidth / mPreviewWidth;
        float heightRatio = maxHeight / mPreviewHeight;

        float xlen = (1.0f - widthRatio) / 2.0f;
        float ylen = (1.0f - heightRatio) / 2.0f;
        // Each corner moves inward by the margin on its axis: a coordinate of 0 becomes the margin
        // and any other value becomes 1 minus the margin.
        float[] reShape = new float[]{
                addDistance1(textureCords[0], xlen), addDistance1(textureCords[1], ylen),
                addDistance1(textureCords[2], xlen), addDistance1(textureCords[3], ylen),
                addDistance1(textureCords[4], xlen), addDistance1(textureCords[5], ylen),
                addDistance1(textureCords[6], xlen), addDistance1(textureCords[7], ylen),
        };
        if (rotation == 270 && flipHorizontal == false && flipVertical == true) {
            flip(textureCords[0]);
            flip(textureCords[2]);
            flip(textureCords[4]);
            flip(textureCords[6]);
        }
        return reShape;
    }

    //设置预览矩阵
    public void setOrientation(int orientation) {

        // The first call only records the value. Later changes post code 18, which resets the
        // recording filters to unrotated coordinates and an unzoomed cube.
        if (mOrientation != -1 && mOrientation != orientation) {
            if (mHandler != null) {
                Message message = Message.obtain();
                message.what = 18;
                message.arg1 = orientation;
                mHandler.sendMessage(message);
            }
        }

        // The value is stored even when no handler exists, so the next setSourceSize or mirror
        // update uses it.
        mOrientation = orientation;
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * Reconfigures and re-initialises the conversion, screen output and rotation filters. This
     * happens only when both source sizes and both screen sizes from setInputSize are positive and
     * init has created the filters; otherwise it only stores the size.
     */
    public void setSourceSize(int sw, int sh) {
        mPreviewWidth = sw;
        mPreviewHeight = sh;
        if (sw > 0 && sh > 0) {
            if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
                if (mFilterOES2Sampler2D != null) {
                    float[] coord;
                    // Example: horizontal mode, back camera (id not 1), no RGBA, mOrientation 270
                    // gives rotation (270+90)%360 = 0 with a horizontal flip and a vertical flip
                    // of !ismirror.
                    if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) //横屏
                    {
                        if (mCameraID == 1) {
                            coord = TextureRotationUtil.getRotation((mOrientation + 90) % 360, false, ismirror);
                        } else {
                            if (isReturnRGBA) {
                                coord = TextureRotationUtil.getRotation((mOrientation + 180) % 360, true, !ismirror);
                            } else {
                                coord = TextureRotationUtil.getRotation((mOrientation + 90) % 360, true, !ismirror);
                            }
                        }
                    } else {
                        if (mCameraID == 1) {
                            coord = TextureRotationUtil.getRotation(mOrientation % 360, ismirror, false);
                        } else {
                            coord = TextureRotationUtil.getRotation(mOrientation % 360, !ismirror, true);
                        }
                    }
                    mFilterOES2Sampler2D.setInputSize(mPreviewWidth, mPreviewHeight);
                    mFilterOES2Sampler2D.setOutputSize(mPreviewWidth, mPreviewHeight);
                    mFilterOES2Sampler2D.setTextureCoordinate(coord);
                    mFilterOES2Sampler2D.init();
                }
                if (mFilterOutput2Screen != null) {
                    float[] coord = TextureRotationUtil.TEXTURE_NO_ROTATION;
                    mFilterOutput2Screen.setInputSize(mSurfaceWidth, mSurfaceHeight);
                    mFilterOutput2Screen.setOutputSize(mSurfaceWidth, mSurfaceHeight);
                    mFilterOutput2Screen.setTextureCoordinate(coord);
                    mFilterOutput2Screen.init();
                }
                if (mFilterRotation != null) {
                    float[] coord = TextureRotationUtil.TEXTURE_NO_ROTATION;
                    mFilterRotation.setInputSize(mPreviewWidth, mPreviewHeight);
                    mFilterRotation.setOutputSize(mPreviewWidth, mPreviewHeight);
                    mFilterRotation.setTextureCoordinate(coord);
                    mFilterRotation.setVertexMVPMatrix(TextureRotationUtil.CUBE);
                    mFilterRotation.init();
                    // Horizontal mode passes the screen size as is and writes yScale to param 36
                    // and xScale to 37. Vertical mode swaps the screen dimensions and writes x to
                    // 36 and y to 37.
                    RatioScale rs = new RatioScale();
                    if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) //横屏
                    {
                        calScale(mPreviewWidth, mPreviewHeight, mSurfaceWidth, mSurfaceHeight, rs);
                        mFilterRotation.setParam(36, rs.yScale);
                        mFilterRotation.setParam(37, rs.xScale);
                    } else {
                        calScale(mPreviewWidth, mPreviewHeight, mSurfaceHeight, mSurfaceWidth, rs);
                        mFilterRotation.setParam(36, rs.xScale);
                        mFilterRotation.setParam(37, rs.yScale);
                    }
                }
            }
        }
    }

    /**
     * Returns a scaled copy, so TextureRotationUtil.CUBE itself is never altered by zooming.
     * Example: factor 1.5 turns a vertex at -1 into -1.5.
     */
    private float[] calCube(float[] Cube, float data) {
        float[] CubeTmp = new float[Cube.length];
        for (int i = 0; i < Cube.length; i++) {
            CubeTmp[i] = Cube[i] * data;
        }
        return CubeTmp;
    }

    /**
     * Compares height/width of the input and output; the scaled axis gets the ratio of the two
     * ratios, which is below 1 in both unequal branches. Example: input 1280x720 (ir 0.5625) with
     * output 1080x1920 (sr 1.778) gives xScale 1 and yScale (720*1080/1920)/1280 = 405/1280 =
     * 0.316. A zero width gives Infinity or NaN rather than an exception.
     */
    private void calScale(int iw, int ih, int osw, int osh, RatioScale rs) {
        float ir = ih * 1.0f / iw;
        float sr = osh * 1.0f / osw;

        if (ir < sr) {
            rs.xScale = 1.0f;
            rs.yScale = (ih * (float) osw / osh) / iw;
        } else if (ir > sr) {
            rs.xScale = (iw * (float) osh / osw) / ih;
            rs.yScale = 1.0f;
        } else {
            rs.xScale = 1.0f;
            rs.yScale = 1.0f;
        }

        Log.e(TAG, "setParam||ir = " + ir + "sr = " + sr + " rs.xScale = " + rs.xScale + " rs.yScale = " + rs.yScale);
    }

    /**
     * Recording size. Set it before createSurfaceFilter, before adding surface overlays and before
     * addScreenImage, since those read it when they build filters.
     */
    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    //创建纹理绑定camera
    public int initTexture4Camera() {
        mCameraTexture = OpenGlUtils.initTexture4Camera();
        return mCameraTexture;
    }

    public void deleteTex(int textureId) {
        OpenGlUtils.deleteTexture(textureId);
    }

    public void deleteTex() {
        OpenGlUtils.deleteTexture(mCameraTexture);
    }

    //设置内部信息
    public void createSurfaceFilter(int count) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = count;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * mSwitched is recomputed on every call, so calling again with the same id clears it.
     */
    public void setCameraID(int ID) {
        mSwitched = false;
        if (mCameraID != -1 && mCameraID != ID) {
            mSwitched = true;
        }
        mCameraID = ID;
    }

    /**
     * The surface output filter is built only once, with width and height swapped for 90 and 270
     * degrees. The recording rotation filter is resized, re-initialised and rescaled on every
     * call. The surface overlays are re-initialised afterwards under mImageFiltersLock.
     */
    private void onCreateSurfaceFilter(int pannel) {
        Log.e("ddk", "mSurfaceOrientation:" + mSurfaceOrientation);
        synchronized (mDraw2SurfaceFilterLock) {
            if (mFilterOutput2Surface == null) {
                mFilterOutput2Surface = GPUImageFilterFactory.createFilter(201);
                if (mSurfaceOrientation == 90 || mSurfaceOrientation == 270) {
                    mFilterOutput2Surface.setInputSize(mOutputHeight, mOutputWidth);
                    mFilterOutput2Surface.setOutputSize(mOutputHeight, mOutputWidth);
                } else {
                    mFilterOutput2Surface.setInputSize(mOutputWidth, mOutputHeight);
                    mFilterOutput2Surface.setOutputSize(mOutputWidth, mOutputHeight);
                }
                float[] textureBufferArray = TextureRotationUtil.TEXTURE_NO_ROTATION;
                // The buffer holds exactly 8 floats (32 bytes); a longer array would throw
                // BufferOverflowException. flip leaves position 0 and limit 8 for readers.
                pTexCoord4Surface.clear();
                pTexCoord4Surface.position(0);
                pTexCoord4Surface.put(textureBufferArray);
                pTexCoord4Surface.flip();
                mFilterOutput2Surface.setTextureCoordinate(textureBufferArray);
                mFilterOutput2Surface.init();
                cameraFirstId = -1;
            }

            if (mFilterRotation4Recording == null) {
                mFilterRotation4Recording = GPUImageFilterFactory.createFilter(117);
            }
            mFilterRotation4Recording.setInputSize(mPreviewWidth, mPreviewHeight);
            mFilterRotation4Recording.setOutputSize(mPreviewWidth, mPreviewHeight);
            float[] coord = TextureRotationUtil.TEXTURE_NO_ROTATION;
            mFilterRotation4Recording.setTextureCoordinate(coord);
            mFilterRotation4Recording.setVertexMVPMatrix(TextureRotationUtil.CUBE);
            mFilterRotation4Recording.init();

            // Maps degrees to an index: 90 becomes 1, 180 becomes 2, 270 becomes 3, and 0 or any
            // other value becomes 0.
            int orientation = 0;
            switch (mSurfaceOrientation) {
                case 0:
                    orientation = 0;
                    break;
                case 90:
                    orientation = 1;
                    break;
                case 180:
                    orientation = 2;
                    break;
                case 270:
                    orientation = 3;
                    break;

            }

            // Same scaling scheme as setSourceSize, using the recording size. The orientation
            // index goes into param 35.
            RatioScale rs = new RatioScale();
            if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) //横屏
            {
                calScale(mPreviewWidth, mPreviewHeight, mOutputWidth, mOutputHeight, rs);
                mFilterRotation4Recording.setParam(36, rs.yScale);
                mFilterRotation4Recording.setParam(37, rs.xScale);
                mFilterRotation4Recording.setParam(35, orientation);
            } else {
                calScale(mPreviewWidth, mPreviewHeight, mOutputHeight, mOutputWidth, rs);
                mFilterRotation4Recording.setParam(36, rs.xScale);
                mFilterRotation4Recording.setParam(37, rs.yScale);
                mFilterRotation4Recording.setParam(35, orientation);
            }
            mWithRotation = true;

            synchronized (mImageFiltersLock) {
                if (mImageFilters2Surface != null) {
                    for (GPUImageFilter filter : mImageFilters2Surface.values()) {
                        filter.init();
                    }
                }
            }
        }
        Log.e(TAG, "test onCreateSurfaceFilter end");
    }

    /**
     * Creates the recording rotation filter here only after a camera switch. It then resets its
     * coordinates and MVP to the unrotated cube, which also discards any zoom set by onHandleZoom,
     * and reloads pTexCoord4Surface for the output filter.
     */
    void onUpdateSurfaceFilterInfo(int pannel) {
        synchronized (mDraw2SurfaceFilterLock) {
            if (mFilterRotation4Recording == null && mSwitched) {
                mFilterRotation4Recording = GPUImageFilterFactory.createFilter(117);
            }
            if (mFilterRotation4Recording != null) {
                float[] coord = TextureRotationUtil.TEXTURE_NO_ROTATION;
                mFilterRotation4Recording.setTextureCoordinate(coord);
                mFilterRotation4Recording.setVertexMVPMatrix(TextureRotationUtil.CUBE);
            }
            if (mFilterOutput2Surface != null) {
                float[] textureBufferArray;
                textureBufferArray = TextureRotationUtil.TEXTURE_NO_ROTATION;
                pTexCoord4Surface.clear();
                pTexCoord4Surface.position(0);
                pTexCoord4Surface.put(textureBufferArray);
                pTexCoord4Surface.flip();
                mFilterOutput2Surface.setTextureCoordinate(textureBufferArray);
            }
        }
    }

    /**
     * Posts code 4. Only the surface output filter is released; the recording rotation filter and
     * the surface overlays remain, and a later createSurfaceFilter reuses them.
     */
    public void deleteSurfaceFilter() {
        Log.e(TAG, "deleteSurfaceFilter");
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }
    }

    private void onDeleteSurfaceFilter() {
        Log.e(TAG, "onDeleteSurfaceFilter");
        synchronized (mDraw2SurfaceFilterLock) {
            if (mFilterOutput2Surface != null) {
                mFilterOutput2Surface.release();
                mFilterOutput2Surface = null;
            }
        }
    }

    //设置编码外部矩阵
    void setRotation(int nRotateID) {
        selectArray(nRotateID);

        synchronized (mVertexLock) {
            if (pTexCoord != null) {

                pTexCoord.put(TEXCOORD);
                pTexCoord.flip();
            }
            if (pVertex4Surface != null) {
                pVertex4Surface.put(GPUImageUtils.VERCOORD);
                pVertex4Surface.flip();
            }
        }
    }

    void setSurfaceOrientation(int orientation) {
        mSurfaceOrientation = orientation;
    }

    //转至纹理顺序filter,绘制
    public void draw(int textureId, float[] transformMatrix) {

        // Applies the SurfaceTexture transform. After this, textureId names the 2D texture
        // produced by the conversion filter.
        if (mFilterOES2Sampler2D != null) {
            mFilterOES2Sampler2D.setTextureTransformMatrix(transformMatrix);
            textureId = mFilterOES2Sampler2D.draw(textureId);
        }
        synchronized (mSurfaceTextureLock) {

            // Queued removals are closed here, before rendering and under the lock
            // onRemoveImageFilter uses, so each filter is closed on the rendering thread and never
            // mid-render.
            synchronized (mImageFiltersLock) {
                if (mImageFilters != null) {
                    if (mRemoveFilters != null) {
                        Iterator<String> iterator = mRemoveFilters.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            SNImageFilter filter = mImageFilters.get(key);
                            if (filter != null) {
                                mImageFilters.remove(key);
                                filter.close();
                            }
                        }
                        mRemoveFilters.clear();
                    }
                    // Each SNImageFilter renders the previous output at preview size, in the map's
                    // iteration order.
                    for (SNImageFilter filter : mImageFilters.values()) {
                        textureId = filter.renderFrameTexture(mPreviewWidth, mPreviewHeight, textureId);
                    }
                }
            }
            // The recording input is captured before rotation and screen overlays, so draw2Surface
            // can apply its own rotation and overlays. When hidden, the substitute texture feeds
            // both paths.
            if (!isHide) {
                mOutputTextureID = textureId;
            } else {
                if (hide_tex < 0) {
                    hide_tex = OpenGlUtils.initEffectTexture(mPreviewWidth, mPreviewHeight, GLES20.GL_TEXTURE_2D);
                }
                textureId = hide_tex;
                mOutputTextureID = textureId;
            }

            // Applies the screen aspect scale from setSourceSize and the zoom cube from
            // onHandleZoom.
            if (mFilterRotation != null) {
                textureId = mFilterRotation.draw(textureId);
            }

            synchronized (mImageFiltersLock) {
                if (mImageFilters2Screan != null) {
                    for (GPUImageFilter filter : mImageFilters2Screan.values()) {
                        textureId = filter.draw(textureId);
                    }
                }
            }
        }

        // The first paused frame is copied into pause_tex, and later paused frames reuse it, so
        // the screen freezes. Recording is unaffected because mOutputTextureID was set earlier.
        if (!isPause) {
            pause_tex = -1;
        } else {
            if (pause_tex == -1) {
                pause_tex = OpenGlUtils.initEffectTexture(mPreviewWidth, mPreviewHeight, GLES20.GL_TEXTURE_2D);
                OpenGlUtils.copyTexture(mPreviewWidth, mPreviewHeight, textureId, pause_tex);
            }
            textureId = pause_tex;
        }

        if (mFilterOutput2Screen != null) {
            // Drawn into the bound screen framebuffer, not into the filter's own one.
            mFilterOutput2Screen.onDrawFrame(textureId);
        }
        // Runs after the screen draw so the capture includes overlays. Clearing the flag makes one
        // request produce one bitmap, even when no callback is set and nothing is sent.
        synchronized (mSnapLock) {
            if (isSnap) {
                readBufferPixelToBitmap(mSurfaceWidth, mSurfaceHeight);
                isSnap = false;
            }
        }
        // Blocks until all GL work for this frame has completed before returning to the caller.
        GLES20.glFinish();
    }

    /**
     * Reads width*height*4 RGBA bytes; for 1080x1920 that is 8,294,400 bytes. GL rows start at the
     * bottom, so the bitmap is flipped with scale(1, -1) and the unflipped copy is recycled. The
     * result is sent as event 307 under "bitmap".
     */
    private void readBufferPixelToBitmap(int width, int height) {
        if (mEventCallback != null) {
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            byteBuffer.rewind();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(byteBuffer);
            Matrix matrix = new Matrix();
            matrix.setScale(1, -1);
            Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            Bundle event = new Bundle();
            event.putInt("event", 307);
            event.putParcelable("bitmap", flippedBitmap);
            mEventCallback.onEvent(event);
        }
    }

    /**
     * Renders whatever draw last stored in mOutputTextureID, which is -1 before the first draw.
     * Nothing happens until onCreateSurfaceFilter has built the output filter.
     */
    public void draw2Surface(int arg, float[] transformMatrix) {
        synchronized (mDraw2SurfaceFilterLock) {
            if (mFilterOutput2Surface != null) {
                synchronized (mSurfaceTextureLock) {
                    int textureId = mOutputTextureID;
                    if (mWithRotation && mFilterRotation4Recording != null) {
                        textureId = mFilterRotation4Recording.draw(textureId);
                    }

                    synchronized (mImageFiltersLock) {
                        if (mImageFilters2Surface != null) {
                            for (GPUImageFilter filter : mImageFilters2Surface.values()) {
                                textureId = filter.draw(textureId);
                            }
                        }
                    }
                    // Uses the vertex buffer filled by setRotation, with a null texture-coordinate
                    // buffer.
                    mFilterOutput2Surface.onDrawFrame(textureId, pVertex4Surface, null);
                    GLES20.glFinish();
                }
            }
        }
    }

    int initTex() {
        return OpenGlUtils.initTexture4Camera();
    }

    /**
     * 32 bytes hold 8 floats, four 2D coordinates. Native byte order is what GL expects from
     * direct buffers.
     */
    private FloatBuffer pTexCoord =
            ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

    private FloatBuffer pVertex4Surface =
            ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
    private FloatBuffer pTexCoord4Surface =
            ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

    /**
     * Sends a Bundle with "event" and "arg1" when a callback is set, then signals mGestureFinished
     * with false if it is set.
     */
    private void notifyStatus2User(int event, int why) {
        if (mEventCallback != null) {
            Bundle data = new Bundle();
            data.putInt("event", event);
            data.putInt("arg1", why);
            mEventCallback.onEvent(data);
        }

        if (mGestureFinished != null) {
            mGestureFinished.onEvent(false);
        }
    }

    /**
     * singleKey 0 replaces every loaded template; any other value adds the template next to the
     * existing ones.
     */
    public void addFilter(String path, int singleKey) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = path;
        msg.arg1 = singleKey;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reports event 1000 with 0 on success. 1 means an empty path, 2 a missing file, 3 unreadable
     * content, 4 unparsable JSON and 5 no effects; 6 covers any exception, and createFilter's own
     * codes are passed through. A path without "/" makes lastIndexOf return -1, so substring
     * throws and the result is code 6.
     */
    private void onAddFilter(String path, int singleKey) {
        try {
            if (path == null || (path != null && path.length() == 0)) {
                notifyStatus2User(1000, 1);
                return;
            }
            // Example: "/a/b/t.json" gives "/a/b" with no trailing slash, so effect sources and
            // resource paths must start with "/".
            mResourcePath = path.substring(0, path.lastIndexOf("/"));
            if (!FileReader.fileExist(path)) {
                notifyStatus2User(1000, 2);
                return;
            }
            String content = TemplateUtils.init(path);
            if (content == null) {
                notifyStatus2User(1000, 3);
                return;
            }
            TemplateInfo info = TemplateUtils.fromJson(content);

            if (info == null) {
                notifyStatus2User(1000, 4);
                return;
            }
            List<TemplateVideoEffect> effects = info.getTemplateVideoEffects();

            if (effects == null || (effects != null && effects.size() == 0)) {
                notifyStatus2User(1000, 5);
                return;
            }

            info.getVersion();
            String type = info.getName();
            int apply_env = info.getType();

            // Every loaded template is released before the new one's effects are created, under
            // mFiltersLock.
            if (singleKey == 0) {
                synchronized (mFiltersLock) {
                    for (ArrayMap<String, GPUImageFilter> component : mFilters.values()) {
                        for (GPUImageFilter filter : component.values()) {
                            filter.release();
                        }
                    }
                    mFilters.clear();
                    mFilterKeys.clear();
                }
            }
            // Effects are created in order, and the first failure stops the loop; effects from
            // this template created before it stay registered.
            for (int i = 0; i < effects.size(); i++) {
                int ret = createFilter(path, apply_env, type, effects.get(i));
                if (ret != 0) {
                    notifyStatus2User(1000, ret);
                    return;
                }
            }
        } catch (Exception ex) {
            notifyStatus2User(1000, 6);
            return;
        }
        notifyStatus2User(1000, 0);
    }

    /**
     * Returns 0 or an error code: 2 if the effect XML is missing, 6 if parsing throws, 7 unless
     * exactly one VideoEffect is parsed, 8 if a shader is missing and 9 if the factory returns
     * null. The filter runs at preview size and is registered under the template path, in an inner
     * map by effect name.
     */
    private int createFilter(String path, int apply_env, String type, TemplateVideoEffect efx) {
        String name = efx.getName();
        String xml = efx.getSource();
        int category = efx.getType();
        long startTime = efx.getStartTime();
        long endTime = efx.getDuration();
        TemplateVideoEffectResource resources = efx.getResource();
        boolean inSequence = false;
        int frameRate = 0;
        boolean isLoop = false;
        List<String> resourcePaths = null;
        if (resources != null) {
            resources.getType();
            resources.getCount();
            inSequence = resources.isInSequence();
            frameRate = resources.getFrameRate();
            isLoop = resources.isLoop();
            resourcePaths = resources.getResources();
        }
        List<VideoEffect> cfgs;
        try {
            String filePath = mResourcePath + xml;
            File file = new File(filePath);
            InputStream is = new FileInputStream(file);
            cfgs = VideoEffectParser.ReadXmlByPull(is);
        } catch (FileNotFoundException e) {
            return 2;
        } catch (Exception e) {
            return 6;
        }
        if (cfgs == null || (cfgs != null && cfgs.size() != 1)) {
            return 7;
        }

        String fragmentshader = cfgs.get(0).getFragmentShader();
        String vertexshader = cfgs.get(0).getVertexShader();
        if (fragmentshader == null || vertexshader == null) {
            return 8;
        }
        GPUImageFilter component = GPUImageFilterFactory.createFilter(category, vertexshader, fragmentshader);
        if (component == null) {
            return 9;
        }

        if (resources != null) {
            component.setParameters4Resource(inSequence, isLoop, frameRate);
            if (resourcePaths != null) {
                // Resource files are registered in list order, each prefixed with the template
                // directory.
                for (int n = 0; n < resourcePaths.size(); n++) {
                    String rpath = resourcePaths.get(n);
                    rpath = mResourcePath + rpath;
                    component.setResourceFilePath(rpath);
                }
            }
        }
        component.setParameters(startTime, endTime);
        component.setInputSize(mPreviewWidth, mPreviewHeight);
        component.setOutputSize(mPreviewWidth, mPreviewHeight);
        TEXCOORD_TEMP = TextureRotationUtil.getRotation(Rotation.fromInt(0), false, true);
        component.setTextureCoordinate(TEXCOORD_TEMP);
        component.init();
        synchronized (mFiltersLock) {
            if (mFilterKeys != null) {
                // The first effect of a path creates its inner map and records its name in
                // mFilterKeys. For category 180, only that first effect gets setFlag(true); later
                // ones in the same template get false.
                if (!mFilterKeys.containsKey(path)) {
                    mFilterKeys.put(path, name);
                    if (category == 180)
                    {
                        component.setFlag(true);
                    }

                    ArrayMap<String, GPUImageFilter> mapTmp = new ArrayMap<String, GPUImageFilter>();
                    mapTmp.put(name, component);
                    mFilters.put(path, mapTmp);
                } else {
                    if (mFilters.get(path) != null)
                    {
                        if (category == 180)
                        {
                            component.setFlag(false);
                        }
                        mFilters.get(path).put(name, component);
                    }
                }
            }
        }
        return 0;
    }

    public void removeFilter(String path) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = path;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Unknown paths are ignored and no status event is sent. Every effect of the template is
     * released before the entries are removed.
     */
    private void onRemoveFilter(String path) {
        String value = mFilterKeys.get(path);
        if (value != null) {
            synchronized (mFiltersLock) {
                if (mFilters.containsKey(path)) {
                    ArrayMap<String, GPUImageFilter> component = mFilters.get(path);
                    if (component != null) {
                        for (GPUImageFilter filter : component.values()) {
                            filter.release();
                        }
                    }
                    mFilters.remove(path);
                }
            }
            mFilterKeys.remove(path);
        }
    }

    /**
     * Posts code 6 with the template path under "fk", the parameter name under "pk" and the value
     * under "value".
     */
    public void setFilterParam(String filterTemplateKey, String filterKey, float fValue) {
        Message msg = Message.obtain();
        msg.what = 6;
        Bundle data = new Bundle();
        data.putString("fk", filterTemplateKey);
        data.putString("pk", filterKey);
        data.putFloat("value", fValue);
        msg.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public void setFilterParam(int index, float value) {
    }

    public void setFilterStyle(String style) {
    }

    public void setMatrix(float[] matrix, int index) {
    }

    /**
     * Sets the named parameter on every effect of the template. An unknown template is ignored.
     */
    private void onSetFilterParam(String filterTemplateKey, String filterKey, float fValue) {
        String value = mFilterKeys.get(filterTemplateKey);
        if (value != null) {
            synchronized (mFiltersLock) {
                if (mFilters.containsKey(filterTemplateKey)) {
                    ArrayMap<String, GPUImageFilter> component = mFilters.get(filterTemplateKey);
                    if (component != null) {
                        for (GPUImageFilter filter : component.values()) {
                            filter.setParam(filterKey, fValue);
                        }
                    }
                }
            }
        }
    }

    //更新组件的某些参数
    public void updateFilterParameterFloat(String maptypevalue, float data) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = maptypevalue;
        msg.arg1 = PARAM_TYPE_FLOAT;
        Bundle param = new Bundle();
        param.putFloat("UPDATE-PARAM", data);
        msg.setData(param);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public void updateFilterParameterInt(String maptypevalue, int data) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = maptypevalue;
        msg.arg1 = PARAM_TYPE_INT;
        Bundle param = new Bundle();
        param.putInt("UPDATE-PARAM", data);
        msg.setData(param);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Any type other than PARAM_TYPE_INT is read as a float. Each effect in the template gets the
     * same value.
     */
    private void onUpdateFilterParameters(String maptypevalue, int type, Bundle data) {
        String value = mFilterKeys.get(maptypevalue);
        if (value != null) {
            synchronized (mFiltersLock) {
                if (mFilters.containsKey(maptypevalue)) {
                    ArrayMap<String, GPUImageFilter> component = mFilters.get(maptypevalue);
                    if (component != null) {
                        for (GPUImageFilter filter : component.values()) {
                            if (type == PARAM_TYPE_INT) {
                                filter.setIntParameter(data.getInt("UPDATE-PARAM"));
                            } else {
                                filter.setFloatParameter(data.getFloat("UPDATE-PARAM"));
                            }
                        }
                    }
                }
            }
        }
    }

    //人脸和手势
    public void setDetectEventCallback(IDetectEvent callback) {
        mDetectedFinished = callback;
    }

    void setFaceDetectEventCallback(IFaceDetectEvent callback) {
        mFaceDetectEvent = callback;
    }

    public void detectFace(byte[] data) {
    }

    private void onDetectFace() {
    }

    public void enableBeautify(boolean enable) {
    }

    public void enableSticker(boolean enable) {
    }

    public void enableFilter(boolean enable) {
    }

    public void addSticker(String sticker) {
    }

    public void removeSticker() {
    }

    public static void release() {
    }

    /**
     * An exact 0 becomes the distance and any other value becomes 1 minus it, so the input
     * coordinates are expected to be 0 or 1. Example: distance 0.25 maps 0 to 0.25 and 1 to 0.75.
     */
    private float addDistance1(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    private float flip(final float i) {
        if (i == 0.0f) {
            return 1.0f;
        }
        return 0.0f;
    }

    private String getPicturePath(int index) {
        return null;
    }

    /**
     * Normally reached through code 19 on the handler thread. Event 304 reports 101 for a
     * duplicate key, 102 when the factory fails and 0 on success. Screen overlays are sized to the
     * screen and surface overlays to the recording output; x, y and the target height go in as
     * numbered parameters.
     */
    public void onAddImageFilter(String key, int x, int y, boolean isScreenFilter) {
        synchronized (mImageFiltersLock) {
            if (isScreenFilter) {
                if (mImageFilters2Screan == null) {
                    mImageFilters2Screan = new ArrayMap<String, GPUImageFilter>();
                }
                if (mImageFilters2Screan.containsKey(key)) {
                    notifyStatus2User(304, 101);
                    return;
                }
                GPUImageFilter filter = GPUImageFilterFactory.createFilter(130);
                if (filter == null) {
                    notifyStatus2User(304, 102);
                    return;
                }
                filter.setTextureCoordinate(TextureRotationUtil.TEXTURE_NO_ROTATION);
                filter.setInputSize(mSurfaceWidth, mSurfaceHeight);
                filter.setOutputSize(mSurfaceWidth, mSurfaceHeight);
                filter.setParam(43, mSurfaceHeight);
                filter.setParam(21, x);
                filter.setParam(22, y);
                filter.init();
                mImageFilters2Screan.put(key, filter);
            } else {
                if (mImageFilters2Surface == null) {
                    mImageFilters2Surface = new ArrayMap<String, GPUImageFilter>();
                }
                if (mImageFilters2Surface.containsKey(key)) {
                    notifyStatus2User(304, 101);
                    return;
                }
                GPUImageFilter filter = GPUImageFilterFactory.createFilter(130);
                if (filter == null) {
                    notifyStatus2User(304, 102);
                    return;
                }
                filter.setTextureCoordinate(TextureRotationUtil.TEXTURE_NO_ROTATION);
                filter.setInputSize(mOutputWidth, mOutputHeight);
                filter.setOutputSize(mOutputWidth, mOutputHeight);
                filter.setParam(43, mOutputHeight);
                filter.setParam(21, x);
                filter.setParam(22, y);
                filter.init();
                mImageFilters2Surface.put(key, filter);
            }
        }
        notifyStatus2User(304, 0);
    }

    /**
     * Posts code 19 with x and y in arg1 and arg2, and the key and target in the Bundle.
     */
    public void addImageFilter(String key, int x, int y, boolean isScreenFilter) {
        Message msg = Message.obtain();
        msg.what = 19;
        msg.arg1 = x;
        msg.arg2 = y;
        Bundle data = new Bundle();
        data.putString("template", key);
        data.putBoolean("isScreen", isScreenFilter);
        msg.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends event 305. Overlays are released at once and give 0. A found SNImageFilter is only
     * queued, so draw closes it on the next frame, and it gives 0 only when it was not already
     * queued. Otherwise the status is 103.
     */
    private void onRemoveImageFilter(String key) {
        int status;
        synchronized (mImageFiltersLock) {
            // 103 unless the filter was found in one of the maps
            int result = 103;
            if (mImageFilters2Surface != null) {
                GPUImageFilter filter = mImageFilters2Surface.get(key);
                if (filter != null) {
                    filter.release();
                    mImageFilters2Surface.remove(key);
                    result = 0;
                }
            }
            if (mImageFilters2Screan != null) {
                GPUImageFilter filter = mImageFilters2Screan.get(key);
                if (filter != null) {
                    filter.release();
                    mImageFilters2Screan.remove(key);
                    result = 0;
                }
            }
            status = result;
            if (mImageFilters != null) {
                SNImageFilter filter = mImageFilters.get(key);
                if (filter != null) {
                    if (mRemoveFilters == null) {
                        mRemoveFilters = new ArrayList<>();
                    }
                    boolean isFound = false;
                    Iterator<String> iterator = mRemoveFilters.iterator();
                    while (iterator.hasNext()) {
                        String value = iterator.next();
                        if (value.equals(key)) {
                            isFound = true;
                        }
                    }
                    if (!isFound) {
                        mRemoveFilters.add(key);
                        status = 0;
                    }
                }
            }
        }
        notifyStatus2User(305, status);
    }

    public void removeImageFilter(String key) {
        Message msg = Message.obtain();
        msg.what = 20;
        msg.obj = key;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * A key present in both overlay maps updates both. Event 303 reports 0, or 103 when neither
     * map has the key.
     */
    private void onUpdateImageFilter(String key, Bitmap bmp) {
        int status = 103;
        synchronized (mImageFiltersLock) {
            if (mImageFilters2Screan != null) {
                GPUImageFilter filter = mImageFilters2Screan.get(key);
                if (filter != null) {
                    filter.updatePicture_(bmp);
                    status = 0;
                }
            }
            if (mImageFilters2Surface != null) {
                GPUImageFilter filter = mImageFilters2Surface.get(key);
                if (filter != null) {
                    filter.updatePicture_(bmp);
                    status = 0;
                }
            }
        }
        notifyStatus2User(303, status);
    }

    /**
     * Posts code 21 with the bitmap in obj and the key in the Bundle.
     */
    public void updateImageFilter(String key, Bitmap bmp) {
        Message msg = Message.obtain();
        msg.what = 21;
        Bundle data = new Bundle();
        data.putString("template", key);
        msg.setData(data);
        msg.obj = bmp;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Same as the bitmap version but loads the picture from a file path. Event 303 reports 0 or
     * 103.
     */
    private void onUpdateImageFilter(String key, String picpath) {
        int status = 103;
        synchronized (mImageFiltersLock) {
            if (mImageFilters2Surface != null) {
                GPUImageFilter filter = mImageFilters2Surface.get(key);
                if (filter != null) {
                    filter.updatePicture_(picpath);
                    status = 0;
                }
            }
            if (mImageFilters2Screan != null) {
                GPUImageFilter filter = mImageFilters2Screan.get(key);
                if (filter != null) {
                    filter.updatePicture_(picpath);
                    status = 0;
                }
            }
        }
        notifyStatus2User(303, status);
    }

    public void updateImageFilter(String key, String picpath) {
        Message msg = Message.obtain();
        msg.what = 22;
        Bundle data = new Bundle();
        data.putString("template", key);
        msg.setData(data);
        msg.obj = picpath;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts code 23 with the flag under "mirror".
     */
    public void updateMirrorFilter(boolean mirror) {
        Message msg = Message.obtain();
        msg.what = 23;
        Bundle data = new Bundle();
        data.putBoolean("mirror", mirror);
        msg.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Recomputes the conversion filter's coordinates with the same formulas as setSourceSize but
     * only sets them, without re-initialising the filter. It then reports event 302.
     */
    public void onUpdateMirrorFilter(boolean type) {
        Log.e("onUpdateMirrorFilter", "type:" + type);
        synchronized (mSurfaceTextureLock) {

            if (this.ismirror != type) {
                this.ismirror = type;
            }
            Log.e("onUpdateMirrorFilter", "ismirror:" + ismirror);
            if (mFilterOES2Sampler2D != null) {
                float[] coord;
                if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) //横屏
                {
                    if (mCameraID == 1) {
                        coord = TextureRotationUtil.getRotation((mOrientation + 90) % 360, false, this.ismirror);
                    } else {
                        if (isReturnRGBA) {
                            coord = TextureRotationUtil.getRotation((mOrientation + 180) % 360, true, !this.ismirror);
                        } else {
                            coord = TextureRotationUtil.getRotation((mOrientation + 90) % 360, true, !this.ismirror);
                        }
                    }
                } else {
                    if (mCameraID == 1) {
                        coord = TextureRotationUtil.getRotation(mOrientation % 360, this.ismirror, false);
                    } else {
                        coord = TextureRotationUtil.getRotation(mOrientation % 360, !this.ismirror, true);
                    }
                }
                mFilterOES2Sampler2D.setTextureCoordinate(coord);
            }
        }
        notifyStatus2User(302, 0);
    }

    /**
     * Posts code 24, which adds an SNImageFilter under key, opened from filterName and rcFolder.
     */
    public void updateImageFilter(String key, String filterName, String rcFolder) {
        Message msg = Message.obtain();
        msg.what = 24;
        Bundle data = new Bundle();
        data.putString("key", key);
        data.putString("filterName", filterName);
        data.putString("resourcePath", rcFolder);
        msg.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * An existing key is left as it is; event 306 reports 0 either way. A new filter is opened at
     * once and joins draw's chain on the next frame.
     */
    private void onUpdateImageFilter(String key, String filterName, String rcFolder) {
        synchronized (mImageFiltersLock) {
            if (mImageFilters == null) {
                mImageFilters = new ArrayMap<String, SNImageFilter>();
            }
            if (mImageFilters.containsKey(key)) {
                notifyStatus2User(306, 0);
                return;
            }
            SNImageFilter filter = new SNImageFilter();
            filter.open(filterName, rcFolder);
            mImageFilters.put(key, filter);
            notifyStatus2User(306, 0);
        }
    }

    /**
     * Runs synchronously on the caller's thread. mImageFiltersLock keeps it from overlapping
     * draw's filter loop. Returns 103 for an unknown key.
     */
    public int setParam(String key, ArrayList<PluAdjusterVisitor> params) {
        synchronized (mImageFiltersLock) {
            if (mImageFilters == null) {
                mImageFilters = new ArrayMap<String, SNImageFilter>();
            }
            if (!mImageFilters.containsKey(key)) {
                return 103;
            }
            SNImageFilter filter = mImageFilters.get(key);
            filter.setParam(params);
        }
        return 0;
    }

    public void handleZoom(int ratio) {
        Message msg = Message.obtain();
        msg.what = 25;
        Bundle data = new Bundle();
        data.putInt("zoom", ratio);
        msg.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The factor is 1 + 0.1 * ratio, so 5 gives 1.5, 0 leaves the cube unchanged and -10 collapses
     * it to 0. The scaled cube goes to the screen rotation filter and, if it exists, the recording
     * one.
     */
    private void onHandleZoom(int ratio) {
        synchronized (mSurfaceTextureLock) {
            if (mFilterRotation != null) {
                float[] coord = TextureRotationUtil.CUBE;
                float ratio_float;
                try {
                    double tmp = ratio;
                    ratio_float = (float) ((tmp * 0.1) + 1.0f);
                } catch (Throwable t) {
                    throw new IllegalMonitorStateException();
                }
                float coord_tem[] = calCube(coord, ratio_float);
                mFilterRotation.setVertexMVPMatrix(coord_tem);
                if (mFilterRotation4Recording != null) {
                    mFilterRotation4Recording.setVertexMVPMatrix(coord_tem);
                }
            }
        }
    }

    /**
     * Synchronous. The first call creates the logo filter at x, y and recording size; later calls
     * only swap the picture and ignore x and y. A null bitmap releases it, so the next call
     * rebuilds it at a new position. Returns -1 if creation fails.
     */
    public int addScreenImage(int x, int y, Bitmap bmp) {
        synchronized (mImageFiltersLock) {
            if (mFilterLogo == null) {
                mFilterLogo = GPUImageFilterFactory.createFilter(130);
                if (mFilterLogo == null) {
                    return -1;
                }
                mFilterLogo.setTextureCoordinate(TextureRotationUtil.TEXTURE_NO_ROTATION);
                mFilterLogo.setInputSize(mOutputWidth, mOutputHeight);
                mFilterLogo.setOutputSize(mOutputWidth, mOutputHeight);
                mFilterLogo.setParam(43, mOutputHeight);
                mFilterLogo.setParam(21, x);
                mFilterLogo.setParam(22, y);
                mFilterLogo.init();
            }
            if (bmp != null) {
                mFilterLogo.updatePicture_(bmp);
            } else {
                mFilterLogo.release();
                mFilterLogo = null;
            }
        }
        return 0;
    }

    /**
     * Returns -1 while a request is still waiting for the next draw, otherwise arms one capture
     * and returns 0.
     */
    public int readBufferPixelToBitmap() {
        synchronized (mSnapLock) {
            if (!isSnap) {
                isSnap = true;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Read by the next draw; no message is posted.
     */
    public int privacyMode(boolean hide) {
        isHide = hide;
        return 0;
    }

    public int pause(boolean pause) {
        isPause = pause;
        return 0;
    }

    /**
     * Processes messages one at a time in order on mThread, so the on* methods never overlap one
     * another. Codes without a case are ignored.
     */
    private class ProcessorHandler extends Handler {

        public ProcessorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onAddFilter((String) msg.obj, msg.arg1);
                    break;
                case 2:
                    onRemoveFilter((String) msg.obj);
                    break;
                case 3:
                    onCreateSurfaceFilter(msg.arg1);
                    break;
                case 4:
                    onDeleteSurfaceFilter();
                    break;
                case 5:
                    onUpdateFilterParameters((String) msg.obj, msg.arg1, msg.getData());
                    break;
                case 6:
                    Bundle data = msg.getData();
                    if (data != null) {
                        onSetFilterParam(data.getString("fk"), data.getString("pk"), data.getFloat("value"));
                    }
                    break;
                case 14:
                    onRelease();
                    break;
                case 15:
                    onDetectFace();
                    break;
                case 18:
                    onUpdateSurfaceFilterInfo(msg.arg1);
                    break;
                case 19:
                    data = msg.getData();
                    if (data != null) {
                        onAddImageFilter(data.getString("template"), msg.arg1, msg.arg2, data.getBoolean("isScreen"));
                    }
                    break;
                case 20:
                    onRemoveImageFilter((String) msg.obj);
                    break;
                case 21:
                    data = msg.getData();
                    if (data != null) {
                        Bitmap bmp = (Bitmap) msg.obj;
                        String key = data.getString("template");
                        onUpdateImageFilter(key, bmp);
                    }
                    break;
                case 22:
                    data = msg.getData();
                    if (data != null) {
                        String picpath = (String) msg.obj;
                        String key = data.getString("template");
                        onUpdateImageFilter(key, picpath);
                    }
                    break;
                case 23:
                    data = msg.getData();
                    if (data != null) {

                        onUpdateMirrorFilter(data.getBoolean("mirror"));
                    }
                    break;
                case 24:
                    data = msg.getData();
                    if (data != null) {
                        onUpdateImageFilter(data.getString("key"), data.getString("filterName"), data.getString("resourcePath"));
                    }
                    break;
                case 25:
                    data = msg.getData();
                    if (data != null) {
                        onHandleZoom(data.getInt("zoom"));
                    }
                    break;
                // Forwards the message Bundle to the event callback unchanged.
                case 26:
                    if (mEventCallback != null) {
                        data = msg.getData();
                        mEventCallback.onEvent(data);
                    }

                    break;
            }
        }
    }
}
