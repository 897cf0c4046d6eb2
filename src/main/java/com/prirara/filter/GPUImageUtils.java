/*
 * Holds shared constants for the filter classes: integer parameter ids (some of which the rotation
 * filter's setParam reads), small index and mode codes, and name strings. It also holds a
 * full-screen quad with matching texture coordinates, fixed colour tables, and GLSL source for
 * three overlay shader pairs. Each overlay pair blends a second texture over the first by the
 * second texture's alpha. The pairs differ only in how the second texture coordinate is derived
 * from the first.
 */
package com.prirara.filter;

public class GPUImageUtils {
    /**
     * Equals the length of VERCOORD and TEXCOORD below: four vertices of two floats each.
     */
    public static final int COORD_COUNT = 8;
    /**
     * The common ids run one apart from 13 through 43 with no gaps, the beautify ids below take 1
     * and 3 through 9, and the three ids 10 to 12 sit between them. Apart from PARAM_COMMON_BASE,
     * which equals PARAM_SET_CONTEXT, no two parameter ids share a value.
     */
    public static final int PARAM_COMMON_BASE = 13;
    public static final int PARAM_SET_CONTEXT = 13;
    public static final int PARAM_SET_ORIENTATION = 14;
    public static final int PARAM_CHANGE_STICKER = 15;
    public static final int PARAM_DISABLE_STICKER = 16;
    public static final int PARAM_INPUT_WIDTH = 17;
    public static final int PARAM_INPUT_HEIGHT = 18;
    public static final int PARAM_OUTPUT_WIDTH = 19;
    public static final int PARAM_OUTPUT_HEIGHT = 20;
    public static final int PARAM_OFFSET_X = 21;
    public static final int PARAM_OFFSET_Y = 22;
    public static final int PARAM_PIC_FPS = 23;
    public static final int PARAM_PIC_COUNT = 24;
    public static final int PARAM_LOOP_COUNT = 25;
    public static final int PARAM_RESPATH = 26;
    public static final int PARAM_SUBPATH = 27;
    public static final int PARAM_MAINPATH = 28;
    public static final int PARAM_CALLBACK = 29;
    public static final int PARAM_RECONG_RECTW = 30;
    public static final int PARAM_RECONG_RECTH = 31;
    public static final int PARAM_CAMERA_ID = 32;
    public static final int PARAM_CAMERA_ROTATION = 33;
    public static final int PARAM_SET_CALLBACK = 34;
    /**
     * PARAM_SET_ROTATION, PARAM_SET_XSCALE and PARAM_SET_YSCALE are the ids the rotation filter's
     * setParam overloads act on: the rotation goes through the int overload and the two scales
     * through the float one.
     */
    public static final int PARAM_SET_ROTATION = 35;
    public static final int PARAM_SET_XSCALE = 36;
    public static final int PARAM_SET_YSCALE = 37;
    public static final int PARAM_SET_PREVIEW_DATA = 38;
    public static final int PARAM_SET_ENABLE_BEAUTIFY = 39;
    public static final int PARAM_SET_ENABLE_STICKER = 40;
    public static final int PARAM_SET_ENABLE_FILTER = 41;
    public static final int PARAM_SET_CAMERA_ID = 42;
    public static final int PARAM_SET_SCALE_Y = 43;
    /**
     * These three ids lie below PARAM_COMMON_BASE but above every beautify id, the highest of
     * which is 9.
     */
    public static final int PARAM_STIKER_MIN_INTERVAL = 12;
    public static final int PARAM_SET_FILTER_STRENGTH = 10;
    public static final int PARAM_SET_FILTER_STYLE = 11;
    /**
     * Beautify ids are offsets from this base, giving 1 and 3 through 9; changing the base moves
     * all eight together.
     */
    static final int PARAM_BEAUTIFY_BASE = 0;
    public static final int PARAM_BEAUTIFY_REDDEN_STRENGTH = PARAM_BEAUTIFY_BASE + 1;
    public static final int PARAM_BEAUTIFY_SMOOTH_STRENGTH = PARAM_BEAUTIFY_BASE + 3;
    public static final int PARAM_BEAUTIFY_WHITEN_STRENGTH = PARAM_BEAUTIFY_BASE + 4;
    public static final int PARAM_BEAUTIFY_ENLARGE_EYE = PARAM_BEAUTIFY_BASE + 5;
    public static final int PARAM_BEAUTIFY_SHRINK_FACE = PARAM_BEAUTIFY_BASE + 6;
    public static final int PARAM_BEAUTIFY_SHRINK_JAW = PARAM_BEAUTIFY_BASE + 7;
    public static final int PARAM_BEAUTIFY_CONSTRACT_STRENGTH = PARAM_BEAUTIFY_BASE + 8;
    public static final int PARAM_BEAUTIFY_SATURATION_STRENGTH = PARAM_BEAUTIFY_BASE + 9;

    /**
     * INDEX_UNKNOWN is -1, outside the dense range 0..7 of the indices below. Those indices follow
     * the same order as the eight PARAM_BEAUTIFY ids, from redden at 0 to saturation at 7.
     */
    static final int INDEX_UNKNOWN = -1;
    static final int INDEX_REDDEN_STRENGTH = 0;
    static final int INDEX_SMOOTH_STRENGTH = 1;
    static final int INDEX_WHITEN_STRENGTH = 2;
    static final int INDEX_ENLARGE_EYE = 3;
    static final int INDEX_SHRINK_FACE = 4;
    static final int INDEX_SHRINK_JAW = 5;
    static final int INDEX_CONSTRACT_STRENGTH = 6;
    static final int INDEX_SATURATION_STRENGTH = 7;

    //params
    // full-screen quad vertex positions
    public static final float[] VERCOORD = new float[]{
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f};

   // texture coordinates matching VERCOORD
   public static  final float[] TEXCOORD =new float[]{0,0,1,0,0,1,1,1};
    static final String BLUE = "blue";
    static final String RED = "red";
    static final String GREEN = "green";
    static final String TEMPERATURE = "temperature";
    public static final float TEMPERATURE_BASE = 5000.0f;
    static final String TINT = "tint";
    static final String EXPOSURE = "exposure";
    static final String HIGHLIGHTS = "highlights";
    static final String SHADOWS = "shadows";
    static final String BRIGHTNESS = "brightness";
    static final String GAMMA = "gamma";
    static final String CONTRAST = "contrast";
    static final String SATURATION = "saturation";
    static final String SHARPENESS = "sharpeness";
    static final String IMAGE_WIDTH_FACTOR = "imageWidthFactor";
    static final String IMAGE_HEIGHT_FACTOR = "imageHeightFactor";

    public static float[] MONOCHROME_COLOR = new float[]{0.6f, 0.45f, 0.3f, 1.0f};//monochrome:
    /**
     * Sixteen values form a 4x4 matrix whose fourth row and fourth column are zero except for 1.0
     * where they meet. Applied either way round, it leaves the fourth component unchanged and
     * keeps it out of the first three.
     */
    public static float[] SEPIA_COLOR_MATRIX = new float[]{
            0.3588f, 0.7044f, 0.1368f, 0.0f,
            0.299f, 0.587f, 0.114f, 0.0f,
            0.2392f, 0.4696f, 0.0912f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};//sepia:

    //other
    static final float VALUE_GAUSSIAN_BLUR_SIZE = 3.0f;
    /**
     * NORMALIZATION_FACTOR, SHADER_DISTANCE_NORMALIZATION_FACTOR and
     * PARAM_DISTANCE_NORMALIZATION_FACTOR hold the same text. So do the two texel-width names, the
     * two texel-height names and the two Gaussian blur size names, so either constant of a pair
     * refers to the same name.
     */
    static final String NORMALIZATION_FACTOR = "distanceNormalizationFactor";
    static final String TEXEL_HEIGHT_OFFSET = "texelHeightOffset";
    static final String TEXEL_WIDTH_OFFSET = "texelWidthOffset";
    static final String SHADER_DISTANCE_NORMALIZATION_FACTOR = "distanceNormalizationFactor";
    static final String SHADER_TEXEL_HEIGHT_OFFSET = "texelHeightOffset";
    static final String SHADER_TEXEL_WIDTH_OFFSET = "texelWidthOffset";
    static final String INTENSITY = "intensity";
    static final String SLOPE = "slope";
    static final String COLOR = "color";
    static final String FIRST_COLOR = "firstcolor";
    static final String SECOND_COLOR = "secondcolor";
    static final String COLORMATRIX = "colormatrix";
    static final String DISTANCE = "distance";
    static final String GAUSSIAN_BLUR_SIZE = "gaussianBlurSize";
    static final String PARAM_DISTANCE_NORMALIZATION_FACTOR = "distanceNormalizationFactor";
    static final String PARAM_GAUSSIAN_BLUR_SIZE = "gaussianBlurSize";
    static final String SHADOWS_SHIFT = "shadowsShift";

    static final String HIGHLIGHTS_SHIFT = "highlightsShift";

    static final String MIDTONES_SHIFT = "midtonesShift";
    //hueadjust
    static final String HUEADJUST = "hueAdjust";
    static final String PRESERVE_LUMINOSITY = "preserveLuminosity";
    static final String SETHUE = "setHue";
    public static final float HUEADJUST_BASE = 90.0f;
    public static final int FILTER_ADD_MODE_REPLACE = 0;
    public static final int FILTER_ADD_MODE_SUPERPOSE = 1;
    public static final int FILTER_REMOVE_MODE_SUPERPOSE = 2;

    // shader
    static final String _SHADER_VERTEX_PICTURE =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform vec4 param;\n" +
                    "varying vec2 texture2Coordinae;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
                    "    float imageWidth = param.x;\n" +
                    "    float imageHeight = param.y;\n" +
                    "    float posX = param.z;\n" +
                    "    float posY = param.w;\n" +
                    "    float texture2CoordinaeX = imageWidth / 2.0 + (textureCoordinate.x - posX);\n" +
                    "    float texture2CoordinaeY = imageHeight / 2.0 + (textureCoordinate.y - posY);\n" +
                    "    texture2Coordinae = vec2(texture2CoordinaeX, texture2CoordinaeY);\n" +
                    "}";
    /**
     * The vertex shader above packs param as (imageWidth, imageHeight, posX, posY) and sets the
     * second coordinate to size/2 + (coordinate - pos), so the point (posX, posY) reads the second
     * texture at its half-size point. With param (0.2, 0.1, 0.5, 0.5), coordinate (0.5, 0.5) gives
     * (0.1, 0.05) and (0.4, 0.45) gives (0, 0). This fragment shader then mixes each colour
     * channel as second*alpha + first*(1-alpha) and always writes alpha 1.0.
     */
    static final String _SHADER_FRAGMENT_PICTURE =
            "precision mediump float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "varying vec2 texture2Coordinae;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    mediump vec4 dest;\n" +
                    "    float alpha = texture2D(inputImageTexture2, texture2Coordinae).a;\n" +
                    "    dest.r = texture2D(inputImageTexture2, texture2Coordinae).r * alpha + texture2D(inputImageTexture, textureCoordinate).r * (1.0 - alpha);\n" +
                    "    dest.g = texture2D(inputImageTexture2, texture2Coordinae).g * alpha + texture2D(inputImageTexture, textureCoordinate).g * (1.0 - alpha);\n" +
                    "    dest.b = texture2D(inputImageTexture2, texture2Coordinae).b * alpha + texture2D(inputImageTexture, textureCoordinate).b * (1.0 - alpha);\n" +
                    "    dest.a = 1.0;\n" +
                    "    gl_FragColor = dest;\n" +
                    "}";

    /**
     * Uses the same mapping as _SHADER_VERTEX_PICTURE except that the second coordinate's y
     * becomes 1 - y, flipping the second texture vertically. In the earlier example, (0.4, 0.45)
     * now gives (0, 1).
     */
    static final String _SHADER_VERTEX_PICTURE2 =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform vec4 param;\n" +
                    "uniform float scale;\n" +
                    "varying vec2 texture2Coordinae;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
                    "    float imageWidth = param.x;\n" +
                    "    float imageHeight = param.y;\n" +
                    "    float posX = param.z;\n" +
                    "    float posY = param.w;\n" +
                    "    float texture2CoordinaeX = imageWidth / 2.0 + (textureCoordinate.x - posX);\n" +
                    "    float texture2CoordinaeY = imageHeight / 2.0 + (textureCoordinate.y - posY);\n" +
                    "    texture2Coordinae = vec2(texture2CoordinaeX, 1.0 - texture2CoordinaeY);\n" +
                    "}";
    /**
     * Its text matches _SHADER_FRAGMENT_PICTURE exactly, so these two pairs differ only in their
     * vertex shaders.
     */
    static final String _SHADER_FRAGMENT_PICTURE2 =
            "precision mediump float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "varying vec2 texture2Coordinae;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    mediump vec4 dest;\n" +
                    "    float alpha = texture2D(inputImageTexture2, texture2Coordinae).a;\n" +
                    "    dest.r = texture2D(inputImageTexture2, texture2Coordinae).r * alpha + texture2D(inputImageTexture, textureCoordinate).r * (1.0 - alpha);\n" +
                    "    dest.g = texture2D(inputImageTexture2, texture2Coordinae).g * alpha + texture2D(inputImageTexture, textureCoordinate).g * (1.0 - alpha);\n" +
                    "    dest.b = texture2D(inputImageTexture2, texture2Coordinae).b * alpha + texture2D(inputImageTexture, textureCoordinate).b * (1.0 - alpha);\n" +
                    "    dest.a = 1.0;\n" +
                    "    gl_FragColor = dest;\n" +
                    "}";

    /**
     * Mirrors the second coordinate horizontally around imgWidth: x becomes imgWidth - x and y is
     * kept, so with imgWidth 1.0 an x of 0.2 reads the second texture at 0.8. Unlike the other two
     * vertex shaders, it applies no position or size offset.
     */
    static final String _SHADER_VERTEX_PICTURE1 =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform mediump float imgWidth;\n" +
                    "varying mediump vec2 texture2Coordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "   gl_Position = position;\n" +
                    "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "   mediump float coor = imgWidth - inputTextureCoordinate.x;\n" +
                    "   texture2Coordinate = vec2(coor, inputTextureCoordinate.y);\n" +
                    "}";

    /**
     * Blends the same way as the other overlay fragment shaders but has no default precision
     * statement. GLSL ES fragment shaders have no default float precision, so each float
     * declaration here carries mediump.
     */
    static final String _SHADER_FRAGMENT_PICTURE1 =
            "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "varying mediump vec2 texture2Coordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    mediump vec4 dest;\n" +
                    "    mediump float alpha = texture2D(inputImageTexture2, texture2Coordinate).a;\n" +
                    "    dest.r = texture2D(inputImageTexture2, texture2Coordinate).r * alpha + texture2D(inputImageTexture, textureCoordinate).r * (1.0 - alpha);\n" +
                    "    dest.g = texture2D(inputImageTexture2, texture2Coordinate).g * alpha + texture2D(inputImageTexture, textureCoordinate).g * (1.0 - alpha);\n" +
                    "    dest.b = texture2D(inputImageTexture2, texture2Coordinate).b * alpha + texture2D(inputImageTexture, textureCoordinate).b * (1.0 - alpha);\n" +
                    "    dest.a = 1.0;\n" +
                    "    gl_FragColor = dest;\n" +
                    "}";

}
