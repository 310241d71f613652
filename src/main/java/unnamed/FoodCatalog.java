/*
 * Supplies the Food clip-art set: each create call builds a new ShapeSet holding four new
 * outlines, so no two callers share one.
 */
package unnamed;

/**
 * The "Food" clip-art set: placeholder outlines.
 */
public class FoodCatalog
{
	public static ShapeSet create()
	{
		// The outline strings are passed through as they stand, in the order shown.
		return new ShapeSet("Food", new ShapeOutline[] {
			new ShapeOutline("5000|1731|7347|934|8921|2736|8510|5000|8456|6995|6949|8377|5000|9303|2711|8964|2239|6594|1943|5000|954|2664|3067|1652", "01111111111|n161"),
			new ShapeOutline("5000|88|7878|1039|7961|4038|8015|5980|7746|8779|5000|9472|2449|8511|1561|6117|994|3698|2523|1591", "011111111|n161"),
			new ShapeOutline("1000|1000|9000|1000|8000|9000|2000|9000", "011|n161"),
			new ShapeOutline("0|5000|2000|3000|6000|2500|8500|4500|10000|2500|10000|7500|8500|5500|6000|7500|2000|7000", "01111111|n161"),
		});
	}
}
