/*
 * Holds a named ARGB colour int with a lock flag; the constructors without a name use "Color", and
 * the channel getters read the red, green and blue bytes of that int.
 */
package unnamed;

import android.graphics.Color;

/**
 * A colour setting (ARGB), shown as a colour button.
 */
public class ColorParam
{
	protected String name;
	protected int color;
	/**
	 * Effect.randomize leaves a locked colour unchanged.
	 */
	public boolean locked = false;

	public ColorParam(String name, int color)
	{
		this(name, color, false);
	}

	public ColorParam(String name, int color, boolean locked)
	{
		this.name = name;
		this.color = color;
		this.locked = locked;
	}

	public ColorParam(int r, int g, int b)
	{
		// Color.rgb gives full alpha, so (255, 128, 0) is 0xFFFF8000.
		this("Color", Color.rgb(r, g, b));
	}

	public ColorParam(String name, int r, int g, int b)
	{
		this(name, Color.rgb(r, g, b));
	}

	public ColorParam(int color)
	{
		this("Color", color);
	}

	public String getName()
	{
		return name;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public int getRed()
	{
		return Color.red(color);
	}

	public int getGreen()
	{
		return Color.green(color);
	}

	public int getBlue()
	{
		return Color.blue(color);
	}
}
