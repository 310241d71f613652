package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.InputStream;

import nortetec.drosteffect.R;

/**
 * Shows one saved picture full size: the intent's data, else the one the editor saved last
 * (MainActivity.exportedImageUri). Closes when there is none to show.
 */
public class SavedImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
        Uri uri = getIntent().getData() != null ? getIntent().getData() : MainActivity.exportedImageUri;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            ImageView image = findViewById(R.id.savedImage);
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            finish();
        }
    }
}
