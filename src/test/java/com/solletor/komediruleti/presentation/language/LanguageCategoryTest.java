/*
 * Drives the category picker against the test backend. It checks how the server's categories are
 * grouped by language, and how callbacks with no language id or no categories change the list. It
 * also checks how a tick is stored and sent for a signed-in user, and how a signed-in user's
 * server categories replace the local selection.
 */
package com.solletor.komediruleti.presentation.language;

import static com.solletor.komediruleti.TestSupport.backendSaid;
import static com.solletor.komediruleti.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.solletor.komediruleti.TestSupport;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.videoapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageCategoryTest {

    /**
     * Robolectric's application, used as the context for reading VideoDB.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    private ExpandableListView open() throws Exception {
        LanguageCategory screen = Robolectric.buildActivity(LanguageCategory.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
        // Waits for the server's category answer to set the adapter.
        idleUntil(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private List<String> selected() {
        VideoDB db = new VideoDB(app).open();
        List<String> names = db.fetchSelectedCategories();
        db.close();
        return names;
    }

    private static CheckBox box(ExpandableListView list, int group, int child) {
        // A new view with no convertView, so its tick comes straight from VideoDB at call time.
        return (CheckBox) list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void serverCategoriesAreShownInEnglishAndTurkishGroups() throws Exception {
        ExpandableListAdapter groups = open().getExpandableListAdapter();
        assertEquals("English", groups.getGroup(0));
        assertEquals("Turkish", groups.getGroup(1));
        // English holds three categories and Turkish two, in this exact order.
        assertEquals(List.of("Stand-up", "Pranks", "Sketches"), List.of(groups.getChild(0, 0), groups.getChild(0, 1), groups.getChild(0, 2)));
        assertEquals(List.of("Skeçler", "Şakalar"), List.of(groups.getChild(1, 0), groups.getChild(1, 1)));
    }

    @Test
    public void nullLangIdKeepsListAndEmptyAnswerGivesTwoEmptyGroups() throws Exception {
        ExpandableListView list = open();
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        Language noLanguage = new Language();
        noLanguage.setCategory("Mystery");
        LanguageCategory screen = (LanguageCategory) list.getContext();
        // With no language id the callback keeps the adapter already shown.
        screen.new categoryCallback().success(List.of(noLanguage), null);
        assertSame(shown, list.getExpandableListAdapter());

        screen.new categoryCallback().success(new ArrayList<>(), null);
        // An empty answer still yields both language groups, each empty.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void togglingCategoryStoresItAndTellsServerForSignedInUser() throws Exception {
        VideoDB db = new VideoDB(app).open();
        db.createOrUpdateCategoryEntry("English", "Pranks", true);
        db.close();
        ExpandableListView list = open();
        // Child 1 of group 0 is Pranks, seeded as selected above.
        assertTrue(box(list, 0, 1).isChecked());
        CheckBox standUp = box(list, 0, 0);
        assertFalse(standUp.isChecked());
        // The account is added after the list opens, so only the toggles below see a signed-in
        // user.
        shadowOf(AccountManager.get(app)).addAccount(new Account("toggler@example.com", "com.google"));

        // A click stores the choice at once; the server call finishes later, hence the wait on the
        // backend's log.
        standUp.performClick();
        assertEquals(List.of("Pranks", "Stand-up"), selected());
        idleUntil(() -> backendSaid("added Stand-up to toggler@example.com"));
        standUp.performClick();
        // Unticking leaves the Pranks entry untouched.
        assertEquals(List.of("Pranks"), selected());
        idleUntil(() -> backendSaid("removed Stand-up from toggler@example.com"));
    }

    @Test
    public void signedInUsersCategoriesReplaceLocalOnes() throws Exception {
        VideoDB db = new VideoDB(app).open();
        db.createOrUpdateCategoryEntry("English", "Sketches", true);
        db.close();
        shadowOf(AccountManager.get(app)).addAccount(new Account("viewer@example.com", "com.google"));
        open();
        // The signed-in user's server selection replaces the seeded Sketches entry.
        idleUntil(() -> selected().equals(List.of("Stand-up", "Skeçler")));
    }
}
