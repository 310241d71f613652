/*
 * Clip-art shape style whose categories come from a static table of sixteen shape sets. createPath
 * outlines the selected category and shape. When the selection differs from the previous call, it
 * measures the new path, writes the unscaled width and height into intParams[0] and intParams[12],
 * and sets aspectRatio, so later calls draw at the shape's own proportions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

public class ShapeClipArtEffect extends ShapeStyle
{
    public ShapeClipArtEffect(EffectType effectType, Bitmap bitmap)
    {
        super(effectType, bitmap);
    }

    /**
     * Replaces the static table on every call. A set's array position is its category index, and
     * getCategoryNames lists the names in this order.
     */
    public static ShapeSet[]  buildShapeSets()
    {
        shapeTables = new ShapeSet[16];
        shapeTables[0] = ShapeSetA.create();
        shapeTables[1] = ShapeSetB.create();
        shapeTables[2] = ShapeSetD.create();
        shapeTables[3] = ComicCatalogProvider.create();
        shapeTables[4] = ShapeSetF.create();
        shapeTables[5] = ShapeSetJ.create();
        shapeTables[6] = ShapeSetG.create();
        shapeTables[7] = ShapeSetH.create();
        shapeTables[8] = FoodCatalog.create();

        shapeTables[9] = ShapeSetK.create();
        shapeTables[10] = ShapeSetL.create();
        shapeTables[11] = ShapeSetM.create();
        shapeTables[12] = SpeechBubbleShapes.create();

        shapeTables[13] = ShapeSetN.create();
        shapeTables[14] = ShapeSetO.create();
        shapeTables[15] = PuzzleCatalog.create();

        return shapeTables;
    }

    @Override
    public int getShapeCount(int tableIndex)
    {
        ShapeOutline[] shapeArray = getShapes(tableIndex);
        return (shapeArray != null) ? shapeArray.length : 0;
    }

    @Override
    public Path createPath(float drawX, float drawY, float scale, boolean animate)
    {
        Path path = null;

        try
        {
        ShapeOutline shapeWithHoles = getCurrentShape();
            if (shapeWithHoles == null) return path;
            
            boolean newShape = false;
            
            // Recorded before the path is built, so if building throws, the next call does not
            // treat the same selection as new.
            if ((lastCategory != getCategory()) || (lastShape != getShapeIndex())) 
            { 
                newShape = true;
                lastCategory = getCategory();
                lastShape = getShapeIndex(); 
            }

            path = PathUtils.createPath(shapeWithHoles, drawX, drawY,
                intParams[0].getValue() * scale, intParams[12].getValue() * scale, 
                isFlipHorizontal(), isFlipVertical(),
                newShape);    //create path for shapeWithHoles outline

            if (newShape)
            { //get bounding rectangle

                try
                {
                RectF bounds = PathUtils.getBounds(path);
                // Dividing by scale stores sizes in unscaled units: a 300x150 bound at scale 2
                // stores 150 and 75, and aspectRatio becomes 2.
                intParams[0].setValue((int) (bounds.width() / scale));
                intParams[12].setValue((int) (bounds.height() / scale));
                aspectRatio = bounds.width() / bounds.height();
                }
                catch(Exception e2) {}
            }
        }
        catch(Exception e) 
        {
            Log.e("Error in ClipArt:", e.toString());
            path = null;
        }

        return path;
    }

    /**
     * Returns null for an unknown category; the shape index must lie within that category's array.
     */
    public ShapeOutline getCurrentShape()
    {
        ShapeOutline shape = null;
            ShapeOutline[] shapeArray = getShapes(getCategory());
            if (shapeArray != null) shape = shapeArray[getShapeIndex()];

        return shape;
    }

    public ShapeOutline[] getShapes(int category)
    {
        // Stays null when no table is loaded or the index is out of range.
        ShapeOutline[] shapeTable = null;

        if ((shapeTables != null)
        && (category >= 0)
        && (category < shapeTables.length)) shapeTable = shapeTables[category].shapes;

        return shapeTable;
    }

    @Override
    public String[] getCategoryNames()
    {
        int categoryCount;
        String[] names;

        if (shapeTables == null) names = new String[0];
        else
        {
            categoryCount = shapeTables.length;
            names = new String[categoryCount];

            for (int i = 0; i < categoryCount; i++) names[i] = shapeTables[i].name;
        }

        return names;
    }

    @Override
    public int getDefaultShape()
    {
        // Takes the largest shapeCount over all tables, or 0 when there are none, so tables of 12
        // and 30 shapes give 30.
        int defaultShape = 0;

        if (shapeTables != null)
        {
            for (int i = 0; i < shapeTables.length; i++)
            {
                if (shapeTables[i].shapeCount > defaultShape) defaultShape = shapeTables[i].shapeCount;
            }
        }

        return defaultShape;
    }
}
