package unnamed;

/**
 * A choice among named items, shown as a spinner.
 */
public class CategoryParam
{
	protected String name;
	public String[] items;
	protected int selectedIndex;
	public boolean locked = false;

	public CategoryParam(String name, int selectedIndex, String[] items, boolean locked)
	{
		this.name = name;
		this.items = items;
		this.locked = locked;
		setSelectedIndex(selectedIndex);
	}

	public String getName()
	{
		return name;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/** Indices past the items are clamped to the last one. */
	public void setSelectedIndex(int index)
	{
		int count = items == null ? 0 : items.length;
		selectedIndex = Math.max(0, Math.min(count - 1, index));
	}
}
