/*
 * Checks VideoDB's category table: repeated entries for a name update one row,
 * fetchSelectedCategories returns only selected names, and deleteEntry clears the table.
 */
package com.solletor.komediruleti.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDBTest {

    @Test
    public void insertOrUpdateKeepsOneRowPerNameAndDeleteClears() {
        VideoDB db = new VideoDB(RuntimeEnvironment.getApplication()).open();
        db.createOrUpdateCategoryEntry("English", "Pranks", true);
        db.createOrUpdateCategoryEntry("English", "Sketches", true);
        // Updating an existing name reports one changed row.
        assertEquals(1, db.createOrUpdateCategoryEntry("English", "Pranks", false));
        assertEquals(List.of("Sketches"), db.fetchSelectedCategories());
        // Both rows stay, the unselected one included.
        assertEquals(2, db.fetchCategory().getCount());

        assertTrue(db.deleteEntry());
        assertEquals(0, db.fetchCategory().getCount());
        // A second delete finds nothing and returns false.
        assertFalse(db.deleteEntry());
        db.close();
    }
}
