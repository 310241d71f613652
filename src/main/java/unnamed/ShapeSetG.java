/*
 * Builds a new "Signs" ShapeSet on each call from four outlines, each a point string and an index
 * string.
 */
package unnamed;

/**
 * The "Signs" clip-art set: placeholder outlines.
 */
public class ShapeSetG
{
	public static ShapeSet create()
	{
		// The last three outlines repeat strings from ShapeSetD and ShapeSetA.
		return new ShapeSet("Signs", new ShapeOutline[] {
			new ShapeOutline("3500|0|6500|0|6500|3500|10000|3500|10000|6500|6500|6500|6500|10000|3500|10000|3500|6500|0|6500|0|3500|3500|3500", "01111111111|n161"),
			new ShapeOutline("0|3500|6000|3500|6000|1000|10000|5000|6000|9000|6000|6500|0|6500", "011111|n161"),
			new ShapeOutline("5000|0|8536|1464|10000|5000|8536|8536|5000|10000|1464|8536|0|5000|1464|1464", "0111111|n161"),
			new ShapeOutline("5000|0|8000|5000|5000|10000|2000|5000", "011|n161"),
		});
	}
}
