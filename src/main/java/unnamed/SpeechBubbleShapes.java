/*
 * Builds the "Speech bubbles" clip-art set: a new ShapeSet with three outlines, made afresh on
 * each call.
 */
package unnamed;

/**
 * The "Speech bubbles" clip-art set: placeholder outlines.
 */
public class SpeechBubbleShapes
{
	public static ShapeSet create()
	{
		// The second outline is the same as the fourth in the Party set. The third has fourteen
		// number pairs, all between 0 and 10000.
		return new ShapeSet("Speech bubbles", new ShapeOutline[] {
			new ShapeOutline("1000|1000|9000|1000|9000|6500|4500|6500|2500|9000|2800|6500|1000|6500", "011111|n161"),
			new ShapeOutline("2000|500|8000|500|9500|3000|8000|6000|5000|6200|3000|9000|3200|6000|500|4000|500|2000", "01111111|n161"),
			new ShapeOutline("5000|1524|6774|1316|7924|2668|9102|4064|9145|5946|7448|6952|6313|7727|5000|9675|3473|8170|2288|7163|134|6111|1158|4123|1347|2086|3285|1439", "0111111111111|n161"),
		});
	}
}
