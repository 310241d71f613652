/*
 * A two-button format dialog. OK reports the choice in the segmented group, and cancel returns
 * RESULT_CANCELED with no data.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nortetec.drosteffect.R;

/**
 * Asks in which format to save or share the picture; returns "COMPRESSFORMAT" "jpg" or "png".
 */
public class FileFormatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_format);
    }

    public void onOkClicked(View view) {
        SegmentedGroup formats = (SegmentedGroup) findViewById(R.id.formatGroup);
        Intent intent = new Intent();
        // Only the jpg button yields "jpg". Any other checked id, including none, yields "png".
        intent.putExtra("COMPRESSFORMAT", formats.getCheckedRadioButtonId() == R.id.formatJpg ? "jpg" : "png");
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCancelClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
