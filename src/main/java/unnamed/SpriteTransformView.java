/*
 * Draws a dashed outline and two corner handles over the selected sprite, and turns touches into
 * scaling, rotation and movement of that sprite. dispatchTouch routes each event. A press on the
 * bottom-right handle starts a one-finger mode served by handleTouch, which scales by a distance
 * ratio and rotates by an angle measured around the sprite centre. Otherwise the two-finger
 * detectors build up the scale, rotation and offset fields. Each event on either path sets pending
 * matrices on the sprite, and ACTION_UP commits them and resets the fields. setContext must run
 * before any drawing or touch, since it creates the handles and detectors.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.R;

public class SpriteTransformView extends BaseView {
    private Sprite sprite;

    private Context context;

    private Drawable scaleHandle;
    private Drawable rotateHandle;
    protected float[] handlePoints;

    /**
     * Static, so every instance shares one press point, and each constructor call replaces it.
     * handleTouch reads it as the start of the one-finger drag.
     */
    public static PointF downPoint;

    /**
     * The sprite centre in screen coordinates, taken once on ACTION_DOWN and kept for the whole
     * drag even while the sprite turns.
     */
    private PointF pivot;
    /**
     * Running totals since the last release. The two-finger path rebuilds its pending matrices
     * from them on every event, and ACTION_UP resets them. scale is also shared with the
     * one-finger path, which overwrites it with a distance ratio.
     */
    private float rotation;
    private float translateX;
    private float translateY;
    private float scale;


    private TwoFingerGestureDetector moveDetector;
    private ScaleGestureDetector scaleDetector;
    private RotationDetector rotateDetector;

    /**
     * scale starts at 1, so the scale matrix built before any gesture is the identity.
     */
    public SpriteTransformView() {
        downPoint = new PointF();
        scale = 1.0F;
    }

    private float distance(PointF from, PointF to) {
        return (float) Math.sqrt((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y));
    }

    private PointF getSpriteCenter() {
        if (sprite == null) return null;
        RectF source = new RectF(0, 0, sprite.width, sprite.height);
        float[] p = new float[] { source.centerX(), source.centerY() };
        sprite.getMatrix().mapPoints(p);

        return new PointF(p[0], p[1]);
    }

    private void updateHandles() {
        // Maps the sprite's (width, height) and (0, 0) corners through its matrix. The first pair
        // places the scale handle and the second places the rotate handle.
        float[] src = new float[] { sprite.width, sprite.height, 0, 0 };
        sprite.getMatrix().mapPoints(src);
        handlePoints = src;
    }

    /**
     * Same mapping as updateHandles, but it returns a fresh array and leaves handlePoints alone,
     * so the shrink check reads the current corners without moving the drawn handles.
     */
    private float[] getHandleCorners() {
        float[] src = new float[] { sprite.width, sprite.height, 0, 0 };
        sprite.getMatrix().mapPoints(src);
        return src;
    }

    public Context getContext() {
        return context;
    }
    public Sprite getSprite() {
        return sprite;
    }

    /**
     * Loads both handle drawables from the same resource and builds the three detectors, whose
     * listeners write into scale, translateX and translateY.
     */
    public void setContext(Context context) {
        this.context = context;
        scaleHandle = context.getResources().getDrawable(R.drawable.resize_w32);
        rotateHandle = context.getResources().getDrawable(R.drawable.resize_w32);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors compound: factors of 1.1 then 1.2 leave scale at 1.32 until the
                // release resets it.
                scale *= detector.getScaleFactor();
                return true;
            }
        });
        rotateDetector = new RotationDetector();
        moveDetector = new TwoFingerGestureDetector(context, new TwoFingerGestureDetector.NoOpGestureListener() {
            @Override
            public boolean acceptMove(TwoFingerGestureDetector detector) {
                // The step since the last accepted event; an ended gesture has none left.
                if (detector.tracking) {
                    translateX += detector.getDelta().x;
                    translateY += detector.getDelta().y;
                }
                return true;
            }
        });
    }

    public void drawSprite(Canvas canvas) {
        // Draws only when a sprite is set and the inherited selected flag is on. updateHandles
        // runs first because the handle bounds come from handlePoints.
        if (sprite != null && selected) {
            updateHandles();
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(sprite.width, 0);
            path.lineTo(sprite.width, sprite.height);
            path.lineTo(0, sprite.height);
            path.close();
            path.transform(sprite.getMatrix());

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(82, 197, 204));
            paint.setPathEffect(new DashPathEffect(new float[]{5.0f,5.0f,5.0f,5.0f},1));

            // A locked sprite gets no outline, but its handles are still drawn below.
            if (!sprite.getState().isLocked()) {
                canvas.drawPath(path, paint);
            }

            // Each handle is a square 30 dp across, centred on its corner point.
            float halfWidth = Dimens.dpToPx(context, 15);
            float halfHeight = Dimens.dpToPx(context, 15);

            scaleHandle.setBounds(
                    (int)(handlePoints[0] - halfWidth),
                    (int)(handlePoints[1] - halfHeight),
                    (int)(handlePoints[0] + halfWidth),
                    (int)(handlePoints[1] + halfHeight));
            scaleHandle.draw(canvas);

            rotateHandle.setBounds(
                    (int)(handlePoints[2] - halfWidth),
                    (int)(handlePoints[3] - halfHeight),
                    (int)(handlePoints[2] + halfWidth),
                    (int)(handlePoints[3] + halfHeight));
            rotateHandle.draw(canvas);
        }
    }

   public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("X......:",""+event.getX());
            Log.e("Y......:",""+event.getY());

            MainActivity.lastPoint.set(event.getX(),event.getY());
            downPoint.set(event.getX(), event.getY());
            pivot = getSpriteCenter();
        }

        else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            Matrix scaleMatrix = new Matrix();
            PointF point = new PointF(event.getX(), event.getY());

            // The ratio of the finger's current distance from the centre to its distance at the
            // press. With the centre at (100,100), a press at (200,100) and a move to (250,100),
            // this gives 150 / 100 = 1.5.
            scale = distance(pivot, point) / distance(pivot, downPoint);

            if (sprite != null) {
                // If the mapped corners are less than 70 dp apart and the ratio is 1 or below, the
                // move is ignored entirely, rotation included; growing the sprite is still
                // allowed.
                int threshold = Dimens.dpToPx(context, 70);
                float[] handleCorners = getHandleCorners();
                float dx = handleCorners[0] - handleCorners[2], dy = handleCorners[1] - handleCorners[3];

                // stop shrinking once the two handles get too close together
                if ((dx * dx + dy * dy < threshold * threshold) && scale <= 1) {
                    return;
                }
            }

            scaleMatrix.setScale(scale, scale);
            sprite.applyScale(scaleMatrix);



            Vector2 pivotVector = new Vector2(pivot.x, pivot.y);
            Vector2 downVector = new Vector2(downPoint.x, downPoint.y);
            downVector.subtract(pivotVector);

            Vector2 moveVector = new Vector2(event.getX(), event.getY());
            moveVector.subtract(pivotVector);

            // The angle between the press direction and the current direction from the centre,
            // converted to degrees. Like the scale, it is measured from the press, not from the
            // last move.
            double radians = moveVector.angleTo(downVector);
            float angle = (float)Math.toDegrees(radians);
            Log.v("Angle","radius    "+radians);
            Log.v("Angle","angle    "+angle);

            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(angle);
            sprite.applyRotate(rotateMatrix);
        }

        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Commits the pending scale, translation and rotation, and sets the pending scale and
            // rotation back to identity.
            sprite.commitScale(sprite.getScale());
            sprite.applyScale(new Matrix());
            sprite.commitTranslate(sprite.getTranslate());
            sprite.commitRotate(sprite.getRotate());
            sprite.applyRotate(new Matrix());

            scale = 1;
            mode = TouchMode.Normal;
        }
   }

    /**
     * The mode changes only when a different sprite is passed in. dispatchTouch tests only for
     * SingleFingleTrans, so SpriteChange is routed the same way as Normal.
     */
    public void setSprite(Sprite sprite) {
        if (this.sprite != sprite) {
            this.sprite = sprite;
            mode = TouchMode.SpriteChange;
        }
    }

    enum TouchMode {
        Normal,
        SpriteChange,
        SingleFingleTrans
    }

    private TouchMode mode = TouchMode.Normal;

    /**
     * Grows the handle bounds by 4 px on each side, so a press just outside the icon still counts.
     */
    public boolean isOnRotateHandle(int x, int y) {
        Rect bounds = rotateHandle.getBounds();
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }

    public boolean dispatchTouch(MotionEvent event) {
        // With no sprite set, the event is not consumed, so other handlers can take it.
        if (sprite == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press on the scale handle sends every following event to handleTouch until its
            // ACTION_UP restores Normal.
            if (isOnScaleHandle((int)event.getX(), (int)event.getY())){
                mode = TouchMode.SingleFingleTrans;
                handleTouch(event);
            }
        }

        if (mode == TouchMode.SingleFingleTrans) {
            handleTouch(event);
            return true;
        }

        // Pinch and rotation read only multi-finger events, but the move detector sees every event
        // so its reference event stays current.
        if (event.getPointerCount() >= 2) {
            scaleDetector.onTouchEvent(event);
            if (rotateDetector.onTouchEvent(event)) rotation += rotateDetector.rotation;
        }
        moveDetector.onTouchEvent(event);

        // The pending matrices are rebuilt from the running totals on each event, so the sprite
        // shows the whole gesture so far without committing it.
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        sprite.applyScale(scaleMatrix);

        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(rotation);
        sprite.applyRotate(rotateMatrix);

        Matrix translateMatrix = new Matrix();
        translateMatrix.postTranslate(translateX, translateY);
        sprite.applyTranslate(translateMatrix);

        // on release, fold the pending transforms into the sprite and reset them
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sprite.commitRotate(sprite.getRotate());
            sprite.applyRotate(new Matrix());
            sprite.commitScale(sprite.getScale());
            sprite.applyScale(new Matrix());
            sprite.commitTranslate(sprite.getTranslate());
            sprite.applyTranslate(new Matrix());

            scale = 1;
            rotation = 0;
            translateX = 0;
            translateY = 0;
        }

        return true;
    }



    public boolean isOnScaleHandle(int x, int y) {
        Rect bounds = scaleHandle.getBounds();
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }
}
