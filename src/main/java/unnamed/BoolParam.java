package unnamed;

/**
 * An on/off setting, shown as a check box.
 */
public class BoolParam
{
	protected String name;
	public boolean value;
	public boolean locked = false;

	public BoolParam(String name, boolean value)
	{
		this(name, value, false);
	}

	public BoolParam(String name, boolean value, boolean locked)
	{
		this.name = name;
		this.value = value;
		this.locked = locked;
	}

	public String getName()
	{
		return name;
	}
}
