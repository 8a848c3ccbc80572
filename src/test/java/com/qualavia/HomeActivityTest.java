/*
 * Drives HomeActivity through the list of four bundled recipes, a recipe's detail pushed over it,
 * Back, a recreate and the favourites list. rowText asks the adapter for a fresh row with no
 * recycled view and reads its text.
 */
package com.qualavia;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavia.activity.HomeActivity;
import com.qualavia.utils.Preferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTest {

    private static String rowText(ListView list, int position) {
        // The cast relies on the row layout's root view being a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void startListsEveryBundledRecipe() {
        HomeActivity home = start();
        ListView list = home.findViewById(R.id.lvCakeTitle);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("ચોકલેટ કેક", rowText(list, 0));
        assertEquals("બનાના કેક", rowText(list, 3));
        assertEquals(home.getString(R.string.app_name), home.getTitle());
    }

    @Test
    public void openRecipeThenBackReturnsToTheList() {
        HomeActivity home = start();
        // Position 2 is the third bundled recipe, and its name becomes the activity title.
        open(home, 2);
        assertEquals("રવા કેક", home.getTitle());
        TextView items = home.findViewById(R.id.tvMethod);
        assertTrue(items.getText().toString().startsWith("૧ કપ રવો"));
        assertTrue(((TextView) home.findViewById(R.id.tvBanavaniRit)).getText().toString().startsWith("૧. રવો"));
        assertNotNull(((ImageView) home.findViewById(R.id.ivCake)).getDrawable());
        // the text settings, applied on resume
        assertEquals(1.2f, items.getLineSpacingMultiplier(), 0.001f);

        // The first Back pops the detail off the back stack and restores the list title, leaving
        // the activity open.
        home.onBackPressed();
        idle();
        assertFalse(home.isFinishing());
        // A null result shows that the detail's views have left the hierarchy.
        assertNull(home.findViewById(R.id.tvMethod));
        assertEquals(4, ((ListView) home.findViewById(R.id.lvCakeTitle)).getAdapter().getCount());
        assertEquals(home.getString(R.string.app_name), home.getTitle());

        // With nothing pushed, Back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rotatedWhileShowingARecipeShowsTheListAgain() {
        ActivityController<HomeActivity> controller = startController();
        open(controller.get(), 2);
        // The recreated activity runs onCreate again, which shows the full list instead of the
        // recipe.
        HomeActivity home = controller.recreate().get();
        idle();
        assertEquals(4, ((ListView) home.findViewById(R.id.lvCakeTitle)).getAdapter().getCount());
    }

    @Test
    public void favouritesListShowsNoDataThenTheFavourites() throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.btnFavourite).performClick();
        idle();
        // With no favourites stored, the no-data text shows and the list is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lvCakeTitle).getVisibility());

        // After two ids are stored, pressing Favourites again lists exactly those two recipes.
        Preferences.setFavouriteId(new ArrayList<>(Arrays.asList("4", "2")));
        home.findViewById(R.id.btnFavourite).performClick();
        idle();
        ListView list = home.findViewById(R.id.lvCakeTitle);
        assertEquals(View.GONE, home.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("વેનીલા કેક", rowText(list, 0));
    }
}
