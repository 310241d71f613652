/*
 * Builds a new "Puzzle" ShapeSet on each call from three ShapeOutline objects, each made from a
 * point string and an index string.
 */
package unnamed;

/**
 * The "Puzzle" clip-art set: placeholder outlines.
 */
public class PuzzleCatalog
{
	public static ShapeSet create()
	{
		// The third outline repeats ShapeSetA's second.
		return new ShapeSet("Puzzle", new ShapeOutline[] {
			new ShapeOutline("0|0|4000|0|4000|-1000|6000|-1000|6000|0|10000|0|10000|4000|11000|4000|11000|6000|10000|6000|10000|10000|0|10000", "01111111111|n161"),
			new ShapeOutline("0|0|10000|0|10000|10000|6000|10000|6000|9000|4000|9000|4000|10000|0|10000|0|6000|1000|6000|1000|4000|0|4000", "01111111111|n161"),
			new ShapeOutline("8536|1464|8536|8536|1464|8536|1464|1464", "011|n161"),
		});
	}
}
