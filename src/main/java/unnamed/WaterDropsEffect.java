/*
 * Scatters bubbles from SphereBubbleEffect over the image so that their footprints do not overlap.
 * With Round on, they are drawn straight onto the result. Otherwise they go onto a separate
 * buffer, which SmoothFilter smooths before it is drawn over the result. The highlight option is
 * passed to the bubble effect before drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class WaterDropsEffect extends Effect {
    private SphereBubbleEffect bubbleEffect = new SphereBubbleEffect();
    private SmoothFilter blurFilter = new SmoothFilter();

    public WaterDropsEffect() {
        type = EffectType.WaterDrops;

        intParams[0] = new IntParam("Size", "%", 20, 1, 100);
        intParams[1] = new IntParam("Density", "%", 50, 1, 100);
        boolParams[0] = new BoolParam("Add highlight", true);
        boolParams[1] = new BoolParam("Round", true);

        blurFilter.intParams[0].setValue(4);
        blurFilter.intParams[1].setValue(8);
    }

    @Override
    public Bitmap apply(Bitmap originalBitmap) {
        Bitmap effectBitmap = null;

        try {
            final int width = originalBitmap.getWidth();
            final int height = originalBitmap.getHeight();
            bubbleEffect.boolParams[0].value = boolParams[0].value;
            effectBitmap = BitmapUtils.copy(originalBitmap);

            final Bitmap bubbleBuffer;

            if (boolParams[1].value) bubbleBuffer = null;
            else bubbleBuffer = BitmapUtils.createBitmap(width, height);

            Canvas canvas = new Canvas((bubbleBuffer == null) ? effectBitmap : bubbleBuffer);

            final int density = intParams[1].getValue(); //value from 1 to 100

            // Bubble widths run from half this size to just under it, at least 20. 20% of an
            // 800x600 image plus 20 is 140, so widths are 70..139.
            final int bubbleSize = intParams[0].getValue() * Math.min(width, height) / 100 + 20;
            // Density 50 allows 100 bubbles, with up to 100 tries each.
            final int maxBubbles = 2 * density;
            final Rect[] drawnRects = new Rect[maxBubbles];;
            int bubbleCount = 0;
            final int minBubble = Math.max(8, Math.min(width, height) / 40);
            Rect footprint = null;

            for (int retries = 0; retries < (maxBubbles * 100); retries++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);
                int w = bubbleSize / 2 + random.nextInt(bubbleSize / 2);

                if (w < 20) w = 20;

                // The footprint covers only 80% of the width from the top-left corner, so drawn
                // bubbles may overlap along their right and bottom edges; it is stored only after
                // the bubble is drawn.
                footprint = new Rect(x, y, x + (w * 8 / 10), y + (w * 8 / 10));

                boolean overlaps = false;

                for (int i = 0; i < bubbleCount; i++) {
                    if (Rect.intersects(drawnRects[i], footprint)) {
                        overlaps = true;

                        break;
                    }
                }

                if (overlaps) continue;

                bubbleEffect.drawBubble(canvas, originalBitmap,
                        x, y, width, height, w);

                drawnRects[bubbleCount++] = new Rect(x, y, x + (w * 8 / 10), y + (w * 8 / 10));

                if (bubbleCount == maxBubbles) break;

            }

            if (bubbleBuffer != null) {
                Bitmap smoothBubbles = blurFilter.apply(bubbleBuffer);
                bubbleBuffer.recycle();

                canvas = new Canvas(effectBitmap);

                canvas.drawBitmap(smoothBubbles, 0f, 0f, null);
                smoothBubbles.recycle();
            }

        } catch (Exception e) {
            effectBitmap = null;
        }

        return effectBitmap;
    }

    @Override
    public void randomize(boolean fullRandom)
    {
        // Does not call the superclass. Size and density are randomized with bounds of 10..25 and
        // 50..100, highlight is turned on, and Round is chosen at random.
        randomizeParam(0, 10, 25);
        randomizeParam(1, 50, 100);

        boolParams[0].value = true;    //highlight
        boolParams[1].value = random.nextBoolean();    //round
    }
}
