/*
 * Reads the PNG and JPG files of the app folder once in onCreate, sorts them newest first by
 * modification time, and shows them in a grid. An empty view appears when the grid has no files.
 * The files array is shared by the adapter and the click listener, so grid positions equal array
 * indices. A tap opens that file in SavedImageActivity as a file URI. Thumbnails are decoded in
 * getView, each time a cell is bound.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import nortetec.drosteffect.R;

import unnamed.FileUtils;

/**
 * "My creations": the pictures the app has saved, newest first. A tap shows one in SavedImageActivity.
 */
public class MyCreationActivity extends Activity {

    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        files = FileUtils.getFolder().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The extension test ignores case, so "A.JPG" is accepted.
                String name = file.getName().toLowerCase();
                return name.endsWith(".png") || name.endsWith(".jpg");
            }
        });
        // listFiles returns null when the folder cannot be listed. An empty array keeps the sort
        // and getCount working and shows the empty view.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order, so the newest file is first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView grid = findViewById(R.id.creationGrid);
        grid.setEmptyView(findViewById(R.id.creationEmpty));
        grid.setAdapter(new CreationAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyCreationActivity.this, SavedImageActivity.class);
                intent.setData(Uri.fromFile(files[i]));
                startActivity(intent);
            }
        });
    }

    /** A square thumbnail per picture, decoded at about its shown size. */
    class CreationAdapter extends BaseAdapter {
        /**
         * Thumbnail height in pixels, 330 at density 3. It is also the target size for
         * subsampling.
         */
        final int size = (int) (110 * getResources().getDisplayMetrics().density);

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled view is reused as it is. A new one gets full width, this fixed height and
            // centre crop.
            ImageView image = (ImageView) view;
            if (image == null) {
                image = new ImageView(MyCreationActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(files[position].getPath(), options);
            // The shorter side divided by size sets the sample factor. A 3000 by 2000 image with
            // size 330 gives 6, which the decoder rounds down to 4. A failed bounds read leaves
            // the sizes at -1, so the factor falls back to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            // Decodes the file again at the reduced size. If the file cannot be decoded the result
            // is null, which leaves the cell blank.
            image.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath(), options));
            return image;
        }
    }
}
