/*
 * Keeps app settings in one private SharedPreferences file reached through the application's
 * static context. Three string lists, for banner keys, full-screen keys and favourite ids, go
 * through ObjectSerializer to and from strings. A rate value is kept as a plain string.
 */
package com.qualavia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualavia.CakeRecipeApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {

    /**
     * Looks up the preferences file on every call, so the application context must already be
     * available.
     */
    private static SharedPreferences get() {
        return CakeRecipeApplication.getAppContext().getSharedPreferences("CakeRecipeApplication", Context.MODE_PRIVATE);
    }


    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";

    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        // commit writes at once and returns whether the write succeeded, which is what the caller
        // receives.
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getBannerKeyList() throws IOException, ClassNotFoundException {
        // When the key is absent, the default is an empty list in serialized form, so the caller
        // gets an empty list and not null; the cast is unchecked.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws IOException, ClassNotFoundException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    /**
     * The stored value lives under this literal key, so changing the string would leave earlier
     * saved values unread.
     */
    private static final String RATE = "key1";

    public static String getRate() {
        // Returns an empty string until setRate has stored a value.
        return get().getString(RATE, "");
    }

    /**
     * The commit result is dropped, so a failed write is not reported.
     */
    public static void setRate(String rate) {
        get().edit().putString(RATE, rate).commit();
    }

    //Favourite
    private static final String FAVOURITE_ID = "FavouriteId";


    public static boolean setFavouriteId(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FAVOURITE_ID, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFavouriteId() throws IOException, ClassNotFoundException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FAVOURITE_ID, ObjectSerializer.serialize(new ArrayList<String>())));
    }

}
