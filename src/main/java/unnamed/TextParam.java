package unnamed;

/**
 * A text setting, shown as an edit field.
 */
public class TextParam
{
	protected String name;
	protected String text;
	public boolean locked = false;

	public TextParam(String name, String text)
	{
		this.name = name;
		this.text = text;
	}

	public String getName()
	{
		return name;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
