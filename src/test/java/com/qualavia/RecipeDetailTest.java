/*
 * Checks a recipe's detail both as a screen over HomeActivity's list and as CakeDetailActivity
 * started by intent. It covers favouriting kept across starts, sharing only after the storage
 * permission, ads fed by the served keys, and that a full-screen ad loading after its screen
 * closed starts nothing. icon reads which drawable resource a button shows, and shared unwraps a
 * share chooser and checks the text's layout.
 */
package com.qualavia;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavia.activity.CakeDetailActivity;
import com.qualavia.activity.HomeActivity;
import com.qualavia.utils.Constants;
import com.qualavia.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import adnetwork.FullScreenAdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecipeDetailTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static int icon(ImageButton button) {
        // Robolectric records the resource a drawable was created from, so the shown icon can be
        // compared with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * The chooser's ACTION_SEND with the recipe's text; returns its image stream.
     */
    private static Object shared(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent it wraps in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the title, a blank line and the "સામગ્રી" heading, then a "બનાવવાની
        // રીત" section, and it ends with the details?id= link for the app's package.
        assertTrue(text, text.startsWith(title + "\n\nસામગ્રી\n\n"));
        assertTrue(text, text.contains("\n\nબનાવવાની રીત\n\n"));
        assertTrue(text, text.endsWith("details?id=com.qualavia"));
        // The stream is null when the share carries no image.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private ActivityController<CakeDetailActivity> byIntent(String image) {
        // Passes the id, name, items, method and image name as extras. The image names a drawable;
        // a name with no drawable leaves the image view empty.
        Intent intent = new Intent(app, CakeDetailActivity.class).putExtra(Constants.id, "3")
                .putExtra(Constants.name, "રવા કેક").putExtra(Constants.items, "રવો")
                .putExtra(Constants.method, "બેક કરો").putExtra(Constants.image, image);
        return Robolectric.buildActivity(CakeDetailActivity.class, intent);
    }

    private CakeDetailActivity openByIntent(String image) {
        // setup runs create, start and resume, and idle then runs the posted ad loads.
        CakeDetailActivity detail = byIntent(image).setup().get();
        idle();
        return detail;
    }

    @Test
    public void favouriteThenUnfavouriteIsKeptAcrossStarts() throws Exception {
        HomeActivity home = start();
        // Row 1 is the recipe whose id, 2, is stored below.
        open(home, 1);
        ImageButton favourite = home.findViewById(R.id.ivFavorite);
        // While the recipe is not a favourite the button shows icon_favourite. A click switches it
        // to icon_unfavourite and stores the id.
        assertEquals(R.drawable.icon_favourite, icon(favourite));
        favourite.performClick();
        assertEquals(R.drawable.icon_unfavourite, icon(favourite));
        assertEquals(Collections.singletonList("2"), Preferences.getFavouriteId());

        // A second start builds a new activity, while the stored favourite id remains.
        home = start();
        home.findViewById(R.id.btnFavourite).performClick();
        idle();
        assertEquals(1, ((ListView) home.findViewById(R.id.lvCakeTitle)).getAdapter().getCount());
        open(home, 0);
        favourite = home.findViewById(R.id.ivFavorite);
        assertEquals(R.drawable.icon_unfavourite, icon(favourite));
        favourite.performClick();
        assertEquals(R.drawable.icon_favourite, icon(favourite));
        assertTrue(Preferences.getFavouriteId().isEmpty());
        // After the only favourite is removed, the list shown on Back has no rows.
        home.onBackPressed();
        idle();
        assertEquals(0, ((ListView) home.findViewById(R.id.lvCakeTitle)).getAdapter().getCount());
    }

    @Test
    public void shareFromTheListAsksForStorageThenSharesOnGrant() {
        HomeActivity home = start();
        open(home, 0);
        home.findViewById(R.id.ivShare).performClick();
        // Without the storage permission, a share click requests WRITE_EXTERNAL_STORAGE first.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        // Passing the grant back is what makes the share go ahead.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Row 0's share carries an image stream.
        assertNotNull(shared(shadowOf(home).getNextStartedActivity(), "ચોકલેટ કેક"));
    }

    @Test
    public void detailByIntentShowsTheRecipeAndItsAds() {
        start();
        // "Rava_Cake" names a bundled drawable, so the image view gets one.
        CakeDetailActivity detail = openByIntent("Rava_Cake");
        assertEquals("રવા કેક", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        TextView items = detail.findViewById(R.id.tvMethod);
        assertEquals("રવો", items.getText().toString());
        assertEquals("બેક કરો", ((TextView) detail.findViewById(R.id.tvBanavaniRit)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.ivCake)).getDrawable());
        assertEquals(1.2f, items.getLineSpacingMultiplier(), 0.001f);

        LinearLayout adView = detail.findViewById(R.id.llytAddView);
        // The banner view holds its key as text once the posted load has run, which idle did in
        // openByIntent.
        assertEquals("banner-key-1", ((TextView) adView.getChildAt(0)).getText().toString());
        // The full-screen ad screen, started with FLAG_ACTIVITY_NEW_TASK, is read from the
        // application's shadow.
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("fullscreen-key-1", ad.getStringExtra(FullScreenAdActivity.KEY));

        // The back image finishes the detail screen.
        detail.findViewById(R.id.imgback).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fullScreenAdLoadedAfterTheDetailClosedDoesNotShow() {
        start();
        // The screen is created and destroyed without being resumed. When idle finishes the ad
        // load, checkFullscreen is false, so show is skipped and no screen is started.
        byIntent("Rava_Cake").create().destroy();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void detailByIntentWithNoImageStillShares() {
        // Granting the permission up front lets the share run without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CakeDetailActivity detail = openByIntent("NoSuchImage");
        // A name with no matching drawable leaves the image view empty.
        assertNull(((ImageView) detail.findViewById(R.id.ivCake)).getDrawable());
        ImageButton favourite = detail.findViewById(R.id.ivFavorite);
        favourite.performClick();
        assertEquals(R.drawable.icon_unfavourite, icon(favourite));

        detail.findViewById(R.id.ivShare).performClick();
        // The share still happens, but with no image stream.
        assertNull(shared(shadowOf(detail).getNextStartedActivity(), "રવા કેક"));
    }
}
