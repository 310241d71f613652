/*
 * Supplies the Hearts clip-art set: each create call builds a new ShapeSet holding three new
 * outlines.
 */
package unnamed;

/**
 * The "Hearts" clip-art set: placeholder outlines.
 */
public class HeartShapes
{
	public static ShapeSet create()
	{
		// The outlines keep the order shown; their strings go to ShapeOutline unchanged.
		return new ShapeSet("Hearts", new ShapeOutline[] {
			new ShapeOutline("5000|2500|6500|500|9000|500|10000|3000|9000|5500|5000|10000|1000|5500|0|3000|1000|500|3500|500", "011111111|n161"),
			new ShapeOutline("5000|3500|6000|1000|8500|0|10000|2500|9500|5000|5000|9000|500|5000|0|2500|1500|0|4000|1000", "011111111|n161"),
			new ShapeOutline("5000|0|6176|3382|9755|3455|6902|5618|7939|9045|5000|7000|2061|9045|3098|5618|245|3455|3824|3382", "011111111|n161"),
		});
	}
}
