/*
 * Lets the user set a colour on three bars, with a live preview, and returns it as the activity
 * result. onCreate sets the bars from the incoming colour before it attaches listeners, then
 * paints the preview once. After that, each bar change repaints the preview from all three bars.
 * Both buttons return RESULT_OK with the colour and differ only in the pipette flag.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import nortetec.drosteffect.R;

/**
 * Picks a colour with red, green and blue bars, starting from "COLOR"; returns "COLOR" and
 * "PIPETTE" ("YES" when the colour is to be picked from the picture instead).
 */
public class ColorPickerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar red, green, blue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        red = (SeekBar) findViewById(R.id.colorRed);
        green = (SeekBar) findViewById(R.id.colorGreen);
        blue = (SeekBar) findViewById(R.id.colorBlue);
        // A caller that sends no colour starts from white.
        int color = getIntent().getIntExtra("COLOR", Color.WHITE);
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        // The listeners were attached after the progress was set, so this one direct call paints
        // the first preview. Its arguments are ignored.
        onProgressChanged(red, red.getProgress(), false);
    }

    private int getColor() {
        // Color.rgb builds an opaque colour, so any alpha in the incoming colour is not returned.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        findViewById(R.id.colorPreview).setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Both buttons finish here, so the result always carries the current bar colour whichever flag
     * is sent.
     */
    private void finishWith(String pipette) {
        Intent intent = new Intent();
        intent.putExtra("COLOR", getColor());
        intent.putExtra("PIPETTE", pipette);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onOkClicked(View view) {
        finishWith("NO");
    }

    public void onPipetteClicked(View view) {
        finishWith("YES");
    }
}
