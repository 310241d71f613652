/*
 * Holds the shape choices for the cutout effect as six categories. Four are fixed ShapeType
 * arrays; Hearts and Various are ShapeSet tables built once when the class loads. The category
 * index is the position in getCategories, and the same 0 to 5 order is used by getCount and by the
 * cutout's path builder.
 */
package unnamed;

public class ShapeCatalog
{
	/**
	 * Finds the largest category so a single shape range fits all of them. From the arrays alone
	 * this is 21, from the star list; the two tables can raise it.
	 */
	public int getMaxCount()
	{
		int maxCount = 0;

		if (basicShapes.length > maxCount)
			maxCount = basicShapes.length;

		if (arrowShapes.length > maxCount)
			maxCount = arrowShapes.length;

		if (starShapes.length > maxCount)
			maxCount = starShapes.length;

		if (crossShapes.length > maxCount)
			maxCount = crossShapes.length;

		if (heartTable.shapeCount > maxCount)
			maxCount = heartTable.shapeCount;

		if (variousTable.shapeCount > maxCount)
			maxCount = variousTable.shapeCount;

		return maxCount;
	}

	public int getCount(int category)
	{
		// Index order must match getCategories: 0 Basic, 1 Arrows, 2 Stars, 3 Crosses, 4 Hearts, 5
		// Various. Any other value gives 0.
		return category == 0 ? basicShapes.length : (category == 1 ? arrowShapes.length :
		   (category == 2 ? starShapes.length : (category == 3 ? crossShapes.length :
		   (category == 4 ? heartTable.shapeCount : (category == 5 ? variousTable.shapeCount : 0)))));
	}

	public String[] getCategories()
	{
		// A new array is built on each call, so callers may change it freely.
		return new String[]
		{
			"Basic",
			"Arrows",
			"Stars",
			"Crosses",
			"Hearts",
			"Various"
		};
	}

	/**
	 * Nineteen entries. Some of them also appear in the arrow, star and cross lists.
	 */
	public final static ShapeType[] basicShapes = new ShapeType[]
		{
			ShapeType.Circles1,
			ShapeType.Rectangle,
			ShapeType.TriangleBottom,
			ShapeType.RightTriangleBottom,
			ShapeType.Rhombus,
			ShapeType.Pentagon,
			ShapeType.Hexagon,
			ShapeType.Octagon,
			ShapeType.ArrowRight,
			ShapeType.Cross1,
			ShapeType.BlockCross6_1,
			ShapeType.Star5_1,
			ShapeType.Star6,
			ShapeType.Heart,
			ShapeType.Kite,
			ShapeType.Lightning,
			ShapeType.SandGlass,
			ShapeType.Banner2,
			ShapeType.XFactor
		};

	public final static ShapeType[] arrowShapes = new ShapeType[]
		{
			ShapeType.ArrowLeft,
			ShapeType.ArrowRight,
			ShapeType.ArrowUp,
			ShapeType.ArrowDown,
			ShapeType.ArrowRightLeft,
			ShapeType.ArrowUpDown,
			ShapeType.ArrowQuad,
			ShapeType.ArrowNotched,
			ShapeType.ArrowPentagon,
			ShapeType.ArrowChevron,
			ShapeType.Dart,
		};

	public final static ShapeType[] starShapes = new ShapeType[]
		{
			ShapeType.Star3_1,
			ShapeType.Star3_2,
			ShapeType.Star4_1,
			ShapeType.Star4_2,
			ShapeType.Star5_1,
			ShapeType.Star5_2,
			ShapeType.Star6,
			ShapeType.Star6_Alternating,
			ShapeType.Star7_1,
			ShapeType.Star7_2,
			ShapeType.Star8,
			ShapeType.Star8_Alternating,
			ShapeType.Star16_1,
			ShapeType.Star16_2,
			ShapeType.Star16_Alternating,
			ShapeType.Star24_1,
			ShapeType.Star24_2,
			ShapeType.Star24_Alternating,
			ShapeType.Star32_1,
			ShapeType.Star32_2,
			ShapeType.Star32_Alternating
		};

	public final static ShapeType[] crossShapes = new ShapeType[]
		{
			ShapeType.Cross1,
			ShapeType.Cross2,
			ShapeType.Cross3,
			ShapeType.Cross4,
			ShapeType.Cross5,
			ShapeType.Cross6,
			ShapeType.Cross7,
			ShapeType.Cross8,
			ShapeType.BlockCross6_1,
			ShapeType.BlockCross6_2,
			ShapeType.BlockCross8_1,
			ShapeType.BlockCross8_2,
			ShapeType.BlockCross16_1,
			ShapeType.BlockCross16_2,
			ShapeType.BlockCross24_1,
			ShapeType.BlockCross24_2,
			ShapeType.BlockCross32_1,
			ShapeType.BlockCross32_2
		};

	/**
	 * Built once during class initialisation and shared by every instance.
	 */
	public final static ShapeSet heartTable = HeartShapes.create();
	public final static ShapeSet variousTable = VariousShapes.create();
}
