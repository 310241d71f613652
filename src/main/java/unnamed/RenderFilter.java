/*
 * Draws stars or snowflakes onto a copy of the picture and returns null if drawing throws.
 * Positions, sizes and snow opacities all come from a Random rebuilt from the seed field on every
 * apply. Repeated calls therefore give the same scatter until randomize draws a new seed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

/**
 * The Render menu's Stars and Snow: glowing four-pointed stars or soft snowflakes scattered over
 * the picture; the same settings scatter them alike until randomized.
 */
public class RenderFilter extends Effect
{
	/**
	 * Drawn from the inherited random when the filter is built; only randomize replaces it.
	 */
	private int seed = random.nextInt();

	public RenderFilter(EffectType type)
	{
		this.type = type;
		if (type == EffectType.Stars)
		{
			intParams[0] = new IntParam("Count", "", 40, 1, 500);
			intParams[1] = new IntParam("Size", "%", 4, 1, 20);
			colorParams[0] = new ColorParam("Color", 0xFFFFF8C0);
		}
		else
		{
			intParams[0] = new IntParam("Density", "%", 50, 1, 100);
			intParams[1] = new IntParam("Size", "%", 2, 1, 10);
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			Bitmap dst = BitmapUtils.copy(src);
			int w = dst.getWidth(), h = dst.getHeight();
			Canvas canvas = new Canvas(dst);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Each item takes its values from r in a fixed order: x, y, size, then an alpha for
			// snow. Reordering these calls changes the whole layout.
			Random r = new Random(seed);
			float unit = Math.min(w, h) * intParams[1].getValue() / 100f;
			boolean stars = type == EffectType.Stars;
			int color = stars ? colorParams[0].getColor() : Color.WHITE;
			// Snow: density 100 gives a flake per 400 square pixels.
			int count = stars ? intParams[0].getValue() : (int) ((long) intParams[0].getValue() * w * h / 40000) + 1;
			for (int i = 0; i < count; i++)
			{
				float x = r.nextFloat() * w, y = r.nextFloat() * h, s = Math.max(1, unit * (0.3f + 0.7f * r.nextFloat()));
				// A star's glow fades from its middle, a flake from half its radius.
				int glow = ColorUtil.withAlpha(stars ? 160 : 180 + r.nextInt(76), color);
				paint.setShader(new RadialGradient(x, y, stars ? s / 2 : s, new int[] {glow, glow, ColorUtil.withAlpha(0, color)},
					new float[] {0, stars ? 0.1f : 0.5f, 1}, Shader.TileMode.CLAMP));
				canvas.drawCircle(x, y, stars ? s / 2 : s, paint);
				if (!stars)
					continue;
				paint.setShader(null);
				paint.setColor(color);
				Path path = new Path();
				// Four tips at distance s and four inner corners at t = 0.15 s on the diagonals
				// form the star's points.
				float t = s * 0.15f;
				path.moveTo(x, y - s);
				path.lineTo(x + t, y - t);
				path.lineTo(x + s, y);
				path.lineTo(x + t, y + t);
				path.lineTo(x, y + s);
				path.lineTo(x - t, y + t);
				path.lineTo(x - s, y);
				path.lineTo(x - t, y - t);
				path.close();
				canvas.drawPath(path, paint);
			}
			return dst;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public void randomize(boolean fullRandom)
	{
		// The new seed gives a fresh scatter on the next apply.
		super.randomize(fullRandom);
		seed = random.nextInt();
	}
}
