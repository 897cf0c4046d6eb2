/*
 * Redraws an input texture into this filter's framebuffer with its coordinates rotated in quarter
 * turns and scaled. The vertex shader's rotation, xScale and yScale uniforms choose the mapping.
 * setParam stores the three values, and onDrawArraysPre uploads them on each draw and binds the
 * source texture and mFrameBuffers[0]. onDrawArraysAfter then restores the default framebuffer.
 */
package com.prirara.filter;

import android.opengl.GLES20;
import android.util.Log;

class GPUImageFilterRotation extends GPUImageFilter {
    /**
     * Rotation 1 maps (x,y) to (y*xs+0.5-0.5*xs, ys-x*ys), 2 maps it to (x*xs, ys-y*ys), 3 maps it
     * to (xs-y*xs, x*ys+0.5-0.5*ys), and any other value maps it to (x*xs, y*ys). With both scales
     * at 1, rotation 1 sends corner (0,0) to (0,1); with xScale 0.5 its x range shrinks to
     * 0.25..0.75, centred.
     */
    private static final String VERTEX_SHADER_CODE =
            "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mediump int rotation;\n" +
            "uniform mediump float xScale;\n" +
            "uniform mediump float yScale;\n" +
            "void main()\n" +
            "{\n" +
            "vec2 textCoor = inputTextureCoordinate.xy;\n" +
            "if (rotation == 3)\n" +
            "     textureCoordinate = vec2(xScale - textCoor.y*xScale, textCoor.x*yScale + 0.5 - 0.5*yScale);\n" +
            "else if (rotation == 2)\n" +
            "    textureCoordinate = vec2(textCoor.x*xScale, yScale - textCoor.y*yScale);\n" +
            "else if (rotation == 1)\n" +
            "   textureCoordinate = vec2(textCoor.y*xScale + 0.5 - 0.5*xScale, yScale - textCoor.x*yScale);\n" +
            "else \n" +
            "    textureCoordinate = vec2(textCoor.x*xScale, textCoor.y*yScale);\n" +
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
    private int index = 0;
    /**
     * Both scales start at 1 and rotation at 0, so before any setParam call the shader passes
     * coordinates through unchanged.
     */
    private float mXscale = 1.f;
    private float mYscale = 1.f;
    private int mRotation = 0;
    private float mSurfaceXscale;
    private float mSurfaceYscale;
    private int mSurfaceRotation;
    GPUImageFilterRotation() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }
    @Override
    protected void onDrawArraysPre(int textureId) {
        if (mTextureTransformMatrix != null) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }
        // Locations are looked up by name on every draw, and glUniform writes to whichever program
        // is current, so these calls rely on this filter's program being in use when the method
        // runs.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(),"rotation"), mRotation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgram(),"xScale"), mXscale);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgram(),"yScale"), mYscale);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }

        // Drawing lands in mFrameBuffers[0], so the framebuffers must exist before the first draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Rebinding framebuffer 0 sends later drawing back to the default target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }
    @Override
    public void setParam(int parmId, int value) {
        // Other ids are ignored, and the value is stored without a range check; the shader treats
        // anything but 1, 2 or 3 as no rotation.
        if(parmId == GPUImageUtils.PARAM_SET_ROTATION){
            mRotation = value;
        }
    }
    @Override
    public void setParam(int parmId, float value) {
        switch (parmId){
            case GPUImageUtils.PARAM_SET_XSCALE:
                mXscale = value;
                Log.e("setParam", "mXscale:" + mXscale);
                break;
            case GPUImageUtils.PARAM_SET_YSCALE:
                mYscale = value;
                Log.e("setParam", "mYscale:"+mYscale);
                break;
        }
    }
    @Override
    void onInit() {
        if (mVertexShader != null && mFragmentShader != null) {
            mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        }
        mAttributePosition =GLES20.glGetAttribLocation(mProgramID, "position");
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "outputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");

        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }
}
