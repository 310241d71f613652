/*
 * Configures a shape, clip-art or speech-bubble effect from its EffectType. The constructor
 * derives the mode flags, default size and default shape from that type and registers the
 * parameters. It then runs initDefaults, and for clip art a first randomize, which must come after
 * the parameters exist. Category names, counts and the shape maximum are supplied by overridable
 * methods that return empty values here.
 */
package unnamed;

import android.graphics.Bitmap;

public class ShapeStyle extends ShapeEffects
{
	protected ShapeCatalog shapeCatalog = null;
	/**
	 * Static, so every construction overwrites it for all instances.
	 */
	protected static ShapeSet[] shapeTables = null;

	public ShapeStyle(EffectType eType, Bitmap bmp)
	{
		shapeTables = null;
		type = eType;
		if (isShape())
			shapeCatalog = new ShapeCatalog();
		else if (isClipArt())
			shapeTables = CollageHelper.getShapeSets();

		// Shapes start at index 11; clip art starts at a random index within category 0's count.
		int defaultShape = isShape() ? 11 : (isClipArt() ? random.nextInt(getShapeCount(0)) : (isSpeechBubble() ? 0: 0));

		autoRandomize = (type == EffectType.Shape1 ||
			type == EffectType.ClipArt1 || type == EffectType.SpeechBubble);

		shadowDefault = (type == EffectType.ShapeShadow ||
			type == EffectType.ClipArtShadow || type == EffectType.SpeechBubbleShadow);

		outlineFlag = (type == EffectType.ShapeOutline ||
			type == EffectType.ClipArtOutline || type == EffectType.SpeechBubbleOutline);

		outlineEffectFlag = (type == EffectType.ShapeOutlineTool ||
			type == EffectType.ClipArtOutlineTool);

		threeDFlag = (type == EffectType.ShapeD3Effect ||
			type == EffectType.ClipArtD3Effect);

		glowFlag = (type == EffectType.ShapeGlowEffect ||
			type == EffectType.ClipArtGlowEffect);

		outlineDefault = false;

		speechBubbleMode = isSpeechBubble();
		int defWidth = speechBubbleMode ? 400 : 300;
		// A bitmap sets the width to 40% of its own; a 1000 px source gives 400 px.
		if (bmp != null)
			defWidth = bmp.getWidth() * 4 / 10;

		// Speech bubbles are 60% as tall as wide, so 400 gives 240; everything else is square.
		int defHeight = speechBubbleMode ? (defWidth * 6 / 10) : defWidth;

		intParams[0] = new IntParam("Width", "px", defWidth, 1, BitmapUtils.getMaxSize(), true);
		intParams[12] = new IntParam("Height", "px", defHeight, 1, BitmapUtils.getMaxSize(), true);

		boolParams[12] = new BoolParam("Flip Horizontal", false, true);
		boolParams[13] = new BoolParam("Flip Vertical", false, true);

		intParams[11] =  new IntParam("Shape", "", defaultShape, 0, getDefaultShape(), true);

		// The final flag is true only for types that do not auto-randomize.
		categoryParams[0] = new CategoryParam("Category", 0, getCategoryNames(), !autoRandomize ? true : false);
		selectedIndex = autoRandomize ? 0 : -1;

		initDefaults();

		// Needs the parameters and the defaults above in place first.
		if (isClipArt())
			randomize(false);
	}

	@Override
	public int getCategory() {
		return categoryParams[0].getSelectedIndex();
	}

	@Override
	public void setCategory(int nVal) {
		categoryParams[0].setSelectedIndex(nVal);
	}

	@Override
	public void randomize(boolean fullRandom)
	{
		super.randomize(fullRandom);
		// Only a call that is not fully random re-clamps: the width is reset and the shape range
		// narrowed to the current category, 0 to count - 1.
		if (!fullRandom && autoRandomize)
		{
			resetParam(0);
			randomizeParam(11, 0, getShapeCount(getCategory()) - 1);
		}
	}

	@Override
	public void setShape(int nVal) {
		intParams[11].setValue(nVal);
	}

	@Override
	public int getShapeIndex() {
		return intParams[11].getValue();
	}

	public String[] getCategoryNames() {
		return null;
	}

	public int getDefaultShape() {
		return 0;
	}

	/**
	 * Returns 0 for every category here; both the clip-art default and randomize read it.
	 */
	public int getShapeCount(int cat) {
		return 0;
	}
}
