/*
 * Builds the shape path for ShapeEffects drawing from a category and index chosen on ShapeStyle,
 * using shapeCatalog tables. Categories 4 and 5 use stored shape data through PathUtils, and the
 * others map to a ShapeType drawn by ShapeGeometry. Width, height and flips come from the
 * inherited parameter slots. If building fails, a plain rectangle of the same size takes the
 * shape's place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;

public class ShapePathRenderer extends ShapeStyle {
    private Path cachedPath;

    public ShapePathRenderer(Effect.EffectType type, Bitmap parent) {
        super(type, parent);
    }

    @Override
    public int getShapeCount(int category) {
        // Delegates to shapeCatalog for the number of shapes in a category.
        return shapeCatalog.getCount(category);
    }

    @Override
    public Path createPath(float centerX, float centerY, float scale, boolean isPreview) {
        // Width comes from intParams[0] and height from intParams[12], both multiplied by scale.
        float width = intParams[0].getValue() * scale;
        float height = intParams[12].getValue() * scale;
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;

        try {
            // Category and index come from the inherited selection state.
            int category = getCategory();
            int shapeIndex = getShapeIndex();

            // Categories 4 and 5 read the shape tables; 0-3 map to ShapeType arrays, and any other
            // category uses Circles1. getShapeIndex() must index inside the chosen table; an
            // out-of-range index is caught below.
            if (category == 4) {
                boolean flipH = isFlipHorizontal();
                boolean flipV = isFlipVertical();
                // PathUtils takes the center point, while ShapeGeometry below takes the top-left
                // corner. The final false argument is passed as given.
                cachedPath = PathUtils.createPath(shapeCatalog.heartTable.shapes[shapeIndex], centerX,
                        centerY, width, height, flipH, flipV, false);
            } else if (category == 5) {
                boolean flipH = isFlipHorizontal();
                boolean flipV = isFlipVertical();
                cachedPath = PathUtils.createPath(shapeCatalog.variousTable.shapes[shapeIndex], centerX,
                        centerY, width, height, flipH, flipV, false);
            } else {
                ShapeType resolvedType = ShapeType.Circles1;
                if (category == 0) {
                    resolvedType = shapeCatalog.basicShapes[shapeIndex];
                } else if (category == 1) {
                    resolvedType = shapeCatalog.arrowShapes[shapeIndex];
                } else if (category == 2) {
                    resolvedType = shapeCatalog.starShapes[shapeIndex];
                } else if (category == 3) {
                    resolvedType = shapeCatalog.crossShapes[shapeIndex];
                }

                boolean flipH = isFlipHorizontal();
                boolean flipV = isFlipVertical();
                // Offsets the center by half the size to give the top-left corner of a box width
                // by height.
                cachedPath = ShapeGeometry.createPath(resolvedType, centerX - halfWidth,
                        centerY - halfHeight, width, height, flipH, flipV);
            }
        } catch (Exception ignored) {
            // Any failure, such as an index outside the table, falls through to the rectangle
            // below.
            cachedPath = null;
        }

        if (cachedPath != null) {
            return cachedPath;
        } else {
            // Fallback rectangle with the same center and size as the requested shape, wound
            // clockwise.
            Path rectPath = null;
            try {
                rectPath = new Path();
                float left = centerX - halfWidth;
                float top = centerY - halfHeight;
                float right = centerX + halfWidth;
                float bottom = centerY + halfHeight;
                rectPath.addRect(left, top, right, bottom, Path.Direction.CW);
            } catch (Exception ignored) {
            }
            return rectPath;
        }
    }

    @Override
    public String[] getCategoryNames() {
        // Category labels come straight from shapeCatalog.
        return shapeCatalog.getCategories();
    }

    @Override
    public int getDefaultShape() {
        // Returns shapeCatalog's maximum count as the default shape value.
        return shapeCatalog.getMaxCount();
    }
}
