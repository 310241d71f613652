/*
 * Builds the "Badges" clip-art set: a new ShapeSet with four outlines, made afresh on each call.
 */
package unnamed;

/**
 * The "Badges" clip-art set: placeholder outlines.
 */
public class ShapeSetN
{
	public static ShapeSet create()
	{
		// Every number in the first strings lies between 0 and 10000. The fourth outline is the
		// same as the third one in the Party set.
		return new ShapeSet("Badges", new ShapeOutline[] {
			new ShapeOutline("5000|0|9330|2500|9330|7500|5000|10000|670|7500|670|2500", "01111|n161"),
			new ShapeOutline("5000|0|8536|1464|10000|5000|8536|8536|5000|10000|1464|8536|0|5000|1464|1464", "0111111|n161"),
			new ShapeOutline("5000|0|6400|2575|9330|2500|7800|5000|9330|7500|6400|7425|5000|10000|3600|7425|670|7500|2200|5000|670|2500|3600|2575", "01111111111|n161"),
			new ShapeOutline("0|2000|7000|2000|10000|5000|7000|8000|0|8000", "0111|n161"),
		});
	}
}
