/*
 * Translates menu view ids into effect types, tip button ids into help text and small integer
 * codes into notice text, and says which effect types open a settings dialog. Every method is a
 * static lookup with no shared state: it compares its input along a fixed if-else chain and
 * returns on the first match. hasSettings reads the same EffectType values that filterForId
 * returns, through an Effect's type field. Unmatched input gives EffectType.None from filterForId,
 * false from hasSettings, and null from the two text lookups.
 */
package unnamed;

import nortetec.drosteffect.R;

/**
 * Has no fields; every method is static and depends only on its argument.
 */
public class FilterHelper {

    /**
     * Walks the chain from top to bottom and returns the type for the first id that matches. An id
     * that no branch knows falls through to EffectType.None instead of null, so the result can be
     * used without a null check. For example, R.id.filterSepia gives Sepia, while
     * R.id.ButtonFileTip, a tip button, gives None.
     */
    public static Effect.EffectType filterForId(int id) {
        // Ids are plain ints compared with ==, so there is no null case. The order of the branches
        // would matter only if two ids held the same value.
        if (id == R.id.filterAddNoise) {
            return Effect.EffectType.AddNoise;
        } else if (id == R.id.filterBevelEdges) {
            return Effect.EffectType.BevelEdges;
        } else if (id == R.id.filterBigPicture) {
            return Effect.EffectType.BigPicture;
        } else if (id == R.id.filterBrightnessContrast) {
            return Effect.EffectType.BrightnessContrast;
        } else if (id == R.id.filterBrooklynBridge1) {
            return Effect.EffectType.BrooklynBridge1;
        } else if (id == R.id.filterBrooklynBridge2) {
            return Effect.EffectType.BrooklynBridge2;
        } else if (id == R.id.filterBrooklynBridge3) {
            return Effect.EffectType.BrooklynBridge3;
        } else if (id == R.id.filterCanvasSize) {
            // CanvasSize is one of the types that hasSettings reports as having a settings dialog,
            // as are Resize and FileNew further down.
            return Effect.EffectType.CanvasSize;
        } else if (id == R.id.filterChe) {
            return Effect.EffectType.Che;
        } else if (id == R.id.filterCrop) {
            return Effect.EffectType.Crop;
        } else if (id == R.id.filterCircle) {
            return Effect.EffectType.Circle;
        } else if (id == R.id.filterClipArt1) {
            return Effect.EffectType.ClipArt1;
        } else if (id == R.id.filterClipArtD3Effect) {
            return Effect.EffectType.ClipArtD3Effect;
        } else if (id == R.id.filterClipArtGlowEffect) {
            return Effect.EffectType.ClipArtGlowEffect;
        } else if (id == R.id.filterClipArtOutline) {
            return Effect.EffectType.ClipArtOutline;
        } else if (id == R.id.filterClipArtOutlineTool) {
            return Effect.EffectType.ClipArtOutlineTool;
        } else if (id == R.id.filterClipArtShadow) {
            return Effect.EffectType.ClipArtShadow;
        } else if (id == R.id.filterCocaCola2) {
            return Effect.EffectType.CocaCola2;
        } else if (id == R.id.filterCollage) {
            // The collage menu ids map to their own Collage types. The two collage flip ids are
            // the exception: they share the plain FlipHorizontal and FlipVertical branches below.
            return  Effect.EffectType.Collage;
        } else if (id == R.id.filterCollageCamera) {
            return  Effect.EffectType.CollageCamera;
        } else if (id == R.id.filterCollageDelete || id == R.id.filterCollageRemove) {
            // filterCollageDelete's own click enters swap mode (its code listener); Delete is filterCollageRemove.
            return  Effect.EffectType.CollageDelete;
        } else if (id == R.id.filterCollageOpen) {
            // CollageOpen and CollageCamera are separate from FileOpen and FileCamera, so the
            // collage menu and the File menu give different types for similar-looking actions.
            return  Effect.EffectType.CollageOpen;
        } else if (id == R.id.filterColorize) {
            return  Effect.EffectType.Colorize;
        } else if (id == R.id.filterColorizeMe) {
            return Effect.EffectType.ColorizeMe;
        } else if (id == R.id.filterCone) {
            return Effect.EffectType.Cone;
        } else if (id == R.id.filterCube) {
            return Effect.EffectType.Cube;
        } else if (id == R.id.filterCurls) {
            return Effect.EffectType.Curls;
        } else if (id == R.id.filterCyanMagentaYellowKey) {
            return Effect.EffectType.CyanMagentaYellowKey;
        } else if (id == R.id.filterDropShadow) {
            return Effect.EffectType.DropShadow;
        } else if (id == R.id.filterEdgePreservingBlur) {
            return Effect.EffectType.EdgePreservingBlur;
        } else if (id == R.id.filterEffectBrush) {
            // The enum constant is spelled Effectbrush with a lowercase b, while the view id is
            // filterEffectBrush. Code that matches on the type must use the constant as spelled,
            // as hasSettings does.
            return Effect.EffectType.Effectbrush;
        } else if (id == R.id.filterEmboss) {
            return Effect.EffectType.Emboss;
        } else if (id == R.id.filterEraser) {
            return Effect.EffectType.Eraser;
        } else if (id == R.id.filterExtrude) {
            return Effect.EffectType.Extrude;
        } else if (id == R.id.filterFileCamera) {
            return Effect.EffectType.FileCamera;
        } else if (id == R.id.filterFileCameraInsert) {
            return Effect.EffectType.FileCameraInsert;
        } else if (id == R.id.filterFileCopy) {
            // The Copy and Paste views are named as File items but return EditCopy and EditPaste,
            // not a File type. Anything that reacts to them has to look for the Edit constants.
            return Effect.EffectType.EditCopy;
        } else if (id == R.id.filterFileInsertImage) {
            // The insert-image view returns FileInsert; the view id and the enum name differ, so
            // search by the constant when tracing where an insert is handled.
            return Effect.EffectType.FileInsert;
        } else if (id == R.id.filterFileNew) {
            return Effect.EffectType.FileNew;
        } else if (id == R.id.filterFileOpen) {
            return Effect.EffectType.FileOpen;
        } else if (id == R.id.filterFilePaste) {
            return Effect.EffectType.EditPaste;
        } else if (id == R.id.filterFileSave) {
            return Effect.EffectType.FileSave;
        } else if (id == R.id.filterFlipHorizontal || id == R.id.filterCollageFlipHorizontal) {
            // The main flip view and the collage flip view both give FlipHorizontal, and the
            // vertical pair below works the same way. The returned type alone cannot tell which
            // menu the click came from, so a caller that needs to know must keep the id.
            return Effect.EffectType.FlipHorizontal;
        } else if (id == R.id.filterFlipVertical || id == R.id.filterCollageFlipVertical) {
            return Effect.EffectType.FlipVertical;
        } else if (id == R.id.filterFourColorGradient) {
            return Effect.EffectType.FourColorGradient;
        } else if (id == R.id.filterFrostedGlass) {
            return Effect.EffectType.FrostedGlass;
        } else if (id == R.id.filterGalatea) {
            return Effect.EffectType.Galatea;
        } else if (id == R.id.filterGammaCorrection) {
            return  Effect.EffectType.GammaCorrection;
        } else if (id == R.id.filterGaussianBlur) {
            return  Effect.EffectType.GaussianBlur;
        } else if (id == R.id.filterGlass) {
            return  Effect.EffectType.Glass;
        } else if (id == R.id.filterGlow) {
            return  Effect.EffectType.Glow;
        } else if (id == R.id.filterGradient) {
            return  Effect.EffectType.Gradient;
        } else if (id == R.id.filterGrid) {
            return  Effect.EffectType.Grid;
        } else if (id == R.id.filterImageFill) {
            return  Effect.EffectType.ImageFill;
        } else if (id == R.id.filterSelection) {
            // Selection sits between ImageFill and Grayscale rather than in name order. Its place
            // has no effect on the result, because each branch tests a different id.
            return  Effect.EffectType.Selection;
        } else if (id == R.id.filterGrayscale) {
            return  Effect.EffectType.Grayscale;
        } else if (id == R.id.filterGuns) {
            return  Effect.EffectType.Guns;
        } else if (id == R.id.filterHolga1Right) {
            return Effect.EffectType.Holga1Right;
        } else if (id == R.id.filterHolga1Left) {
            return Effect.EffectType.Holga1Left;
        } else if (id == R.id.filterHolga2Left) {
            return Effect.EffectType.Holga2Left;
        } else if (id == R.id.filterHolga2Right) {
            return Effect.EffectType.Holga2Right;
        } else if (id == R.id.filterHSLCorrection) {
            return  Effect.EffectType.HSLCorrection;
        } else if (id == R.id.filterInsideOut) {
            return Effect.EffectType.InsideOut;
        } else if (id == R.id.filterInvert) {
            return  Effect.EffectType.Invert;
        } else if (id == R.id.filterInvertLuminance) {
            return  Effect.EffectType.InvertLuminance;
        } else if (id == R.id.filterLine) {
            return  Effect.EffectType.Line;
        } else if (id == R.id.filterMagicPen) {
            // The Magic Pen view returns ToolsMagicPen, another case where the enum name has a
            // prefix that the view id lacks.
            return  Effect.EffectType.ToolsMagicPen;
        } else if (id == R.id.filterMao) {
            return Effect.EffectType.Mao;
        } else if (id == R.id.filterMarilyn) {
            return  Effect.EffectType.Marilyn;
        } else if (id == R.id.filterMartini) {
            return Effect.EffectType.Martini;
        } else if (id == R.id.filterMCGradientColorize) {
            return  Effect.EffectType.MCGradientColorize;
        } else if (id == R.id.filterMercedes) {
            return Effect.EffectType.Mercedes;
        } else if (id == R.id.filterMinecraft) {
            return  Effect.EffectType.Minecraft;
        } else if (id == R.id.filterMirror) {
            return  Effect.EffectType.Mirror;
        } else if (id == R.id.filterMondriaanMosaic) {
            return  Effect.EffectType.MondriaanMosaic;
        } else if (id == R.id.filterMotionBlur) {
            return  Effect.EffectType.MotionBlur;
        } else if (id == R.id.filterMultiply) {
            return  Effect.EffectType.Multiply;
        } else if (id == R.id.filterNeonGlow) {
            return  Effect.EffectType.NeonGlow;
        } else if (id == R.id.filterNeonGlow2) {
            return Effect.EffectType.NeonGlow2;
        } else if (id == R.id.filterOilPainting) {
            return  Effect.EffectType.OilPainting;
        } else if (id == R.id.filterOpacity) {
            return  Effect.EffectType.Opacity;
        } else if (id == R.id.filterPencil) {
            return  Effect.EffectType.Pencil;
        } else if (id == R.id.filterPixelate) {
            return  Effect.EffectType.Pixelate;
        } else if (id == R.id.filterPolarInversion) {
            return  Effect.EffectType.PolarInversion;
        } else if (id == R.id.filterPolaroidDrosteEffect) {
            // These are the Polaroid types that the Polaroid tip in tipForId suggests applying to
            // an inserted picture.
            return Effect.EffectType.PolaroidDrosteEffect;
        } else if (id == R.id.filterPolaroidPhoto) {
            return Effect.EffectType.PolaroidPhoto;
        } else if (id == R.id.filterPopArtGirls) {
            return Effect.EffectType.PopArtGirls;
        } else if (id == R.id.filterPosterize) {
            return  Effect.EffectType.Posterize;
        } else if (id == R.id.filterPsychedelic) {
            return  Effect.EffectType.Psychedelic;
        } else if (id == R.id.filterRadialGradient) {
            return  Effect.EffectType.RadialGradient;
        } else if (id == R.id.filterRedGreenBlue) {
            return  Effect.EffectType.RedGreenBlue;
        } else if (id == R.id.filterReliefMap) {
            return  Effect.EffectType.ReliefMap;
        } else if (id == R.id.filterResize) {
            return  Effect.EffectType.Resize;
        } else if (id == R.id.filterRipple) {
            return  Effect.EffectType.Ripple;
        } else if (id == R.id.filterRotate90) {
            return Effect.EffectType.Rotate90;
        } else if (id == R.id.filterRotate180) {
            return Effect.EffectType.Rotate180;
        } else if (id == R.id.filterRotate270) {
            return Effect.EffectType.Rotate270;
        } else if (id == R.id.filterRotateColors) {
            return  Effect.EffectType.RotateColors;
        } else if (id == R.id.filterRoundCorner) {
            return  Effect.EffectType.RoundCorner;
        } else if (id == R.id.filterSachiko1) {
            return Effect.EffectType.Sachiko1;
        } else if (id == R.id.filterSachiko2) {
            return Effect.EffectType.Sachiko2;
        } else if (id == R.id.filterSandsOfTime) {
            return  Effect.EffectType.SandsOfTime;
        } else if (id == R.id.filterSelfPortrait2) {
            return Effect.EffectType.SelfPortrait2;
        } else if (id == R.id.filterSepia) {
            return  Effect.EffectType.Sepia;
        } else if (id == R.id.filterShape1) {
            return  Effect.EffectType.Shape1;
        } else if (id == R.id.filterShapeCutout) {
            return  Effect.EffectType.ShapeCutout;
        } else if (id == R.id.filterShapeD3Effect) {
            return  Effect.EffectType.ShapeD3Effect;
        } else if (id == R.id.filterShapeGlowEffect) {
            return  Effect.EffectType.ShapeGlowEffect;
        } else if (id == R.id.filterShapeOutline) {
            return  Effect.EffectType.ShapeOutline;
        } else if (id == R.id.filterShapeOutlineTool) {
            return  Effect.EffectType.ShapeOutlineTool;
        } else if (id == R.id.filterShapeShadow) {
            return  Effect.EffectType.ShapeShadow;
        } else if (id == R.id.filterSharpen) {
            return  Effect.EffectType.Sharpen;
        } else if (id == R.id.filterShatter) {
            return  Effect.EffectType.Shatter;
        } else if (id == R.id.filterSinglePhotoCollage) {
            return  Effect.EffectType.SinglePhotoCollage;
        } else if (id == R.id.filterSlidingPuzzle) {
            return Effect.EffectType.SlidingPuzzle;
        } else if (id == R.id.filterSnapshotFocus) {
            return  Effect.EffectType.SnapshotFocus;
        } else if (id == R.id.filterSnow) {
            return Effect.EffectType.Snow;
        } else if (id == R.id.filterSolarize) {
            return  Effect.EffectType.Solarize;
        } else if (id == R.id.filterSphere) {
            return  Effect.EffectType.Sphere;
        } else if (id == R.id.filterSpeechBubble) {
            return  Effect.EffectType.SpeechBubble;
        } else if (id == R.id.filterSpeedSkater1) {
            return Effect.EffectType.SpeedSkater1;
        } else if (id == R.id.filterSpinBlur) {
            return  Effect.EffectType.SpinBlur;
        } else if (id == R.id.filterStars) {
            return Effect.EffectType.Stars;
        } else if (id == R.id.filterSwirl) {
            return  Effect.EffectType.Swirl;
        } else if (id == R.id.filterTenMarilyns) {
            return  Effect.EffectType.TenMarilyns;
        } else if (id == R.id.filterText) {
            return  Effect.EffectType.Text;
        } else if (id == R.id.filterTextD3Effect) {
            return  Effect.EffectType.TextD3Effect;
        } else if (id == R.id.filterTextGlowEffect) {
            return  Effect.EffectType.TextGlowEffect;
        } else if (id == R.id.filterTextOutlineTool) {
            return  Effect.EffectType.TextOutlineTool;
        } else if (id == R.id.filterTextShadow) {
            return  Effect.EffectType.TextShadow;
        } else if (id == R.id.filterThreshold) {
            return Effect.EffectType.Threshold;
        } else if (id == R.id.filterTileReflection) {
            return Effect.EffectType.TileReflection;
        } else if (id == R.id.filterTimeWarp) {
            return  Effect.EffectType.TimeWarp;
        } else if (id == R.id.filterTwist) {
            return  Effect.EffectType.Twist;
        } else if (id == R.id.filterUnsharpMask) {
            return  Effect.EffectType.UnsharpMask;
        } else if (id == R.id.filterUrbanInk) {
            return Effect.EffectType.UrbanInk;
        } else if (id == R.id.filterVignette) {
            return  Effect.EffectType.Vignette;
        } else if (id == R.id.filterWaterDrops) {
            return  Effect.EffectType.WaterDrops;
        } else if (id == R.id.filterWaterReflection) {
            return Effect.EffectType.WaterReflection;
        } else if (id == R.id.filterWetFloorReflection) {
            return  Effect.EffectType.WetFloorReflection;
        } else if (id == R.id.filterWovenPhoto) {
            return  Effect.EffectType.WovenPhoto;
        } else if (id == R.id.filterYesWeCan) {
            return  Effect.EffectType.YesWeCan;
        } else if (id == R.id.filterZoomBlur) {
            return  Effect.EffectType.ZoomBlur;
        } else {
            // Reached for any id not listed above, such as the tip button ids handled by tipForId,
            // so this method never returns null.
            return Effect.EffectType.None;
        }
    }

    /**
     * Returns the help paragraph for one of four tip buttons (File, Collage, Effect Brush,
     * Polaroid) and null for every other id, so callers must check for null before showing it.
     * These ids form a separate set from the filter ids in filterForId.
     */
    public static String tipForId(int id) {
        if (id == R.id.ButtonFileTip) {
            // Adjacent literals joined with + form one constant string. Each piece must end with a
            // space, or the words in the shown text run together.
            return "Use the File menu to open a new file or to save or share your picture. The Insert File option, unlike Open, " +
                    "allows you to insert a picture into your drawing. The Copy and Paste options allows you to store an intermediate result and use it later. " +
                    "This way you can create complex designs and photo collages.";
        } else if (id == R.id.ButtonCollageTip) {
            // The text says collage effects are applied at random to every photo; this method
            // supplies only the wording and applies nothing.
            return "The effects in this menu are randomly applied to all the photos in the collage. " +
                    "Navigate back to the other effect menus to perform all kind of effects to the individual photos. " +
                    "Press the Apply button to flatten your collage and to add text, stickers, and speech bubbles.";
        } else if (id == R.id.ButtonEffectBrushTip){
            // The tip sends users to a Settings icon; Effectbrush is one of the types for which
            // hasSettings returns true.
            return "Tap the Effect icon to change the Effect Brush parameters. Tap the Settings icon to change the parameters for the selected effect type. " +
                    "For example, select 'Pixelate' in the Effect Brush dialog box and change the Pixelate parameters in the Settings dialog box. " +
                    "Choose the option 'Draw original' to apply an effect and to paint back portions of the image from the previous state. ";
        } else if (id == R.id.ButtonPolaroidTip) {
            return "Choose Insert Picture (or File > Insert) to insert a picture into your drawing. " +
                    "Apply the Polaroid effects to your inserted picture and choose a transparent background. " +
                    "This way you can create a unique polaroid photo collage.";
        } else {
            return null;
        }
    }

    /**
     * Returns true only for the 21 effect types listed below. It returns false for every other
     * type, for EffectType.None and for a null filter, so it can be called on an empty selection
     * without a guard. For example, an Effect whose type is GaussianBlur gives true, while Sepia
     * gives false.
     */
    public static boolean hasSettings(Effect filter) {
        // A null filter skips every test and drops to the final return false.
        if (filter != null) {
            // The order only groups related types; whichever branch matches first returns true and
            // ends the test.
            if (filter.type == Effect.EffectType.FileNew) {
                return true;
            } else if (filter.type == Effect.EffectType.Resize) {
                return true;
            } else if (filter.type == Effect.EffectType.CanvasSize) {
                return true;
            } else if (filter.type == Effect.EffectType.Grid) {
                return true;
            } else if (filter.type == Effect.EffectType.DropShadow) {
                return true;
            } else if (filter.type == Effect.EffectType.ImageFill) {
                return true;
            } else if (filter.type == Effect.EffectType.Effectbrush) {
                return true;
            } else if (filter.type == Effect.EffectType.RoundCorner) {
                return true;
            } else if (filter.type == Effect.EffectType.BrightnessContrast) {
                // BrightnessContrast through Opacity are the colour and tone adjustments that
                // report settings.
                return true;
            } else if (filter.type == Effect.EffectType.HSLCorrection) {
                return true;
            } else if (filter.type == Effect.EffectType.RedGreenBlue) {
                return true;
            } else if (filter.type == Effect.EffectType.CyanMagentaYellowKey) {
                return true;
            } else if (filter.type == Effect.EffectType.GammaCorrection) {
                return true;
            } else if (filter.type == Effect.EffectType.Opacity) {
                return true;
            } else if (filter.type == Effect.EffectType.UnsharpMask) {
                // UnsharpMask and the blur family through SnapshotFocus close the list. A new type
                // with its own dialog needs a branch here, or it reports false.
                return true;
            } else if (filter.type == Effect.EffectType.GaussianBlur) {
                return true;
            } else if (filter.type == Effect.EffectType.MotionBlur) {
                return true;
            } else if (filter.type == Effect.EffectType.SpinBlur) {
                return true;
            } else if (filter.type == Effect.EffectType.ZoomBlur) {
                return true;
            } else if (filter.type == Effect.EffectType.EdgePreservingBlur) {
                return true;
            } else if (filter.type == Effect.EffectType.SnapshotFocus) {
                return true;
            }
        }
        // Reached both for a null filter and for a type with no branch above.
        return false;
    }

    /**
     * Keyed by a small integer code from 0 to 3, not by a resource id; any other value, negative
     * or larger, returns null. Nothing here records that a message was shown, so every call with
     * the same code returns the same text, and keeping the once-only promise in each message is
     * left to the caller.
     */
    public static String messageForId(int id) {
        if (id == 0) {
            // Code 0 follows an effect applied to a picture: a second press on Apply draws it onto
            // the canvas, and Cancel removes it.
            return "The effect has been applied to the image. " +
                    "Apply any other effect or press a second time on the Apply button to draw the picture on the canvas. " +
                    "Press the Cancel button to remove the picture. " + "This message will only be displayed once.";
        } else if (id == 1) {
            // Code 1 confirms a copy and points to Paste, matching the EditCopy and EditPaste
            // types from filterForId.
            return "The image has been copied to the clipboard. Choose Paste to paste the image into the drawing. " +
                    "This message will only be displayed once.";
        } else if (id == 2) {
            // Code 2 asks for a tap in the image to pick a colour.
            return "Tap in the image to select the color. " +
                    "This message will only be displayed once.";
        } else if (id == 3) {
            // Code 3 warns before a collage is flattened and names Undo as the way back.
            return "You are about to flatten your collage. Press the Undo button and naviate to the Collage menu to continue working on your collage. " +
                    "This message will only be displayed once.";
        } else {
            return null;
        }
    }
}
