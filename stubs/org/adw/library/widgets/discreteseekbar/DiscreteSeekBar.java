package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the DiscreteSeekBar library widget: a plain SeekBar that reports to an OnProgressChangeListener.
 */
public class DiscreteSeekBar extends SeekBar
{
	/** Hears a drag: onStartTrackingTouch when it starts, onProgressChanged as it moves, onStopTrackingTouch when the finger lifts. */
	public interface OnProgressChangeListener
	{
		void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

		void onStartTrackingTouch(DiscreteSeekBar seekBar);

		void onStopTrackingTouch(DiscreteSeekBar seekBar);
	}

	public DiscreteSeekBar(Context context)
	{
		super(context);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnProgressChangeListener(final OnProgressChangeListener listener)
	{
		setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				listener.onStartTrackingTouch(DiscreteSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				listener.onStopTrackingTouch(DiscreteSeekBar.this);
			}
		});
	}
}
