package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for Facebook Audience Network's NativeAd. It uses no network: loadAd delivers a plain
 * placeholder ad to the listener's onAdLoaded on the main thread, after the caller's code has run.
 */
public class NativeAd implements Ad {
    private AdListener listener;
    private final Image icon = new Image(0xFF3F51B5);
    final Image coverImage = new Image(0xFFB0BEC5);

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return "Sample ad";
    }

    public String getAdBody() {
        return "A placeholder in place of an Audience Network ad.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }

    /** The listed views report a tap to the listener's onAdClicked. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    /** An ad image; the stand-in's images are plain colours. */
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    /** Which of the ad's media are fetched before onAdLoaded. */
    public enum MediaCacheFlag {
        ALL
    }
}
