/*
 * Draws an input texture unchanged through a pass-through shader pair that samples
 * outputImageTexture at the interpolated coordinate. onInit compiles the program and looks up
 * attribute and uniform locations by name. onDrawArraysPre binds the source texture to unit 0
 * before the parent draw step, and onDrawArraysAfter unbinds it. initFrameBuffer is left empty, so
 * no offscreen buffer is created for this filter.
 */
package com.prirara.filter;

import android.opengl.GLES20;
import android.util.Log;

class GPUImageFilterOutput2Surface extends GPUImageFilter {
    private static final String VERTEX_SHADER_CODE =
            "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
            "    gl_Position = position;\n" +
            "}";
    private static final String FRAGMENT_SHADER_CODE = "\n" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D outputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(outputImageTexture, textureCoordinate);\n" +
            "}";
    GPUImageFilterOutput2Surface() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        if (mTextureTransformMatrix != null) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }
        // A textureId of -1 skips the bind, so whatever texture is already bound is the one
        // sampled.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Unbinding after the draw keeps the source texture from staying bound for the next GL
        // user.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    void onInit() {
        // If either shader source is null, no program is compiled here, and the lookups below use
        // whatever mProgramID already holds.
        if (mVertexShader != null && mFragmentShader != null) {
            mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        }
        mAttributePosition =GLES20.glGetAttribLocation(mProgramID, "position");
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "outputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");
        // Neither shader declares textureTransform, so this lookup yields -1, and GL ignores the
        // matrix upload to that location in onDrawArraysPre.
        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }

    @Override
    public void setOutputSize(int width, int height) {
        int widthRemainder = width % 16;
        int heightRemainder = height % 16;
        Log.e("FilterOutput2Surface", "GPUImageFilterOutput2Surface|setOutputSize, w = "+width+" h = "+height);
        super.setOutputSize(width, height);
    }

    @Override
    void onInitialized() {
        super.onInitialized();
    }

    // Intentionally empty: this filter draws straight to the output surface.
    @Override
    public void initFrameBuffer() {
    }
}
