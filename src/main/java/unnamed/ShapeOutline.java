package unnamed;

/**
 * One clip-art shape: its outline as PathParser point and command lists.
 */
public class ShapeOutline extends PathParser
{
	public ShapeOutline(String pointValues, String pointIndices)
	{
		super(pointValues, pointIndices);
	}
}
