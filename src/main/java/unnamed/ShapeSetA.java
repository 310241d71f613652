/*
 * Builds a new "Basic" ShapeSet on each call from five outlines, each a point string plus an index
 * string.
 */
package unnamed;

/**
 * The "Basic" clip-art set: placeholder outlines.
 */
public class ShapeSetA
{
	public static ShapeSet create()
	{
		// Outlines here recur in ShapeSetJ, ShapeSetG and PuzzleCatalog as separate objects.
		return new ShapeSet("Basic", new ShapeOutline[] {
			new ShapeOutline("5000|0|9330|7500|670|7500", "01|n161"),
			new ShapeOutline("8536|1464|8536|8536|1464|8536|1464|1464", "011|n161"),
			new ShapeOutline("5000|0|9755|3455|7939|9045|2061|9045|245|3455", "0111|n161"),
			new ShapeOutline("5000|0|9330|2500|9330|7500|5000|10000|670|7500|670|2500", "01111|n161"),
			new ShapeOutline("5000|0|8536|1464|10000|5000|8536|8536|5000|10000|1464|8536|0|5000|1464|1464", "0111111|n161"),
		});
	}
}
