/*
 * Renders a path-based shape with optional shadow, outline, layered outlines, 3D extrusion and
 * glow, all driven by parameter slots inherited from Effect. initDefaults must fill those slots
 * first. randomize then picks a look and rewrites them, while adjustSize and setSize keep width
 * and height in step. Drawing goes from apply or drawAt to createPath, which subclasses override,
 * and then to drawShape. drawShape rotates the path and draws either the glow alone, or the layers
 * or 3D base, then the fill, then the stroke. Only one pass casts the shadow: the outermost layer
 * or farthest extrusion copy when those are active, otherwise the fill, or the stroke when the
 * fill is off.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import nortetec.drosteffect.Activity.MainActivity;

public class ShapeEffects extends Effect {
    public Paint basePaint = new Paint();
    public TextStyle subRenderer = null;

    protected final int maxSize = 200;
    /**
     * Set on every stroking paint. It only matters when Round Corners is off and the join is
     * MITER.
     */
    protected final float strokeMiterLimit = 20.0f;
    /**
     * When true, randomize rerolls the two fill colors and the gradient toggle even outside full
     * random.
     */
    protected boolean autoRandomize = true;
    protected boolean outlineDefault = false;
    protected boolean shadowDefault = false;
    /**
     * Together with shadowDefault, outlineEffectFlag, threeDFlag and glowFlag, this forces its
     * effect on in randomize unless fullRandom is set. initDefaults passes its negation to the
     * matching parameters.
     */
    protected boolean outlineFlag = false;
    protected boolean outlineEffectFlag = false;
    protected boolean threeDFlag = false;
    protected boolean glowFlag = false;
    /**
     * Center used by apply for createPath and onDrawBase.
     */
    protected PointF offset = new PointF(0.0f, 0.0f);
    // direction from top-left (0) to left (7)
    int[] dxDirections = new int[] { -1, 0, 1, 1, 1, 0, -1, -1 };
    /**
     * Read together with dxDirections at the Direction index. The default index 4 (Bottom Right)
     * steps +1, +1 per extrusion copy.
     */
    int[] dyDirections = new int[] { -1, -1, -1, 0, 1, 1, 1, 0 };
    public boolean speechBubbleMode = false;
    protected int lastDirection = -1;
    protected int lastCount = -1;
    /**
     * Only a positive value turns on the ratio snap in adjustSize.
     */
    protected float aspectRatio = 0.0f;
    public boolean flipHorizontalArmed = true;
    public boolean flipVerticalArmed = true;
    /**
     * 40 px. A side shorter than this flips the shape in adjustSize, and 3/2 of it (60) is the
     * squaring tolerance.
     */
    private int sizeThreshold = 40;
    protected int canvasWidth = 0, canvasHeight = 0;

    /**
     * Empty hook. apply calls it after drawShape with the offset and scale 1.
     */
    public void onDrawBase(Canvas canvas, float offsetWidth, float offsetHeight, float scale) {

    }

    public ShapeEffects() {

    }

    private Paint.Join getStrokeJoin() {
        // boolParams[11] is the Round Corners toggle.
        return boolParams[11].value ? Paint.Join.ROUND : Paint.Join.MITER;
    }

    /**
     * Draws depth copies of the path stepped one pixel apart along the chosen direction, without
     * the original on top. The farthest copy is drawn first with the shadow so that only it casts
     * one. The path then returns to the origin and the loop steps forward again, its last copy
     * landing on the far one. Depth 3, Bottom Right: a shadowed copy at (2,2), then plain copies
     * at (1,1) and (2,2). The paint is left with its shadow cleared.
     */
    private void drawExtrude(Canvas canvas, Path path, Paint paint, float scale) {
        try {
            // The 3D size is multiplied by scale and truncated, so a small scale can make the
            // depth 0 and skip the effect.
            int depth = (int) (intParams[9].getValue() * scale);
            if (depth == 0)
                return;

            int dx = dxDirections[categoryParams[1].getSelectedIndex()];
            int dy = dyDirections[categoryParams[1].getSelectedIndex()];
            // Works on a copy, so the caller's path keeps its position for the fill drawn over it.
            Path extrudePath = new Path(path);
            Matrix transform = new Matrix();
            int dxStart = (depth - 1) * dx;
            int dyStart = (depth - 1) * dy;

            transform.setTranslate(dxStart, dyStart);
            extrudePath.transform(transform);
            applyShadow(paint, scale);
            canvas.drawPath(extrudePath, paint);
            transform.setTranslate(-dxStart, -dyStart);
            extrudePath.transform(transform);
            // Cleared before the stepping loop, so the intermediate copies cast no shadow.
            paint.clearShadowLayer();
            transform.reset();
            transform.setTranslate(dx, dy);
            for (int i = 0; i < depth - 1; i++) {
                extrudePath.transform(transform);
                canvas.drawPath(extrudePath, paint);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * intParams[2] is an opacity percent from 0 to 100. The blur radius intParams[3] is not scaled,
     * while dx and dy are.
     */
    private void applyShadow(Paint paint, float scale) {
        if (!isShadowEnabled()) {
            paint.clearShadowLayer();
        } else if (intParams[2].getValue() == 100) {
            paint.setShadowLayer(intParams[3].getValue(), getShadowDx(scale), getShadowDy(scale),
                    Color.BLACK);
        } else {
            // Integer division: 50 percent gives 50 * 255 / 100 = 127.
            int opacity = intParams[2].getValue() * 255 / 100;
            int color = ColorUtil.withAlpha(opacity, Color.BLACK);
            paint.setShadowLayer(intParams[3].getValue(), getShadowDx(scale), getShadowDy(scale),
                    color);
        }
    }

    private float scaleOutline(float scale) {
        // Outline width slot in px, multiplied by scale.
        return intParams[6].getValue() * scale;
    }

    /**
     * Base layer for the 3D effect, drawn in colorParams[3]. The zero check uses the unscaled 3D size,
     * while drawExtrude scales it. With the outline on, the extrusion is also stroked at the
     * outline width so its edges match the stroked shape.
     */
    private void draw3DBase(Canvas canvas, Path path, float scale) {
        try {
            if (intParams[9].getValue() == 0) {
                return;
            }
            // A copy, so the style and color changes here do not leak into basePaint.
            Paint displayPaint = new Paint(basePaint);
            displayPaint.setColor(colorParams[3].getColor());
            if (isOutlineEnabled()) {
                displayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                displayPaint.setStrokeJoin(getStrokeJoin());
                displayPaint.setStrokeMiter(strokeMiterLimit);
                displayPaint.setStrokeWidth(scaleOutline(scale));
            } else {
                displayPaint.setStyle(Paint.Style.FILL);
            }
            drawExtrude(canvas, path, displayPaint, scale);
        } catch (Exception ignored) {

        }
    }

    /**
     * The glow is a zero-offset shadow layer in the glow color. Its radius is the glow size times
     * scale, truncated: size 40 at scale 1.5 gives 60. The path is filled with basePaint's
     * settings so the glow shows around it. drawShape draws nothing else when this is on.
     */
    private void drawGlow(Canvas canvas, Path path, float scale) {
        try {
            Paint displayPaint = new Paint(basePaint);
            displayPaint.setShadowLayer(((int) (intParams[10].getValue() * scale)), 0.0f, 0.0f,
                    colorParams[4].getColor());
            canvas.drawPath(path, displayPaint);
        } catch (Exception ignored) {

        }
    }

    private void drawStroke(Canvas canvas, Path path, float scale) {
        try {
            isSpeechBubble();
            Paint displayPaint = new Paint(basePaint);
            displayPaint.setStyle(Paint.Style.STROKE);
            displayPaint.setStrokeJoin(getStrokeJoin());
            displayPaint.setStrokeMiter(strokeMiterLimit);
            float strokeWidth = scaleOutline(scale);
            displayPaint.setStrokeWidth(strokeWidth);

            // Dashed mode draws a solid underlay twice as wide in colorParams[0] first, then dashes in
            // the outline color on top. Width 4 gives an 8 px underlay and dashes 8 on, 6 off.
            if (boolParams[15].value) {
                displayPaint.setStrokeWidth(2.0f * strokeWidth);
                displayPaint.setColor(colorParams[0].getColor());
                canvas.drawPath(path, displayPaint);
                displayPaint.setStrokeWidth(strokeWidth);
                displayPaint
                        .setPathEffect(new DashPathEffect(
                                new float[] { 2.0f * strokeWidth, 1.5f * strokeWidth }, 0.0f));
            } else {
                displayPaint.setPathEffect(null);
            }

            // Outline color for the solid or dashed stroke. In dashed mode the colorParams[0]
            // underlay is already drawn.
            displayPaint.setColor(colorParams[2].getColor());
            // Casts the shadow only when the stroke is the sole pass. With the fill on, drawFill
            // casts it instead.
            if (!isFillEnabled() && !isOutlineEffectEnabled() && !is3DEnabled() && !isGlowEnabled())
                applyShadow(displayPaint, scale);

            canvas.drawPath(path, displayPaint);
        } catch (Exception ignored) {

        }
    }

    /**
     * Draws count concentric strokes from the widest inward. Layer i has width max(1, (i + 1) *
     * layerWidth) * scale, so count 2 and width 15 at scale 1 gives 30 and then 15. The narrower
     * strokes cover the middle of the wider ones and leave bands of each color.
     */
    private void drawLayers(Canvas canvas, Path path, float scale) {
        Paint layerPaint = null;

        try {
            int count = intParams[7].getValue();
            if (count == 0)
                return;

            basePaint.getTextSize();
            int layerWidth = intParams[8].getValue();
            boolean alternatingColors = boolParams[4].value;
            layerPaint = new Paint(basePaint);
            layerPaint.setStyle(Paint.Style.STROKE);
            layerPaint.setStrokeJoin(getStrokeJoin());
            layerPaint.setStrokeMiter(strokeMiterLimit);

            for (int i = count - 1; i >= 0; i--) {
                layerPaint.setStrokeWidth(Math.max(1, (i + 1) * layerWidth) * scale);
                // Only the outermost layer carries the shadow. The inner ones clear it so they do
                // not shade the layers beneath.
                if (i != count - 1) {
                    layerPaint.clearShadowLayer();
                } else {
                    // With 3D on, the outermost stroke is first extruded in the 3D color.
                    // drawExtrude casts the shadow itself and returns the paint cleared, so the
                    // outermost layer is then drawn without shadow.
                    if (is3DEnabled()) {
                        layerPaint.setColor(colorParams[3].getColor());
                        drawExtrude(canvas, path, layerPaint, scale);
                    } else {
                        applyShadow(layerPaint, scale);
                    }
                }

                // palette holds 8 entries, matching the Count maximum of 8. Alternating mode
                // uses only entries 0 and 1.
                layerPaint.setColor(
                        alternatingColors ? palette[i % 2].getColor() : palette[i].getColor());
                canvas.drawPath(path, layerPaint);
            }
        } catch (Exception ignored) {

        }
    }

    public float getShadowDx(float scale) {
        // Zero when the shadow is off. Otherwise the dx slot times scale.
        return boolParams[0].value ? intParams[4].getValue() * scale : 0.0f;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        try {
            Bitmap dest = BitmapUtils.copy(source);
            Canvas canvas = new Canvas(dest);
            Path currentPath = createPath(offset.x, offset.y, 1.0f, true);

            drawShape(canvas, currentPath, 1.0f);
            onDrawBase(canvas, offset.x, offset.y, 1.0f);
            return dest;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null in this class. Subclasses build the shape path centered on (centerX, centerY).
     */
    public Path createPath(float centerX, float centerY, float scale, boolean isPreview) {
        return null;
    }

    protected Shader createGradient(RectF rectF) {
        // Vertical gradient from colorParams[0] at the top to colorParams[1] at the bottom, clamped outside
        // the bounds.
        return new LinearGradient(rectF.centerX(), rectF.top, rectF.centerX(), rectF.bottom, colorParams[0].getColor(),
                colorParams[1].getColor(), Shader.TileMode.CLAMP);
    }

    /**
     * Must run before drawing or randomize, which read these slots and palette. intParams[0]
     * must already hold the size, since size-based defaults derive from it: size 600 gives an
     * outline width of 10.
     */
    public void initDefaults() {
        speechBubbleMode = isSpeechBubble();
        int size = getSize();
        // The rotation angle. getAngle reports 0 for speech bubbles whatever this holds.
        intParams[1] = new AngleParam(!autoRandomize || speechBubbleMode);
        boolParams[14] = new BoolParam("Gradient", true, !autoRandomize);
        // Speech bubbles default to a white-to-light-gray gradient.
        colorParams[0] = new ColorParam("Color1", speechBubbleMode ? Color.WHITE : -1625560, !autoRandomize);
        colorParams[1] = new ColorParam("Color2", speechBubbleMode ? Color.rgb(224, 224, 224) : 0xff0060c8,
                !autoRandomize);
        intParams[6] = new IntParam("Outline Width", "px", size / 60, 1, 200, !outlineFlag);
        boolParams[1] = new BoolParam("Outline", speechBubbleMode, !outlineFlag);
        boolParams[2] = new BoolParam("Fill", true, !outlineFlag);
        boolParams[15] = new BoolParam("Dashed", false, !outlineFlag);
        colorParams[2] = new ColorParam("Outline Color", Color.BLACK, !outlineFlag);
        // Shadow defaults: 50 percent opacity, radius 15, offset (12, 16).
        intParams[2] = new OpacityParam(50, !shadowDefault);
        intParams[3] = new IntParam("Radius", "px", 15, 1, 100, !shadowDefault);
        intParams[4] = new IntParam("dx", "px", 12, -100, 100, !shadowDefault);
        intParams[5] = new IntParam("dy", "px", 16, -100, 100, !shadowDefault);
        boolParams[0] = new BoolParam("Shadow", true, !shadowDefault);
        // Outline Effect defaults: 2 layers, each 15 px wider than the one inside it.
        intParams[7] = new IntParam("Count", "", 2, 0, 8, !outlineEffectFlag);
        intParams[8] = new IntParam("Outline Width", "", 15, 1, 200, !outlineEffectFlag);
        boolParams[3] = new BoolParam("Outline Effect", false, !outlineEffectFlag);
        boolParams[4] = new BoolParam("Alternating Colors", false, !outlineEffectFlag);
        boolParams[11] = new BoolParam("Round Corners", true, !outlineEffectFlag && !outlineFlag);
        // Entries 0 and 1 are white and black, so alternating mode starts as white and black
        // bands. The other six are random.
        palette = new ColorParam[8];
        palette[0] = new ColorParam(Color.WHITE);
        palette[1] = new ColorParam(Color.BLACK);
        for (int i = 2; i < palette.length; i++) {
            palette[i] = new ColorParam(RandomColors.randomColor(random));
        }
        stateFlag = !outlineEffectFlag;
        intParams[9] = new IntParam("3D Size", "", 12, 1, 200, !threeDFlag);
        // Default index 4, Bottom Right, matches positions in dxDirections and dyDirections, so
        // the labels' order must stay in step with those arrays.
        categoryParams[1] = new CategoryParam("Direction", 4,
                new String[] { "Top Left",
                        "Top",
                        "Top Right",
                        "Right",
                        "Bottom Right",
                        "Bottom",
                        "Bottom Left",
                        "Left" },
                !threeDFlag);
        boolParams[5] = new BoolParam("3D Effect", false, !threeDFlag);
        colorParams[3] = new ColorParam("3D Color", -10868224, !threeDFlag);
        boolParams[6] = new BoolParam("Glow Effect", false, !glowFlag);
        intParams[10] = new IntParam("Glow Size", "", 40, 1, 100, !glowFlag);
        colorParams[4] = new ColorParam("Glow Color", -16727809, !glowFlag);
    }

    /**
     * Scales width (intParams[0]) and height (intParams[12]), then snaps. If the ratio is within 0.1 of
     * aspectRatio, height is reset to width / aspectRatio. Sides within 60 px (40 * 3 / 2) of each
     * other are averaged to a square, so 200 x 250 becomes 225 x 225.
     */
    public void adjustSize(double widthFactor, double heightFactor) {
        // Only shapes with a height slot are resized here.
        if (intParams[12] == null)
            return;

        intParams[0].setValue((int) (intParams[0].getValue() * widthFactor));
        intParams[12].setValue((int) (intParams[12].getValue() * heightFactor));
        if (aspectRatio > 0.0f && intParams[12] != null) {
            // Width over height, as in aspectRatio. With aspectRatio 1.5, a 301 x 200 result
            // (ratio 1.505) resets the height to 200.
            float currentRatio = (float) intParams[0].getValue() / intParams[12].getValue();
            if (currentRatio >= aspectRatio - 0.1f && currentRatio <= aspectRatio + 0.1f) {
                intParams[12].setValue((int) (intParams[0].getValue() / aspectRatio));
            }
        }

        if (Math.abs(intParams[0].getValue() - intParams[12].getValue()) <= sizeThreshold * 3 / 2) {
            intParams[0].setValue((intParams[0].getValue() + intParams[12].getValue()) / 2);
            intParams[12].setValue(intParams[0].getValue());
        }

        // flipHorizontalArmed and flipVerticalArmed act as latches. They flip boolParams[12] and
        // boolParams[13] once per drop below 40 px and re-arm only after the side is back at 40 or
        // more, so repeated calls at a small size do not keep flipping.
        if (flipHorizontalArmed && intParams[0].getValue() < sizeThreshold) {
            boolParams[12].value = !boolParams[12].value;
            flipHorizontalArmed = false;
        } else if (intParams[0].getValue() >= sizeThreshold) {
            flipHorizontalArmed = true;
        }

        if (flipVerticalArmed && intParams[12].getValue() < sizeThreshold) {
            boolParams[13].value = boolParams[13].value ? false
                    : true;
            flipVerticalArmed = false;
        } else if (intParams[12].getValue() >= sizeThreshold) {
            flipVerticalArmed = true;
        }
    }

    /**
     * Builds a fresh path at the given center and scale and draws it. Any failure draws nothing.
     */
    public void drawAt(Canvas canvas, float centerX, float centerY, float scale) {
        try {
            drawShape(canvas, createPath(centerX, centerY, scale, false), scale);
        } catch (Exception ignored) {

        }
    }

    public void drawShape(Canvas canvas, Path path, float scale) {
        try {
            // Rotates about the path's own bounds, so the shape turns in place.
            PathUtils.rotate(path, PathUtils.getBounds(path), getAngle());
            // Every paint copied later takes this fill color and the anti-aliasing.
            basePaint.setColor(colorParams[0].getColor());
            basePaint.setAntiAlias(true);

            if (isGlowEnabled()) {
                drawGlow(canvas, path, scale);
            } else {
                // Layers take precedence over the 3D base. When both are on, drawLayers does the
                // extrusion itself.
                if (isOutlineEffectEnabled()) {
                    drawLayers(canvas, path, scale);
                } else if (is3DEnabled()) {
                    draw3DBase(canvas, path, scale);
                }

                // The fill is skipped only when the outline is on and the fill is off, which
                // leaves a hollow outline.
                if (!isOutlineEnabled() || isFillEnabled()) {
                    drawFill(canvas, path, scale);
                }

                // With layers on, the layers replace the plain stroke.
                if (isOutlineEnabled() && !isOutlineEffectEnabled()) {
                    drawStroke(canvas, path, scale);
                }
            }
        } catch (Exception ignored) {

        }
    }

    public void setOffset(PointF location) {
        // Keeps the caller's PointF object itself, so later changes to it move the shape.
        offset = location;
    }

    /** The size of the picture the object is placed on. */
    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /** No small preview renderings here: objects are always drawn at their own size. */
    public boolean isPreviewMode() {
        return false;
    }

    @Override
    public void randomize(boolean fullRandom) {
        // subRenderer must be non-null whenever isSpeechBubble() is true; its calls here are outside
        // any try.
        boolean speechBubble = isSpeechBubble();
        // isPreviewMode() returns false in this class, so previewBias stays 0 unless a subclass
        // overrides it.
        int previewBias = isPreviewMode() && scale == 1 ? 1 : 0;
        int size = getSize();

        if (speechBubble) {
            if (!fullRandom)
                boolParams[16].value = chance(33);
            subRenderer.randomize(fullRandom);
        }

        // The look is 0-9: 3, 4 and 5 add an outline; 6 and 9 add layers; 5, 7 and 9 add 3D; 8
        // adds glow.
        int look = random.nextInt(10);
        // In preview, looks 8 and 9 and half of the others are re-rolled into 0-4, which favors
        // plain or outlined shapes.
        if (previewBias != 0 && (look > 7 || chance(50))) {
            look = random.nextInt(5);
        }

        if (fullRandom || autoRandomize) {
            colorParams[0].setColor(RandomColors.randomColor(random));
            colorParams[1].setColor(RandomColors.randomColor(random));
            boolParams[14].value = previewBias != 0 ? chance(33) : random.nextBoolean();
        }

        // A speech bubble, or outlineFlag outside full random, forces the outline on.
        boolParams[1].value = !speechBubble && (fullRandom || !outlineFlag)
                ? (look == 3 || look == 4 || look == 5)
                : true;
        if (boolParams[1].value) {
            // Width 600 gives an outline of 12 px, or 7 px for a speech bubble.
            intParams[6].setValue(isPreviewMode() ? size / 40 : (speechBubble ? size / 80 : size / 50));
            boolParams[2].value = previewBias != 0 || speechBubble ? true : chance(75);
            boolParams[15].value = previewBias != 0 ? false : chance(20);
            if (boolParams[15].value) {
                boolParams[14].value = false;
                // Dashed outlines turn off the gradient and shrink the width to 3/4: 12 becomes 9.
                intParams[6].setValue((intParams[6].getValue() * 3) / 4);
            }

            if (!speechBubble) {
                colorParams[0].setColor(RandomColors.randomColor(random));
                colorParams[1].setColor(RandomColors.randomColor(random));
                colorParams[2].setColor(RandomColors.randomColor(random));
            } else if (chance(33)) {
                colorParams[0].setColor(Color.WHITE);
                colorParams[1].setColor(RandomColors.randomDark(random));
                colorParams[2].setColor(RandomColors.randomDark(random));
                subRenderer.setGradientEnabled(false);
            } else {
                if (chance(50)) {
                    colorParams[0].setColor(RandomColors.randomBright(random));
                    colorParams[1].setColor(RandomColors.randomBright(random));
                    colorParams[2].setColor(Color.WHITE);
                    subRenderer.colorParams[0].setColor(RandomColors.randomDark(random));
                } else {
                    colorParams[0].setColor(RandomColors.randomDark(random));
                    colorParams[1].setColor(RandomColors.randomColor(random));
                    colorParams[2].setColor(RandomColors.randomBright(random));
                    subRenderer.colorParams[0].setColor(RandomColors.randomBright(random));
                }
            }
        }

        boolParams[0].value = fullRandom || !shadowDefault ? random.nextBoolean() : true;
        if (boolParams[0].value) {
            randomizeParam(2, 30, 60);
            randomizeParam(3, 1, 10);
            // The offsets scale with size: width 600 gives dx 15 and dy 20.
            intParams[4].setValue(size / 40);
            intParams[5].setValue(size / 30);
        }

        boolParams[3].value = fullRandom || !outlineEffectFlag ? (look == 6 || look == 9) : true;
        if (boolParams[3].value && !speechBubble) {
            randomizeParam(7, 2, 5);
            int thickness = Math.max(1, size / 50);
            // The upper bound is the thickness plus a random 0 to size/15. Size 600 gives
            // thickness 12 and an upper bound from 12 to 52.
            randomizeParam(8, thickness, random.nextInt(size / 15 + 1) + thickness);
            boolParams[4].value = chance(33);
            boolParams[11].value = true;
            for (ColorParam paletteColor : palette) {
                paletteColor.setColor(RandomColors.randomColor(random));
            }

            // Alternating mode fills with palette[1], the color of the inner layer.
            if (boolParams[4].value) {
                colorParams[0].setColor(palette[1].getColor());
            }
        }

        boolParams[5].value = fullRandom || !threeDFlag ? (look == 5 || look == 7 || look == 9) : true;
        if (boolParams[5].value && !speechBubble) {
            // The depth bound works like the layer width, with size/40 as the minimum and up to
            // size/20 extra.
            int min = Math.max(1, size / 40);
            randomizeParam(9, min, random.nextInt(size / 20 + 1) + min);
            setSelection(1);
            if (look == 5) {
                colorParams[3].setColor(colorParams[2].getColor());
            } else {
                colorParams[0].setColor(RandomColors.randomColor(random));
                if (chance(25)) {
                    colorParams[3].setColor(RandomColors.randomBright(random));
                } else {
                    // The 3D side color is colorParams[0] at half brightness per channel. For
                    // look 5 it takes the outline color instead.
                    colorParams[3].setColor(Color.rgb(colorParams[0].getRed() / 2, colorParams[0].getGreen() / 2,
                            colorParams[0].getBlue() / 2));
                }
            }
        }

        boolParams[6].value = fullRandom || !glowFlag ? look == 8 : true;
        if (boolParams[6].value && !speechBubble) {
            int min = Math.max(1, size / 50);
            randomizeParam(10, min, random.nextInt(size / 10 + 1) + min);
            if (chance(33)) {
                colorParams[0].setColor(Color.WHITE);
                colorParams[4].setColor(RandomColors.randomBright(random));
            } else {
                colorParams[0].setColor(RandomColors.randomColor(random));
                colorParams[4].setColor(RandomColors.randomColor(random));
            }

            // Glow is drawn alone by drawShape, so the other effects are switched off to match.
            setShadowEnabled(false);
            setOutlineEnabled(false);
            setOutlineEffect(false);
            set3DEffect(false);
        }
    }

    public boolean is3DEnabled() {
        // A speech bubble suppresses 3D, glow and layers regardless of their toggles.
        return boolParams[5].value && !isSpeechBubble();
    }

    public float getShadowDy(float scale) {
        // Zero when the shadow is off. Otherwise the dy slot times scale.
        return boolParams[0].value ? intParams[5].getValue() * scale : 0.0f;
    }

    public void drawFill(Canvas canvas, Path path, float scale) {
        Paint shadowPaint = null;
        Paint fillPaint = null;
        Boolean castShadow = null;
        try {
            fillPaint = new Paint(basePaint);
            // Non-null only when the shadow is on and no layer, 3D or glow pass will cast it. With
            // a gradient, the shadow comes from a solid colorParams[0] underlay, and the gradient is
            // painted over it without shadow.
            castShadow = isShadowEnabled() && !isOutlineEffectEnabled() && !is3DEnabled() && !isGlowEnabled() ? true : null;
            if (boolParams[14].value) {
                if (castShadow != null) {
                    shadowPaint = new Paint(basePaint);
                    shadowPaint.setColor(colorParams[0].getColor());
                }

                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                fillPaint.setShader(createGradient(bounds));
            }

            if (castShadow != null) {
                applyShadow(shadowPaint != null ? shadowPaint : fillPaint, scale);
            }

            if (shadowPaint != null) {
                canvas.drawPath(path, shadowPaint);
            }

            canvas.drawPath(path, fillPaint);

            // Publishes the canvas last filled through a static field of MainActivity.
            MainActivity.canvas = canvas;
        } catch (Exception ignored) {

        }
    }

    public void set3DEffect(boolean enabled) {
        boolParams[5].value = enabled;
    }

    public boolean isGlowEnabled() {
        return boolParams[6].value && !isSpeechBubble();
    }

    public int getAngle() {
        // Uses the speechBubbleMode field captured in initDefaults, not a fresh isSpeechBubble() check.
        return speechBubbleMode ? 0 : intParams[1].getValue();
    }

    public void setAngle(int angle) {
        // Ignored for speech bubbles, whose angle stays 0.
        if (!speechBubbleMode) {
            intParams[1].setValue(angle);
        }
    }

    public void setGlowEffect(boolean enabled) {
        boolParams[6].value = enabled;
    }

    /**
     * Keeps the height-to-width ratio when a height slot exists: 200 x 100 resized to 300 becomes
     * 300 x 150, with the height truncated.
     */
    public void setSize(int size) {
        if (intParams[12] == null) {
            intParams[0].setValue(size);
        } else {
            float ratio = (float) intParams[12].getValue() / intParams[0].getValue();
            intParams[0].setValue(size);
            intParams[12].setValue((int) (ratio * size));
        }
    }

    public void setOutlineEnabled(boolean enabled) {
        boolParams[1].value = enabled;
    }

    public int getSize() {
        return intParams[0].getValue();
    }

    public void setOutlineEffect(boolean flag) {
        boolParams[3].value = flag;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        boolParams[0].value = shadowEnabled;
    }

    public boolean isOutlineEnabled() {
        return boolParams[1].value;
    }

    public boolean isOutlineEffectEnabled() {
        return boolParams[3].value && !isSpeechBubble();
    }

    public boolean isShadowEnabled() {
        return boolParams[0].value;
    }

    public boolean isFlipHorizontal() {
        // Shapes without flip slots report no flip.
        return boolParams[12] == null ? false : boolParams[12].value;
    }

    public boolean isFlipVertical() {
        return boolParams[13] == null ? false : boolParams[13].value;
    }

    protected boolean isFillEnabled() {
        return boolParams[2].value;
    }
}
