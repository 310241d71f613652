/*
 * Draws one bitmap fitted or zoomed into the view's padded area over a checkerboard, adds the
 * overlay for the active mode (collage cells, brush strokes, lines and polylines, or a movable
 * shape, text, picture or selection), and turns touches into edits of those effects. onDraw
 * recomputes srcRect, displayRect, displayScale and contentRect on every frame, and the touch
 * handlers read them to map screen points to image pixels, so a touch is interpreted against the
 * most recent draw. onTouchEvent samples a colour when the pipette is on; otherwise it snaps to
 * the grid if asked and routes by editState.mode to handleTouchCollage, handleTouchEdit or
 * handleTouchObject. Object and image drags keep an in-progress part and a committed total that
 * are merged when a finger lifts. Several fields are static and are reset by every constructor, so
 * they are shared by all instances and read by other classes. editState must be assigned before
 * the first draw or touch, because both read it without a null check.
 */
package nortetec.drosteffect.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

import unnamed.EditState;
import unnamed.EditMode;
import unnamed.SelectionEffect;
import unnamed.CollageEffect;
import unnamed.InsertedImage;
import unnamed.Effect;
import unnamed.CollageHelper;
import unnamed.PatternEffect;
import unnamed.ShapeEffects;
import unnamed.ShapeGeometry;
import unnamed.ShapeType;
import unnamed.SpeechBubbleEffect;
import unnamed.StrokeTool;
import unnamed.LineSegment;
import unnamed.Stroke;
import unnamed.ColorUtil;
import unnamed.BitmapUtils;
import unnamed.PathUtils;

/**
 * Editing surface that draws the current image with the active tool's overlay
 * and routes touch input to that tool.
 */
@SuppressWarnings("deprecation")
public class ToolsView extends View {

    /**
     * Set on each object touch-down by testing pointer 0 against objectBounds grown by half; it
     * gates MOVE drags and text resizing until the finger lifts.
     */
    boolean touchInRegion = false;
    PointF dragStart = new PointF();
    PointF midPoint = new PointF();
    /**
     * Distance between the two pointers when the second one lands; zoom mode starts only if it
     * exceeds 10 pixels.
     */
    float oldDistance = 1f;
    PointF pointerVector = new PointF();
    /**
     * Holds TOUCH_NOT, TOUCH_DRAG or TOUCH_ZOOM; only TOUCH_ZOOM makes a move in handleZoomGesture
     * change the scale.
     */
    int touchMode = TOUCH_NOT;
    /**
     * Padding and inner size are cached by onDraw and refreshed when innerWidth is still 0 or the
     * inner height no longer matches the view; fitRect, centerRect and the pan limits all use
     * them.
     */
    private int padLeft = 0;
    private int padTop = 0;
    private int padRight = 0;
    private int padBottom = 0;
    private int innerWidth = 0;
    private int innerHeight = 0;
    // Edit state
    public EditState editState = null;
    /**
     * Decides which of lineBase, magicPen, pathBase, insertItem, selection or collage the draw and
     * touch code uses; setEditTarget and setFilter set it.
     */
    public Effect.EffectType toolMode = Effect.EffectType.None;
    /**
     * Stroke tool shared by the brush, eraser, pencil, colour-accent, line, polyline and polygon
     * modes; touch points reach it in image pixels, and applyTransform maps them back to the
     * screen before drawing.
     */
    private StrokeTool lineBase;
    private PatternEffect magicPen = null;
    /**
     * Static and replaced with a new ShapeEffects by every constructor through initPaints, so
     * building another ToolsView swaps the shape that existing views edit.
     */
    public static ShapeEffects pathBase;
    /**
     * Static; every constructor sets it to null, and setEditTarget assigns it for picture and
     * sticker modes.
     */
    public static InsertedImage insertItem;
    private SelectionEffect selection;
    private CollageEffect collage;
    /**
     * mainBitmap is the image being edited; effectImage is the filtered copy the effect brush
     * paints from; effectBuffer holds the scaled pattern or checker tile handed to lineBase.
     */
    private Bitmap mainBitmap;
    private Bitmap effectImage;
    private Bitmap effectBuffer;
    /**
     * Part of the image shown, in image pixels: the whole image at fit scale, a panned window when
     * zoomed.
     */
    private Rect srcRect;
    /**
     * Screen rectangle that srcRect is drawn into; toImageCoords, the pan limits and tap tests use
     * it.
     */
    private Rect displayRect;
    private TouchState touchState;
    /**
     * Screen position of the whole scaled image, which can reach past the view when zoomed; the
     * grid and the stroke origin are laid out from its corner.
     */
    private RectF contentRect;
    public boolean gridVisible;
    public boolean snapToGrid;
    public int gridSize;
    public int gridColor;
    private final Paint gridPaint;
    private float scale;           // Current image scale percentage (100 = fit)
    /**
     * setScale clamps scale between these two, so zoom runs from 25 to 2000 percent.
     */
    private int minScale;
    private int maxScale;
    private float displayScale;    // Ratio of display size to image size
    private boolean zoomedIn;      // True when scale > 100
    /**
     * Pan of the zoomed image during the current drag, measured from the touch-down point; static,
     * and folded into accumulatedDragX when the finger lifts.
     */
    public static float imageDragX;
    public static float imageDragY;
    private float accumulatedDragX;    // Committed image drag in zoomed mode
    private float accumulatedDragY;
    private final Paint outlinePaint;
    private final Paint dashPaint;
    private final Paint backgroundPaint;
    private final Paint checkerPaint;
    private final Paint highlightPaint;
    private final Paint handlePaint;
    private final Paint arrowPaint;
    private final Paint brushPaint;
    private final Paint bitmapPaint;
    // Drag and drop state

    private int lineHandle;
    /**
     * Polyline handle under the finger: -2 none, -1 the end arrow, 0 or more a node index,
     * BIN_HANDLE after the bin was tapped so later moves neither extend nor move anything;
     * lineHandle uses -2, -1 for the midpoint arrow and 0 or 1 for the endpoints.
     */
    private int polyHandle;

    /**
     * Distinct from the other handle values, so moves after a bin tap are ignored until the finger
     * lifts.
     */
    private static final int BIN_HANDLE = -3;
    /**
     * Screen position of the arrow at the polyline end as last drawn; a touch-down hits it by
     * comparing unsnapped coordinates.
     */
    private PointF polyEndPoint;

    /**
     * Midpoint of the last line as last drawn, used as the hit target for moving the whole line.
     */
    private PointF lineHandlePoint;


    // Time of the last touch down
    long lastTouchTime;

    /**
     * Static two-slot arrays indexed by pointer index; onTouchEvent drops pointer indexes above 1
     * so the slots are enough, and each constructor replaces the arrays.
     */
    public static float[] touchX;
    public static float[] touchY;
    /**
     * deltaX and deltaY are the object's move since touch-down; totalDeltaX and totalDeltaY hold
     * moves already committed, and drawToolOverlay places the object at their sum.
     */
    public static float deltaX;
    public static float deltaY;
    private float totalDeltaX;
    private float totalDeltaY;
    public static float[] startX;
    public static float[] startY;
    /**
     * Squared pointer distance at the last zoom step; only the direction of change against it is
     * used, not its size.
     */
    private float scaleDistSq;
    public static String logTag;
    static {
        logTag = null;
        logTag = "ZOOM";
    }
    /**
     * Always returns null; the view draws through onDraw and holds no surface.
     */
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    /**
     * Object-mode touch state chosen on touch-down and read by each move; POINTER_DOWN marks a
     * plain touch that may count as a tap on release.
     */
    public enum TouchState
    {
        NONE,      // IDLE
        DEFORM,
        MOVE,
        MOVEBUBBLE,
        MOVEIMAGE,
        SCALE,
        POINTER_DOWN,
        ROTATE
    }

    // Interface

    public interface OpenPictureListener {
        void onOpenPicture();
    }

    /**
     * Notified when a collage tap selects a cell.
     */
    private OpenPictureListener  openPictureListener;

    public void setOpenPictureListener(OpenPictureListener listener){
        this.openPictureListener = listener;
    }

    public interface ActionUpListener {
        void onActionUp();
    }

    /**
     * Notified on every release in the edit-image modes, after the handles are cleared.
     */
    private ActionUpListener actionUpListener;

    public void setActionUpListener(ActionUpListener listener){
        this.actionUpListener = listener;
    }

    public interface SingleTapListener {
        void onSingleTap();
    }

    /**
     * Notified after a pipette pick and when an object-mode release counts as a tap.
     */
    private SingleTapListener singleTapListener;

    public void setSingleTapListener(SingleTapListener listener){
        this.singleTapListener = listener;
    }

    /**
     * Set to 16 dp in initPaints; handle dots, arrow heads, the bin icon and every hit box are
     * sized from it.
     */
    private float handleSize;   // Size of edit handles
    // Clipart Related
    private int clipartAngle;
    /**
     * clipartAngle and clipartSize are copied from pathBase each time setEditTarget receives a
     * path effect.
     */
    private int clipartSize;
    /**
     * Hit boxes for the rotate and resize handles, rewritten by drawAngleHandle during each
     * overlay draw; an empty rectangle contains no point, so they never match before the first
     * overlay is drawn.
     */
    private RectF rotateHandleRect;
    private RectF deformHandleRect;
    /**
     * Screen bounds of the edited object from the last overlay draw; each object touch-down passes
     * it to scaleRect, which enlarges it in place until the next draw replaces or refills it.
     */
    private RectF objectBounds;

    /**
     * All three constructors set the same defaults; they reset the static shape, picture and touch
     * arrays shared with other instances, and they call initPaints last because it needs resources
     * and sets pathBase.
     */
    public ToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pathBase = null;
        insertItem = null;
        selection = null;
        objectBounds = new RectF(0, 0, 0, 0);
        collage = null;
        moved = false;
        lineBase = null;
        lineHandle = -2;
        lineHandlePoint = null;
        polyHandle = -2;
        polyEndPoint = null;
        polyLastIndex = -2;
        binIconCenter = null;
        bubbleHandle = -1;

        // Bitmap
        mainBitmap = null;
        effectImage = null;
        effectBuffer = null;
        srcRect = null;
        displayRect = null;
        contentRect = null;

        // Grid
        gridVisible = false;
        snapToGrid = false;
        gridSize = 50;
        gridColor = Color.BLACK;
        gridPaint = new Paint();

        // Transform (image coordinates vs display coordinates)
        scale = 100f;
        minScale = 25;
        maxScale = 2000;
        displayScale = 1f;
        zoomedIn = false;

        // Drag state
        imageDragX = 0;
        imageDragY = 0;

        accumulatedDragX = 0;
        accumulatedDragY = 0;

        outlinePaint = new Paint();
        dashPaint = new Paint();
        backgroundPaint = new Paint();
        checkerPaint = new Paint();
        highlightPaint = new Paint();
        handlePaint = new Paint();
        arrowPaint = new Paint();
        brushPaint = new Paint();
        bitmapPaint = new Paint();
        lastTouchTime = 0;

        deltaX = 0f;
        deltaY = 0f;
        totalDeltaX = 0f;
        totalDeltaY = 0f;
        scaleDistSq = 0f;
        clipartAngle = 0;
        clipartSize = CollageHelper.defaultSize();
        rotateHandleRect = new RectF(0, 0, 0, 0);
        handleSize = 20f;
        deformHandleRect = new RectF(0, 0, 0, 0);
        touchState = TouchState.NONE;

        startX = new float[2];
        startY = new float[2];
        pointerX = new float[2];
        pointerY = new float[2];
        touchX = new float[2];
        touchY = new float[2];
        handleColor = 0xff33b5e5;

        initPaints();
    }
    /**
     * Converts with the display density: 2 dp at density 3 gives 6 pixels.
     */
    private float dpToPx(float dp) {
        float densityDpi = getResources().getDisplayMetrics().densityDpi;

        return getResources().getDisplayMetrics().density * dp;
    }
    /**
     * Same defaults as the three-argument constructor.
     */
    public ToolsView(Context context) {
        super(context);
        pathBase = null;
        insertItem = null;
        selection = null;
        objectBounds = new RectF(0, 0, 0, 0);
        collage = null;
        moved = false;
        lineBase = null;
        lineHandle = -2;
        lineHandlePoint = null;
        polyHandle = -2;
        polyEndPoint = null;
        polyLastIndex = -2;
        binIconCenter = null;
        bubbleHandle = -1;

        // Bitmap
        mainBitmap = null;
        effectImage = null;
        effectBuffer = null;
        srcRect = null;
        displayRect = null;
        contentRect = null;

        // Grid
        gridVisible = false;
        snapToGrid = false;
        gridSize = 50;
        gridColor = Color.BLACK;
        gridPaint = new Paint();

        // Transform (image coordinates vs display coordinates)
        scale = 100f;
        minScale = 25;
        maxScale = 2000;
        displayScale = 1f;
        zoomedIn = false;

        // Drag state
        imageDragX = 0;
        imageDragY = 0;

        accumulatedDragX = 0;
        accumulatedDragY = 0;

        outlinePaint = new Paint();
        dashPaint = new Paint();
        backgroundPaint = new Paint();
        checkerPaint = new Paint();
        highlightPaint = new Paint();
        handlePaint = new Paint();
        arrowPaint = new Paint();
        brushPaint = new Paint();
        bitmapPaint = new Paint();
        lastTouchTime = 0;

        deltaX = 0f;
        deltaY = 0f;
        totalDeltaX = 0f;
        totalDeltaY = 0f;
        scaleDistSq = 0f;
        clipartAngle = 0;
        clipartSize = CollageHelper.defaultSize();
        rotateHandleRect = new RectF(0, 0, 0, 0);
        handleSize = 20f;
        deformHandleRect = new RectF(0, 0, 0, 0);
        touchState = TouchState.NONE;

        startX = new float[2];
        startY = new float[2];
        pointerX = new float[2];
        pointerY = new float[2];
        touchX = new float[2];
        touchY = new float[2];
        handleColor = 0xff33b5e5;

        initPaints();
    }
    /**
     * Same defaults as the three-argument constructor.
     */
    public ToolsView(Context context, AttributeSet attrs){
        super(context, attrs);
        pathBase = null;
        insertItem = null;
        selection = null;
        objectBounds = new RectF(0, 0, 0, 0);
        collage = null;
        moved = false;
        lineBase = null;
        lineHandle = -2;
        lineHandlePoint = null;
        polyHandle = -2;
        polyEndPoint = null;
        polyLastIndex = -2;
        binIconCenter = null;
        bubbleHandle = -1;

        // Bitmap
        mainBitmap = null;
        effectImage = null;
        effectBuffer = null;
        srcRect = null;
        displayRect = null;
        contentRect = null;

        // Grid
        gridVisible = false;
        snapToGrid = false;
        gridSize = 50;
        gridColor = Color.BLACK;
        gridPaint = new Paint();

        // Transform (image coordinates vs display coordinates)
        scale = 100f;
        minScale = 25;
        maxScale = 2000;
        displayScale = 1f;
        zoomedIn = false;

        // Drag state
        imageDragX = 0;
        imageDragY = 0;

        accumulatedDragX = 0;
        accumulatedDragY = 0;

        outlinePaint = new Paint();
        dashPaint = new Paint();
        backgroundPaint = new Paint();
        checkerPaint = new Paint();
        highlightPaint = new Paint();
        handlePaint = new Paint();
        arrowPaint = new Paint();
        brushPaint = new Paint();
        bitmapPaint = new Paint();
        lastTouchTime = 0;

        deltaX = 0f;
        deltaY = 0f;
        totalDeltaX = 0f;
        totalDeltaY = 0f;
        scaleDistSq = 0f;
        clipartAngle = 0;
        clipartSize = CollageHelper.defaultSize();
        rotateHandleRect = new RectF(0, 0, 0, 0);
        handleSize = 20f;
        deformHandleRect = new RectF(0, 0, 0, 0);
        touchState = TouchState.NONE;

        startX = new float[2];
        startY = new float[2];
        pointerX = new float[2];
        pointerY = new float[2];
        touchX = new float[2];
        touchY = new float[2];
        handleColor = 0xff33b5e5;

        initPaints();
    }
    /**
     * Straight-line distance between pointers 0 and 1, which must both exist: (0,0) and (30,40)
     * give 50.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((x * x) + (y * y));
    }
    /**
     * Tests every grid crossing from contentRect's top-left, spaced gridSize times displayScale
     * apart, and keeps the closest by squared distance; crossings at negative screen coordinates
     * are skipped, and if none is left the result stays (0,0). Example: step 25, contentRect
     * corner (10,10) and 60 wide and high give crossings at 10, 35 and 60, so a touch at (40,12)
     * snaps to (35,10). gridSize and displayScale must be positive, or the step is 0 and the
     * counts overflow.
     */
    private PointF nearestGridPoint(float x, float y) {
        float step = gridSize * displayScale;
        int xSteps = (int)(contentRect.width() / step);
        int ySteps = (int)(contentRect.height() / step);
        xSteps++;
        ySteps++;

        PointF result = new PointF(0, 0);
        float closestX = -1;
        float closestY = -1;
        float closestDist = -1;

        for (int i = 0; i < xSteps; i++) {
            closestX = contentRect.left + (i * step);

            for (int j = 0; j < ySteps; j++) {
                closestY = contentRect.top + (j * step);

                // Skip points at negative coordinates
                if (closestX < 0 || closestY < 0) {
                    continue;
                }

                float px = closestX - x;
                float py = closestY - y;
                float dist = (px * px) + (py * py);
                if (dist < closestDist || closestDist == -1) {
                    result.x = closestX;
                    result.y = closestY;
                    closestDist = dist;
                }
            }
        }

        return result;
    }
    /**
     * Vector from pointer 1 to pointer 0; both pointers must exist.
     */
    private PointF pointerVector(MotionEvent event) {
        PointF vector = new PointF();
        vector.x = event.getX(0) - event.getX(1);
        vector.y = event.getY(0) - event.getY(1);
        return vector;
    }
    /**
     * Square hit box with a half side of handleSize plus 5: at density 2, handleSize is 32 and the
     * box is 74 pixels wide.
     */
    private RectF makeHandleRect(float x, float y) {
        float size = handleSize + 5f;
        return new RectF(x - size, y - size, x + size, y + size);
    }
    private RectF handleRectAt(PointF pt) {
        return makeHandleRect(pt.x, pt.y);
    }
    private void drawGrid(Canvas canvas) {
        // One grid cell on screen is gridSize image pixels, so lines keep their place on the image
        // when zooming, and the count uses the whole scaled image.
        float step = gridSize * displayScale;
        int xSteps = (int)(contentRect.width() / step);
        int ySteps = (int)(contentRect.height() / step);
        xSteps++;
        ySteps++;

        gridPaint.setColor(ColorUtil.withAlpha(128, gridColor));

        // Vertical lines
        for (int i = 1; i < xSteps; i++) {
            // Starting at 1 leaves out the line on the left and top edge; lines past the view are
            // drawn but fall off the canvas.
            float x = contentRect.left + (i * step);

            canvas.drawLine(x, contentRect.top, x, contentRect.bottom, gridPaint);
        }

        // Horizontal lines
        for (int i = 1; i < ySteps; i++) {
            float y = contentRect.top + (i * step);

            canvas.drawLine(contentRect.left, y, contentRect.right, y, gridPaint);
        }
    }
    /**
     * Bin shape filled with brushPaint in a square 1.6 handle sizes wide, centred on the given
     * point.
     */
    private void drawBinIcon(Canvas canvas, float cx, float cy) {
        float sizeX = handleSize * 8 / 5;
        float sizeY = sizeX;
        float left = cx - (sizeX / 2);
        float top = cy - (sizeY / 2);

        Path path = ShapeGeometry.createPath(ShapeType.Bin, left, top, sizeX, sizeY, false, false);
        canvas.drawPath(path, brushPaint);
    }
    /**
     * Places the dot at the polar offset (r, rads) from the centre and records its hit box, so the
     * next touch-down can find the handle; the rotate flag picks which box is updated.
     */
    private void drawAngleHandle(Canvas canvas, float centerX, float centerY, float r, double rads, boolean rotate) {
        float x = (float)(centerX + (r * Math.cos(rads)));
        float y = (float)(centerY + (r * Math.sin(rads)));

        drawHandleDot(canvas, x, y);

        if (rotate) {
            rotateHandleRect = makeHandleRect(x, y);
        } else {
            deformHandleRect = makeHandleRect(x, y);
        }
    }
    /**
     * In selection mode the oval or rectangle (chosen by the first bool parameter) is stroked once
     * rotated in outline paint and once unrotated with dashes; otherwise a plain box is drawn,
     * rotated unless the object is a speech bubble. The resize handle is placed last in both
     * cases.
     */
    private void drawSelectionBox(Canvas canvas, int angle) {
        float size = handleSize * 2;

        RectF rc = objectBounds;
        float sizeX = rc.width();
        float sizeY = rc.height();
        float cx = rc.centerX();
        float cy = rc.centerY();
        Path circleRectPath = new Path();

        if (editState.isSelectionMode())
        {
            if (selection.boolParams[0].value)
            {
                circleRectPath.addOval(rc, Path.Direction.CW);
            }
            else
            {
                circleRectPath.addRect(rc, Path.Direction.CW);
            }

            Path rotated = PathUtils.rotate(circleRectPath, rc, angle);
            canvas.drawPath(rotated, outlinePaint);
            canvas.drawPath(circleRectPath, dashPaint);
        }
        else
        {
            // Box
            circleRectPath.addRect(rc, Path.Direction.CW);
            if (isBubble())
            {
                canvas.drawPath(circleRectPath, highlightPaint);
            }
            else
            {
                circleRectPath.moveTo(cx, rc.top);    // Add rotation handle

                highlightPaint.setColor(Color.parseColor("#ffffff"));
                Path rotated = PathUtils.rotate(circleRectPath, rc, angle);
                canvas.drawPath(rotated, highlightPaint);
            }
        }

        // Edit handle circle, placed on the outer box corner

        float radius = (float)Math.sqrt((sizeX * sizeX) + (sizeY * sizeY)) / 2f;
        // Rotating a quarter turn past the corner angle puts the handle at the lower-left corner:
        // angle 0 and an 80 by 60 box give radius 50 and a dot 40 left of and 30 below the centre.
        double rads = (angle - 180) * Math.PI / 180.0 - Math.atan2(sizeY, sizeX);

        drawAngleHandle(canvas, cx, cy, radius, rads, false);
    }



    /**
     * Positions the active object at the display centre plus its drag and the image pan, draws it
     * with its box and handles, then stores where it sits on the image so the effect can be
     * applied there. It refreshes objectBounds, which the object touch handler tests against.
     */
    private void drawToolOverlay(Canvas canvas, int imageWidth, int imageHeight) {
        // Compensate for translate
        float dx = totalDeltaX + deltaX;
        float dy = totalDeltaY + deltaY;

        // Screen target: the display centre plus the committed and live object move plus the
        // committed and live image pan.
        float targetX = displayRect.centerX() + dx + accumulatedDragX + imageDragX;
        float targetY = displayRect.centerY() + dy + accumulatedDragY + imageDragY;

        if (toolMode == Effect.EffectType.Selection) {
            selection.applyTransform(targetX, targetY, displayScale);

            objectBounds = selection.bounds;

            drawSelectionBox(canvas, 0);

            // Image-pixel centre, using only the object move: a 1000-pixel-wide image with dx 50
            // at displayScale 0.5 gives x 600.
            PointF center = new PointF(imageWidth / 2 + (dx / displayScale), imageHeight / 2 + (dy / displayScale));
            selection.setCenter(center);
        }

        else if (toolMode == Effect.EffectType.FileInsert || toolMode == Effect.EffectType.Sticker) {
            insertItem.applyTransform(targetX, targetY, displayScale);
            insertItem.draw(canvas, false);

            objectBounds = insertItem.bounds;
            drawSelectionBox(canvas, insertItem.getAngle());

            PointF center = new PointF(imageWidth / 2 + (dx / displayScale), imageHeight / 2 + (dy / displayScale));
            insertItem.setCenter(center);
        }

        // Text/Clipart
        else {
            if (toolMode == Effect.EffectType.Text) {
                // Text is shifted left by half its path width so the text is centred on the
                // target, not started there.
                targetX -= PathUtils.getBounds(pathBase.createPath(0, 0, displayScale, false)).width() / 2;
            }

            if (isBubble()) {
                float originLeft;
                float originTop;

                // When zoomed the bubble is measured from the whole scaled image's corner, which
                // moves with panning; at fit that corner is the display rectangle's.
                if (scale <= 100.0f) {
                    originLeft = displayRect.left;
                } else {
                    originLeft = contentRect.left;
                }
                if (scale <= 100.0f) {
                    originTop = displayRect.top;
                } else {
                    originTop = contentRect.top;
                }

                SpeechBubbleEffect bubble = (SpeechBubbleEffect) pathBase;

                // If the bubble reports that the target is not inside it, its tail is reset before
                // drawing.
                if (!bubble.isInside(targetX, targetY, originLeft, originTop, displayScale)) {
                    bubble.resetTail(originLeft, originTop, displayScale);
                }

                bubble.draw(canvas, targetX, targetY, displayScale);
                bubble.drawTail(canvas, targetX, targetY, displayScale);
                objectBounds = bubble.getBounds(targetX, targetY, displayScale);

                // One handle dot for a single tail point, or two for a pair; handleTouchObject
                // hit-tests the same points.
                if (bubble.hasTailPoint()) {
                    drawHandleDot(canvas, bubble.tailPoint.x, bubble.tailPoint.y);
                } else if (bubble.hasTailPoints()) {
                    drawHandleDot(canvas, bubble.firstTailPoint.x, bubble.firstTailPoint.y);
                    drawHandleDot(canvas, bubble.secondTailPoint.x, bubble.secondTailPoint.y);
                }

            } else {
                pathBase.drawAt(canvas, targetX, targetY, displayScale);
                // Refills objectBounds in place with the shape's on-screen bounds at the target.
                pathBase.createPath(targetX, targetY, displayScale, false).computeBounds(objectBounds, true);
            }

            // Draw edit outline
            drawSelectionBox(canvas, pathBase.getAngle());


            PointF center = new PointF(imageWidth / 2 + (dx / displayScale), imageHeight / 2 + (dy / displayScale));
            pathBase.setOffset(center);
        }
    }

    /**
     * Set after a collage cell has been dragged.
     */
    private boolean moved;

    /**
     * collage.draw receives mainBitmap and displayRect, so cells are laid out over the same screen
     * rectangle as the composite drawn just before.
     */
    private void drawCollageItem(Canvas canvas, Bitmap bitmap) {
        float imagePaintX = 0.0f;
        float imagePaintY = 0.0f;
        float drawX = displayRect.centerX() + imagePaintX + accumulatedDragX + imageDragX;
        float drawY = displayRect.centerY() + imagePaintY + accumulatedDragY + imageDragY;
        bitmap.getWidth();
        bitmap.getHeight();
        collage.draw(canvas, mainBitmap, displayRect, true, false);
    }
    /**
     * With no rectangle it tiles the canvas's whole clip bounds without clipping, which fills the
     * eraser's tile bitmap; with one it tiles displayRect, clipped and restored around the
     * drawing. It fills the background, then paints the cells whose column plus row is odd.
     * Example: a width of 50 and a step of 20 give 3 columns, the last cut off by the clip.
     */
    private void drawCheckerboard(Canvas canvas, Rect rc, float step) {
        Rect useRect = rc;

        if (useRect == null) {
            useRect = canvas.getClipBounds();
        } else {
            useRect = displayRect;
        }

        if (rc != null) {
            canvas.save();
            canvas.clipRect(useRect);
        }

        int xSteps = (int)(useRect.width() / step);
        int ySteps = (int)(useRect.height() / step);
        xSteps++;
        ySteps++;

        float left = useRect.left;
        float top = useRect.top;
        float cx = 0;
        float cy = 0;

        // Background
        canvas.drawRect(useRect, backgroundPaint);

        for (int i = 0; i < xSteps; i++) {
            for (int j = 0; j < ySteps; j++) {
                // Offset alternating cells in a checkerboard manner
                if ((i + j) % 2 == 1) {
                    cx = left + (i * step);
                    cy = top + (j * step);

                    canvas.drawRect(cx, cy, cx + step, cy + step, checkerPaint);
                }
            }
        }

        if (rc != null) {
            canvas.restore();
        }
    }

    /**
     * Average of the two pointer positions.
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Subtracts the display origin and divides by displayScale; when zoomed the display shows
     * srcRect, so its origin is added. Fit example: left 40, displayScale 0.5, x 140 gives 200.
     * Zoomed example: left 0, displayScale 2, srcRect left 300, x 100 gives 350. The result comes
     * from the last onDraw.
     */
    private PointF toImageCoords(float screenX, float screenY) {
        float x = (screenX - displayRect.left) / displayScale;
        float y = (screenY - displayRect.top) / displayScale;

        if (scale > 100) {
            x += srcRect.left;
            y += srcRect.top;
        }

        return new PointF(x, y);
    }
    /**
     * Draws the edit-image modes in order: clip, prepare the brush's pattern or the eraser's
     * overlay, draw the base image, the grid, then the strokes and handles mapped from image
     * pixels to the screen.
     */
    private void drawEditLayers(Canvas canvas) {
        if (toolMode != Effect.EffectType.Line && toolMode != Effect.EffectType.Polyline && toolMode != Effect.EffectType.Polygon) {
            // Line tools may draw handles outside the image
            canvas.clipRect(displayRect);
        }

        // The pattern is built only while lineBase has none, at the display size of that moment;
        // the fourth bool parameter picks mainBitmap or effectImage as its source.
        if ((toolMode == Effect.EffectType.Effectbrush || toolMode == Effect.EffectType.ColorAccent) && lineBase.patternBitmap == null) {
            if (lineBase.boolParams[3].value) {
                effectBuffer = Bitmap.createScaledBitmap(mainBitmap, displayRect.width(), displayRect.height(), true);
                lineBase.setPatternBitmap(mainBitmap, effectBuffer, displayRect.left, displayRect.top);
            } else {
                effectBuffer = Bitmap.createScaledBitmap(effectImage, displayRect.width(), displayRect.height(), true);
                lineBase.setPatternBitmap(effectImage, effectBuffer, displayRect.left, displayRect.top);
            }
        }

        if (toolMode == Effect.EffectType.Eraser && lineBase.overlayBitmap == null) {
            // The eraser's overlay is a checker tile four 20 dp cells wide, with rc null so the
            // tile is filled edge to edge.
            float checkerWidth = dpToPx(20f);

            effectBuffer = BitmapUtils.createBitmap((int)(checkerWidth * 4), (int)(checkerWidth * 4));

            Canvas checkerCanvas = new Canvas(effectBuffer);
            drawCheckerboard(checkerCanvas, null, checkerWidth);
            lineBase.setOverlayBitmap(effectBuffer, displayRect.left, displayRect.top);
        }

        // With the fourth parameter set, the effect image is shown as the base; otherwise the
        // untouched main bitmap is.
        if ((toolMode == Effect.EffectType.Effectbrush || toolMode == Effect.EffectType.ColorAccent) && lineBase != null && lineBase.boolParams[3].value) {
            canvas.drawBitmap(effectImage, srcRect, displayRect, bitmapPaint);
        } else {
            canvas.drawBitmap(mainBitmap, srcRect, displayRect, bitmapPaint);
        }

        // Grid
        if (gridVisible)
        {
            drawGrid(canvas);
        }

        // Current tool overlay
        float originLeft;
        float originTop;

        // Strokes are stored from the image's corner, which is the display rectangle at fit and
        // the panned contentRect when zoomed.
        if (scale <= 100.0f) {
            originLeft = displayRect.left;
        } else {
            originLeft = contentRect.left;
        }
        if (scale <= 100.0f) {
            originTop = displayRect.top;
        } else {
            originTop = contentRect.top;
        }

        if (toolMode == Effect.EffectType.ToolsMagicPen) {
            magicPen.updateStrokes(originLeft, originTop, displayScale);
            magicPen.drawStrokes(canvas, false, displayScale);
        } else {
            lineBase.applyTransform(originLeft, originTop, displayScale);
            lineBase.drawStrokes(canvas, false, displayScale);
            // Line
            LineSegment last;

            // A line gets dots at both ends and an arrow at its midpoint; that midpoint is kept
            // for hit-testing the whole-line move.
            if (lineBase.type == Effect.EffectType.Line) {
                last = lineBase.getLastLine();

                if (last != null) {
                    drawHandleDot(canvas, last.startX, last.startY);
                    drawHandleDot(canvas, last.endX, last.endY);
                    lineHandlePoint = lineBase.getLastLineMidpoint();
                    drawArrowHead(canvas, lineHandlePoint.x, lineHandlePoint.y);
                }
            }

            // Polyline
            else if (lineBase.type == Effect.EffectType.Polyline || lineBase.type == Effect.EffectType.Polygon) {
                Stroke poly = lineBase.polyline;
                // Each node gets a dot and the end gets the arrow; the bin appears three handle
                // sizes to the right of the node last touched, and its centre is kept for
                // hit-testing.
                if (poly != null && poly.pointCount > 0) {
                    for (int i = 0; i < poly.pointCount; i++) {
                        drawHandleDot(canvas, poly.points[i].x, poly.points[i].y);
                    }
                    polyEndPoint = lineBase.getPolylineLastPoint();
                    drawArrowHead(canvas, polyEndPoint.x, polyEndPoint.y);
                    if (polyLastIndex >= 0) {
                        float cx = poly.points[polyLastIndex].x + 3f * handleSize;
                        float cy = poly.points[polyLastIndex].y;
                        drawBinIcon(canvas, cx, cy);
                        binIconCenter = new PointF(cx, cy);
                    }
                }
            }
        }
    }
    /**
     * Dot radius is a third of handleSize.
     */
    private void drawHandleDot(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, handleSize / 3f, handlePaint);
    }
    /**
     * True only in OBJECT mode with a path effect flagged as a speech bubble; reads editState, so
     * it must be set.
     */
    private boolean isBubble() {
        return (editState.mode == EditMode.OBJECT &&
                pathBase != null &&
                pathBase.speechBubbleMode);
    }

    private void initPaints() {
        // Software layer for drawing
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Outlines, dashes and highlights all use this 2 dp width.
        float strokeWidth = dpToPx(2f);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(false);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setColor(ColorUtil.withAlpha(128, gridColor));

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(false);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(Color.BLACK);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(false);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(Color.WHITE);
        // Dashes are two stroke widths on and three off.
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 2 * strokeWidth, 3 * strokeWidth }, 0));

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setColor(Color.parseColor("#ffffff"));

        // Background
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(false);
        backgroundPaint.setColor(0xff404040);

        checkerPaint.setStyle(Paint.Style.FILL);
        checkerPaint.setAntiAlias(false);
        checkerPaint.setColor(0xff606060);

        // The arrow and bin paints reuse handleColor at alpha 160 and 200; drawArrowHead
        // overwrites the arrow colour on each draw.
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        arrowPaint.setColor(ColorUtil.withAlpha(160, handleColor));
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);

        brushPaint.setColor(ColorUtil.withAlpha(200, handleColor));
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setAntiAlias(true);

        // Replaces the constructor's 20 so every handle size follows screen density.
        handleSize = dpToPx(16);

        // pathBase is never null after construction, which is why updateCanvasSize reaches
        // insertItem only when pathBase is cleared later.
        pathBase = new ShapeEffects();
    }
    /**
     * Bubble tail handle under the finger: -1 none, 0 the single tail point, 1 or 2 the first or
     * second of a pair.
     */
    private int bubbleHandle;
    private int handleColor;

    /**
     * Draws the ArrowQuad shape in a square two handle sizes wide centred on the point, then a
     * handle dot at its centre.
     */
    private void drawArrowHead(Canvas canvas, float cx, float cy) {
        float width = handleSize;
        float height = handleSize;
        float left = cx - width;
        float top = cy - height;

        arrowPaint.setColor(Color.parseColor("#ffffff"));

        Path path = ShapeGeometry.createPath(ShapeType.ArrowQuad, left, top, width * 2, height * 2, false, false);
        canvas.drawPath(path, arrowPaint);
        drawHandleDot(canvas, cx, cy);
    }
    /**
     * Node whose bin icon is shown; -2 hides it, and each polyline touch-down sets it to the
     * touched node or the last point.
     */
    private int polyLastIndex;
    private PointF binIconCenter;

    /**
     * Grows the rectangle about its centre by the factor and returns the same object it changed:
     * (0,0,100,40) at 1.5 becomes (-25,-10,125,50).
     */
    public RectF scaleRect(RectF sourceRect,float factor)
    {

        RectF resultRect = sourceRect;

        float deltaH = ((resultRect.right - resultRect.left) * (factor-1));
        float deltaV = ((resultRect.bottom - resultRect.top) * (factor-1));

        resultRect.top = resultRect.top - (deltaV/2);
        resultRect.bottom = resultRect.bottom + (deltaV/2);

        resultRect.left = resultRect.left - (deltaH/2);
        resultRect.right = resultRect.right + (deltaH/2);

        return resultRect;
    }

    /**
     * Modes of handleZoomGesture, separate from TouchState.
     */
    private static final int TOUCH_NOT = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;

    /**
     * Clears object moves, image pans and the first touch slots, and empties the strokes; scale is
     * not changed.
     */
    public void  reset() {
        deltaX = 0f;
        totalDeltaX = 0f;
        deltaY = 0f;
        totalDeltaY = 0f;

        imageDragX = 0f;
        accumulatedDragX = 0f;
        imageDragY = 0f;
        accumulatedDragY = 0f;

        pointerX[0] = 0;
        startX[0] = 0;
        pointerY[0] = 0;
        startY[0] = 0;

        if (magicPen != null) {
            magicPen.strokeCount = 0;
        }
        if (lineBase != null) {
            lineBase.pathCount = 0;
            lineBase.lineCount = 0;
            lineBase.polyline = new Stroke();
        }
    }
    /**
     * Multiplies the scale and clamps it, then rescales the committed object move by the ratio
     * actually applied, so the object keeps its spot on the image. Example: 100 at 106 percent
     * gives 106 and a move of 50 becomes 53; at 2000 the clamp makes the ratio 1 and the move
     * stays.
     */
    public void zoomByPercent(int percent) {
        float oldScale = scale;
        setScale(scale * percent / 100f);

        // Adjust total drag amount
        totalDeltaX = totalDeltaX * scale / oldScale;
        totalDeltaY = totalDeltaY * scale / oldScale;
    }

    /**
     * A null effect is ignored and toolMode stays as it was. Collage mode takes the collage;
     * otherwise pathMode wins over toolMode, and any mode not listed casts to StrokeTool. Only the
     * matching field is replaced, so earlier targets of other kinds remain.
     */
    public void setEditTarget(Effect effect, boolean pathMode, Effect.EffectType mode) {
        if (effect == null) {
            return;
        }

        toolMode = mode;

        if (toolMode == Effect.EffectType.Collage) {
            collage = (CollageEffect)effect;
        } else {
            if (pathMode) {
                pathBase = (ShapeEffects) effect;
                clipartAngle = pathBase.getAngle();
                clipartSize = pathBase.getSize();
            }
            else if(toolMode == Effect.EffectType.ToolsMagicPen){
                magicPen = (PatternEffect)effect;
            }
            else if (toolMode == Effect.EffectType.FileInsert || toolMode == Effect.EffectType.Sticker) {
                insertItem = (InsertedImage)effect;
            } else if (toolMode == Effect.EffectType.Selection) {
                selection = (SelectionEffect)effect;
            } else {
                lineBase = (StrokeTool)effect;
            }
        }

        updateCanvasSize();
        invalidate();
    }
    /**
     * Returns true if the magic pen or the stroke tool had content and was emptied; lineBase's
     * polyline must not be null.
     */
    public boolean clearStrokes() {
        boolean removed = false;

        if (magicPen != null) {
            if (magicPen.strokeCount > 0) {
                magicPen.reset();
                invalidate();
                removed = true;
            }
        }

        if (lineBase != null) {
            if (lineBase.pathCount > 0 || lineBase.lineCount > 0 || lineBase.polyline.pointCount > 0) {
                lineBase.clear();
                invalidate();
                removed = true;
            }
        }

        return removed;
    }

    /**
     * A touch-down inside the display selects a cell and starts MOVE; each move hands the collage
     * the offset from the touch-down point; the release ends the move. Touches outside the display
     * leave the state at NONE.
     */
    public boolean handleTouchCollage(MotionEvent event, int actionType, float x, float y) {
        boolean handled = true;
        switch (actionType) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                touchState = TouchState.NONE;

                // The touch is truncated to whole pixels for the containment test.
                if (displayRect.contains((int)x, (int)y)) {
                    touchX[0] = x;
                    startX[0] = x;

                    touchY[0] = y;
                    startY[0] = y;

                    collage.selectAt(displayRect, x, y);
                    // The listener hears of a selection only when the tap landed on a cell.
                    if (openPictureListener != null && collage.selectedIndex >= 0) {
                        openPictureListener.onOpenPicture();
                    }

                    // A one-shot swap: the bitmap and thumbnail of the tapped cell change places
                    // with those of the selected collage cell, and the mode flag is cleared. With
                    // no cell selected yet, the tap selects the one to swap.
                    if (MainActivity.collageMode && MainActivity.selectedCollage < 0) {
                        MainActivity.selectedCollage = collage.selectedIndex;
                    } else if (MainActivity.collageMode) {
                        // The cell under the finger is found again with indexAt and swapped with
                        // the one stored before.
                        MainActivity.bitmapIndex = collage.indexAt(displayRect,x,y);
                        Bitmap temp = collage.images[MainActivity.bitmapIndex];
                        collage.images[MainActivity.bitmapIndex] = collage.images[MainActivity.selectedCollage];
                        collage.images[MainActivity.selectedCollage] = temp;

                        Bitmap tempThumb = collage.thumbnails[MainActivity.bitmapIndex];
                        collage.thumbnails[MainActivity.bitmapIndex] = collage.thumbnails[MainActivity.selectedCollage];
                        collage.thumbnails[MainActivity.selectedCollage] = tempThumb;

                        MainActivity.collageMode = false;
                        MainActivity.collageLabel.setVisibility(GONE);
                    }

                    invalidate();
                    touchState = TouchState.MOVE;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (touchState == TouchState.MOVE) {
                    collage.endMove();
                }
                // Clearing the slots keeps a later move from using an old start point.
                touchX[0] = 0;
                startX[0] = 0;
                touchY[0] = 0;
                startY[0] = 0;
                touchState = TouchState.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TouchState.MOVE) {
                    touchX[0] = x;
                    touchY[0] = y;
                    // The offset is measured from the touch-down point, not from the last move,
                    // because startX is not updated here.
                    collage.moveBy(touchX[0] - startX[0], touchY[0] - startY[0]);
                    moved = true;
                    invalidate();
                }

                break;
        default:
            handled = super.onTouchEvent(event);
            break;
        }
        return handled;
    }
    /**
     * x and y may be snapped to the grid and give stroke geometry; rawX and rawY stay unsnapped
     * for handle hit tests, because handles are drawn at screen positions. Touch-down starts a
     * stroke or picks a handle, each move extends or reshapes it, and release clears the handles
     * and notifies the listener.
     */
    public boolean handleTouchEdit(MotionEvent event, int actionType, float x, float y, float rawX, float rawY) {
        boolean handled;
        switch (actionType) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                touchX[0] = x;
                pointerX[0] = x;
                startX[0] = x;

                touchY[0] = y;
                pointerY[0] = y;
                startY[0] = y;

                // Each touch-down opens a new stroke whose first point is in image pixels.
                if (toolMode == Effect.EffectType.ToolsMagicPen)
                {
                    magicPen.addStroke();
                    magicPen.addPoint(toImageCoords(x, y));
                }
                else if (toolMode == Effect.EffectType.Effectbrush || toolMode == Effect.EffectType.Eraser || toolMode == Effect.EffectType.Pencil
                        || toolMode == Effect.EffectType.ColorAccent) {
                    lineBase.addPath();
                    lineBase.appendPathPoint(toImageCoords(x, y));
                } else if (toolMode == Effect.EffectType.Line) {
                    LineSegment last;
                    // The midpoint arrow is tested first, so it wins where it overlaps an
                    // endpoint; if nothing is hit a new line is added.
                    lineHandle = -2;
                    if (lineHandlePoint != null && handleRectAt(lineHandlePoint).contains(rawX, rawY))
                    {
                        lineHandle = -1;
                    }
                    else {
                        last = lineBase.getLastLine();
                        if (last != null) {
                            if (makeHandleRect(last.startX, last.startY).contains(rawX, rawY)) {
                                lineHandle = 0;
                            }
                            else if (makeHandleRect(last.endX, last.endY).contains(rawX, rawY)) {
                                lineHandle = 1;
                            }
                        }
                        if (lineHandle == -2) {
                            lineBase.addLine();
                        }
                    }
                } else if (toolMode == Effect.EffectType.Polyline || toolMode == Effect.EffectType.Polygon) {
                    // Bin icon (last node)
                    if (polyLastIndex >= 0 && binIconCenter != null &&  handleRectAt(binIconCenter).contains(rawX, rawY)) {
                        // Tapping the bin cuts the polyline at that node and hides the bin; the
                        // early return skips the node search for this touch.
                        lineBase.truncatePolyline(polyLastIndex);
                        polyLastIndex = -2;
                        polyHandle = BIN_HANDLE;
                        binIconCenter = null;
                        invalidate();
                        return true;
                    }

                    polyHandle = -2;

                    // The end arrow wins; otherwise each node is tested and the loop does not
                    // stop, so the highest-numbered node hit wins.
                    if (polyEndPoint != null && handleRectAt(polyEndPoint).contains(rawX, rawY)) {
                        // End handle hit
                        polyHandle = -1;
                    } else {
                        Stroke poly = lineBase.polyline;
                        if (poly != null && poly.pointCount > 0) {
                            for (int i = 0; i < poly.pointCount; i++)
                            {
                                if (handleRectAt(poly.points[i]).contains(rawX, rawY)) {
                                    // Polyline node hit
                                    polyHandle = i;
                                }
                            }
                        }
                    }
                    // Add a new polyline point
                    if (polyHandle == -2) {
                        PointF point = toImageCoords(x, y);

                        // With two or more points, a touch found on the line by hitTest moves that
                        // node and selects it instead of adding a point.
                        if (lineBase.polyline.pointCount > 1) {
                            int hit = lineBase.hitTest(point);
                            if (hit != -1) {
                                lineBase.setPolylineNode(point, hit);
                                polyHandle = hit;
                            }
                        }
                        if (polyHandle == -2) {
                            lineBase.addPolylinePoint(point);
                            if (lineBase.polyline.pointCount == 1) {
                                // First point is added twice so dragging moves the second one
                                lineBase.addPolylinePoint(point);
                            }
                        }
                    }

                    // The bin goes to the selected node, or to the last point after a point is
                    // added.
                    if (polyHandle >= 0) {
                        polyLastIndex = polyHandle;
                    }
                    else {
                        polyLastIndex = lineBase.polyline.pointCount - 1;
                    }
                }
                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Release forgets the handles and start points, so the next touch-down has to find
                // a handle again.
                touchX[0] = 0;
                pointerX[0] = 0;
                startX[0] = 0;
                touchY[0] = 0;
                pointerY[0] = 0;
                startY[0] = 0;
                polyHandle = -2;
                lineHandle = -2;
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX[0] = x;
                pointerX[0] = x;
                touchY[0] = y;
                pointerY[0] = y;

                if (toolMode == Effect.EffectType.ToolsMagicPen) {
                    magicPen.addPoint(toImageCoords(x, y));
                } else if (toolMode == Effect.EffectType.Effectbrush || toolMode == Effect.EffectType.Eraser || toolMode == Effect.EffectType.Pencil
                        || toolMode == Effect.EffectType.ColorAccent) {
                    lineBase.appendPathPoint(toImageCoords(x, y));
                } else if (toolMode == Effect.EffectType.Line)
                {
                    // The whole line moves by the step since the last move, in image pixels, and
                    // the start is rebased: a 30-pixel step at displayScale 0.5 moves it 60.
                    if (lineHandle == -1) {
                        lineBase.translateLastLine((touchX[0] - startX[0]) / displayScale, (touchY[0] - startY[0]) / displayScale);
                        startX[0] = touchX[0];
                        startY[0] = touchY[0];
                    } else if (lineHandle != -2) {
                        lineBase.setLastLineNode(toImageCoords(x, y), lineHandle);
                    } else {
                        // A new line runs from the touch-down point to the current finger.
                        lineBase.setLastLine(toImageCoords(startX[0], startY[0]), toImageCoords(pointerX[0], pointerY[0]));
                    }

                } else if (toolMode == Effect.EffectType.Polyline || toolMode == Effect.EffectType.Polygon)
                {
                    // The end arrow drags by the step since the last move, a node follows the
                    // finger, a bin tap ignores moves, and anything else moves the polyline's end.
                    if (polyHandle == -1)
                    {
                        lineBase.appendPolylinePoint((touchX[0] - startX[0]) / displayScale, (touchY[0] - startY[0]) / displayScale);
                        startX[0] = touchX[0];
                        startY[0] = touchY[0];
                    }
                    else if (polyHandle >= 0)
                    {
                        lineBase.setPolylineHandle(toImageCoords(x, y), polyHandle);
                    } else if (polyHandle != BIN_HANDLE)
                    {
                        lineBase.appendPolylineEnd(toImageCoords(x, y));
                    }
                }
                invalidate();
                handled = true;
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }
    /**
     * Tells the path effect, or else the inserted picture, the image size; nothing happens before
     * a bitmap is set.
     */
    public void updateCanvasSize() {
        if (mainBitmap != null) {
            if (pathBase != null) {
                pathBase.setCanvasSize(mainBitmap.getWidth(), mainBitmap.getHeight());
            } else  if (insertItem != null) {
                insertItem.setCanvasSize(mainBitmap.getWidth(), mainBitmap.getHeight());
            }
        }
    }
    /**
     * Last pointer position in edit mode; a new line ends here.
     */
    private float[] pointerX, pointerY;

    /**
     * Reads the action itself instead of actionType. A second finger more than 10 pixels from the
     * first starts zoom mode; each zoom move then compares the squared distance with the last one
     * and steps by 6 percent, in when the fingers spread and out when they close. It returns true
     * whatever the event.
     */
    public boolean handleZoomGesture(MotionEvent event, int actionType, int pointerIndex, float x, float y, float rawX, float rawY) {
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragStart.set(event.getX(), event.getY());
                Log.d(logTag, "mode=DRAG");
                touchMode = TOUCH_DRAG;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(logTag, "mode=NONE");
                touchMode = TOUCH_NOT;
                break;

            case MotionEvent.ACTION_MOVE:
                // This is true only in zoom mode.
                if (touchMode != TOUCH_DRAG && touchMode == TOUCH_ZOOM) {
                    Log.e("ZOOM", "..............");
                    touchX[pointerIndex] = x;
                    touchY[pointerIndex] = y;
                    try {
                        // A move carries both fingers but names index 0, so the second is read
                        // from the event
                        touchX[1] = event.getX(1);
                        touchY[1] = event.getY(1);
                        float dx = touchX[1] - touchX[0];
                        float dy = touchY[1] - touchY[0];
                        float distSq = (dx * dx) + (dy * dy);

                        if (distSq != scaleDistSq) {
                            // Spreading the fingers gives 106, so a scale of 100 becomes 106.
                            zoomByPercent(distSq > scaleDistSq ? 106 : 94);

                            scaleDistSq = distSq;
                            invalidate();
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("Error.....", e.toString());
                        break;
                    }
                }
                Log.e("DRAG", "..............");
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Measured when the second finger lands, using pointers 0 and 1.
                oldDistance = pointerDistance(event);
                pointerVector = pointerVector(event);
                Log.d(logTag, "oldDist=" + oldDistance);

                if (oldDistance > 10f) {
                    setMidpoint(midPoint, event);
                    touchMode = TOUCH_ZOOM;
                    Log.d(logTag, "mode=ZOOM");
                }
                System.out.println("current time :" + System.currentTimeMillis());
                break;

            default:
                break;
        }
        return true;
    }
    public Bitmap getBitmap() {
        return mainBitmap;
    }
    public Bitmap getEffectImg() {
        return effectImage;
    }

    public StrokeTool getLineBase() {
        return lineBase;
    }

    public PatternEffect getMagicPen() {
        return magicPen;
    }

    public ShapeEffects getPathBase() {
        return pathBase;
    }

    /**
     * Recomputes the layout from the current image and scale on every frame, clamps the pan, draws
     * the checkerboard, then the path for the mode. Touches read these results.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if(editState.mode == EditMode.COLLAGE && !moved){
            super.onDraw(canvas);
        }else{
            super.onDraw(canvas);
        }
        // Calculate inner bounds, again whenever the view's height changes (the strip and footer
        // below it come and go)
        if (innerWidth == 0 || innerHeight != getHeight() - getPaddingTop() - getPaddingBottom()) {
            padLeft = getPaddingLeft();
            padTop = getPaddingTop();
            padRight = getPaddingRight();
            padBottom = getPaddingBottom();
            innerWidth = getWidth() - padLeft - padRight;
            innerHeight = getHeight() - padTop - padBottom;
        }

        Bitmap image = null;

        // In collage mode the composite is drawn; with no image at all only the super call has
        // drawn anything.
        if (editState.mode == EditMode.COLLAGE) {
            image = collage.getCollageBitmap();
        } else {
            image = mainBitmap;
        }
        if (image == null) {
            return;
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int scaledWidth;
        int scaledHeight;
        int cropWidth;
        int cropHeight;

        // Create a base image rect without scale (image coordinates)
        srcRect = new Rect(0, 0, imageWidth, imageHeight);

        // Then create a display rect fitted to the view (display coordinates)

        Rect fitRect = BitmapUtils.fitRect(image, padLeft, padTop, innerWidth, innerHeight, true);

        // Collage and the effect-brush and colour-accent tools are always drawn fitted, whatever
        // scale was set.
        if (editState.mode == EditMode.COLLAGE) {
            scale = 100;
        } else if ((editState.mode == EditMode.EDIT_IMAGE || editState.mode == EditMode.EDIT_INSERTED_IMAGE) &&
                (toolMode == Effect.EffectType.Effectbrush|| toolMode == Effect.EffectType.ColorAccent)) {
            scale = 100;
        }


        // At fit the image fills fitRect and displayScale is the width ratio: a 2000-pixel image
        // in a 1000-pixel fitRect gives 0.5.
        if (scale == 100) {  // Fit image to screen bounds
            cropHeight = 0;
            cropWidth = 0;
            scaledHeight = 0;
            scaledWidth = 0;
            displayRect = fitRect;
            displayScale = ((float)displayRect.width()) / imageWidth;
        } else {      // Use user-specified scale
            // Zoomed size is the percentage of the fitted size; the drawn area is that size cut to
            // the inner area and centred. Example: scale 200, fit 1000 by 500, inner 1000 by 800
            // give 2000 by 1000, a 1000 by 800 crop and displayScale 1.
            scaledWidth = (int)(scale * fitRect.width() / 100f);
            scaledHeight = (int)(scale * fitRect.height() / 100f);

            cropWidth = Math.min(innerWidth, scaledWidth);
            cropHeight = Math.min(innerHeight, scaledHeight);
            displayRect = BitmapUtils.centerRect(cropWidth, cropHeight, padLeft, padTop, innerWidth, innerHeight, false);
            displayScale = ((float)scaledWidth) / imageWidth;
        }

        // Drag bounds in zoomed display mode
        if (scale <= 100) {
            zoomedIn = false;

            contentRect = new RectF(displayRect);
        }

        // Image fills the crop area
        else {
            // Clip drag bounds
            zoomedIn = true;

            // The pan may reach half of the part hidden on each side. When the total passes it,
            // the committed part is clamped if no drag is live, or else the live drag is trimmed.
            // Example: guard 500, committed -400, live -200 makes the live drag -100.
            float horzGuard = Math.max(0, (scaledWidth - cropWidth) / 2);

            if (horzGuard == 0) {
                imageDragX = 0;
                accumulatedDragX = 0;
            } else if (accumulatedDragX + imageDragX < -horzGuard) {
                if (imageDragX == 0) {
                    accumulatedDragX = -horzGuard;
                } else {
                    imageDragX = -horzGuard - accumulatedDragX;
                }
            } else if (accumulatedDragX + imageDragX > horzGuard) {
                if (imageDragX == 0) {
                    accumulatedDragX = horzGuard;
                } else {
                    imageDragX = horzGuard - accumulatedDragX;
                }
            }

            // Same clamp for the vertical pan.
            float vertGuard = Math.max(0, (scaledHeight - cropHeight) / 2);

            if (vertGuard == 0) {
                imageDragY = 0;
                accumulatedDragY = 0;
            } else if (accumulatedDragY + imageDragY < -vertGuard) {
                if (imageDragY == 0) {
                    accumulatedDragY = -vertGuard;
                } else {
                    imageDragY = -vertGuard - accumulatedDragY;
                }
            } else if (accumulatedDragY + imageDragY > vertGuard) {
                if (imageDragY == 0) {
                    accumulatedDragY = vertGuard;
                } else {
                    imageDragY = vertGuard - accumulatedDragY;
                }
            }

            // Whole scaled image centred in the inner area and shifted by the pan: (1000 - 2000) /
            // 2 gives a left edge of -500 with no pan.
            float contentLeft = (innerWidth - scaledWidth) / 2 + (accumulatedDragX + imageDragX);
            float contentTop = (innerHeight - scaledHeight) / 2 + (accumulatedDragY + imageDragY);

            contentRect = new RectF(contentLeft, contentTop, (scaledWidth + contentLeft), (scaledHeight + contentTop));

            // Determine source rect in image coords

            float displayWidth = cropWidth / displayScale;
            // The window covers the drawn area in image pixels, starts centred, moves against the
            // pan and is kept inside the image. Example: a 2000-pixel image at displayScale 1 with
            // a 1000 crop starts at 500, and a pan of +100 moves it to 400.
            float displayHeight = cropHeight / displayScale;

            float srcLeft = (imageWidth - displayWidth) / 2f;
            if (horzGuard > 0) {
                srcLeft -= (accumulatedDragX + imageDragX) / displayScale;
            }
            if (srcLeft < 0) {
                srcLeft = 0;
            }
            if (srcLeft + displayWidth > imageWidth) {
                srcLeft = imageWidth - displayWidth;
            }

            float srcTop = (imageHeight - displayHeight) / 2f;
            if (vertGuard > 0) {
                srcTop -= (accumulatedDragY + imageDragY) / displayScale;
            }
            if (srcTop < 0) {
                srcTop = 0;
            }
            if (srcTop + displayHeight > imageHeight) {
                srcTop = imageHeight - displayHeight;
            }

            srcRect = new Rect((int)srcLeft, (int)srcTop, (int)(srcLeft + displayWidth), (int)(srcTop + displayHeight));
        }

        // Filtering smooths the bitmap when it is drawn at a different size.
        bitmapPaint.setFilterBitmap(true);

        // Draw background
        drawCheckerboard(canvas, displayRect, dpToPx(20));

        // Collage tool
        if (editState.mode == EditMode.COLLAGE) {
            // A recycled composite is replaced by decoding MainActivity.imageUri again; a read
            // error is only printed, and nothing is drawn over the checkerboard.
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, srcRect, displayRect, bitmapPaint);
                drawCollageItem(canvas, image);
            } else {
                try {
                    Bitmap reloaded = MediaStore.Images.Media.getBitmap(MainActivity.instance.getContentResolver(), MainActivity.imageUri);
                    canvas.drawBitmap(reloaded, srcRect, displayRect, bitmapPaint);
                    drawCollageItem(canvas, reloaded);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Edit tool
        else if (editState.mode == EditMode.EDIT_IMAGE || editState.mode == EditMode.EDIT_INSERTED_IMAGE) {
            // Errors while drawing edit layers are logged so the frame still finishes.
            try {
                drawEditLayers(canvas);
            } catch (Exception e) {
                Log.e("Erorrrrrr:toolsView", e.toString());
            }
        }

        else {

            // The same reload is used for a recycled image in the other modes.
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, srcRect, displayRect, bitmapPaint);
            } else {
                try {
                    canvas.drawBitmap(MediaStore.Images.Media.getBitmap(MainActivity.instance.getContentResolver(), MainActivity.imageUri), srcRect, displayRect, bitmapPaint);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Grid
            if (gridVisible) {
                try{
                    drawGrid(canvas);
                }catch (Exception e){
                    Log.e("Erorrrrrr:ToolsView", e.toString());
                }
            }

            // Current tool overlay

            if (editState.mode == EditMode.OBJECT || editState.mode == EditMode.INSERTED_IMAGE ||
                    (editState.isSelectionMode())) {

                // The overlay is drawn only for objects, inserted pictures and selections.
                try {
                    drawToolOverlay(canvas, imageWidth, imageHeight);
                }catch (Exception e){
                    Log.e("Erorrrrrr:ToolsView", e.toString());
                }
            }
        }
    }

    /**
     * The first block handles shapes, text and pictures in OBJECT and INSERTED_IMAGE modes:
     * touch-down chooses a TouchState, moves apply it and release commits drags and may report a
     * tap. All other modes, selections included, fall through to handleZoomGesture and the simpler
     * switch after it, which moves or resizes the selection and zooms with two fingers.
     */
    public boolean handleTouchObject(MotionEvent event, int actionType, int pointerIndex, float x, float y, float rawX, float rawY) {
        if (toolMode != Effect.EffectType.ClipArt1) {
        }

        if ((editState.mode == EditMode.OBJECT || editState.mode == EditMode.INSERTED_IMAGE) && !editState.isSelectionMode())
        {
            // insertFlag is set while an inserted picture is edited and selectionFlag while a
            // selection is; a shape or text has neither.
            Integer insertFlag;
            if (toolMode == Effect.EffectType.FileInsert || toolMode == Effect.EffectType.Sticker) {
                insertFlag = 1;
            } else {
                insertFlag = null;
            }
            Integer selectionFlag = toolMode == Effect.EffectType.Selection ? 1 : null;

            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The touch-down time is kept so release can judge a tap.
                    lastTouchTime = System.currentTimeMillis();

                    // Drag start
                    touchX[pointerIndex] = x;
                    startX[pointerIndex] = x;

                    touchY[pointerIndex] = y;
                    startY[pointerIndex] = y;

                    // For the first finger, handles are tested in order: a bubble tail point takes
                    // priority and gives MOVEBUBBLE; otherwise later tests override earlier ones,
                    // ending with MOVEIMAGE when zoomed and the touch lies on the image.
                    if (pointerIndex == 0) {
                        bubbleHandle = -1;

                        Log.e("isBubble:.......", "" + isBubble());

                        if (isBubble()) {
                            SpeechBubbleEffect bubble = (SpeechBubbleEffect)pathBase;

                            if (bubble.hasTailPoint()) {
                                if (handleRectAt(bubble.tailPoint).contains(rawX, rawY)) {

                                    Log.e("11111111111:.......", "........");
                                    bubbleHandle = 0;
                                }
                            } else if (bubble.hasTailPoints()) {
                                if (handleRectAt(bubble.firstTailPoint).contains(rawX, rawY)) {
                                    bubbleHandle = 1;
                                } else if (handleRectAt(bubble.secondTailPoint).contains(rawX, rawY)) {
                                    bubbleHandle = 2;
                                }
                            }
                        }

                        if (bubbleHandle >= 0) {
                            Log.e("222222222:.......", "........");
                            touchState = TouchState.MOVEBUBBLE;
                        } else {
                            Log.e("333333333:.......", "........");

                            // A touch on no handle and beside the object is a plain one, which
                            // the up step takes as a tap
                            touchState = TouchState.POINTER_DOWN;
                            // Hit boxes come from the last draw and are compared against unsnapped
                            // coordinates.
                            if (deformHandleRect.contains(rawX, rawY)) {
                                touchState = TouchState.DEFORM;
                            }

                            if (!isBubble()) {
                                Log.e("44444444444:.......", "........");
                                if (!editState.isSelectionMode() && rotateHandleRect.contains(rawX, rawY)) {
                                    touchState = TouchState.ROTATE;
                                }
                            }

                            if (toolMode == Effect.EffectType.SpeechBubble) {
                                Log.e("555555555:.......", "........");
                                // A speech bubble moves from anywhere near it
                                touchState = TouchState.MOVE;
                            }
                            else if (objectBounds.contains(rawX, rawY)) {
                                Log.e("50505050505050:.......", "........");
                                touchState = TouchState.MOVE;
                            }

                            if (zoomedIn) {
                                Log.e("66666666666:.......", "........");
                                if (displayRect.contains((int)rawX,(int)rawY)) {
                                    touchState = TouchState.MOVEIMAGE;
                                }
                            }
                        }

                    } else if (pointerIndex == 1) {
                        // A second finger commits whichever drag was live, the image pan or the
                        // object move, so the zoom starts from settled offsets.
                        if (touchState != TouchState.MOVE && touchState != TouchState.ROTATE) {
                            if (touchState == TouchState.MOVEIMAGE) {
                                accumulatedDragX = accumulatedDragX + imageDragX;
                                accumulatedDragY = accumulatedDragY + imageDragY;
                                imageDragY = 0;
                                imageDragX = 0;
                                Log.e("888888888:.......", "........");
                            }
                        } else {
                            totalDeltaX = totalDeltaX + deltaX;
                            totalDeltaY = totalDeltaY + deltaY;
                            deltaY = 0;
                            deltaX = 0;

                            Log.e("7777777:.......", "........");
                        }

                        // Initialize scale
                        touchState = TouchState.SCALE;
                        // Initial squared spread from the start points: (100,100) and (160,180)
                        // give 10000.
                        float dx = startX[1] - startX[0];
                        float dy = startY[1] - startY[0];
                        scaleDistSq = (dx * dx) + (dy * dy);
                    } else if (toolMode == Effect.EffectType.SpeechBubble) {
                        Log.e("9999999999:.......", "........");
                        touchState = TouchState.DEFORM;
                    } else {
                        Log.e("1010101010:.......", "........");
                        touchState = TouchState.NONE;
                    }
                    // The test enlarges objectBounds in place by half and uses pointer 0's
                    // unsnapped position.
                    touchInRegion = scaleRect(objectBounds, 1.5f).contains(event.getX(), event.getY());
                    return true;
                }

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP: {
                    boolean singleTap;

                    // A tap needs a plain touch or an image drag, a press longer than 150
                    // milliseconds, and a release inside the image below the top 40 dp; a 100 ms
                    // press is not a tap.
                    if (touchState != TouchState.MOVEIMAGE && touchState != TouchState.POINTER_DOWN) {
                        singleTap = false;
                    } else {
                        singleTap = true;
                    }

                    if (singleTap) {
                        singleTap = System.currentTimeMillis() - lastTouchTime > 150L;
                    }

                    if (singleTap) {
                        if (!(y <= dpToPx(40f)) && displayRect.contains((int)x,(int)y)) {
                            singleTap = true;
                        } else {
                            singleTap = false;
                        }
                    }

                    if (singleTap && singleTapListener != null) {
                        singleTapListener.onSingleTap();
                    }

                    // Clear
                    totalDeltaX = totalDeltaX + deltaX;
                    // Release commits the live object move and image pan, clears the touch slots
                    // and returns to NONE, so the next touch starts fresh.
                    totalDeltaY = totalDeltaY + deltaY;
                    deltaY = 0;
                    deltaX = 0;

                    accumulatedDragX = accumulatedDragX + imageDragX;
                    accumulatedDragY = accumulatedDragY + imageDragY;
                    imageDragY = 0;
                    imageDragX = 0;

                    startX[1] = startX[0] = 0;
                    startY[1] = startY[0] = 0;
                    touchX[1] = touchX[0] = 0;
                    touchY[1] = touchY[0] = 0;

                    bubbleHandle = -1;
                    touchState = TouchState.NONE;
                    touchInRegion = false;

                    return true;
                }

                case MotionEvent.ACTION_MOVE:

                    // Update touch point
                    touchX[pointerIndex] = x;
                    touchY[pointerIndex] = y;

                    try {
                        // r is twice the finger's distance from the object centre, the full
                        // diagonal the object would have with its corner under the finger.
                        // Projected on the object's rotated axes it gives target width and height;
                        // divided by the current bounds they give scale factors. Example: a 100 by
                        // 100 box at angle 0 and a finger 60 right and 60 below its centre give r
                        // 169.7, widths of 120 and factors of 1.2.
                        if ((touchState == TouchState.MOVEBUBBLE || touchState == TouchState.SCALE) && pointerIndex == 0) {
                            float distX = touchX[0] - objectBounds.centerX();
                            float distY = touchY[0] - objectBounds.centerY();
                            double r = 2.0 * Math.sqrt((distX * distX) + (distY * distY));

                            // The edited picture only: insertItem may still hold one inserted earlier
                            if (insertFlag != null) {
                                // In this branch insertFlag is set, so the angle used is the
                                // inserted picture's.
                                double rads = (insertFlag != null ? insertItem.getAngle() : selectionFlag != null ? 0 : pathBase.getAngle())
                                        * Math.PI / 180.0 - Math.atan2(distY, distX);

                                double scaleX = Math.abs(Math.cos(rads) * r);
                                double scaleY = Math.abs(Math.sin(rads) * r);

                                if (insertFlag != null) {
                                    // Slope angle between the two fingers, from -90 to 90 degrees,
                                    // with negatives raised by 360: -45 becomes 315. It needs a
                                    // second pointer in the event.
                                    int angle = (int)(Math.atan((event.getY(0) - event.getY(1))/(event.getX(0) - event.getX(1))) * 180.0 / Math.PI);
                                    if (angle < 0) {
                                        angle += 360;
                                    } else if (angle > 360) {
                                        angle -= 360;
                                    }
                                    // In brush mode the resize factors are cut to a fifth.
                                    if (MainActivity.brushMode) {
                                        insertItem.setAngle(angle);
                                        insertItem.resize(scaleX / objectBounds.width() * 0.2, scaleY / objectBounds.height() * 0.2);
                                        invalidate();
                                    } else {
                                        insertItem.setAngle(angle);
                                        insertItem.resize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                                        invalidate();
                                    }
                                    invalidate();
                                } else if (selectionFlag == null) {
                                    Log.e("Path sizeChanged:", "...........");
                                    pathBase.adjustSize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                                } else if (selection == null) {
                                    int angle = (int)(Math.atan((event.getY(0) - event.getY(1))/(event.getX(0) - event.getX(1))) * 180.0 / Math.PI);

                                    if (angle < 0) {
                                        angle += 360;
                                    } else if (angle > 360) {
                                        angle -= 360;
                                    }

                                    if (MainActivity.brushMode) {
                                        insertItem.setAngle(angle);
                                        insertItem.resize(scaleX / objectBounds.width() * 0.4, scaleY / objectBounds.height() * 0.4);
                                        invalidate();
                                    } else {
                                        insertItem.setAngle(angle);
                                        insertItem.resize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                                        invalidate();
                                    }
                                } else {
                                    selection.resize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                                }
                            }
                            invalidate();
                            if (pathBase != null) {
                                if (toolMode == Effect.EffectType.SpeechBubble)
                                {
                                    Log.e("this.touchState =", "" + touchState);

                                    // A pinch resizes the bubble with the same axis projection; a
                                    // tail handle drag moves that tail point to the finger in
                                    // image pixels.
                                    if (touchState == TouchState.SCALE) {
                                        Log.e("SpeechBubble Resize:", "............................");

                                        double rads = pathBase.getAngle() * Math.PI / 180.0 - Math.atan2(distY, distX);
                                        pathBase.adjustSize(Math.abs(Math.cos(rads) * r) / objectBounds.width(),
                                                Math.abs(Math.sin(rads) * r) / objectBounds.height());
                                    }

                                    // Move bubble handle
                                    else if (touchState == TouchState.MOVEBUBBLE) {
                                        Log.e("SpeechBubble: Move", "............................");

                                        ((SpeechBubbleEffect)pathBase).moveHandle(toImageCoords(x, y), bubbleHandle);
                                    }
                                    invalidate();
                                } else if (MainActivity.filterApplied || MainActivity.textEdited) {
                                    int angle = (int)(Math.atan((event.getY(0) - event.getY(1)) / (event.getX(0) - event.getX(1))) * 180.0 / Math.PI);

                                    if (angle < 0) {
                                        angle += 360;
                                    } else if (angle > 360) {
                                        angle -= 360;
                                    }

                                    double rads = (selectionFlag != null ? 0 : pathBase.getAngle()) * Math.PI / 180.0 - Math.atan2(distY, distX);

                                    double scaleX = Math.abs(Math.cos(rads) * r);
                                    double scaleY = Math.abs(Math.sin(rads) * r);

                                    // Text is scaled through its text size by the width factor,
                                    // and only when the touch began near it: size 40 at factor 1.5
                                    // becomes 60.
                                    if (toolMode != Effect.EffectType.Text) {
                                        pathBase.setAngle(angle);
                                        pathBase.adjustSize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                                    } else if (touchInRegion) {
                                        // Text is resized through its text size
                                        pathBase.setSize((int)(pathBase.getSize() * scaleX / objectBounds.width()));
                                        pathBase.setAngle(angle);
                                        invalidate();
                                    }
                                    invalidate();
                                }
                            }
                            invalidate();
                            return true;
                        }

                        if (touchState == TouchState.MOVE && pointerIndex == 0) {
                            // Move clipart/text/image
                            if (touchInRegion)
                            {
                                // The move is measured from the touch-down point and committed on
                                // release or when a second finger lands.
                                deltaX = touchX[0] - startX[0];
                                deltaY = touchY[0] - startY[0];
                                invalidate();
                            }
                            return true;
                        }

                        // The pan is measured from the touch-down point; onDraw clamps it to the
                        // hidden area.
                        if (touchState == TouchState.MOVEIMAGE && pointerIndex == 0) {
                            // Drag zoomed-in image
                            imageDragX = touchX[0] - startX[0];
                            imageDragY = touchY[0] - startY[0];
                            invalidate();
                            return true;
                        }

                        if (touchState == TouchState.DEFORM && pointerIndex == 0) {
                            float distX = touchX[0] - objectBounds.centerX();
                            float distY = touchY[0] - objectBounds.centerY();

                            double r = 2.0 * Math.sqrt((distX * distX) + (distY * distY));
                            double rads = (insertFlag != null ? insertItem.getAngle() : selectionFlag != null ? 0 : pathBase.getAngle())
                                    * Math.PI / 180.0 - Math.atan2(distY, distX);

                            double scaleX = Math.abs(Math.cos(rads) * r);
                            double scaleY = Math.abs(Math.sin(rads) * r);

                            // Same axis projection as above; inserted pictures take the resize,
                            // and text does nothing here.
                            if (insertFlag != null) {
                                insertItem.resize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                            } else if (selectionFlag != null) {
                                insertItem.resize(scaleX / objectBounds.width(), scaleY / objectBounds.height());
                            } else if (toolMode == Effect.EffectType.Text) {
                            }
                            invalidate();
                            return true;
                        }

                        if (touchState == TouchState.ROTATE && pointerIndex == 0) {
                            // Adding 90 degrees makes 0 point straight up from the centre: a
                            // finger to the right gives 90, below gives 180, to the left gives
                            // 270.
                            int theta = (int)(180.0 * Math.atan2(touchY[0] - objectBounds.centerY(), touchX[0] - objectBounds.centerX()) / Math.PI + 90.0);
                            if (theta < 0) {
                                theta += 360;
                            } else if (theta > 360) {
                                theta -= 360;
                            }

                            // Snap to 0, 90, 180 or 270 degrees
                            if (theta <= 355 && theta >= 5) {
                                // Within 5 degrees of 0 or 360 the angle snaps to 0, and inside 5
                                // degrees of 90, 180 or 270 it snaps to that value: 357 becomes 0
                                // and 88 becomes 90.
                                if (theta > 85 && theta < 95) {
                                    theta = 90;
                                } else if (theta > 175 && theta < 185) {
                                    theta = 180;
                                } else if (theta > 265 && theta < 275) {
                                    theta = 270;
                                }
                            } else {
                                theta = 0;
                            }

                            // The picture or the shape takes the angle; a selection is not turned.
                            if (insertFlag != null) {
                                insertItem.setAngle(theta);
                            } else if (selectionFlag == null) {
                                pathBase.setAngle(theta);
                            }
                            invalidate();
                            return true;
                        }

                        // Two-finger zoom: a wider spread steps by 94 percent and a narrower one
                        // by 106, each change compared with the last spread.
                        if (touchState == TouchState.SCALE) {
                            float dx = touchX[1] - touchX[0];
                            float dy = touchY[1] - touchY[0];
                            float distSq = (dy * dy) + (dx * dx);

                            if (distSq != scaleDistSq) {
                                zoomByPercent(distSq >= scaleDistSq ? 94 : 106);

                                scaleDistSq = distSq;
                                invalidate();
                            }
                        }
                        return true;
                    }catch (Exception e){
                        // After a caught error the break leaves this switch, so the event also
                        // goes through handleZoomGesture and the second switch below.
                        Log.e("Error.....", e.toString());
                        break;
                    }

                case MotionEvent.ACTION_CANCEL:
                    return super.onTouchEvent(event);
                case MotionEvent.ACTION_OUTSIDE:
                    return super.onTouchEvent(event);
                default:
                    return super.onTouchEvent(event);
            }
        }

        if (toolMode != Effect.EffectType.FileInsert) {
        }

        // Both branches run the same call, so zoom mode follows every event that reaches here.
        if (toolMode != Effect.EffectType.Selection) {
            handleZoomGesture(event, actionType, pointerIndex, x, y, rawX, rawY);
        } else {
            handleZoomGesture(event, actionType, pointerIndex, x, y, rawX, rawY);
        }

        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Same start-point bookkeeping as the object block above.
                lastTouchTime = System.currentTimeMillis();

                touchX[pointerIndex] = x;
                startX[pointerIndex] = x;

                touchY[pointerIndex] = y;
                startY[pointerIndex] = y;

                if (pointerIndex == 0) {
                    bubbleHandle = -1;

                    if (isBubble()) {
                        SpeechBubbleEffect bubble = (SpeechBubbleEffect)pathBase;

                        if (bubble.hasTailPoint()) {
                            if (handleRectAt(bubble.tailPoint).contains(rawX, rawY)) {
                                bubbleHandle = 0;
                            }
                        } else if (bubble.hasTailPoints()) {
                            if (handleRectAt(bubble.firstTailPoint).contains(rawX, rawY)) {
                                bubbleHandle = 1;
                            } else if (handleRectAt(bubble.secondTailPoint).contains(rawX, rawY)) {
                                bubbleHandle = 2;
                            }
                        }
                    }

                    // The state that remains starts from POINTER_DOWN; in selection mode a hit on
                    // the corner handle gives DEFORM and a hit inside the bounds gives MOVE.
                    if (bubbleHandle < 0) {
                        if (deformHandleRect.contains(rawX, rawY)) {
                            touchState = TouchState.DEFORM;
                        }
                        if (editState.isSelectionMode() && rotateHandleRect.contains(rawX, rawY)) {
                            touchState = TouchState.ROTATE;
                        }
                        if (objectBounds.contains(rawX, rawY)) {
                            touchState = TouchState.MOVE;
                        }
                        if (zoomedIn && displayRect.contains((int)rawX, (int)rawY)) {
                            touchState = TouchState.MOVEIMAGE;
                        }
                        touchState = TouchState.POINTER_DOWN;
                        // A selection is sized from its corner handle and moved from its inside
                        if (editState.isSelectionMode() && deformHandleRect.contains(rawX, rawY)) {
                            touchState = TouchState.DEFORM;
                        } else if (editState.isSelectionMode() && objectBounds.contains(rawX, rawY)) {
                            touchState = TouchState.MOVE;
                        }
                        break;
                    }
                    // A bubble tail handle under the finger gives MOVEBUBBLE.
                    touchState = TouchState.MOVEBUBBLE;
                } else if (pointerIndex != 1) {
                    touchState = TouchState.NONE;
                } else if (touchState == TouchState.MOVE) {
                    totalDeltaX = totalDeltaX + deltaX;
                    totalDeltaY = totalDeltaY + deltaY;
                    deltaY = 0;
                    deltaX = 0;

                    touchState = TouchState.SCALE;
                    float dx = startX[1] - startX[0];
                    float dy = startY[1] - startY[0];
                    scaleDistSq = (dx * dx) + (dy * dy);
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Only an image drag is settled here, with its offsets committed and the slots
                // cleared; other states stay until the next touch-down.
                if (touchState == TouchState.MOVEIMAGE) {
                    singleTapListener.onSingleTap();

                    totalDeltaX = totalDeltaX + deltaX;
                    totalDeltaY = totalDeltaY + deltaY;
                    deltaY = 0;
                    deltaX = 0;

                    accumulatedDragX = accumulatedDragX + imageDragX;
                    accumulatedDragY = accumulatedDragY + imageDragY;
                    imageDragY = 0;
                    imageDragX = 0;

                    startX[1] = startX[0] = 0;
                    startY[1] = startY[0] = 0;
                    touchX[1] = touchX[0] = 0;
                    touchY[1] = touchY[0] = 0;

                    bubbleHandle = -1;
                    touchState = TouchState.NONE;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX[pointerIndex] = x;
                touchY[pointerIndex] = y;

                if(touchState  == TouchState.MOVEBUBBLE){
                    Log.e("TOUCH_STATE.MOVEBUBBLE", "..............");
                }
                if(touchState  == TouchState.MOVE){
                    Log.e("TOUCH_STATE.MOVE", "..............");
                    // The selection follows the finger from where it was
                    totalDeltaX += touchX[0] - startX[0];
                    // The step since the last move is added to the committed offset and the start
                    // is rebased, so the selection follows the finger.
                    totalDeltaY += touchY[0] - startY[0];
                    startX[0] = touchX[0];
                    startY[0] = touchY[0];
                    invalidate();
                }
                if(touchState  == TouchState.MOVEIMAGE){
                }
                if(touchState  == TouchState.DEFORM){
                    // The corner goes to the finger; the selection keeps its centre
                    selection.resize(2 * Math.abs(touchX[0] - objectBounds.centerX()) / objectBounds.width(),
                            2 * Math.abs(touchY[0] - objectBounds.centerY()) / objectBounds.height());
                    // Factors of twice the finger's distance from the centre over the current size
                    // put the corner under the finger: a 100-wide selection centred at 200 with
                    // the finger at 260 gets 1.2. The transform is then applied at the same
                    // centre.
                    selection.applyTransform(objectBounds.centerX(), objectBounds.centerY(), displayScale);
                    invalidate();
                }
                if(touchState  == TouchState.ROTATE){
                }
                if(touchState  == TouchState.SCALE){
                    Log.e("TOUCH_STATE.SCALE", "..............");

                    float dx = touchX[1] - touchX[0];
                    float dy = touchY[1] - touchY[0];
                    float distSq = (dy * dy) + (dx * dx);

                    if (distSq != scaleDistSq) {
                        if (distSq >= scaleDistSq) {
                        }
                        // Same step as the object pinch: a wider spread gives 94 and a narrower
                        // one 106.
                        zoomByPercent(distSq >= scaleDistSq ? 94 : 106);

                        scaleDistSq = distSq;
                        invalidate();
                    }
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_OUTSIDE:
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Current pointer
        int actionType = event.getActionMasked();
        // Only pointers 0 and 1 are handled, which keeps the two-slot touch arrays in range.
        int pointerIndex = event.getActionIndex();
        if (pointerIndex > 1) {
            return super.onTouchEvent(event);
        }

        float rawTouchX = event.getX(pointerIndex);
        float rawTouchY = event.getY(pointerIndex);

        // Pixel inspection mode overrides all other editing operations
        if (editState.pipetteColorIndex != -1) {
            // The pick is 0 unless the touch maps to a pixel inside the bitmap; the listener is
            // notified either way and the event then goes to the superclass.
            editState.pickedColor = 0;

            if (mainBitmap != null)
            {
                PointF point = toImageCoords(rawTouchX, rawTouchY);

                int x = (int)point.x;
                int y = (int)point.y;

                if (x >= 0 && y >= 0 && x < mainBitmap.getWidth() && y < mainBitmap.getHeight())
                {
                    editState.pickedColor = mainBitmap.getPixel(x, y);
                }
            }
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
        } else {
            PointF anchorPoint = new PointF(rawTouchX, rawTouchY);
            PointF touchPoint = new PointF(rawTouchX, rawTouchY);
            // The snapped point drives the edit; the raw point is still passed on for handle hits.
            if (gridVisible && snapToGrid) {
                anchorPoint = nearestGridPoint(rawTouchX, rawTouchY);
            }

            // Collage and edit-image modes take only the first pointer; every other mode sends
            // both pointers to handleTouchObject.
            if (editState.mode == EditMode.COLLAGE) {
                if (pointerIndex == 0) {
                    return handleTouchCollage(event, actionType, rawTouchX, rawTouchY);
                }
            } else {
                if (editState.mode != EditMode.EDIT_IMAGE && editState.mode != EditMode.EDIT_INSERTED_IMAGE) {
                    return handleTouchObject(event, actionType, pointerIndex, anchorPoint.x, anchorPoint.y, rawTouchX, rawTouchY);
                }
                if (pointerIndex == 0) {
                    return handleTouchEdit(event, actionType, anchorPoint.x, anchorPoint.y, rawTouchX, rawTouchY);
                }
            }
        }

        // Reached by pipette touches and by second pointers in collage and edit modes.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the angle of the current path effect, which must not be null.
     */
    public void setAngleClipart(int angle) {
        pathBase.setAngle(angle);
    }

    /**
     * The bitmap must not be null; srcRect starts as the whole image until the next onDraw
     * recomputes it, and the path effect or inserted picture is told the new size.
     */
    public void setBitmap(Bitmap image) {
        this.mainBitmap = image;
        this.srcRect = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());

        updateCanvasSize();

        invalidate();
    }

    /**
     * A null image is ignored; otherwise the previous effect image and buffer go to
     * BitmapUtils.recycle before the new one is kept, so callers must not use them afterwards.
     */
    public void setEffectImg(Bitmap image) {
        if (image != null) {
            BitmapUtils.recycle(effectImage);
            BitmapUtils.recycle(effectBuffer);
            effectImage = image;
        }
    }

    /**
     * Routes the effect as a non-path target using its own type as the mode.
     */
    public void setFilter(Effect effect) {
        setEditTarget(effect, false, effect.type);
    }

    /**
     * Clamps to the range 25 to 2000: 3000 becomes 2000 and 10 becomes 25.
     */
    public void setScale(float value) {
        scale = Math.max(minScale, Math.min(maxScale, value));
    }
}
