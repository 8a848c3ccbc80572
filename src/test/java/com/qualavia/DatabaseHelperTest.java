/*
 * Checks DatabaseHelper's copy of the bundled database: the copy happens only once, the helper
 * that made the copy reads it, and an empty id list finds no favourites. The bundled data holds
 * four recipes.
 */
package com.qualavia;

import android.content.Context;

import com.qualavia.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // As the app does: a helper copies the database at the start, and each screen queries
    // through its own.
    private DatabaseHelper created() throws Exception {
        new DatabaseHelper(context).CreateDatabase();
        return new DatabaseHelper(context);
    }

    @Test
    public void bundledDatabaseIsCopiedOnlyOnce() throws Exception {
        DatabaseHelper db = created();
        assertEquals(4, db.getNastaCateList().size());
        // Deletes one row to mark the copy. A second CreateDatabase that copied again would
        // restore four rows, so three shows the copy was kept.
        db.getWritableDatabase().execSQL("DELETE FROM cake_recipe WHERE id = 4");
        db.close();

        assertEquals(3, created().getNastaCateList().size());
    }

    @Test
    public void helperThatCopiedTheDatabaseReadsTheCopy() throws Exception {
        DatabaseHelper db = new DatabaseHelper(context);
        db.CreateDatabase();
        assertEquals(4, db.getNastaCateList().size());
    }

    @Test
    public void favouritesQueryWithNoIdsFindsNone() throws Exception {
        // An empty id string is expected to give zero rows rather than an error.
        assertEquals(0, created().getNastaCateFavouriteList("").size());
    }
}
