/*
 * Draws one bubble in the middle of the image. A square of the source is mapped onto a sphere,
 * optionally given a white highlight, rippled by a random amount, trimmed, masked to a circle and
 * shadowed, then drawn back over the same area. makeBubble builds the bubble bitmap, and
 * drawBubble clips and centers it on a canvas; WaterDropsEffect calls drawBubble for many bubbles.
 * The three filters are fields reused by every bubble, so makeBubble sets their parameters each
 * time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SphereBubbleEffect extends Effect
{
    private SphereMapFilter sphereFilter = new SphereMapFilter(EffectType.MapSphere);
    private DropShadowEffect smoothFilter = new DropShadowEffect();
    private RippleFilter rippleFilter = new RippleFilter();

    public SphereBubbleEffect()
    {
        type = EffectType.WaterDrop;

        intParams[0] = new IntParam("Size", "%", 40, 1, 100);
        intParams[1] = new IntParam("Shadow strength", "%", 10, 0, 100);

        boolParams[0] = new BoolParam("Add highlight", true);

        smoothFilter.boolParams[0].value = true;

        sphereFilter.transparentBackground = true;
    }

    @Override
    public Bitmap apply(Bitmap originalBitmap)
    {
        Bitmap effectBitmap = null;

        try
        {
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();
        
        effectBitmap = BitmapUtils.copy(originalBitmap);
        Canvas canvas = new Canvas(effectBitmap);


											// Size is a percent of the shorter side: 40% of an
											// 800x600 image is 240, placed at (280, 180).
											final int bubbleSize = intParams[0].getValue() * Math.min(width, height) / 100;
																		final int bubbleX = Math.max(0, (width - bubbleSize) / 2);
																		final int bubbleY = Math.max(0, (height - bubbleSize) / 2);
                                                drawBubble(canvas, originalBitmap, 
                                                    bubbleX, bubbleY, width, height, bubbleSize);
        }
        catch(Exception e)
        {
            effectBitmap = null;
        }

        return effectBitmap;
    }

    public Bitmap makeBubble(Bitmap originalBitmap, int x, int y, int backgroundWidth, int backgroundHeight, int bubbleWidth)
    {
        // The crop is clipped to the background, so x 700 with width 240 on an 800-wide image
        // leaves w = 100. A region under 8 px in either direction gives null.
        int xEnd = x + bubbleWidth;
        if (xEnd > backgroundWidth) xEnd = backgroundWidth;
        int w = xEnd - x;

        int yEnd = y + bubbleWidth;
        if (yEnd > backgroundHeight) yEnd = backgroundHeight;
        int h = yEnd - y;
        Bitmap mappedBitmap = null;
        Bitmap output = null;

        if ((w < 8) || (h < 8)) return output;
        
        try
        {
            Bitmap originalCopy = BitmapUtils.crop(originalBitmap, x, y, w, h);

            mappedBitmap = sphereFilter.apply(originalCopy);

            originalCopy.recycle();
            originalCopy = null;
            
        final int drawSize = mappedBitmap.getWidth();

        if (boolParams[0].value)
        {
            //draw highlight
            float lightSize = (float) (drawSize / 6);
            // The highlight is sized from a sixth of the bubble. A 240-px bubble gives 40, then
            // 2+40-10 plus 0..19, so 32 to 51. It is drawn as a circle of half that radius,
            // centered 1.75 times that size from the top-left.
            lightSize = 2f + lightSize - (lightSize / 4f) + random.nextInt((int) (lightSize / 2f));
							// Alpha of 64..191, set on both the color and the paint.
							final int lightAlpha = random.nextInt(128) + 64;
            Paint lightPaint = new Paint();
            lightPaint.setStyle(Paint.Style.FILL);
            lightPaint.setAntiAlias(true);
            lightPaint.setColor(Color.argb(lightAlpha, 255, 255, 255));
            lightPaint.setAlpha(lightAlpha);

            Canvas drawCanvas = new Canvas(mappedBitmap);
            float lightCenter = lightSize * 1.75f;
            drawCanvas.drawCircle(lightCenter, lightCenter, lightSize / 2f, lightPaint);
        }

        // Ripple strength of 4..15, negated half the time.
        float rippleAmount = 4f + random.nextInt(12);
        if (random.nextBoolean()) rippleAmount = -rippleAmount;

        rippleFilter.intParams[0].setValue((int) rippleAmount);

        output = rippleFilter.apply(mappedBitmap);
        mappedBitmap.recycle();
        mappedBitmap = null;

        }
        catch(Exception e)
        {
            output = null;
        }

        // From here each step falls back to the last good bitmap: a failed trim or mask returns
        // the rippled one, and a failed shadow returns the masked one.
        if (output == null) return output;

        Bitmap trimmedBubble = null;
        Bitmap maskedBubble = null;

        try
        {
        final int s = 3;
        // Trims 3 px from every side, so a 240-px bubble becomes 234 before the circle mask.
        trimmedBubble = BitmapUtils.crop(output, s, s, output.getWidth() - (2 * s), output.getHeight() - (2 * s));
        maskedBubble = new CircleMask(EffectType.Circle).apply(trimmedBubble);
        }
        catch(Exception e)
        {
            return output;
        }

        try
        {
        trimmedBubble.recycle();
        trimmedBubble = null;
        
        // The shadow settings scale with the bubble: a 234-px masked bubble gives 15 for the first
        // two, and a bubble width of 240 gives 45.
        final int extend = Math.max(1, maskedBubble.getWidth() / 15);
        
        smoothFilter.intParams[0].setValue(extend);
        smoothFilter.intParams[1].setValue(extend);
        smoothFilter.intParams[2].setValue((bubbleWidth / 6) + 5);
        smoothFilter.intParams[3].setValue(intParams[1].getValue()); //shadow strength

        Bitmap shadedBubble = smoothFilter.apply(maskedBubble);

        maskedBubble.recycle();
        maskedBubble = null;
        
        return shadedBubble;

        }
        catch(Exception e)
        {
        return maskedBubble;
        }

    }

    /**
     * Any failure is swallowed and nothing is drawn. The bubble is centered in the area clipped to
     * the background, so a 234-px bitmap in a 240-px area shifts by 3 px.
     */
    public void drawBubble(Canvas canvas, Bitmap originalBitmap, int bubbleX, int bubbleY, int backgroundWidth, int backgroundHeight, int bubbleWidth)
    {
        try
        {
        Bitmap map = makeBubble(originalBitmap, bubbleX, bubbleY, backgroundWidth, backgroundHeight, bubbleWidth);

            if (map == null) return;

            int bubbleHeight = bubbleWidth;

            //clip bubble if it's outside background rectangle
            if ((bubbleX + bubbleWidth) > backgroundWidth) bubbleWidth = backgroundWidth - bubbleX;
            if ((bubbleY + bubbleHeight) > backgroundHeight) bubbleHeight = backgroundHeight - bubbleY;

            //center bubble
            bubbleX += (bubbleWidth - map.getWidth()) / 2;
            bubbleY += (bubbleHeight - map.getHeight()) / 2;

            canvas.drawBitmap(map, bubbleX, bubbleY, null);

            map.recycle();
            map = null;
        }
        catch(Exception e)
        {
        }
    }

}
