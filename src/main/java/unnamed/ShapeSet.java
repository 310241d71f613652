/*
 * Names a category and holds its shape outlines; shapeCount caches the array length and stays 0
 * when shapes is null.
 */
package unnamed;

public class ShapeSet {
    public String name = "ClipArt";
    public ShapeOutline[] shapes = null;
    public int shapeCount = 0;

    public ShapeSet(String categoryName, ShapeOutline[] categoryShapes) {
        name = categoryName;
        shapes = categoryShapes;
        if (shapes != null) shapeCount = shapes.length;
    }

}
