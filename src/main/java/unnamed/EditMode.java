package unnamed;

/**
 * What the tools view is editing.
 */
public enum EditMode
{
	DEFAULT, OBJECT, COLLAGE, INSERTED_IMAGE, EDIT_IMAGE, EDIT_INSERTED_IMAGE, EFFECT_APPLIED,
	EFFECT_APPLIED_SELECTION
}
