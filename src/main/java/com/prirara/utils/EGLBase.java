package com.prirara.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display and context (sharing the preview's context) for drawing into an encoder's input
 * surface: createFromSurface gives the window surface to make current, stamp and swap.
 */
public class EGLBase {

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mConfig;

    public EGLBase(EGLContext sharedContext, boolean withDepthBuffer, boolean isRecordable) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                isRecordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0);
        mConfig = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
    }

    /** surface: a Surface or SurfaceTexture (an encoder's input). */
    public EglSurface createFromSurface(Object surface) {
        int[] attributes = {EGL14.EGL_NONE};
        return new EglSurface(EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, attributes, 0));
    }

    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
    }

    /** One window surface of this EGL. */
    public class EglSurface {

        private EGLSurface mSurface;

        EglSurface(EGLSurface surface) {
            mSurface = surface;
        }

        public void makeCurrent() {
            EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
        }

        /** The frame's time in ns, as the encoder stamps it. */
        public void setPresentationTime(long nanoseconds) {
            EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, nanoseconds);
        }

        public void swap() {
            EGL14.eglSwapBuffers(mDisplay, mSurface);
        }

        public void release() {
            EGL14.eglDestroySurface(mDisplay, mSurface);
            mSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
