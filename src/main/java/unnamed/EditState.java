package unnamed;

/**
 * What the editor and its tools view are doing now; the two share one instance.
 */
public class EditState
{
	public EditMode mode = EditMode.DEFAULT;
	/** The colour slot a tap on the picture picks a colour for; -1 when the pipette is off. */
	public int pipetteColorIndex = -1;
	/** Whether that slot is in the palette rather than a colour button. */
	public boolean isPalette = false;
	public int pickedColor = 0;

	/** Ends a colour pick; the mode stays, for the next choice to carry on or change. */
	public void reset()
	{
		pipetteColorIndex = -1;
		isPalette = false;
	}

	/** True while a selection limits the effects to its inside. */
	public boolean isSelectionMode()
	{
		return mode == EditMode.EFFECT_APPLIED_SELECTION;
	}

	/** An effect has been applied (true) or committed (false). */
	public void setActive(boolean active)
	{
		if (!active)
			mode = EditMode.DEFAULT;
		else if (!isSelectionMode())
			mode = EditMode.EFFECT_APPLIED;
	}
}
