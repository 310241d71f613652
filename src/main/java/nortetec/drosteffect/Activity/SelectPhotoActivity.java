/*
 * Start screen that asks where a photo should come from and also shows a horizontal list of
 * promoted apps, a native ad and a privacy link. onCreate requests camera and storage permissions.
 * initData then fills the list from the static appList, from a background AppListTask fetch, or
 * from the Gson JSON cached in default SharedPreferences. It also registers NetworkChangeReceiver,
 * which calls delayedFetch to retry 4 seconds after connectivity returns. Fetched entries are
 * split by position into appList and gridAppList, and each list is shuffled and cached under its
 * own key. Tapping a source button hands an ACTION extra back to the calling activity through
 * setResult and finishes.
 */
package nortetec.drosteffect.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortetec.drosteffect.R;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppNameTask;
import unnamed.JsonFetcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SelectPhotoActivity extends Activity {

    private AppListAdapter appAdapter;
    private HorizontalListView appListView;
    /**
     * Static, so it outlives this activity and is shared by every instance. It holds the first ten
     * fetched entries, the ones shown in the list.
     */
    public static ArrayList<AppItem> appList = new ArrayList<AppItem>();

    /**
     * Entries from index 10 onward. This class fills and caches them but never displays them.
     */
    public static ArrayList<AppItem> gridAppList = new ArrayList<>();
    /**
     * JSON field names read from each element of the fetched array.
     */
    static String dataKey = "data";
    static String appNameKey = "app_name";
    static String appLinkKey = "app_link";
    static String appIconKey = "app_icon";
    static String accountLinkKey = "account_link";

    /**
     * SharedPreferences keys that hold each list as Gson JSON.
     */
    public static String appListCacheKey = "applistmain";
    public static String gridCacheKey = "appgridmain";
    BroadcastReceiver networkReceiver;
    private TextView privacyText;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefEditor;
    String gmValue, appName;
    /**
     * dataLoaded becomes true once a fetch returns JSON, and delayedFetch skips its work while it
     * is set.
     */
    boolean networkPending = false, dataLoaded = false;

    int launchCount = 0, pendingCount = 0;

    /**
     * Native Ad
     */

    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private LinearLayout adPlaceholder;
    private static LinearLayout adContainer;

    /**
     * A missing key yields null, which is handed to Gson as is.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<AppItem>>() {
        }.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // The request is asynchronous; onCreate carries on and the answer arrives in
        // onRequestPermissionsResult.
        if (!hasPermissions()) {
            requestPermissions();
        }
        // initData assigns appListView, which the fetch and show paths all use.
        initData();
        loadNativeAd();
        setupPrivacyLink();
        // The placeholder that onAdLoaded hides once an ad is filled in.
        adPlaceholder = findViewById(R.id.native_ad_container1);
        findViewById(R.id.firstMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectPhotoActivity.this, MyCreationActivity.class);
                AppConfig.markCreationOpened(SelectPhotoActivity.this);
                startActivity(intent);
            }
        });
    }

    public void openExit() {
        Intent intent = new Intent(this, Exit.class);
        // If Exit is already in the task, the activities above it are closed and it is reused
        // instead of stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it always opens the Exit screen.
        openExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData during onCreate.
        unregisterReceiver(networkReceiver);
    }

    public void delayedFetch(final Context context) {
        System.out.println("DD-okok");
        // Whether data is loaded and the device is online are checked when the runnable runs, 4000
        // ms later, not when it is scheduled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!dataLoaded && AppConfig.isOnline(SelectPhotoActivity.this)) {
                    try {
                        // An empty list triggers a fetch; otherwise the existing list is only
                        // rebound to the view.
                        if (appList.size() == 0) {
                            new AppListTask(AppConfig.dataUrl, context).execute(new String[0]);
                        } else {
                            showAppList(context);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, 4000);
    }

    /**
     * doInBackground fetches off the main thread, and onPostExecute parses and displays on the
     * main thread. onPreExecute empties both lists first.
     */
    class AppListTask extends AsyncTask {
        JSONArray apps = new JSONArray();
        Context context;
        String url;

        AppListTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        protected JSONObject fetchJson(String... params) {
            JsonFetcher fetcher = new JsonFetcher();
            // The params are ignored; the URL given to the constructor is used. parseApps treats a
            // null result as no data.
            return fetcher.fetch(url);
        }


        protected void parseApps(JSONObject json) {
            // With no JSON, dataLoaded stays unchanged and the lists stay empty from onPreExecute,
            // so the showAppList call below binds an empty list.
            if (json != null) {
                dataLoaded = true;
                // Another fetch may have run alongside this one; its apps are replaced, not doubled
                appList.clear();
                gridAppList.clear();
                try {
                    apps = json.getJSONArray(dataKey);
                    for (int i = 0; i < apps.length(); i++) {
                        AppItem entry = new AppItem();
                        JSONObject app = apps.getJSONObject(i);
                        String name = app.getString(appNameKey);
                        String link = app.getString(appLinkKey);
                        String accountLink = app.getString(accountLinkKey);
                        String iconUrl = app.getString(appIconKey);
                        entry.setName(name);
                        entry.setLink(link);
                        entry.setAccountLink(accountLink);
                        entry.setIconUrl(iconUrl);
                        // With 15 entries, indexes 0 to 9 go to appList and 10 to 14 go to
                        // gridAppList. Each list is shuffled and saved after every add, so its
                        // cache always matches the list's latest order.
                        if (i < 10) {
                            appList.add(entry);
                            Collections.shuffle(appList);
                            saveAppList(context, appList, appListCacheKey);
                        } else if (i > 9) {
                            gridAppList.add(entry);
                            Collections.shuffle(gridAppList);
                            saveAppList(context, gridAppList, gridCacheKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not JSON arrived.
            showAppList(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseApps((JSONObject) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied on the main thread before the background fetch starts, so parseApps rebuilds
            // both lists from nothing.
            appList.clear();
            gridAppList.clear();
        }
    }

    void saveAppList(Context context, ArrayList<AppItem> apps, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(apps);
        editor.putString(key, json);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    public boolean hasPermissions() {
        int camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int read = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All three must be granted. If any one is missing, onCreate requests all three.
        return (camera == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED);

    }

    void showAppList(Context context) {
        // The adapter wraps the static list, so it shows whatever appList currently holds.
        appAdapter = new AppListAdapter(context, appList);
        appListView.setAdapter(appAdapter);
    }

    void showSavedAppList(Context context) {
        // initData calls this only after it has checked that the cached list is not null.
        appListView.setAdapter(new AppListAdapter(context, loadAppList(this, appListCacheKey)));
    }

    private void requestPermissions() {
        // Request code 1 is matched in onRequestPermissionsResult, where the grant results arrive
        // in this same order: camera, read, write.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);
    }

    private void initData() {
        networkPending = true;
        setupAppListView();
        // A non-empty static list left by an earlier instance is shown without fetching.
        if (appList.size() == 0) {
            if (AppConfig.isOnline(this)) {
                new AppListTask(AppConfig.dataUrl, this).execute(new String[0]);
            } else {
                dataLoaded = false;
                // Offline with a cache, the cached list is shown. Offline without one, the list
                // stays empty until the receiver triggers a fetch.
                if (loadAppList(this, appListCacheKey) != (null)) {
                    System.out.println("DD-" + loadAppList(this, appListCacheKey));
                    showSavedAppList(this);
                }
            }
        } else {
            showAppList(this);
        }
        // Both actions are sticky broadcasts, so onReceive usually runs soon after registration
        // with the current network state.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, intentFilter);
        sendAppNameOnce();
    }

    private void setupAppListView() {
        appListView = findViewById(R.id.gridview1);

        // Offline taps show a message instead of opening the app's link.
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (AppConfig.isOnline(SelectPhotoActivity.this)) {
                    try {
                        // The item is the one shown, from the fetched or the cached list. Any
                        // exception drops the click.
                        Uri uri = Uri.parse(((AppItem) adapterView.getItemAtPosition(position)).getLink().toString());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(SelectPhotoActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the "gm" flag in the AppConfig.prefsName preferences: an absent value is seeded to
     * "0". While the flag is "0" and the device is online, AppNameTask sends the app name and the
     * flag becomes "1", so later launches skip the send.
     */
    private void sendAppNameOnce(){
        prefs = getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if (launchCount == 0) {
            if (gmValue.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                // Re-reading after the commit yields "0", so a first launch that is online sends
                // straight away.
                gmValue = prefs.getString("gm", "");
            }
        }
        if (AppConfig.isOnline(SelectPhotoActivity.this)) {
            try {
                if (gmValue.equals("0")) {
                    appName = getResources().getString(R.string.app_name);
                    new AppNameTask(SelectPhotoActivity.this).execute(new String[]{appName});
                    // The flag is set right after the task starts, without waiting for the task's
                    // outcome.
                    prefEditor = prefs.edit();
                    prefEditor.putString("gm", "1");
                    prefEditor.commit();
                }
            } catch (Exception e) {
            }

        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Set only on this receiver's first broadcast.
         */
        boolean firstEvent = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (firstEvent) {
                firstEvent = false;
                networkPending = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // either radio may be missing on some devices
            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");

                if (AppConfig.isOnline(SelectPhotoActivity.this)) {
                    Log.d("Network Available ", "Flag No 2");
                    // Every qualifying broadcast schedules another delayed run. dataLoaded is
                    // reset right after scheduling, so the run 4 s later fetches or rebinds unless
                    // a fetch completes in between.
                    delayedFetch(context);
                    networkPending = false;
                    dataLoaded = false;
                }
            }

        }
    }

    public void onFilterClicked(View view) {
        // Layout click entry point; it delegates by view id.
        onFilterClicked(view.getId());
    }

    public void onCancelClicked(View view) {
        Log.e("Cancel clicked.....", "..........");
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onFilterClicked(int id) {
        // firstFileOpen maps to 1, firstFileCamera to 2, and any other id cancels. The intent only
        // carries result data; nothing here starts MainActivity.
        int action = 0;
        if (id == R.id.firstFileOpen) {
            action = 1;
        } else if (id == R.id.firstFileCamera) {
            action = 2;
        }

        if (action == 0) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ACTION", action);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty array means the request was interrupted. The three indexes read match
                // the three permissions requested.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && readAccepted && writeAccepted) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }


    private void loadNativeAd() {
        nativeAd = new NativeAd(this, AppConfig.nativeAdId);
        nativeAd.setAdListener(new AdListener() {
            // Errors are ignored, so the placeholder stays visible when no ad loads.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholder.setVisibility(View.GONE);
                adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SelectPhotoActivity.this);

                // With attachToRoot true, inflate returns the root, so nativeAdView is adContainer
                // itself, and the cast requires that container to be a LinearLayout.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad, adContainer, true);

                ImageView adIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView adMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView adBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button adCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                adTitle.setText(nativeAd.getAdTitle());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                // Add the Media View
                adMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SelectPhotoActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and call-to-action views respond to taps; the rest of the
                // container does not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);

                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void setupPrivacyLink() {
        privacyText = findViewById(R.id.txtPrivacy);
        // OR-ing keeps the existing paint flags and adds the underline.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isOnline(SelectPhotoActivity.this)) {
                    try {
                        Uri uri = Uri.parse(AppConfig.privacyUrl);
                        Intent viewPrivacy = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // Thrown when no installed app handles the VIEW intent; the user sees
                            // a toast instead of a crash.
                            startActivity(viewPrivacy);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
