package unnamed;

/**
 * A whole-number setting with its range; the settings screen shows it as a seek bar labelled
 * "name value+unit". A locked parameter is neither shown nor randomized.
 */
public class IntParam
{
	protected String name;
	protected String unit;
	protected int value;
	protected int min;
	protected int max;
	public int defaultValue;
	public boolean locked = false;

	public IntParam(String name, String unit, int value, int min, int max)
	{
		this(name, unit, value, min, max, false);
	}

	public IntParam(String name, String unit, int value, int min, int max, boolean locked)
	{
		this.name = name;
		this.unit = unit;
		this.min = min;
		this.max = max;
		this.locked = locked;
		setValue(value);
		defaultValue = this.value;
	}

	public int getValue()
	{
		return value;
	}

	/** Values outside the range are clamped to it. */
	public void setValue(int value)
	{
		this.value = Math.max(min, Math.min(max, value));
	}

	public String getName()
	{
		return name;
	}

	public String getUnit()
	{
		return unit;
	}

	public int getMin()
	{
		return min;
	}

	public int getMax()
	{
		return max;
	}
}
