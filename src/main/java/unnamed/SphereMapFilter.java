package unnamed;

import android.graphics.Bitmap;

/**
 * Maps the picture onto a sphere seen from the front: a square as wide as the shorter side, the
 * middle magnified and the rim squeezed. Outside the sphere the picture shows, or nothing when
 * transparentBackground is set.
 */
public class SphereMapFilter extends Effect
{
	public boolean transparentBackground = false;

	public SphereMapFilter(EffectType type)
	{
		this.type = type;
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight(), side = Math.min(w, h);
			int ox = (w - side) / 2, oy = (h - side) / 2;
			int[] in = BitmapUtils.getPixels(src), out = new int[side * side];
			float r = side / 2f;
			for (int y = 0; y < side; y++)
				for (int x = 0; x < side; x++)
				{
					float nx = (x + 0.5f - r) / r, ny = (y + 0.5f - r) / r;
					float d = (float) Math.sqrt(nx * nx + ny * ny);
					if (d > 1)
					{
						out[y * side + x] = transparentBackground ? 0 : in[(y + oy) * w + x + ox];
						continue;
					}
					// The angle from the centre of view becomes the distance on the picture.
					float f = d == 0 ? 0 : (float) (Math.asin(d) / (Math.PI / 2)) / d;
					int sx = (int) (r + nx * f * r), sy = (int) (r + ny * f * r);
					sx = Math.max(0, Math.min(side - 1, sx));
					sy = Math.max(0, Math.min(side - 1, sy));
					out[y * side + x] = in[(sy + oy) * w + sx + ox];
				}
			Bitmap dst = BitmapUtils.createBitmap(side, side);
			dst.setPixels(out, 0, side, 0, 0, side, side);
			return dst;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
