package com.prirara.filter;

/**
 * Makes the drawer's filters by type: 2 turns the camera's external texture into a plain one, 117
 * rotates and scales (GPUImageFilterRotation), 201 draws to the encoder's surface
 * (GPUImageFilterOutput2Surface); other types (200 the screen, 130 overlays) draw their input as it
 * is. A template effect gets a filter of its own shaders.
 */
public class GPUImageFilterFactory {

    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES outputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(outputImageTexture, textureCoordinate);\n"
            + "}";

    public static GPUImageFilter createFilter(int type) {
        switch (type) {
            case 2:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, OES_FRAGMENT_SHADER);
            case 117:
                return new GPUImageFilterRotation();
            case 201:
                return new GPUImageFilterOutput2Surface();
            default:
                return new GPUImageFilter();
        }
    }

    public static GPUImageFilter createFilter(int category, String vertexShader, String fragmentShader) {
        return new GPUImageFilter(vertexShader, fragmentShader);
    }
}
