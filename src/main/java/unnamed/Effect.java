package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Base of every effect, tool and object. Each keeps its settings in the parameter arrays, which the
 * settings screen shows and the settings string saves; apply turns a picture into a new one.
 */
public class Effect
{
	public enum EffectType
	{
		None,
		// File and Image menus
		FileNew, FileOpen, FileOpenFromURL, FileSave, FileShare, FileCamera, FileCameraInsert, FileInsert, Sticker,
		EditCopy, EditPaste, Resize, CanvasSize, FlipHorizontal, FlipVertical, Multiply, DropShadow, Crop,
		Rotate90, Rotate180, Rotate270,
		// Tools
		ToolsMagicPen, Eraser, Pencil, Line, Polyline, Polygon, Effectbrush, ColorAccent, RoundCorner, Circle,
		ShapeCutout, Grid, ImageFill, Selection, Gradient, RadialGradient, FourColorGradient, MCGradient,
		MCGradientColorize,
		// Objects
		Shape1, ShapeOutline, ShapeShadow, ShapeOutlineTool, ShapeD3Effect, ShapeGlowEffect,
		ClipArt1, ClipArtOutline, ClipArtShadow, ClipArtOutlineTool, ClipArtD3Effect, ClipArtGlowEffect,
		ClipArt2, ClipArtBackground, ValentineStripes, SpeechBubble, SpeechBubbleOutline, SpeechBubbleShadow,
		Text, TextShadow, TextOutline, TextOutlineTool, TextD3Effect, TextGlowEffect,
		// Adjust and Blur
		GaussianBlur, MotionBlur, SpinBlur, ZoomBlur, EdgePreservingBlur, Sharpen, UnsharpMask,
		BrightnessContrast, HSLCorrection, RedGreenBlue, CyanMagentaYellowKey, GammaCorrection, Opacity, AddNoise,
		// Pop art
		Che, TenMarilyns, Marilyn, Mao, Mercedes, SelfPortrait2, ColorizeMe, NeonGlow2, PopArtGirls, CocaCola2,
		Martini, SpeedSkater1, BrooklynBridge1, BrooklynBridge2, BrooklynBridge3, YesWeCan, Sachiko1, Sachiko2, Guns,
		// Stylize
		Extrude, Galatea, WovenPhoto, Shatter, Pixelate, ReliefMap, Emboss, SandsOfTime, FrostedGlass, SlidingPuzzle,
		// Colors
		Invert, Grayscale, Colorize, NeonGlow, InvertLuminance, Posterize, Sepia, Threshold, Solarize, Glow,
		RotateColors,
		// Artistic
		UrbanInk, Psychedelic, Vignette, Holga1Left, Holga2Left, Holga1Right, Holga2Right, OilPainting,
		MondriaanMosaic,
		// Polaroid
		PolaroidPhoto, PolaroidDrosteEffect, PolaroidStack, BigPicture, SinglePhotoCollage, SnapshotFocus,
		// Distort, 3D, Reflection, Render
		InsideOut, Swirl, TimeWarp, PolarInversion, Ripple, Twist, Curls, Glass,
		Minecraft, Cube, Sphere, MapSphere, Cone, BevelEdges,
		Mirror, TileReflection, WaterReflection, WetFloorReflection,
		Stars, Snow, WaterDrops, WaterDrop,
		// Collage
		Collage, CollageOpen, CollageCamera, CollageDelete,
		// The frame that FrameEffect draws around every result
		Frame
	}

	/** The effects the effect brush paints with, in the order of its "Effect" list. */
	public static final EffectType[] brushEffects = new EffectType[] {
		EffectType.MCGradientColorize,
		EffectType.Pixelate, EffectType.Extrude, EffectType.Galatea, EffectType.WovenPhoto, EffectType.Shatter, EffectType.ReliefMap, EffectType.Emboss, EffectType.SandsOfTime, EffectType.FrostedGlass, EffectType.SlidingPuzzle, EffectType.UrbanInk, EffectType.Psychedelic, EffectType.Vignette, EffectType.Holga1Left, EffectType.Holga2Left, EffectType.Holga1Right, EffectType.Holga2Right, EffectType.OilPainting, EffectType.MondriaanMosaic,
		EffectType.InsideOut, EffectType.Swirl, EffectType.TimeWarp, EffectType.PolarInversion, EffectType.Ripple, EffectType.Twist, EffectType.Curls, EffectType.Glass, EffectType.Minecraft, EffectType.BevelEdges, EffectType.Mirror, EffectType.TileReflection, EffectType.Stars, EffectType.Snow, EffectType.WaterDrops,
		EffectType.Che, EffectType.Marilyn, EffectType.Mao, EffectType.Mercedes, EffectType.ColorizeMe, EffectType.NeonGlow2, EffectType.PopArtGirls, EffectType.Martini, EffectType.SpeedSkater1, EffectType.BrooklynBridge1, EffectType.BrooklynBridge2, EffectType.BrooklynBridge3, EffectType.YesWeCan, EffectType.Sachiko1,
		EffectType.Sharpen, EffectType.UnsharpMask, EffectType.BrightnessContrast, EffectType.HSLCorrection, EffectType.RedGreenBlue, EffectType.CyanMagentaYellowKey, EffectType.GammaCorrection, EffectType.Opacity, EffectType.AddNoise, EffectType.GaussianBlur, EffectType.MotionBlur, EffectType.SpinBlur, EffectType.ZoomBlur, EffectType.EdgePreservingBlur, EffectType.Invert, EffectType.Grayscale, EffectType.Colorize, EffectType.NeonGlow, EffectType.InvertLuminance, EffectType.Posterize, EffectType.Sepia, EffectType.Threshold, EffectType.Solarize, EffectType.Glow, EffectType.RotateColors,
		EffectType.Multiply, EffectType.FlipHorizontal, EffectType.FlipVertical,
	};

	public EffectType type = EffectType.None;
	public IntParam[] intParams = new IntParam[16];
	public BoolParam[] boolParams = new BoolParam[20];
	public ColorParam[] colorParams = new ColorParam[8];
	public CategoryParam[] categoryParams = new CategoryParam[4];
	public TextParam[] textParams = new TextParam[1];
	/** Colours the palette view edits; null when the effect has none. */
	public ColorParam[] palette = null;
	/** A locked effect keeps its palette. */
	public boolean locked = false;
	/** The category slot the shape list drives; -1 for none. */
	public int selectedIndex = -1;
	/** The value the effect was created with. */
	public int strength = 0;
	public int mode = 0;
	public float scale = 1;
	public boolean stateFlag = false;
	public int lastCategory = -1, lastShape = -1;
	public String tipTitle = null;
	public String tip = null;
	/** The int parameters that carry the editor's global threshold and contrast; -1 for none. */
	protected int thresholdIndex = -1, contrastIndex = -1;
	public Random random = new Random();

	public Effect()
	{
	}

	/**
	 * Builds the effect a button or tool names, or null for a type no class serves.
	 */
	public static Effect create(Context context, EffectType type, int strength, Bitmap source)
	{
		Effect effect = null;
		switch (type)
		{
			// Tools
			case ToolsMagicPen: case ClipArtBackground: case ClipArt2: case ValentineStripes:
				effect = new PatternEffect(source, type); break;
			case Line: effect = new LineTool(source); break;
			case Pencil: effect = new PencilTool(source); break;
			case Eraser: case Polyline: case Polygon: case Effectbrush: case ColorAccent:
				effect = new StrokeTool(type, source); break;
			case Gradient: case RadialGradient: case MCGradient: case MCGradientColorize:
				effect = new GradientFilter(type); break;
			case Circle: case RoundCorner: effect = new CircleMask(type); break;
			// The four-colour gradient is the multicolour one with four of its colours
			case FourColorGradient:
				effect = new GradientFilter(EffectType.MCGradient);
				effect.intParams[2].setValue(4);
				break;
			case ShapeCutout: effect = new CutoutShape(); break;
			case Grid: effect = new GridEffect(); break;
			case Selection: effect = new SelectionEffect(); break;
			case Collage: effect = new CollageEffect(); break;
			case ImageFill: effect = new ImageFillEffect(); break;
			// Objects
			case Shape1: case ShapeOutline: case ShapeShadow: case ShapeOutlineTool: case ShapeD3Effect: case ShapeGlowEffect:
				effect = new ShapePathRenderer(type, source); break;
			case ClipArt1: case ClipArtOutline: case ClipArtShadow: case ClipArtOutlineTool: case ClipArtD3Effect: case ClipArtGlowEffect:
				effect = new ShapeClipArtEffect(type, source); break;
			case Text: case TextShadow: case TextOutline: case TextOutlineTool: case TextD3Effect: case TextGlowEffect:
				effect = new TextStyle(type, source); break;
			case SpeechBubble: case SpeechBubbleOutline: case SpeechBubbleShadow:
				effect = new SpeechBubbleEffect(type, source); break;
			case Frame: effect = new FrameEffect(); break;
			// Polaroid and Render
			case PolaroidPhoto: effect = new PolaroidPhotoEffect(); break;
			case PolaroidDrosteEffect: effect = new PolaroidDrosteEffect(); break;
			case PolaroidStack: effect = new PolaroidStackEffect(source); break;
			case BigPicture: effect = new PolaroidGridEffect(source); break;
			case WaterDrops: effect = new WaterDropsEffect(); break;
			case WaterDrop: effect = new SphereBubbleEffect(); break;
			case MapSphere: effect = new SphereMapFilter(type); break;
			// File and Image menus
			case FileNew: case Resize: case CanvasSize: case FlipHorizontal: case FlipVertical: case Multiply:
			case Rotate90: case Rotate180: case Rotate270:
				effect = new ImageEffect(type); break;
			case DropShadow: effect = new DropShadowEffect(); break;
			// Adjust, Blur and Colors menus
			case Sharpen: case UnsharpMask: case BrightnessContrast: case HSLCorrection: case RedGreenBlue:
			case CyanMagentaYellowKey: case GammaCorrection: case Opacity: case AddNoise:
				effect = new AdjustFilter(type); break;
			case GaussianBlur: effect = new BlurEffect(); break;
			case MotionBlur: case SpinBlur: case ZoomBlur: case EdgePreservingBlur:
				effect = new BlurFilter(type); break;
			case Grayscale: effect = new ColorAccentFilter(); break;
			case Invert: case Colorize: case NeonGlow: case InvertLuminance: case Posterize: case Sepia:
			case Threshold: case Solarize: case Glow: case RotateColors:
				effect = new ColorsFilter(type); break;
			// Pop art menu
			case Che: case TenMarilyns: case Marilyn: case Mao: case Mercedes: case SelfPortrait2: case ColorizeMe:
			case NeonGlow2: case PopArtGirls: case CocaCola2: case Martini: case SpeedSkater1: case BrooklynBridge1:
			case BrooklynBridge2: case BrooklynBridge3: case YesWeCan: case Sachiko1: case Sachiko2: case Guns:
				effect = new PopArtEffect(type); break;
			// Stylize and Artistic menus
			case Pixelate: case Extrude: case Galatea: case WovenPhoto: case Shatter: case SlidingPuzzle: case MondriaanMosaic:
				effect = new TileFilter(type); break;
			case Emboss: case ReliefMap: effect = new ReliefFilter(type); break;
			case UrbanInk: case Psychedelic: case OilPainting: case FrostedGlass: case SandsOfTime:
				effect = new ArtisticFilter(type); break;
			case Holga1Left: case Holga2Left: case Holga1Right: case Holga2Right: effect = new HolgaFilter(type); break;
			case Vignette: effect = new VignetteEffect(); break;
			// Distort, 3D, Reflection, Render and Polaroid menus
			case InsideOut: case Swirl: case TimeWarp: case PolarInversion: case Twist: case Curls: case Glass:
				effect = new DistortFilter(type); break;
			case Ripple: effect = new RippleFilter(); break;
			case Minecraft: case Cube: case Cone: case BevelEdges: effect = new Shape3DFilter(type); break;
			case Sphere: effect = new SphereMapFilter(type); break;
			case Mirror: case TileReflection: case WaterReflection: case WetFloorReflection:
				effect = new ReflectionFilter(type); break;
			case Stars: case Snow: effect = new RenderFilter(type); break;
			case SnapshotFocus: effect = new SnapshotFocusEffect(); break;
			// the stack of framed copies of the one photo, under its own button
			case SinglePhotoCollage: effect = new PolaroidStackEffect(source); effect.type = type; break;
			default: break;
		}
		if (effect != null)
			effect.strength = strength;
		return effect;
	}

	/**
	 * The effect's result as a new bitmap, or null when it fails. This base returns a copy.
	 */
	public Bitmap apply(Bitmap src)
	{
		return src == null ? null : BitmapUtils.copy(src);
	}

	// ---- settings string: one token per parameter, "kind index = value", separated by ';'

	public String getParameters()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intParams.length; i++)
			if (intParams[i] != null)
				sb.append('i').append(i).append('=').append(intParams[i].getValue()).append(';');
		for (int i = 0; i < boolParams.length; i++)
			if (boolParams[i] != null)
				sb.append('b').append(i).append('=').append(boolParams[i].value ? 1 : 0).append(';');
		for (int i = 0; i < colorParams.length; i++)
			if (colorParams[i] != null)
				sb.append('c').append(i).append('=').append(colorParams[i].getColor()).append(';');
		for (int i = 0; i < categoryParams.length; i++)
			if (categoryParams[i] != null)
				sb.append('k').append(i).append('=').append(categoryParams[i].getSelectedIndex()).append(';');
		for (int i = 0; i < textParams.length; i++)
			if (textParams[i] != null)
				sb.append('t').append(i).append('=').append(encode(textParams[i].getText())).append(';');
		if (palette != null)
			for (int i = 0; i < palette.length; i++)
				if (palette[i] != null)
					sb.append('p').append(i).append('=').append(palette[i].getColor()).append(';');
		return sb.toString();
	}

	/**
	 * Sets every parameter the string names; null or an unknown token keeps the defaults.
	 */
	public void setParameters(String parameters)
	{
		if (parameters == null)
			return;
		for (String token : parameters.split(";"))
		{
			int eq = token.indexOf('=');
			if (eq < 2)
				continue;
			try
			{
				char kind = token.charAt(0);
				int i = Integer.parseInt(token.substring(1, eq));
				String value = token.substring(eq + 1);
				if (kind == 'i' && i < intParams.length && intParams[i] != null)
					intParams[i].setValue(Integer.parseInt(value));
				else if (kind == 'b' && i < boolParams.length && boolParams[i] != null)
					boolParams[i].value = value.equals("1");
				else if (kind == 'c' && i < colorParams.length && colorParams[i] != null)
					colorParams[i].setColor(Integer.parseInt(value));
				else if (kind == 'k' && i < categoryParams.length && categoryParams[i] != null)
					categoryParams[i].setSelectedIndex(Integer.parseInt(value));
				else if (kind == 't' && i < textParams.length && textParams[i] != null)
					textParams[i].setText(URLDecoder.decode(value, "UTF-8"));
				else if (kind == 'p' && palette != null && i < palette.length && palette[i] != null)
					palette[i].setColor(Integer.parseInt(value));
			}
			catch (Exception e) { }
		}
	}

	private static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	// ---- random values

	/**
	 * Gives every parameter that is not locked a random value in its range.
	 */
	public void randomize(boolean fullRandom)
	{
		for (int i = 0; i < intParams.length; i++)
			if (intParams[i] != null && !intParams[i].locked)
				randomizeParam(i, intParams[i].getMin(), intParams[i].getMax());
		for (BoolParam p : boolParams)
			if (p != null && !p.locked)
				p.value = random.nextBoolean();
		for (ColorParam p : colorParams)
			if (p != null && !p.locked)
				p.setColor(RandomColors.randomColor(random));
		for (int i = 0; i < categoryParams.length; i++)
			if (categoryParams[i] != null && !categoryParams[i].locked)
				setSelection(i);
		if (palette != null && !locked)
			for (ColorParam p : palette)
				if (p != null)
					p.setColor(RandomColors.randomColor(random));
	}

	/**
	 * Sets int parameter i to a random value from min to max; a max below min gives min.
	 */
	public void randomizeParam(int i, int min, int max)
	{
		if (intParams[i] != null)
			intParams[i].setValue(max <= min ? min : min + random.nextInt(max - min + 1));
	}

	public void resetParam(int i)
	{
		if (intParams[i] != null)
			intParams[i].setValue(intParams[i].defaultValue);
	}

	/** True in about percent cases of a hundred. */
	public boolean chance(int percent)
	{
		return random.nextInt(100) < percent;
	}

	/** Picks a random item of category parameter i. */
	public void setSelection(int i)
	{
		CategoryParam p = categoryParams[i];
		if (p != null && p.items != null && p.items.length > 0)
			p.setSelectedIndex(random.nextInt(p.items.length));
	}

	// ---- palette

	/** The first count palette colours, or all of them for a negative count. */
	public int[] createPalette(int count)
	{
		if (palette == null)
			return new int[0];
		if (count < 0 || count > palette.length)
			count = palette.length;
		int[] colors = new int[count];
		for (int i = 0; i < count; i++)
			colors[i] = palette[i].getColor();
		return colors;
	}

	public void setColors(int[] colors)
	{
		if (palette != null)
			for (int i = 0; i < colors.length && i < palette.length; i++)
				palette[i].setColor(colors[i]);
	}

	/**
	 * Lays pieces of the original over the places where the result differs from the background
	 * colour, cut from the original in shuffled tiles.
	 */
	public void applyShuffle(Bitmap original, Bitmap result)
	{
		int w = Math.min(original.getWidth(), result.getWidth());
		int h = Math.min(original.getHeight(), result.getHeight());
		int tile = Math.max(1, Math.min(w, h) / 4);
		int cols = Math.max(1, w / tile), rows = Math.max(1, h / tile);
		int[] order = new int[cols * rows];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		for (int i = order.length - 1; i > 0; i--)
		{
			int j = random.nextInt(i + 1), t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		int background = result.getPixel(0, 0);
		int[] src = new int[w * h];
		int[] dst = new int[w * h];
		original.getPixels(src, 0, w, 0, 0, w, h);
		result.getPixels(dst, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				if (dst[y * w + x] == background)
					continue;
				int col = Math.min(x / tile, cols - 1), row = Math.min(y / tile, rows - 1);
				int from = order[row * cols + col];
				int sx = (from % cols) * tile + x - col * tile, sy = (from / cols) * tile + y - row * tile;
				if (sx < w && sy < h)
					dst[y * w + x] = src[sy * w + sx];
			}
		result.setPixels(dst, 0, w, 0, 0, w, h);
	}

	// ---- global threshold and contrast

	public void setThreshold(int value)
	{
		if (thresholdIndex >= 0 && value > 0)
			intParams[thresholdIndex].setValue(value);
	}

	public void setContrast(int value)
	{
		if (contrastIndex >= 0 && value > 0)
			intParams[contrastIndex].setValue(value);
	}

	/** The effect's threshold, for the editor to carry on; value when it has none. */
	public int applyThreshold(int value)
	{
		return thresholdIndex >= 0 ? intParams[thresholdIndex].getValue() : value;
	}

	public int applyContrast(int value)
	{
		return contrastIndex >= 0 ? intParams[contrastIndex].getValue() : value;
	}

	// ---- category and shape, overridden by the effects that draw catalog shapes

	public int getCategory()
	{
		return 0;
	}

	public void setCategory(int category)
	{
	}

	public int getShapeIndex()
	{
		return 0;
	}

	public void setShape(int shape)
	{
	}

	/** The names of the categories of shapes the effect draws; null for none. */
	public String[] getCategoryNames()
	{
		return null;
	}

	public int getShapeCount(int category)
	{
		return 0;
	}

	// ---- effect brush bank

	public int effectIndex(EffectType effectType)
	{
		for (int i = 0; i < brushEffects.length; i++)
			if (brushEffects[i] == effectType)
				return i;
		return 0;
	}

	public EffectType getEffectType(int index)
	{
		return brushEffects[Math.max(0, Math.min(brushEffects.length - 1, index))];
	}

	/** A new effect of the bank's entry index, for the effect brush to paint with. */
	public Effect getSubEffect(int index)
	{
		return create(null, getEffectType(index), 0, null);
	}

	public String[] effectNames(boolean all)
	{
		String[] names = new String[brushEffects.length];
		for (int i = 0; i < names.length; i++)
			names[i] = brushEffects[i].name();
		return names;
	}

	/** Only the collage keeps an editing state; other effects have none to change. */
	public void setEditing(boolean editing)
	{
	}

	// ---- what kind of effect this is

	public boolean isText()
	{
		return isTextType(type);
	}

	public boolean isSpeechBubble()
	{
		return isBubbleType(type);
	}

	public boolean isClipArt()
	{
		return isClipArtType(type);
	}

	public boolean isShape()
	{
		return isShape(type);
	}

	/** Edited by touch in the tools view. */
	public boolean isDirect()
	{
		return isToolType(type);
	}

	/** Freehand brushes, whose strokes have round caps. */
	public boolean hasRoundCaps()
	{
		return type == EffectType.Effectbrush || type == EffectType.Eraser || type == EffectType.ColorAccent;
	}

	/** True when the settings screen has something to show. */
	public boolean hasSettings()
	{
		for (IntParam p : intParams)
			if (p != null && !p.locked)
				return true;
		for (BoolParam p : boolParams)
			if (p != null && !p.locked)
				return true;
		for (ColorParam p : colorParams)
			if (p != null && !p.locked)
				return true;
		for (CategoryParam p : categoryParams)
			if (p != null && !p.locked)
				return true;
		for (TextParam p : textParams)
			if (p != null && !p.locked)
				return true;
		return palette != null;
	}

	/** True for effects whose colour sets the Warhol colours screen chooses among. */
	public boolean canOpenColors()
	{
		return false;
	}

	public boolean hasTip()
	{
		return tip != null;
	}

	public String getTip()
	{
		return tip;
	}

	public boolean hasMask()
	{
		return false;
	}

	public boolean hasText()
	{
		return false;
	}

	public boolean hasOverlay()
	{
		return false;
	}

	public boolean hasBorder()
	{
		return false;
	}

	public boolean hasFrame()
	{
		return false;
	}

	public static boolean isTextType(EffectType t)
	{
		return t == EffectType.Text || t == EffectType.TextShadow || t == EffectType.TextOutline
			|| t == EffectType.TextOutlineTool || t == EffectType.TextD3Effect || t == EffectType.TextGlowEffect;
	}

	public static boolean isBubbleType(EffectType t)
	{
		return t == EffectType.SpeechBubble || t == EffectType.SpeechBubbleOutline || t == EffectType.SpeechBubbleShadow;
	}

	/** The clip-art family. */
	public static boolean isClipArtType(EffectType t)
	{
		return t == EffectType.ClipArt1 || t == EffectType.ClipArtOutline || t == EffectType.ClipArtShadow
			|| t == EffectType.ClipArtOutlineTool || t == EffectType.ClipArtD3Effect || t == EffectType.ClipArtGlowEffect;
	}

	public static boolean isShape(EffectType t)
	{
		return t == EffectType.Shape1 || t == EffectType.ShapeOutline || t == EffectType.ShapeShadow
			|| t == EffectType.ShapeOutlineTool || t == EffectType.ShapeD3Effect || t == EffectType.ShapeGlowEffect;
	}

	public static boolean isToolType(EffectType t)
	{
		return t == EffectType.ToolsMagicPen || t == EffectType.Effectbrush || t == EffectType.ColorAccent
			|| t == EffectType.Eraser || t == EffectType.Pencil || t == EffectType.Line
			|| t == EffectType.Polyline || t == EffectType.Polygon;
	}
}
