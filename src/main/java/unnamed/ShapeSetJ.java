/*
 * Builds a new "Home" ShapeSet from four outlines on each call.
 */
package unnamed;

/**
 * The "Home" clip-art set: placeholder outlines.
 */
public class ShapeSetJ
{
	public static ShapeSet create()
	{
		// The second and third outlines repeat ShapeSetA's second and first.
		return new ShapeSet("Home", new ShapeOutline[] {
			new ShapeOutline("5000|0|10000|4500|8500|4500|8500|10000|1500|10000|1500|4500|0|4500", "011111|n161"),
			new ShapeOutline("8536|1464|8536|8536|1464|8536|1464|1464", "011|n161"),
			new ShapeOutline("5000|0|9330|7500|670|7500", "01|n161"),
			new ShapeOutline("1000|1000|9000|1000|8000|9000|2000|9000", "011|n161"),
		});
	}
}
