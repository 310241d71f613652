/*
 * Shows the cached list of apps in a grid under the question about leaving. A tap on a grid item
 * opens its link with a view intent, but only when AppConfig reports a connection. Otherwise a
 * short toast says there is none. Yes finishes this activity and those beneath it in the task with
 * the same affinity, and no only closes this screen.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import nortetec.drosteffect.R;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;

/**
 * Asks whether to leave the app, over the grid of more apps the start screen cached. Yes closes
 * the app; no goes back.
 */
public class Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The list is read from SelectPhotoActivity's cache under its grid key. This final local
        // is what the click listener indexes, so grid positions match list entries.
        final ArrayList<AppItem> apps = SelectPhotoActivity.loadAppList(this, SelectPhotoActivity.gridCacheKey);
        GridView grid = findViewById(R.id.exitAppGrid);
        grid.setAdapter(new AppListAdapter(this, apps));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppConfig.isOnline(Exit.this)) {
                    // Any failure to start a viewer, such as no app able to handle the link, is
                    // swallowed, so the tap does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(i).getLink())));
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(Exit.this, R.string.start_no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onYesClicked(View view) {
        finishAffinity();
    }

    public void onNoClicked(View view) {
        finish();
    }
}
