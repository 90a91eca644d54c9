/*
 * Walks a first start from the launcher through the category picker to the filled grid, printing
 * what each screen shows and using one account for the whole run.
 */
package com.solletor.komediruleti;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.videoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the app under Robolectric against the server named by -Dapi.url, as a
 * first-time user with a Google account, and prints what the main screen shows. Run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Adding the account before launch means the picker sees a signed-in user from the start.
        shadowOf(AccountManager.get(app)).addAccount(new Account("viewer@example.com", "com.google"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity grid = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        // On a first start the grid has asked for the picker's result, and this is that request.
        Intent picker = shadowOf(grid).getNextStartedActivityForResult().intent;
        Activity categories = Robolectric.buildActivity(Class.forName(picker.getComponent().getClassName())
                .asSubclass(Activity.class), picker).setup().get();
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.lvExp);
        // Waits for both the category list and at least one stored selected category before going
        // on.
        TestSupport.idleUntil(() -> {
            VideoDB db = new VideoDB(app).open();
            boolean saved = !db.fetchSelectedCategories().isEmpty();
            db.close();
            return saved && list.getExpandableListAdapter() != null;
        });
        System.out.println("Category screen: " + categories.getTitle());
        categories.findViewById(R.id.button).performClick();
        // Robolectric does not return results on its own, so the picker's answer is handed back by
        // hand; the grid ignores the result code.
        shadowOf(grid).receiveResult(picker, Activity.RESULT_CANCELED, null);

        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Waits until the recycler has an adapter, then prints one line per row.
        TestSupport.idleUntil(() -> recycler.getAdapter() != null);
        System.out.println("Main screen: " + grid.getTitle());
        for (String row : TestSupport.rows(recycler)) {
            System.out.println("  " + row);
        }
    }
}
