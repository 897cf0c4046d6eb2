package com.prirara.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in base of the GL filters (the picture renderer is not rebuilt): one shader program that
 * draws the input texture over a quad, into its own frame buffer (draw gives that buffer's
 * texture) or, where a filter makes no frame buffer, into the one bound. Sub-classes set their
 * uniforms in onDrawArraysPre and their locations in onInit.
 */
public class GPUImageFilter {

    protected static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    protected static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D outputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(outputImageTexture, textureCoordinate);\n"
            + "}";

    String mVertexShader;
    String mFragmentShader;
    int mProgramID;
    int mAttributePosition;
    int mAttributeInputTextureCoordinate;
    int mUniformInputImageTexture;
    int mUniformTextureTransformLocation;
    float[] mTextureTransformMatrix;
    int[] mFrameBuffers;
    int[] mFrameBufferTextures;

    protected int mInputWidth;
    protected int mInputHeight;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private FloatBuffer mVertexBuffer = floatBuffer(TextureRotationUtil.CUBE);
    private FloatBuffer mTextureBuffer = floatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
    private boolean mInitialized;
    /** A template effect that is switched off draws nothing: draw hands its input on. */
    private boolean mEnabled = true;
    /** A template effect's picture resources, their order, looping and rate, and its time span. */
    protected final java.util.List<String> mResourcePaths = new java.util.ArrayList<>();
    protected boolean mInSequence;
    protected boolean mLoop;
    protected int mFrameRate;
    protected long mStartTime;
    protected long mDuration;
    protected int mIntParameter;
    protected float mFloatParameter;
    /** Float uniforms by name (setParam(String, float)), set at each draw. */
    private final java.util.Map<String, Float> mNamedParams = new java.util.HashMap<>();
    /** An overlay picture (updatePicture_), drawn from unit 1 as inputImageTexture2. */
    private Bitmap mPendingPicture;
    private int mPictureTexture;
    /** The target the input is bound to: the camera's external texture for an external sampler. */
    private final int mTextureTarget;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mTextureTarget = fragmentShader != null && fragmentShader.contains("samplerExternalOES")
                ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void init() {
        onInit();
        onInitialized();
        initFrameBuffer();
        mInitialized = true;
    }

    void onInit() {
        mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mAttributePosition = GLES20.glGetAttribLocation(mProgramID, "position");
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "outputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");
        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }

    void onInitialized() {
    }

    /** One frame buffer with a texture of the output size, that draw renders into. */
    public void initFrameBuffer() {
        if (mOutputWidth <= 0 || mOutputHeight <= 0) {
            return;
        }
        destroyFrameBuffer();
        mFrameBuffers = new int[1];
        mFrameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        mFrameBufferTextures[0] = OpenGlUtils.initEffectTexture(mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE_2D);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mFrameBufferTextures[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void destroyFrameBuffer() {
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    public int getProgram() {
        return mProgramID;
    }

    public void setInputSize(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setTextureCoordinate(float[] coordinate) {
        mTextureBuffer = floatBuffer(coordinate);
    }

    public void setVertexMVPMatrix(float[] vertices) {
        mVertexBuffer = floatBuffer(vertices);
    }

    public void setTextureTransformMatrix(float[] matrix) {
        mTextureTransformMatrix = matrix;
    }

    public void setParam(int paramId, int value) {
    }

    public void setParam(int paramId, float value) {
    }

    public void setParameters4Resource(boolean inSequence, boolean loop, int frameRate) {
        mInSequence = inSequence;
        mLoop = loop;
        mFrameRate = frameRate;
    }

    public void setResourceFilePath(String path) {
        mResourcePaths.add(path);
    }

    public void setParameters(long startTime, long duration) {
        mStartTime = startTime;
        mDuration = duration;
    }

    public void setFlag(boolean enabled) {
        mEnabled = enabled;
    }

    public void setIntParameter(int value) {
        mIntParameter = value;
    }

    public void setFloatParameter(float value) {
        mFloatParameter = value;
    }

    /** Draws textureId; gives the texture drawn into (this filter's frame buffer), else textureId. */
    public int draw(int textureId) {
        if (!mEnabled) {
            return textureId;
        }
        if (mFrameBuffers != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        }
        onDrawFrame(textureId);
        if (mFrameBuffers != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        return mFrameBufferTextures != null ? mFrameBufferTextures[0] : textureId;
    }

    public void setParam(String name, float value) {
        mNamedParams.put(name, value);
    }

    public void updatePicture_(Bitmap picture) {
        mPendingPicture = picture;
    }

    public void updatePicture_(String picturePath) {
        mPendingPicture = BitmapFactory.decodeFile(picturePath);
    }

    public void onDrawFrame(int textureId) {
        onDrawFrame(textureId, null, null);
    }

    /** Draws with the vertices and texture coordinates given; null: this filter's own. */
    public void onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!mInitialized) {
            return;
        }
        FloatBuffer vertices = vertexBuffer != null ? vertexBuffer : mVertexBuffer;
        FloatBuffer coordinates = textureBuffer != null ? textureBuffer : mTextureBuffer;
        GLES20.glUseProgram(mProgramID);
        for (java.util.Map.Entry<String, Float> param : mNamedParams.entrySet()) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgramID, param.getKey()), param.getValue());
        }
        if (mPendingPicture != null) {
            OpenGlUtils.deleteTexture(mPictureTexture);
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mPendingPicture, 0);
            mPictureTexture = texture[0];
            mPendingPicture = null;
        }
        if (mPictureTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPictureTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramID, "inputImageTexture2"), 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        onDrawArraysPre(textureId);
        vertices.position(0);
        GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(mAttributePosition);
        coordinates.position(0);
        GLES20.glVertexAttribPointer(mAttributeInputTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, coordinates);
        GLES20.glEnableVertexAttribArray(mAttributeInputTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mAttributePosition);
        GLES20.glDisableVertexAttribArray(mAttributeInputTextureCoordinate);
        onDrawArraysAfter();
    }

    /** Binds the input to unit 0 for the sampler (sub-classes bind first, then call this). */
    protected void onDrawArraysPre(int textureId) {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(mTextureTarget, textureId);
        }
        GLES20.glUniform1i(mUniformInputImageTexture, 0);
    }

    protected void onDrawArraysAfter() {
    }

    public void onDestroy() {
        destroyFrameBuffer();
        OpenGlUtils.deleteTexture(mPictureTexture);
        mPictureTexture = 0;
        if (mProgramID != 0) {
            GLES20.glDeleteProgram(mProgramID);
            mProgramID = 0;
        }
    }

    public void release() {
        if (mInitialized) {
            onDestroy();
            mInitialized = false;
        }
    }
}
