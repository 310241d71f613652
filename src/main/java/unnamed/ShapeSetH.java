/*
 * Builds a new "Animals" ShapeSet on each call from four ShapeOutline objects, each made from a
 * point string and an index string.
 */
package unnamed;

/**
 * The "Animals" clip-art set: placeholder outlines.
 */
public class ShapeSetH
{
	public static ShapeSet create()
	{
		// The second outline repeats ShapeSetF's first; the others appear only here.
		return new ShapeSet("Animals", new ShapeOutline[] {
			new ShapeOutline("0|5000|2000|3000|6000|2500|8500|4500|10000|2500|10000|7500|8500|5500|6000|7500|2000|7000", "01111111|n161"),
			new ShapeOutline("5000|0|8500|3500|7000|8000|5000|10000|3000|8000|1500|3500", "01111|n161"),
			new ShapeOutline("5000|2500|6500|500|9000|500|10000|3000|9000|5500|5000|10000|1000|5500|0|3000|1000|500|3500|500", "011111111|n161"),
			new ShapeOutline("5000|1528|7061|2544|8735|4342|7866|6655|6072|7944|3699|8574|812|7418|469|4201|2088|1530", "01111111|n161"),
		});
	}
}
