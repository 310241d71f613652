/*
 * Builds the "Party" clip-art set: a new ShapeSet with four outlines, made afresh on each call.
 */
package unnamed;

/**
 * The "Party" clip-art set: placeholder outlines.
 */
public class ShapeSetM
{
	public static ShapeSet create()
	{
		// The first outline has sixteen number pairs in its first string. The third and fourth
		// outlines are the same as ones in the Badges and Speech bubbles sets.
		return new ShapeSet("Party", new ShapeOutline[] {
			new ShapeOutline("5000|0|6148|2228|8536|1464|7772|3852|10000|5000|7772|6148|8536|8536|6148|7772|5000|10000|3852|7772|1464|8536|2228|6148|0|5000|2228|3852|1464|1464|3852|2228", "011111111111111|n161"),
			new ShapeOutline("5000|0|9000|3500|5000|10000|1000|3500", "011|n161"),
			new ShapeOutline("0|2000|7000|2000|10000|5000|7000|8000|0|8000", "0111|n161"),
			new ShapeOutline("2000|500|8000|500|9500|3000|8000|6000|5000|6200|3000|9000|3200|6000|500|4000|500|2000", "01111111|n161"),
		});
	}
}
