/*
 * Builds a new "Nature" ShapeSet on each call from four ShapeOutline objects, each made from a
 * point string and an index string.
 */
package unnamed;

/**
 * The "Nature" clip-art set: placeholder outlines.
 */
public class ShapeSetF
{
	public static ShapeSet create()
	{
		// The first outline's strings also appear as ShapeSetH's second.
		return new ShapeSet("Nature", new ShapeOutline[] {
			new ShapeOutline("5000|0|8500|3500|7000|8000|5000|10000|3000|8000|1500|3500", "01111|n161"),
			new ShapeOutline("5000|0|9000|6000|6000|6000|6000|10000|4000|10000|4000|6000|1000|6000", "011111|n161"),
			new ShapeOutline("5000|1524|6774|1316|7924|2668|9102|4064|9145|5946|7448|6952|6313|7727|5000|9675|3473|8170|2288|7163|134|6111|1158|4123|1347|2086|3285|1439", "0111111111111|n161"),
			new ShapeOutline("6000|0|3000|1500|2000|5000|3000|8500|6000|10000|4500|7000|4000|5000|4500|3000", "0111111|n161"),
		});
	}
}
