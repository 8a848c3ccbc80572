package com.qualavia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import adnetwork.BannerAd;
import adnetwork.FullScreenAd;

/**
 * Text helpers, the recipe screens' text settings and the ad loaders.
 */
public class Utils {

    /**
     * True while CakeDetailActivity is resumed; a full-screen ad that finishes loading shows only
     * then.
     */
    public static boolean checkFullscreen = false;

    /**
     * A text column as stored, with NULL read as "".
     */
    public static String getStr(String text) {
        return text == null ? "" : text;
    }

    public static Typeface FontNormal() {
        return Typeface.DEFAULT;
    }

    // The text settings: no screen changes them, so these are the app's defaults.
    public static float getTextSize() {
        return 18;
    }

    public static int getTextStyle() {
        return Typeface.NORMAL;
    }

    public static int getTextColor() {
        return Color.BLACK;
    }

    public static int getTextAlignment() {
        return Gravity.START;
    }

    public static double getTextSpacing() {
        return 1.2;
    }

    /**
     * Loads a banner for the stored banner key at index into layout; with no such key, nothing.
     */
    public static void BannerAdLoad(int index, LinearLayout layout, Context context) {
        try {
            ArrayList<String> keys = Preferences.getBannerKeyList();
            if (index < keys.size()) {
                BannerAd banner = new BannerAd(context, keys.get(index));
                layout.addView(banner);
                banner.load();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the full-screen ad for the stored key at index; it shows once loaded if
     * checkFullscreen is true by then.
     */
    public static void FullScreenAdLoad(int index, Context context) {
        try {
            ArrayList<String> keys = Preferences.getFullScreenKeyList();
            if (index < keys.size()) {
                new FullScreenAd(context, keys.get(index)).load(new FullScreenAd.Listener() {
                    @Override
                    public void onLoaded(FullScreenAd ad) {
                        if (checkFullscreen) {
                            ad.show();
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
