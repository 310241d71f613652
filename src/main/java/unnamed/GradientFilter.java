/*
 * Renders one of four gradient effects, chosen by the EffectType given to the constructor: a
 * two-colour linear gradient, a two-colour radial gradient, a multi-colour linear gradient, or a
 * colorize mode that maps each pixel's luminance onto a multi-colour gradient. The constructor
 * fills only the parameter slots its type uses. apply() then either colorizes the source or paints
 * drawGradient() into a new bitmap; in both cases, below opacity 100 the result is blended over a
 * copy of the source. intParams[0] is always opacity, and boolParams[0] means swap for the
 * two-colour types and alternating for the palette types.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class GradientFilter extends Effect
{
	/**
	 * intParams[1] is the angle and is absent for RadialGradient and MCGradientColorize.
	 * intParams[2] and palette hold the colour count and colours for the palette types, and
	 * colorParams[0] and [1] hold the two colours for the other types.
	 */
	public GradientFilter(EffectType type)
	{
		this.type = type;
		intParams[0] = new OpacityParam();
		if (type == EffectType.MCGradient)
		{
			intParams[1] = new AngleParam();
			intParams[2] = new IntParam("Color Count", "", 10, 2, 10);
			boolParams[0] = new BoolParam("Alternating", false);
			palette = new ColorParam[10];
			// Initial color palette = rainbow
			palette[0] = new ColorParam(255, 0, 0);
			palette[1] = new ColorParam(255, 128, 0);
			palette[2] = new ColorParam(255, 255, 0);
			palette[3] = new ColorParam(128, 255, 0);
			palette[4] = new ColorParam(0, 255, 128);	
			palette[5] = new ColorParam(0, 255, 255);
			palette[6] = new ColorParam(0, 128, 255);
			palette[7] = new ColorParam(0, 0, 255);
			palette[8] = new ColorParam(0, 128, 255);	
			palette[9] = new ColorParam(0, 255, 255);
		}
		else if (type == EffectType.MCGradientColorize)
		{
			intParams[2] = new IntParam("Color Count", "", 4, 2, 10);
			boolParams[0] = new BoolParam("Alternating", false);
			palette = new ColorParam[10];
			// Initial color palette
			palette[0] = new ColorParam(0, 32, 64);
			palette[1] = new ColorParam(109, 33, 63);
			palette[2] = new ColorParam(210, 105, 30);
			palette[3] = new ColorParam(252, 94, 114);	
			palette[4] = new ColorParam(219, 112, 147);
			palette[5] = new ColorParam(252, 127, 63);
			palette[6] = new ColorParam(0, 40, 104);
			palette[7] = new ColorParam(130, 12, 142);	
			palette[8] = new ColorParam(0, 128, 255);
			palette[9] = new ColorParam(0, 255, 255);
		}
		else if (type == EffectType.Gradient)
		{
			intParams[1] = new AngleParam();
			boolParams[0] = new BoolParam("Swap Colors", false);
			colorParams[0] = new ColorParam("Left Color", Color.rgb(0, 128, 255));
			colorParams[1] = new ColorParam("Right Color", Color.rgb(128, 0, 128));
		}
		else if (type == EffectType.RadialGradient)
		{
			boolParams[0] = new BoolParam("Swap colors", false);
			colorParams[0] = new ColorParam("Center Color", Color.rgb(0, 128, 255));
			colorParams[1] = new ColorParam("Surround Color", Color.rgb(128, 0, 128));
		}
	}
	
	private Bitmap colorizeBitmap(Bitmap src)
	{
		final int w = src.getWidth();
		final int h = src.getHeight();
		final int colorCount = intParams[2].getValue();
		int[] colors = createPalette(colorCount);
		
		// Alternating: every color from the third on repeats the one two places back
		if (boolParams[0].value)
			for (int i = 0; i < colorCount; i++)
				if (i > 1)
					colors[i] = colors[i - 2];
		
		// The gradient is rendered once into a bitmap size pixels wide and one pixel high, and
		// that pixel row becomes the lookup table lut, running from the first palette colour at
		// the left to the last at the right.
		int size = CollageHelper.getSize();
		Paint gradPaint = new Paint();		
		gradPaint.setShader(new LinearGradient(0, 0, size, 0, colors, null, Shader.TileMode.CLAMP));		
		Bitmap gradBmp = BitmapUtils.createBitmap(size, 1);
		Canvas gc = new Canvas(gradBmp);
		gc.drawRect(new RectF(0, 0, size, 1), gradPaint);
		int[] lut = new int[size];
		int[] srcPixels = new int[w * h];
		int[] dstPixels = new int[w * h];
		gradBmp.getPixels(lut, 0, size, 0, 0, size, 1);
		src.getPixels(srcPixels, 0, w, 0, 0, w, h);
		// Map each pixel's luminance onto the gradient row, keeping its alpha
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				int color = srcPixels[y * w + x];
				// The three weights sum to 1, so gray runs from 0 for black to size - 1 for white.
				// For example, with size 1000, a grey of 128 on every channel gives 128 * 999 /
				// 255 = 501.
				int gray = (int)( ( ((color >> 16) & 0xFF) * .2125f + 
												     ((color >> 8) & 0xFF) * .7154f + 
												      (color & 0xFF) * .0721f) * (size - 1) / 255.0f);
				// Only RGB comes from the table; the source alpha is kept, so transparent areas
				// stay transparent.
				dstPixels[y * w + x] = (color & 0xFF000000) | (lut[gray] & 0x00FFFFFF);
			}
		}
					  
		Bitmap dst = Bitmap.createBitmap(dstPixels, w, h, Bitmap.Config.ARGB_8888);			  				
		Bitmap bmp = dst;
		final int opacity = intParams[0].getValue();
		// The result is drawn over a copy of the source with alpha opacity * 255 / 100, so 50
		// gives 127; the intermediate bitmap is then recycled, because only the copy is returned.
		if (opacity < 100)
		{
			bmp = BitmapUtils.copy(src);
			Paint paint = new Paint();
		  paint.setAlpha(opacity * 255 / 100);
		  Canvas c = new Canvas(bmp);
		  c.drawBitmap(dst, 0, 0, paint);
		  dst.recycle();
		}
		return bmp;
	}
	
	@Override
	public Bitmap apply(Bitmap src)
	{
		Bitmap bmp = null;
		if (src != null)
		{
			try
		  {
				// Colorize reads the source pixels, so it takes its own path; its exceptions are
				// caught below too and give null.
				if (type == EffectType.MCGradientColorize)
					return colorizeBitmap(src);
				
				int imgWidth = src.getWidth();
				int imgHeight = src.getHeight();			  
				Bitmap dst = BitmapUtils.createBitmap(imgWidth, imgHeight);			  
				drawGradient(new Canvas(dst), new Rect(0, 0, imgWidth, imgHeight));
				
				bmp = dst;
				final int opacity = intParams[0].getValue();
				if (opacity < 100)
				{
					bmp = BitmapUtils.copy(src);
					Paint paint  = new Paint();
				  paint.setAlpha(opacity * 255 / 100);
				  Canvas c = new Canvas(bmp);
				  c.drawBitmap(dst, 0, 0, paint);
				  dst.recycle();
				}
		  }
			catch (Exception e) { bmp = null; }
		}
		// Null for a null source or when any step throws.
		return bmp;
	}
	
	/**
	 * Sets the palette types to eight colours ramping from near black through red and yellow to
	 * white, with alternation off. On the two-colour types intParams[2] is null, so the first step
	 * throws and nothing changes.
	 */
	public void resetPalette()
	{
		try
		{
			intParams[2].setValue(8);
			boolParams[0].value = false;
			palette[0] = new ColorParam(16, 0, 0);
			palette[1] = new ColorParam(128, 0, 0);
			palette[2] = new ColorParam(192, 0, 0);
			palette[3] = new ColorParam(255, 0, 0);	
			palette[4] = new ColorParam(255, 128, 0);
			palette[5] = new ColorParam(255, 255, 0);
			palette[6] = new ColorParam(255, 255, 128);
			palette[7] = new ColorParam(255, 255, 255);			
		}		
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Paints the current gradient over rect on any given canvas. It does nothing for colorize, and
	 * exceptions are swallowed.
	 */
	public void drawGradient(Canvas canvas, Rect rect)
	{
		try
		{
			if (type == EffectType.MCGradientColorize)
				return;
			
		  Paint paint  = new Paint();
		  int w = rect.width();
		  int h = rect.height();
		  
		  // rx is half the linear axis length and the radial radius; w + h is divided as integers
		  // first, so a 400 x 301 rect gives 701 / 4 = 175.
		  float rx = (w + h) / 4;
		  float centerX = w / 2f;
		  float centerY = h / 2f;
		
			int startColor = 0, endColor = 0;
			// Swap exchanges the two colors, so startColor is always the start or center color and
			// endColor the end or surround color.
			if (type == EffectType.Gradient || type == EffectType.RadialGradient)
			{
				if (boolParams[0].value)
					startColor = colorParams[1].getColor();
				else
					startColor = colorParams[0].getColor();
				
				if (boolParams[0].value)
					endColor = colorParams[0].getColor();
				else
					endColor = colorParams[1].getColor();
			}
		  Shader shader = null;
		  // CLAMP keeps the surround colour beyond radius rx.
		  if (type == EffectType.RadialGradient)
		  	shader = new RadialGradient(centerX, centerY, rx, startColor, endColor, Shader.TileMode.CLAMP);
		  else
		  {
		  	// The axis runs through the centre at the angle in degrees; 0 runs left to right and
		  	// 90 runs top to bottom, because canvas y grows downward.
		  	double radians = (intParams[1].getValue() * Math.PI) / 180.0;
		  	float cosX = (float)Math.cos(radians), sinY = (float)Math.sin(radians);
		  	if (type == EffectType.Gradient)
		  		shader = new LinearGradient(centerX - rx * cosX, centerY - rx * sinY, 
		  				centerX + rx * cosX, centerY + rx * sinY, startColor, endColor, Shader.TileMode.CLAMP); 
		  	else
		  	{
		  		final int colorCount = intParams[2].getValue();
		  		int[] colors = createPalette(colorCount);
					if (boolParams[0].value)
						for (int i = 0; i < colorCount; i++)
							if (i > 1)
								colors[i] = colors[i - 2];
		  		// With null positions the colours are spaced evenly along the axis.
		  		shader = new LinearGradient(centerX - rx * cosX, centerY - rx * sinY, 
	  				centerX + rx * cosX, centerY + rx * sinY, colors, null, Shader.TileMode.CLAMP);
		  	}
		  }
		  paint.setShader(shader);
		  canvas.drawRect(rect, paint);
		}	
		catch (Exception e) { }
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		// The angle slot is null for the radial and colorize types; the angle becomes a multiple
		// of 45 from 0 to 360.
		if (intParams[1] != null)
			intParams[1].setValue(random.nextInt(9) * 45);
		if (boolParams[0] != null)
			boolParams[0].value = false;
		
		for (int i = 0; i < colorParams.length; i++)
			if (colorParams[i] != null)
				colorParams[i].setColor(RandomColors.randomColor(random));
		
		// The palette types also get a new colour count, whose range differs per type, a new
		// alternating flag and a random colour in every palette entry.
		if (type == EffectType.MCGradient || type == EffectType.MCGradientColorize)
		{
			if (type == EffectType.MCGradient)
				randomizeParam(2, 3, 10);
			else if (type == EffectType.MCGradientColorize)
				randomizeParam(2, 2, 6);
			
			boolParams[0].value = chance(25);		
			for (ColorParam p : palette)
				p.setColor(RandomColors.randomColor(random));
		}
	}
}
