/*
 * Builds a new "Arrows" ShapeSet from four outlines on each call.
 */
package unnamed;

/**
 * The "Arrows" clip-art set: placeholder outlines.
 */
public class ShapeSetD
{
	public static ShapeSet create()
	{
		// The first and fourth outlines' strings also appear in ShapeSetG.
		return new ShapeSet("Arrows", new ShapeOutline[] {
			new ShapeOutline("0|3500|6000|3500|6000|1000|10000|5000|6000|9000|6000|6500|0|6500", "011111|n161"),
			new ShapeOutline("5000|0|9000|3500|5000|10000|1000|3500", "011|n161"),
			new ShapeOutline("0|2000|7000|2000|10000|5000|7000|8000|0|8000", "0111|n161"),
			new ShapeOutline("5000|0|8000|5000|5000|10000|2000|5000", "011|n161"),
		});
	}
}
