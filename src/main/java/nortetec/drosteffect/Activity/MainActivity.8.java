package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.os.AsyncTask;

import nortetec.drosteffect.R;
import unnamed.CollageHelper;

public class MainActivity extends Activity {

    /**
     * Static, so one value is shared by every MainActivity instance and outlives a recreated
     * activity for as long as the process lives; any instance may read or overwrite it.
     */
    public static int filterMode;
/**
 * Non-static inner class: each instance holds a reference to its enclosing MainActivity, which is
 * what lets findViewById and getResources below reach the activity's views and resources.
 */
class BackToGalleryTask extends AsyncTask {

        // Resets every filter button to the default color and highlights the selected one.
        protected void resetFilterButtonColors(String result) {
            // This method is not an AsyncTask callback, so it runs on whichever thread calls it;
            // since it changes views, the caller must be on the UI thread. Every id in this list
            // must exist in the layout the activity has set, because findViewById returns null for
            // a missing id and the chained setBackgroundColor then throws a NullPointerException.
            // Any new filter button has to be added here, or it keeps its highlight after another
            // button is selected.
            findViewById(R.id.filterFileNew).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileOpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileInsertImage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileSave).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCopy).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFilePaste).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCamera).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCameraInsert).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterResize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCanvasSize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFlipHorizontal).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFlipVertical).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.ButtonRotate).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMultiply).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterDropShadow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEffectBrush).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEffectBrushSettings).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMagicPen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEraser).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPencil).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterLine).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRadialGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFourColorGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterShapeCutout).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRoundCorner).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCircle).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            // Collage buttons are reset in the same pass as the plain filter buttons, so only one
            // button across all groups ends up highlighted.
            findViewById(R.id.filterCollage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageOpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageCamera).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageFlipHorizontal).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageFlipVertical).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageDelete).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.ButtonCollageEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageChe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageTenMarilyns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageMao).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageThreshold).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageGrayscale).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageSepia).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpeechBubble).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterText).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextShadow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextOutlineTool).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextD3Effect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextGlowEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGaussianBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMotionBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpinBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterZoomBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEdgePreservingBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSharpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterUnsharpMask).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrightnessContrast).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHSLCorrection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRedGreenBlue).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCyanMagentaYellowKey).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGammaCorrection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterOpacity).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterAddNoise).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterChe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMarilyn).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTenMarilyns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMao).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMercedes).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSelfPortrait2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterColorizeMe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpeedSkater1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterYesWeCan).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPopArtGirls).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCocaCola2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMartini).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterNeonGlow2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge3).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSachiko1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSachiko2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGuns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterExtrude).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterShatter).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGalatea).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPixelate).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterReliefMap).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEmboss).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSandsOfTime).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFrostedGlass).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWovenPhoto).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSlidingPuzzle).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInvert).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGrayscale).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSepia).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterThreshold).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMCGradientColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterNeonGlow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInvertLuminance).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRotateColors).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGlow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPosterize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSolarize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            // The same view may be listed more than once; setting the same colour twice leaves the
            // result unchanged, so the list's length does not match the number of distinct
            // buttons.
            findViewById(R.id.filterMondriaanMosaic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolaroidPhoto).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSnapshotFocus).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSinglePhotoCollage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBigPicture).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolaroidDrosteEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSwirl).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInsideOut).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTimeWarp).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolarInversion).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRipple).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTwist).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCurls).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGlass).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMirror).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTileReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWaterReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWetFloorReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMinecraft).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCube).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSphere).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCone).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBevelEdges).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterStars).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSnow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWaterDrops).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterUrbanInk).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPsychedelic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterVignette).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga1Right).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga1Left).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga2Right).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga2Left).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterOilPainting).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMondriaanMosaic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            // This step must come after the blanket reset: the selected button is normally one of
            // the views above, and highlighting it first would leave it overwritten with the
            // default colour. When no button is selected (null), every listed button stays at the
            // default colour. The highlight colour is a separate resource from the default one, so
            // the selected button only stands out if the two resources differ.
            if (CollageHelper.selectedButton!=null)
            CollageHelper.selectedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkSelect));
        }
    }
}
