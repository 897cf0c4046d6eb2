/*
 * Translates HTML-canvas-style 2D drawing calls into Android Canvas, Paint and Path operations.
 * Callers give logical coordinates: path, rectangle, text-position, shadow-offset and translation
 * arguments are multiplied by the device pixel ratio before they reach Android, while image
 * coordinates, rotation angles and scale factors are passed through as given. Style setters only
 * write into the current CanvasDrawingState. Each fill or stroke rebuilds the single shared Paint
 * from that state, and path methods add to one shared Path until beginPath. save and restore move
 * the state stack and the Android canvas stack together, and setCanvas must be called first
 * because it supplies both the canvas and the state object every other method reads.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;

public class CanvasRenderingContext2D {

    private static final String TAG = "CanvasRenderingContext2D";

    /**
     * End point of the most recent path segment, already in scaled coordinates, which arcTo uses
     * as its starting point. moveTo, lineTo, the curve methods and arcTo update it, and beginPath
     * and setCanvas put it back to (0, 0).
     */
    private float[] lastPoint;

    private Canvas canvas;
    /**
     * Shared by fills, strokes, text and images. Fill and stroke setup resets it completely, so
     * style has to live in currentState rather than on the paint.
     */
    private final Paint paint = new Paint();
    /**
     * Collects every path command until beginPath or setCanvas resets it; fill, stroke and clip
     * all read it without clearing it.
     */
    private final Path path = new Path();
    /**
     * Scratch matrix reused by transform and resetTransform; its contents matter only during those
     * calls.
     */
    private final Matrix matrix = new Matrix();
    private final CanvasDrawingStateManager stateManager = new CanvasDrawingStateManager();

    /**
     * The object the setters write into. It must be fetched again from stateManager after every
     * save, restore or reset, because the manager's current state changes.
     */
    private CanvasDrawingState currentState;
    /**
     * Device pixel ratio multiplied into logical coordinates; setDevicePixelRatio never leaves it
     * at zero or below.
     */
    private float scale = 1f;
    /**
     * Kept outside the paint because resetPaint wipes the paint's typeface.
     */
    private Typeface typeface;

    /**
     * Order matters here. The state stack is reset and its state fetched before resetPaint, which
     * reads currentState.textSize and would fail on a null state.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        stateManager.reset();
        setUpCurrentState();
        resetLastPoint();
        path.reset();
        resetPaint();
    }

    /**
     * Affects only later calls, so geometry already in the path keeps the ratio it was built with.
     * A ratio of 0 or below falls back to 1.
     */
    public void setDevicePixelRatio(float ratio) {
        scale = ratio;
        if (scale <= 0) {
            scale = 1f;
        }
    }

    private void setUpCurrentState() {
        currentState = stateManager.getCurrentState();
    }

    private void resetLastPoint() {
        lastPoint = new float[]{0f, 0f};
    }

    /**
     * paint.reset also clears the shader, alpha, stroke settings and path effect, so each draw
     * starts from defaults plus the current text size, alignment and typeface.
     */
    private void resetPaint() {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.setTextSize(currentState.textSize);
        paint.setTextAlign(currentState.textAlign);
        paint.setTypeface(typeface);
        paint.clearShadowLayer();
    }

    private void setPaintStyle(Paint.Style style, int color) {
        paint.setStyle(style);
        paint.setColor(color);

        // Setting the alpha after setColor replaces the colour's own alpha; for example,
        // globalAlpha 0.5 gives (int) 127.5 = 127. At exactly 1.0 the colour's own alpha is kept.
        if (currentState.globalAlpha != 1.0f) {
            paint.setAlpha((int) ((currentState.globalAlpha) * 0xFF));
        }

        // A gradient is built only when both stop lists are non-empty. A positive circleGradientR
        // selects the radial form, and createLinearGradient sets it to 0 so the linear form is
        // chosen. Stops go in the order they were added.
        if (currentState.gradientColors != null && !currentState.gradientColors.isEmpty()
                && currentState.gradientPositions != null
                && !currentState.gradientPositions.isEmpty()) {
            if (currentState.circleGradientR > 0) {
                RadialGradient gradient = new RadialGradient(currentState.circleGradientX, currentState.circleGradientY, currentState.circleGradientR,
                        CanvasConvert.convertListToIntArray(currentState.gradientColors),
                        CanvasConvert.convertListToFloatArray(currentState.gradientPositions), Shader.TileMode.CLAMP);
                paint.setShader(gradient);
            } else {
                LinearGradient gradient = new LinearGradient(currentState.gradientX0, currentState.gradientY0, currentState.gradientX1, currentState.gradientY1,
                        CanvasConvert.convertListToIntArray(currentState.gradientColors),
                        CanvasConvert.convertListToFloatArray(currentState.gradientPositions), Shader.TileMode.CLAMP);
                paint.setShader(gradient);
            }
        }

        // Set after the gradient, so a pattern wins when both exist.
        if (currentState.bitmapShader != null) {
            paint.setShader(currentState.bitmapShader);
        }

        // Applied on every draw; on Android a blur radius of 0 removes the shadow layer.
        paint.setShadowLayer(currentState.shadowBlur, currentState.shadowOffsetX, currentState.shadowOffsetY, currentState.shadowColor);
    }

    private void setUpStrokePaint() {
        resetPaint();
        setPaintStyle(Paint.Style.STROKE, currentState.strokeStyle);
        paint.setStrokeCap(currentState.strokeLineCap);
        // Only the width follows the pixel ratio; the miter limit and dash lengths are passed
        // unscaled.
        paint.setStrokeWidth(currentState.strokeLineWidth * scale);
        paint.setStrokeJoin(currentState.strokeLineJoin);
        paint.setStrokeMiter(currentState.miterLimit);
        paint.setPathEffect(currentState.strokeLineDash);
    }

    private void setUpFillPaint() {
        resetPaint();
        setPaintStyle(Paint.Style.FILL, currentState.fillStyle);
    }

    /**
     * Returns how far to move the text's y down, using the paint's current font metrics, so it
     * must run after the paint's size and typeface are set. ascent is negative and descent
     * positive: with ascent -30 and descent 8, middle is -22, so baseline code 1 shifts by 22 and
     * code 2 by 11. Code 0 and any other code shift by nothing.
     */
    private float getTextVerticalOffset() {
        if (currentState.textBaseline == 0) {
            return 0;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float middle = metrics.ascent + metrics.descent;
        if (currentState.textBaseline == 1) {
            return -middle;
        } else if (currentState.textBaseline == 2) {
            return -middle / 2;
        }
        return 0;
    }

    private void trackPoint(float x, float y) {
        lastPoint[0] = x;
        lastPoint[1] = y;
    }

    public void arc(float x,
                    float y,
                    float r,
                    float sAngle,
                    float eAngle) {
        arc(x, y, r, sAngle, eAngle, false);
    }

    /**
     * Angles are radians, measured clockwise in Android's y-down space. A sweep of a full turn or
     * more adds a separate closed circle; otherwise Path.arcTo joins the arc to the current point
     * with a straight line.
     */
    public void arc(float x,
                    float y,
                    float r,
                    float sAngle,
                    float eAngle,
                    boolean counterclockwise) {

        x *= scale;
        y *= scale;
        r *= scale;
        float startAngle = (float) Math.toDegrees(sAngle);
        float sweep = (float) Math.toDegrees(eAngle) - startAngle;
        if (Math.abs(sweep) >= 360f) {
            path.addCircle(x, y, r, counterclockwise ? Path.Direction.CCW : Path.Direction.CW);
        } else {
            // Normalises the sweep into [0, 360), and counterclockwise then turns it into the
            // negative remainder. Example: start 0 and end PI/2 give 90 clockwise, or 90 - 360 =
            // -270 counterclockwise.
            sweep = modulus(sweep, 360f);
            if (counterclockwise == true && sweep < 360)
                sweep = -1 * (360 - sweep);
            RectF oval = new RectF(x - r, y - r, x + r, y + r);
            path.arcTo(oval, startAngle, sweep);
        }
    }

    /**
     * Remainder with the sign of b: modulus(-90, 360) gives -90 + 360 = 270, where Java's % alone
     * would leave -90.
     */
    private float modulus(float a, float b) {
        float c = a % b;
        return c < 0 ? c += b : c;
    }

    /**
     * Draws a line from lastPoint toward the corner (x1, y1), then an arc of radius r tangent to
     * both lines pt1-pt2 and pt2-pt3. Example at ratio 1: starting from (0,0) with corner (100,0),
     * end (100,100) and r 20, the corner angle is 90 degrees, so interval = 20 / tan 45 = 20. That
     * gives tangent points (80,0) and (100,20), centre (80,20), start angle 270, end angle 0, and
     * a clockwise 90-degree arc.
     */
    public void arcTo(float x1,
                      float y1,
                      float x2,
                      float y2,
                      float r) {
        // lastPoint is already stored in scaled coordinates
        float[] pt1 = lastPoint;
        float[] pt2 = {x1, y1};
        float[] pt3 = {x2, y2};

        pt2[0] *= scale;
        pt2[1] *= scale;
        pt3[0] *= scale;
        pt3[1] *= scale;

        r *= scale;
        // Degenerate input: the corner coincides with either neighbour, or the radius is zero, so
        // only a line to the corner is drawn.
        if ((pt2[0] == pt1[0] && pt2[1] == pt1[1]) || (pt2[0] == pt3[0] && pt2[1] == pt3[1]) || r == 0) {
            arcTolineTo(pt2[0], pt2[1]);
            return;
        }

        float[] direction1 = {pt1[0] - pt2[0], pt1[1] - pt2[1]};
        float length1 = (float) Math.sqrt((double) direction1[0] * direction1[0] + direction1[1] * direction1[1]);
        float[] direction2 = {pt3[0] - pt2[0], pt3[1] - pt2[1]};
        float length2 = (float) Math.sqrt((double) direction2[0] * direction2[0] + direction2[1] * direction2[1]);
        // Cosine of the corner angle between the rays toward pt1 and pt3.
        double cosv = (direction1[0] * direction2[0] + direction1[1] * direction2[1]) / (length1 * length2);
        // Opposite rays mean the three points lie on a line with the corner between them, so no
        // arc fits and the line just reaches the corner.
        if (cosv == -1) {
            arcTolineTo(pt2[0], pt2[1]);
            return;
        } else if (cosv == 1) {
            // Rays in the same direction: the path goes instead to a point 65535 units past pt1,
            // on the ray from the corner through pt1.
            float k = 65535 / length1;
            arcTolineTo(pt1[0] + direction1[0] * k, pt1[1] + direction1[1] * k);
            return;
        }
        // interval is the distance from the corner to each tangent point: r divided by the tangent
        // of half the corner angle. pt4 lies that far along the first ray.
        float interval = r / (float) Math.tan(Math.acos(cosv) / 2);
        float rate = interval / length1;
        float[] pt4 = {pt2[0] + direction1[0] * rate, pt2[1] + direction1[1] * rate};
        // A perpendicular to the first ray, flipped if needed to point toward pt3's side. Moving
        // pt4 by r along it gives pt5, the arc's centre.
        float[] direction3 = {direction1[1], -direction1[0]};
        float length3 = (float) Math.sqrt((double) direction3[0] * direction3[0] + direction3[1] * direction3[1]);
        rate = r / length3;
        if ((direction3[0] * direction2[0] + direction3[1] * direction2[1]) / (length3 * length2) < 0) {
            direction3[0] = -direction3[0];
            direction3[1] = -direction3[1];
        }
        float[] pt5 = {pt4[0] + rate * (direction3[0]), pt4[1] + rate * (direction3[1])};
        // Reversed so it points from the centre to pt4. Its acos angle, mirrored to 360 minus it
        // when y is negative, is the start angle in [0, 360].
        direction3[0] = -direction3[0];
        direction3[1] = -direction3[1];
        float startAngle = (float) (Math.acos(direction3[0] / length3) * 180 / Math.PI);
        if (direction3[1] < 0) startAngle = 360 - startAngle;
        float endAngle;

        // pt6 is the tangent point on the second ray, the same interval from the corner.
        rate = interval / length2;
        float[] pt6 = {pt2[0] + rate * (direction2[0]), pt2[1] + rate * ((direction2[1]))};
        float[] direction4 = {pt6[0] - pt5[0], pt6[1] - pt5[1]};
        float length4 = (float) Math.sqrt((double) direction4[0] * direction4[0] + direction4[1] * direction4[1]);
        // The absolute angle of the end tangent point pt6 as seen from the centre. myarc receives
        // it as eAngle.
        endAngle = (float) (Math.acos(direction4[0] / length4) * 180 / Math.PI);
        if (direction4[1] < 0) endAngle = 360 - endAngle;

        // Picks the direction whose sweep from start to end is under 180 degrees, the short way
        // round.
        boolean counterclockwise = false;
        if (startAngle < endAngle && endAngle - startAngle > 180f) {
            counterclockwise = true;
        } else if (startAngle > endAngle && startAngle - endAngle < 180f) {
            counterclockwise = true;
        }
        // The line to pt4 comes first so the arc starts where the line ends; lastPoint finally
        // moves to pt6, not to (x2, y2).
        arcTolineTo(pt4[0], pt4[1]);
        myarc(pt5[0], pt5[1], r, startAngle, endAngle, counterclockwise);
        trackPoint(pt6[0], pt6[1]);
    }

    /**
     * Line helper that also records the end point, keeping lastPoint in step for a following
     * arcTo.
     */
    private void arcTolineTo(float x, float y) {
        trackPoint(x, y);
        path.lineTo(x, y);
    }

    /**
     * Same as arc, but takes degrees and an already scaled centre and radius, as arcTo computes
     * them.
     */
    private void myarc(float x,
                       float y,
                       float r,
                       float sAngle,
                       float eAngle,
                       boolean counterclockwise) {
        float sweep = eAngle - sAngle;
        if (Math.abs(sweep) >= 360f) {
            path.addCircle(x, y, r, counterclockwise ? Path.Direction.CCW : Path.Direction.CW);
        } else {
            sweep = modulus(sweep, 360f);
            if (counterclockwise == true && sweep < 360)
                sweep = -1 * (360 - sweep);
            RectF oval = new RectF(x - r, y - r, x + r, y + r);
            path.arcTo(oval, sAngle, sweep);
        }
    }

    /**
     * Moving lastPoint back to (0, 0) means an arcTo with no prior moveTo starts from the origin.
     */
    public void beginPath() {
        path.reset();
        resetLastPoint();
    }

    /**
     * Control points and end point are all scaled, and only the end point becomes lastPoint.
     */
    public void bezierCurveTo(float cp1x,
                              float cp1y,
                              float cp2x,
                              float cp2y,
                              float x,
                              float y) {
        x *= scale;
        y *= scale;
        trackPoint(x, y);
        path.cubicTo(cp1x * scale, cp1y * scale, cp2x * scale, cp2y * scale, x, y);
    }

    public void canvasToTempFilePath() {

    }

    /**
     * A fresh paint in CLEAR mode keeps the current alpha, shader and shadow from affecting the
     * result. The rectangle's pixels become fully transparent, within the canvas's current
     * transform and clip.
     */
    public void clearRect(float x, float y, float width, float height) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D clearRect ");
        }
        x *= scale;
        y *= scale;
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(x, y, x + width * scale, y + height * scale, paint);
    }

    /**
     * Intersects the canvas clip with the current path under the non-zero rule; the clip stays
     * until a matching restore pops the canvas state.
     */
    public void clip() {
        path.setFillType(Path.FillType.WINDING);
        canvas.clipPath(path);
    }

    public void closePath() {
        path.close();
    }

    /**
     * Any string other than the two rule names leaves the clip unchanged.
     */
    public void clip(String fill) {
        if (fill.equals("nonzero"))
            clip();
        else if (fill.equals("evenodd")) {
            path.setFillType(Path.FillType.EVEN_ODD);
            canvas.clipPath(path);
        }
    }

    /**
     * Only style and family pick the typeface, and the size is stored unscaled. The paint's text
     * size is not set here, so measureText keeps the previous size until the next fill, stroke or
     * setFontSize.
     */
    public void setFont(String fontStyle,
                        String fontVariant,
                        String fontWeight,
                        double fontSize,
                        double lineHeight,
                        String fontFamily) {
        typeface = CanvasConvert.convertStrToTypeface(fontStyle, fontFamily);
        paint.setTypeface(typeface);
        // The typeface is kept in a field and the size in the state, and resetPaint reapplies
        // both.
        currentState.setTextSize((float) fontSize);
    }

    /**
     * Stores the centre and radius scaled and clears earlier stops. Once stops are added, the
     * positive radius makes later fills and strokes use the radial form.
     */
    public void createCircularGradient(float x, float y, float r) {
        currentState.circleGradientX = x * scale;
        currentState.circleGradientY = y * scale;
        currentState.circleGradientR = r * scale;
        currentState.gradientPositions.clear();
        currentState.gradientColors.clear();
    }

    /**
     * Setting circleGradientR to 0 makes setPaintStyle pick the linear form; earlier stops are
     * cleared.
     */
    public void createLinearGradient(float x0, float y0, float x1, float y1) {
        currentState.gradientX0 = x0 * scale;
        currentState.gradientY0 = y0 * scale;
        currentState.gradientX1 = x1 * scale;
        currentState.gradientY1 = y1 * scale;
        currentState.circleGradientR = 0;
        currentState.gradientPositions.clear();
        currentState.gradientColors.clear();
    }

    /**
     * Positions and colours are appended as a pair, keeping both lists the same length, as the
     * gradient constructors require.
     */
    public void addColorStop(float stop, int color) {
        currentState.gradientPositions.add(stop);
        currentState.gradientColors.add(color);
    }

    public void createImageData() {

    }

    /**
     * src is a file path decoded on each call. If decoding fails, any previous pattern stays in
     * the state.
     */
    public void createPattern(String src, String repetition) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D createPattern ");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap != null && !bitmap.isRecycled()) {
            currentState.bitmapShader = CanvasConvert.getBitmapShader(bitmap, repetition);
        }
    }

    public void drawFocusIfNeeded() {

    }

    /**
     * The source rectangle is in bitmap pixels and the target in canvas units, and neither is
     * scaled by the pixel ratio. Drawing uses the paint as the last fill or stroke left it, so its
     * alpha and shadow apply here too.
     */
    public void drawImage(String src,
                          int sx,
                          int sy,
                          int sWidth,
                          int sHeight,
                          int dx,
                          int dy,
                          int dWidth,
                          int dHeight) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src);

        //截取区域
        Rect rect = new Rect(sx, sy, sWidth + sx, sHeight + sy);
        //目标区域
        Rect rect1 = new Rect(dx, dy, dWidth + dx, dHeight + dy);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, rect, rect1, paint);
        }
    }

    /**
     * Draws the whole bitmap at its own pixel size, with its top-left at (dx, dy), unscaled.
     */
    public void drawImage(String src,
                          int dx,
                          int dy) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }

        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, dx, dy, paint);
        }
    }

    /**
     * A null source rectangle stretches the whole bitmap into the target rectangle.
     */
    public void drawImage(String src,
                          int dx,
                          int dy,
                          int dWidth,
                          int dHeight) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        Rect rect = new Rect(dx, dy, dWidth + dx, dHeight + dy);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    /**
     * The path is not cleared afterwards, so a following stroke or fill draws the same geometry.
     */
    public void fill() {
        setUpFillPaint();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws directly without touching the path.
     */
    public void fillRect(float x, float y, float width, float height) {
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D fillRect ");
        }
        x *= scale;
        y *= scale;
        RectF rectF = new RectF(x, y, x + width * scale, y + height * scale);
        setUpFillPaint();
        canvas.drawRect(rectF, paint);
    }

    public void fillText(String text,
                         float x,
                         float y,
                         float maxWidth) {
        setUpFillPaint();
        drawText(text, x, y, maxWidth);
    }

    public void getImageData() {

    }

    public void isPointInPath() {

    }

    public void isPointInStroke() {

    }

    /**
     * On a path with no moveTo, Android starts this line from (0, 0).
     */
    public void lineTo(float x, float y) {
        x *= scale;
        y *= scale;
        trackPoint(x, y);
        path.lineTo(x, y);
    }

    /**
     * Returns an empty map for null or empty text. Otherwise it returns a single width entry,
     * measured with the paint as it stands and not divided by the pixel ratio.
     */
    public HashMap measureText(String text) {
        HashMap map = new HashMap();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        float width = paint.measureText(text);
        map.put("width", width);
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", " measureText width = " + width);
        }
        return map;
    }

    public void moveTo(float x, float y) {
        x *= scale;
        y *= scale;
        trackPoint(x, y);
        path.moveTo(x, y);
    }

    public void putImageData() {

    }

    /**
     * Control and end points are scaled, and only the end point becomes lastPoint.
     */
    public void quadraticCurveTo(float cpx,
                                 float cpy,
                                 float x,
                                 float y) {
        x *= scale;
        y *= scale;
        trackPoint(x, y);
        path.quadTo(cpx * scale, cpy * scale, x, y);
    }

    /**
     * Adds a closed clockwise contour without changing lastPoint.
     */
    public void rect(float x, float y, float width, float height) {
        x *= scale;
        y *= scale;
        RectF rar = new RectF(x, y, x + width * scale, y + height * scale);
        path.addRect(rar, Path.Direction.CW);
    }

    /**
     * The pop changes the state object, so currentState is fetched again before any setter can
     * write to the discarded one. canvas.restore brings back the matching transform and clip.
     */
    public void restore() {
        stateManager.restore();
        setUpCurrentState();
        canvas.restore();
    }

    //radian
    public void rotate(float rotate) {
        canvas.rotate((float) Math.toDegrees(rotate));
    }

    /**
     * Pushes the drawing state and the canvas's matrix and clip together, so restore can pop both
     * in step.
     */
    public void save() {
        stateManager.save();
        setUpCurrentState();
        canvas.save();
    }

    /**
     * The factors are ratios, passed as given and multiplied onto the current canvas matrix.
     */
    public void scale(float x, float y) {
        canvas.scale(x, y);
    }

    public void scrollPathIntoView() {

    }

    public void setFillStyle(int color) {
        currentState.setFillStyle(color);
    }

    /**
     * Writes the paint, so measureText sees the size at once, and the state, so resetPaint keeps
     * it for later draws.
     */
    public void setFontSize(float fontSize) {
        paint.setTextSize(fontSize);
        currentState.setTextSize(fontSize);
    }

    /**
     * Only stored here; it takes effect at the next fill or stroke through setPaintStyle.
     */
    public void setGlobalAlpha(float alpha) {
        currentState.setGlobalAlpha(alpha);
    }

    public void setLineCap(String lineCap) {
        currentState.setStrokeLineCap(lineCap);
    }

    public void setLineDash(float[] segments, float lineDashOffset) {
        // Null segments are ignored, keeping the previous dash and offset. An empty list clears
        // the dash.
        if (segments != null) {
            currentState.setStrokeLineDash(segments);
            setLineDashOffset(lineDashOffset);
        }
    }

    public void setLineDashOffset(float lineDashOffset) {
        currentState.setLineDashOffset(lineDashOffset);
    }

    /**
     * Returns the dash effect object held by the state, not the segment lengths.
     */
    public DashPathEffect getLineDash() {
        return currentState.strokeLineDash;
    }

    public void setLineJoin(String lineJoin) {
        currentState.setStrokeLineJoin(lineJoin);
    }

    public void setLineWidth(float lineWidth) {
        currentState.setStrokeLineWidth(lineWidth);
    }

    public void setMiterLimit(float miterLimit) {
        currentState.setMiterLimit(miterLimit);
    }

    /**
     * The offsets are scaled by the pixel ratio; blur is stored as given.
     */
    public void setShadow(float x, float y, float blur, int color) {
        setShadowOffsetX(x * scale);
        setShadowOffsetY(y * scale);
        setShadowBlur(blur);
        setShadowColor(color);
    }

    private void setShadowOffsetX(float offsetX) {
        currentState.setShadowOffsetX(offsetX);
    }

    private void setShadowOffsetY(float offsetY) {
        currentState.setShadowOffsetY(offsetY);
    }

    private void setShadowBlur(float blur) {
        currentState.setShadowBlur(blur);
    }

    private void setShadowColor(int color) {
        currentState.setShadowColor(color);
    }

    public void setStrokeStyle(int color) {
        currentState.setStrokeStyle(color);
    }

    public void setTextAlign(String align) {
        currentState.setTextAlign(align);
    }

    public void setTextBaseline(String baseline) {
        currentState.setTextBaseline(baseline);
    }

    /**
     * Sets the canvas matrix to identity before applying the new one, dropping earlier translate,
     * rotate and scale calls.
     */
    public void setTransform(float scaleX,
                             float skewY,
                             float skewX,
                             float scaleY,
                             float translateX,
                             float translateY) {
        resetTransform();
        transform(scaleX, skewY, skewX, scaleY, translateX, translateY);
    }

    private void resetTransform() {
        matrix.reset();
        canvas.setMatrix(matrix);
    }

    public void stroke() {
        setUpStrokePaint();
        canvas.drawPath(path, paint);
    }

    public void strokeRect(float x, float y, float width, float height) {
        x *= scale;
        y *= scale;
        RectF rar = new RectF(x, y, x + width * scale, y + height * scale);
        setUpStrokePaint();
        canvas.drawRect(rar, paint);
    }

    public void strokeText(String text,
                           float x,
                           float y,
                           float maxWidth) {
        setUpStrokePaint();
        drawText(text, x, y, maxWidth);
    }

    private void drawText(String text,
                          float x,
                          float y,
                          float maxWidth) {
        x *= scale;
        y *= scale;
        y += getTextVerticalOffset();
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Android matrix values are row-major {a, c, e, b, d, f, 0, 0, 1}. Only the translation is
     * multiplied by the ratio, because path coordinates are scaled before the matrix applies. With
     * ratio 2 and translateX 10, logical x = 5 becomes 10, then 10 + 20 = 30, which equals 2 * (5
     * + 10). The result is concatenated onto the current matrix.
     */
    public void transform(float scaleX,
                          float skewY,
                          float skewX,
                          float scaleY,
                          float translateX,
                          float translateY) {
        matrix.reset();
        matrix.setValues(new float[]{scaleX, skewX, scale * translateX, skewY, scaleY, scale * translateY, 0, 0, 1});
        canvas.concat(matrix);
    }

    /**
     * Scaled for the same reason as the translation in transform.
     */
    public void translate(float x, float y) {
        canvas.translate(x * scale, y * scale);
    }

    /**
     * Null until setCanvas is called.
     */
    public Canvas getCanvas() {
        return canvas;
    }

}
