package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A text object: the outline of its text, drawn with every style of ShapeEffects. Also the text
 * inside a speech bubble.
 */
public class TextStyle extends ShapeEffects
{
	protected Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

	public TextStyle(EffectType eType, Bitmap bmp)
	{
		type = eType;
		// As in ShapeStyle, each text type shows the settings of its own style.
		autoRandomize = type == EffectType.Text;
		shadowDefault = type == EffectType.TextShadow;
		outlineFlag = type == EffectType.TextOutline;
		outlineEffectFlag = type == EffectType.TextOutlineTool;
		threeDFlag = type == EffectType.TextD3Effect;
		glowFlag = type == EffectType.TextGlowEffect;

		// The text size is set by pinching in the tools view; an 800 px wide picture gives 100.
		int size = bmp != null ? Math.max(20, bmp.getWidth() / 8) : 60;
		intParams[0] = new IntParam("Size", "px", size, 8, BitmapUtils.getMaxSize(), true);
		textParams[0] = new TextParam("Text", SpeechBubbleEffect.defaultText);
		initDefaults();
	}

	public void setGradientEnabled(boolean enabled)
	{
		boolParams[14].value = enabled;
	}

	/**
	 * The outline of the text at its size times scale, one line per line of text, each centred
	 * on the widest. The text is centred vertically on y; centered puts its middle on x (the
	 * drawing onto the picture), otherwise its left side, and the tools view centres it. An
	 * empty text gives an empty path.
	 */
	@Override
	public Path createPath(float x, float y, float scale, boolean centered)
	{
		Path path = new Path();
		String text = textParams[0].getText();
		if (text == null || text.length() == 0)
			return path;

		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(intParams[0].getValue() * scale);
		paint.setTextAlign(Paint.Align.CENTER);
		String[] lines = text.split("\n");
		float spacing = paint.getFontSpacing();
		for (int i = 0; i < lines.length; i++)
		{
			Path line = new Path();
			paint.getTextPath(lines[i], 0, lines[i].length(), 0, i * spacing, line);
			path.addPath(line);
		}
		RectF bounds = PathUtils.getBounds(path);
		path.offset(x - (centered ? bounds.centerX() : bounds.left), y - bounds.centerY());
		return path;
	}
}
