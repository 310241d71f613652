/*
 * Produces four shape-based image effects, chosen by the effect type: stamping the current shape
 * along recorded pen strokes, scattering shapes that do not overlap, filling a grid of tiles, or
 * drawing vertical stripes with shapes in every other stripe. Each mode draws outlines from
 * pickShape, which uses the category parameter and intParams[2] as the shape index. The
 * constructor builds the parameters for each type and randomizes all but the pen and stripe types.
 * apply then dispatches to one draw method and returns null for any other type. Pen strokes are
 * built with addStroke and addPoint, moved with updateStrokes, drawn by drawStrokes and cleared by
 * reset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class PatternEffect extends Effect
{
    /**
     * Shared by the draw methods, and each method that uses it sets its color first.
     */
    private Paint paint;
    /**
     * Shape categories; the category parameter's selected index is a position in this array.
     */
    protected ShapeSet[] shapeSets;
    public int strokeCount;
    /**
     * Fixed room for 100 strokes, of which only the first strokeCount slots are filled.
     */
    private Stroke[] strokes;

        @Override
        public int getCategory()
        {
            return categoryParams[0].getSelectedIndex();
        }

        /**
         * Returns 0 when the index is outside the shape sets or its set holds no array.
         */
        public int countShapes(int categoryIndex)
        {
            ShapeOutline[] shapeArray = getShapes(categoryIndex);

            return (shapeArray != null) ? shapeArray.length : 0;
        }

    public PatternEffect(Bitmap originalBitmap, EffectType effectType)
    {
        paint = new Paint();
        // Must be loaded before the shape and category parameters below, which take their bound
        // and names from it.
        shapeSets = CollageHelper.getShapeSets();
        strokeCount = 0;
        strokes = new Stroke[100];


        this.type = effectType;
        mode = 0;
        paint.setAntiAlias(true);
        
        // The upper bound is the last index of the largest category. randomize narrows it to the
        // selected category.
        intParams[2] = new IntParam("Shape", "", 0, 0, getMaxShapeCount() - 1, true);
        categoryParams[0] = new CategoryParam("Category", 5, getCategoryNames(), false);

        if (effectType == EffectType.ToolsMagicPen)
        {
            // The default stamp size is a 25th of the shorter side, at least 10. A 1000x800 image
            // gives 32, a 200x300 image gives 10 rather than 8, and no bitmap gives 32.
            int size = originalBitmap == null ? 32 : Math.max(10, Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) / 25);
            intParams[0] = new IntParam("Size", "", size, 1, 400);
            intParams[1] = new OpacityParam();
            boolParams[0] = new BoolParam("Rotate randomly", true);
            boolParams[1] = new BoolParam("Increase size", false);
            colorParams[0] = new ColorParam("Color", -3145728);
        }
        else if (effectType == EffectType.ClipArtBackground)
        {
            intParams[0] = new IntParam("Count", "", 100, 1, 200);

            boolParams[0] = new BackgroundParam(false);
            boolParams[1] = new BoolParam("Random", true);
            boolParams[2] = new ShuffleParam(false);

            colorParams[0] = new ColorParam("Color", RandomColors.randomColor(random));
            colorParams[1] = new BackgroundColorParam(-1);
        }
        else if (effectType == EffectType.ClipArt2)
        {
            intParams[0] = new IntParam("Count", "", 4, 1, 40);

            boolParams[0] = new BoolParam("Alternating colors", true);
            boolParams[1] = new BoolParam("Flip", true);

            colorParams[0] = new ColorParam("Color1", RandomColors.randomColor(random));
            colorParams[1] = new ColorParam("Color2", RandomColors.randomColor(random));
        }
        else if (effectType == EffectType.ValentineStripes)
        {
            intParams[0] = new IntParam("Count", "", 10, 2, 100);

            colorParams[0] = new ColorParam("Color1", 200, 64, 96);
            colorParams[1] = new ColorParam("Color2", 252, 191, 201);

            boolParams[0] = new BoolParam("Random", true);
        }

        // Runs after every parameter exists because randomize reads them; the pen and stripe types
        // keep the defaults set here.
        if ((effectType != EffectType.ToolsMagicPen) && (effectType != EffectType.ValentineStripes)) this.randomize(true);
    }

    @Override
    public Bitmap apply(Bitmap originalBitmap)
    {
        Bitmap effectBitmap = null;

        if (type == EffectType.ToolsMagicPen) effectBitmap = drawMagicPen(originalBitmap);
        else if (type == EffectType.ClipArtBackground) effectBitmap = drawScatter(originalBitmap);
        else if (type == EffectType.ClipArt2) effectBitmap = drawTiles(originalBitmap);
        else if (type == EffectType.ValentineStripes) effectBitmap = drawStripes(originalBitmap);
        return effectBitmap;
    }

    /**
     * Returns null when the selected category has no shapes. The non-random pick uses the shape
     * parameter as an index, which must lie inside the category's array; randomize bounds it by
     * that category's countShapes.
     */
    public ShapeOutline pickShape(boolean atRandom)
    {
        ShapeOutline[] shapeArray = getShapes(getCategory());
        if (shapeArray == null) return null;
        
        ShapeOutline shape;

        if (atRandom) shape = shapeArray[random.nextInt(shapeArray.length)];
        else shape = shapeArray[getShapeIndex()];

        return shape;
    }

    public void addStroke()
    {
        // Once 100 strokes exist the call does nothing, so addPoint keeps adding to the last
        // stroke.
        if (strokeCount < strokes.length)
        {
            strokes[strokeCount] = new Stroke();
            strokeCount++;
        }
    }

    /**
     * drawStrokes reads each stroke's points array, rather than originalPoints, when drawOriginal
     * is false.
     */
    public void updateStrokes(float x, float y, float scale)
    {
        if (strokeCount > 0)
        {
            for (int i = 0; i < strokeCount; i++)
            {
                strokes[i].transform(x, y, scale);
            }
        }
    }

    /**
     * Stamps the selected shape, never a random one, at every point of every stroke, with scale
     * multiplying the stamp size. Any exception ends drawing quietly and keeps whatever is already
     * on the canvas.
     */
    public void drawStrokes(Canvas drawCanvas, boolean drawOriginal, float scale)
    {
        try
        {
            if (strokeCount == 0) return;
            
        int opacity = intParams[1].getValue();
        boolean randomAngle = boolParams[0].value;
        boolean expand = boolParams[1].value;

        // Opacity is a percent turned into alpha, so 50 gives 50*255/100 = 127; at 100 the color
        // is used unchanged.
        if (opacity == 100) paint.setColor(colorParams[0].getColor());
        else paint.setColor(ColorUtil.withAlpha(opacity * 255 / 100, colorParams[0].getColor()));

        ShapeOutline currentShape = pickShape(false);    //current stamp
        if (currentShape == null) return;
        
            int count;
            PointF[] points;
            float x, y;
            Path path;
            float stampSize;
            int angle;

        for (int i = 0; i < strokeCount; i++)
        {
            count = strokes[i].pointCount;

            // drawOriginal draws the raw points; otherwise the transformed points are used.
            if (drawOriginal)
            {
                points = strokes[i].originalPoints;
            }
            else
            {
                points = strokes[i].points;
            }

            // Reset for each stroke, so growth under Increase size starts over at each stroke's
            // first point.
            stampSize = intParams[0].getValue() * scale;

            // Built once at the origin and moved to each point by translating the canvas, so one
            // path serves every point until the size changes.
            path = PathUtils.createPath(currentShape, 0f, 0f, stampSize, 0f, false, false, true);

            for (int j = 0; j < count; j++)
            {
                angle = strokes[i].angles[j];
                x = points[j].x;
                y = points[j].y;

                // The canvas is rotated about the point and then translated; undoing both in
                // reverse order restores the canvas matrix for the next stamp.
                if (randomAngle) drawCanvas.rotate(angle, x, y);

                drawCanvas.translate(x, y);
                drawCanvas.drawPath(path, paint);
                drawCanvas.translate(-x, -y);

                if (randomAngle) drawCanvas.rotate(-angle, x, y);

                // Each following stamp is 5% larger, so size 40 gives stamps of 40, 42 and 44.1,
                // and the path is rebuilt at each new size.
                if (expand)
                {
                    stampSize *= 1.05f;
                    path = PathUtils.createPath(currentShape, 0f, 0f, stampSize, 0f, false, false, true);
                }
            }
        }

        }
        catch(Exception e)
        {
        }
    }

    public void addPoint(PointF point)
    {
        // A first point starts a stroke when none exists; later points go to the newest stroke.
        if (strokeCount == 0) addStroke();

        float stampSize = intParams[0].getValue();

        if (boolParams[1].value) //expand
        {
            // With pointCount points already recorded the loop runs pointCount-1 times, so size 40
            // and 3 points give 40*1.05^2 = 44.1.
            int index = strokes[strokeCount - 1].pointCount - 1;

            for (int i = 0; i < index; i++)
            {
                stampSize *= 1.05f;
            }
        }

                    // Applied whether or not expand is on, so 44.1 becomes 66.15.
                    stampSize *= 3f / 2f;

        // An angle of 0..359 degrees is stored with the point, and drawStrokes uses it only when
        // Rotate randomly is on.
        int angle = random.nextInt(360);

        strokes[strokeCount - 1].addPoint(point.x, point.y, angle, stampSize);
    }

    @Override
    public void randomize(boolean fullRandom)
    {
        // Size, background and shuffle are written back after super.randomize, so these settings
        // survive it. The null checks cover types whose constructor does not set boolParams[0] or
        // boolParams[2].
        int size = intParams[0].getValue();    //save
        boolean background = (boolParams[0] == null) ? false : boolParams[0].value;    //save
        boolean shuffle = (boolParams[2] == null) ? false : boolParams[2].value;    //save

        super.randomize(fullRandom);

        if (type == EffectType.ToolsMagicPen)
        {
            intParams[0].setValue(size);
            intParams[1].setValue(100);    //opacity
        }
        else if (type == EffectType.ClipArtBackground)
        {
            randomizeParam(0, 75, 125);
            
            boolParams[0].value = background;
            boolParams[2].value = shuffle;
        }
        else if (type == EffectType.ClipArt2)
        {
            randomizeParam(0, 2, 10);    //tiles count
        }

        else if (type == EffectType.ValentineStripes)
        {
            randomizeParam(0, 4, 20);    //stripes count
        }

        setSelection(0);    //categories
        // countShapes is 0 for an unknown or empty category, which makes the upper bound -1.
        randomizeParam(2, 0, countShapes(getCategory()) - 1);    //for shape
    }

    //**categories
    public ShapeOutline[] getShapes(int category)
    {
        ShapeOutline[] shapeArray = null;

        if ((shapeSets != null)
        && (category >= 0)
        && (category < shapeSets.length)) shapeArray = shapeSets[category].shapes;

        return shapeArray;
    }

    public String[] getCategoryNames()
    {
        int categoryCount;
        String[] names;

        // Names follow shapeSets order, so a name's position is the category index that getShapes
        // takes.
        if (shapeSets == null) names = new String[0];
        else
        {
            categoryCount = shapeSets.length;
            names = new String[categoryCount];

            for (int i = 0; i < categoryCount; i++) names[i] = shapeSets[i].name;
        }

        return names;
    }

        @Override
        public void setCategory(int categoryIndex)
        {
            categoryParams[0].setSelectedIndex(categoryIndex);
        }

    //for shapes index range
    public int getMaxShapeCount()
    {
        int count = 0;

        if (shapeSets != null)
        {
            for (int i = 0; i < shapeSets.length; i++)
            {
                if (shapeSets[i].shapeCount > count) count = shapeSets[i].shapeCount;
            }
        }

        return count;
    }

    //**modes
    public Bitmap drawTiles(Bitmap originalBitmap)
    {
        Bitmap effectBitmap = null;

        try
        {
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();
        final ShapeOutline shape = pickShape(false);    //current shape
        if (shape == null) return effectBitmap;
        
        final int count = intParams[0].getValue();
            final boolean alternatingColors = boolParams[0].value;
            final boolean flip = boolParams[1].value;

        // The tile size comes from integer division of the shorter side and is at least 1. A
        // 1000x600 image with count 4 gives 150, with a margin of 75 and a border of 15, so each
        // shape is 135 wide.
        final float tileSize = Math.max(1, Math.min(width, height) / count);    //tile width and height
        final float margin = tileSize / 2f;
        final float border = tileSize / 10f;
        // Partial tiles are dropped: 1000/150 gives 6 columns and 600/150 gives 4 rows, so the
        // result is 900x600.
        final int cols = (int) Math.max(1f, (float) width / tileSize);    //columns
        final int rows = (int) Math.max(1f, (float) height / tileSize);    //rows
        
        // The second color fills the background, which shows around every shape when colors do not
        // alternate.
        effectBitmap = BitmapUtils.createBitmap((int) (cols * tileSize), (int) (rows * tileSize), colorParams[1].getColor(), false);
        Canvas canvas = new Canvas(effectBitmap);

        paint.setColor(colorParams[0].getColor());
        Paint alternatePaint = null;
        if (alternatingColors)
        {
            alternatePaint = new Paint(paint);
            alternatePaint.setColor(colorParams[1].getColor());
        }
        Path tilePath;

        for (int col = 0; col < cols; col++)
        {
            for (int row = 0; row < rows; row++)
            {
                    // The sixth argument mirrors the shape horizontally, and Flip applies it only
                    // to tiles where col+row is odd.
                    tilePath = PathUtils.createPath(shape, col * tileSize + margin, row * tileSize + margin,
                        tileSize - border, tileSize - border, (flip) && ((col + row) % 2 == 1), 
                        false, false);

                    // Checkerboard: tiles where col+row is odd get a first-color square with a
                    // second-color shape, and the other tiles get the reverse.
                    if (alternatingColors)
                    {
                        canvas.drawRect(col * tileSize, row * tileSize, col * tileSize + tileSize, row * tileSize + tileSize,
                            (col + row) % 2 == 1 ? paint : alternatePaint);
                        canvas.drawPath(tilePath, ((col + row) % 2 == 1) ? alternatePaint : paint);
                    }
                    else
                    {
                        canvas.drawPath(tilePath, paint);
                    }
            }
        }

        }
        catch(Exception e)
        {
            effectBitmap = null;
        }

        return effectBitmap;
    }

    /**
     * Drops all strokes by replacing the array with a fresh one of the same 100 slots.
     */
    public void reset()
    {
        strokeCount = 0;

        strokes = new Stroke[100];
    }

        @Override
        public void setShape(int shapeIndex)
        {
            intParams[2].setValue(shapeIndex);
        }

        /**
         * Scatters up to Count shapes at random spots and sizes, rejecting spots that crowd an
         * earlier shape. With Background on, the shapes go over the image; otherwise they go over
         * the background color. Returns null if anything throws.
         */
        public Bitmap drawScatter(Bitmap originalBitmap)
        {
            Bitmap effectBitmap = null;

            try
            {
            final int width = originalBitmap.getWidth();
            final int height = originalBitmap.getHeight();
            effectBitmap = BitmapUtils.copy(originalBitmap);
            if (!boolParams[0].value) effectBitmap.eraseColor(colorParams[1].getColor());
            
            //shape
            Boolean randomShape = boolParams[1].value;
            // With Random on, each placed item gets a new random shape; otherwise the selected
            // shape is used for all of them.
            ShapeOutline shape = pickShape(randomShape);

            //paint
            Canvas canvas = new Canvas(effectBitmap);
            paint.setColor(colorParams[0].getColor());

            int count = intParams[0].getValue();
            int shapeX, shapeY;
            Path shapePath = null;
                int sizeX, sizeY;
            int halfSizeX, halfSizeY;
            Rect shapeCell;
            boolean intersect;
            // Holds the cells of placed shapes; the loop stops at count, so the array never
            // overflows.
            Rect[] shapeCells = new Rect[count];
            int shapeCellCount = 0;
            // Shape width is minShapeSize up to minShapeSize+shapeSize-1.
            int minShapeSize = Math.max(8, Math.min(width, height) / 40);
            // For an 800x600 image the minimum is 600/40 = 15 and the random part is 0..149, so
            // widths run from 15 to 164.
            int shapeSize = Math.max(1, Math.min(width, height) / 4);

            // Allows at most 50 tries per wanted shape, and rejected spots use them up, so a
            // crowded image can end with fewer than Count shapes.
            for (int retries = 0; retries < (count * 50); retries++)
            {
                shapeX = random.nextInt(width);
                shapeY = random.nextInt(height);

                sizeX = minShapeSize + random.nextInt(shapeSize);
                sizeY = sizeX;

                // With a fixed shape, the path is built before the overlap test so the cell can
                // use the real height from the path bounds. Random shapes use a square cell,
                // because the shape is chosen only after a spot is accepted.
                if (!randomShape)
                {
                    shapePath = PathUtils.createPath(shape, shapeX, shapeY, sizeX, sizeX, false, false, true);

                    RectF bounds = PathUtils.getBounds(shapePath);

                    sizeY = (int) (bounds.height());
                }

                halfSizeX = sizeX / 2;
                halfSizeY = sizeY / 2;

                // The test cell is enlarged by 10%, so a half width of 50 tests ±55, while placed
                // cells are stored at true size below; this keeps a gap between shapes.
                shapeCell = new Rect(
                    shapeX - halfSizeX * 11 / 10, 
                    shapeY - halfSizeY * 11 / 10,
                    shapeX + halfSizeX * 11 / 10,
                    shapeY + halfSizeY * 11 / 10
                    );

                intersect = false;

                for (int i = 0; i < shapeCellCount; i++)
                {
                    if (Rect.intersects(shapeCells[i], shapeCell))
                    {
                        intersect = true;

                        break;
                    }
                }

                if (intersect) continue;

                // If no shape was available, shapePath stays null and nothing is drawn, though the
                // cell is still recorded.
                if ((shape != null) && randomShape)
                {
                    shape = pickShape(true);
                    shapePath = PathUtils.createPath(shape, shapeX, shapeY, sizeX, sizeY, false, false, false);
                }

                if (shapePath != null) canvas.drawPath(shapePath, paint);

                shapeCells[shapeCellCount] = new Rect(
                    shapeX - halfSizeX, 
                    shapeY - halfSizeY,
                    shapeX + halfSizeX,
                    shapeY + halfSizeY
                    );

                shapeCellCount++;
                if (shapeCellCount == count) break;
                }

                // Runs after all shapes are drawn, passing the original bitmap along with the
                // result.
                if (boolParams[2].value) applyShuffle(originalBitmap, effectBitmap);
            }
            catch(Exception e)
            {
                effectBitmap = null;
            }

            return effectBitmap;
        }

    @Override
    public int getShapeIndex()
    {
        return intParams[2].getValue();
    }

    /**
     * Stamps every stroke at its original points and scale 1 onto the bitmap from
     * BitmapUtils.copy. drawStrokes swallows its own failures, so this returns that bitmap even
     * when stamping stops part way.
     */
    public Bitmap drawMagicPen(Bitmap originalBitmap)
    {
        Bitmap effectBitmap = null;

        try
        {
        effectBitmap = BitmapUtils.copy(originalBitmap);
        Canvas canvas = new Canvas(effectBitmap);

        drawStrokes(canvas, true, 1f);
        }
        catch(Exception e)
        {
            effectBitmap = null;
        }

        return effectBitmap;
    }

    /**
     * Draws Count vertical stripes. Even stripes are filled with the first color; odd stripes get
     * the second color and a column of shapes in the first color. Returns null on any exception.
     */
    public Bitmap drawStripes(Bitmap originalBitmap)
    {
        Bitmap effectBitmap = null;

        try
        {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int count = intParams[0].getValue();    //stripes
        // The image width divided by count gives the stripe width, at least 1, and the result is
        // count*stripeSize wide. An image 1005 wide with 10 stripes gives 100-px stripes and a
        // 1000-px result.
        int stripeSize = Math.max(1, width / count);
        // Halved with integer division before the cast, so a 101-px stripe centers its shapes at
        // 50. The shape width is the stripe less a quarter, which is 75 for a 100-px stripe.
        float stripeSizeDiv2 = (float) (stripeSize / 2);    //for path
        float stripeSizeDiv4 = stripeSize / 4f;    //for margin

        effectBitmap = BitmapUtils.createBitmap(count * stripeSize, height, colorParams[0].getColor(), false);
        int backgroundHeight = effectBitmap.getHeight();
        Canvas canvas = new Canvas(effectBitmap);

        Paint shapePaint = PaintFactory.createPaint(colorParams[0].getColor(), true);
        Paint backgroundPaint = PaintFactory.createPaint(colorParams[1].getColor(), false);
        Boolean randomShape = boolParams[0].value;
        ShapeOutline shape = pickShape(randomShape);

        float shapeY;

        Path shapePath = null;
        int skipIndex = 0;

        for (int i = 0; i < count; i++)
        {
            if (i % 2 == 1)
            {
                canvas.drawRect(i * stripeSize, 0, i * stripeSize + stripeSize, backgroundHeight, backgroundPaint);

                // Shapes repeat every two stripe widths down the stripe and start one or two
                // widths from the top on alternate odd stripes, so neighbors are staggered. With
                // 100-px stripes, the first odd stripe uses y 100, 300, 500 and the next uses 200,
                // 400.
                shapeY = stripeSize + ((skipIndex % 2 == 0) ? 0 : stripeSize);
                skipIndex++;

                while (shapeY < backgroundHeight)
                {
                    if (shape != null)
                    {
                        shapePath = PathUtils.createPath(shape, i * stripeSize + stripeSizeDiv2, shapeY,
                            stripeSize - stripeSizeDiv4, 0f, false, false, true);

                        // The next random shape is picked after the current path is built, so each
                        // shape down a stripe can differ.
                        if (randomShape)
                        {
                            shape = pickShape(true);
                        }
                    }

                    if (shapePath != null) canvas.drawPath(shapePath, shapePaint);

                    shapeY += stripeSize * 2;
                }


            }
            else
            {
                canvas.drawRect(i * stripeSize, 0, i * stripeSize + stripeSize, backgroundHeight, shapePaint);
            }
        }

        }
        catch(Exception e)
        {
            effectBitmap = null;
        }

        return effectBitmap;
    }
}
