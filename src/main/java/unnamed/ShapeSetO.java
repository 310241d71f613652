/*
 * Builds the "Travel" clip-art set: a new ShapeSet with four outlines, made afresh on each call.
 */
package unnamed;

/**
 * The "Travel" clip-art set: placeholder outlines.
 */
public class ShapeSetO
{
	public static ShapeSet create()
	{
		// The first three outlines each have seven number pairs in their first string and the last
		// has eight. All values lie between 0 and 10000.
		return new ShapeSet("Travel", new ShapeOutline[] {
			new ShapeOutline("5000|0|10000|4500|8500|4500|8500|10000|1500|10000|1500|4500|0|4500", "011111|n161"),
			new ShapeOutline("5000|0|9000|6000|6000|6000|6000|10000|4000|10000|4000|6000|1000|6000", "011111|n161"),
			new ShapeOutline("0|3500|6000|3500|6000|1000|10000|5000|6000|9000|6000|6500|0|6500", "011111|n161"),
			new ShapeOutline("6000|0|3000|1500|2000|5000|3000|8500|6000|10000|4500|7000|4000|5000|4500|3000", "0111111|n161"),
		});
	}
}
