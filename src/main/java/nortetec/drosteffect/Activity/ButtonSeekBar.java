package nortetec.drosteffect.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of an int parameter on the settings screen; its progress is the value minus the parameter's minimum.
 */
public class ButtonSeekBar extends SeekBar
{
	public ButtonSeekBar(Context context)
	{
		super(context);
	}

	public ButtonSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
