/*
 * Builds eight tappable rows of colours for the effect named by the intent's "EFFECT_TYPE" extra.
 * The first row is the palette createPalette(-1) gives after the caller's "PARAMETERS" are
 * applied. Each other row swaps every entry for a colour drawn from the effect's own random
 * source. A tap writes that row's colours into the shared effect and returns its parameter string.
 * If the effect can't be created or has no palette, the screen closes before any row is built, so
 * no result is set.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import nortetec.drosteffect.R;

import unnamed.Effect;
import unnamed.RandomColors;

/**
 * Offers colour sets for an effect's palette ("EFFECT_TYPE", "PARAMETERS"): its own and random
 * ones; a tap returns the effect's "PARAMETERS" with the chosen set.
 */
public class WarholColorsActivity extends Activity {
    private Effect effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warhol_colors);
        effect = Effect.create(this, (Effect.EffectType) getIntent().getSerializableExtra("EFFECT_TYPE"), 0, null);
        if (effect == null || effect.palette == null) {
            finish();
            return;
        }
        // Applied before any palette is built, so the rows and the returned string start from the
        // caller's settings.
        effect.setParameters(getIntent().getStringExtra("PARAMETERS"));
        LinearLayout sets = (LinearLayout) findViewById(R.id.colorSets);
        for (int i = 0; i < 8; i++) {
            // Declared final so that this row's click listener keeps the very array the row
            // displays.
            final int[] colors = effect.createPalette(-1);
            // The first set is the effect's own; the others are random.
            for (int k = 0; i > 0 && k < colors.length; k++) {
                colors[k] = RandomColors.randomColor(effect.random);
            }
            ColorPaletteView row = new ColorPaletteView(this);
            row.setColors(colors);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All rows share one effect, so only the tapped row's colours reach it, just
                    // before its parameters are read back.
                    effect.setColors(colors);
                    Intent intent = new Intent();
                    intent.putExtra("PARAMETERS", effect.getParameters());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A LayoutParams margin is in pixels, not dp.
            params.topMargin = 8;
            sets.addView(row, params);
        }
    }
}
