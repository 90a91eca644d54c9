package com.solletor.komediruleti.presentation.list;

import static com.solletor.komediruleti.TestSupport.idleUntil;
import static com.solletor.komediruleti.TestSupport.row;
import static com.solletor.komediruleti.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solletor.komediruleti.TestSupport;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.komediruleti.presentation.language.LanguageCategory;
import com.solletor.komediruleti.presentation.video.VideoActivity;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.videoapp.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = PreferencesManager.getInstance(app);
    private ActivityController<GridActivity> controller;
    private GridActivity grid;
    private RecyclerView recycler;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void freshPreferences() {
        prefs.setIsFirstOpen(false);
        prefs.setPurchase("");
        prefs.setFavourites("");
    }

    private void select(String... categories) {
        VideoDB db = new VideoDB(app).open();
        db.deleteEntry();
        for (String category : categories) {
            db.createOrUpdateCategoryEntry("English", category, true);
        }
        db.close();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(GridActivity.class).setup();
        grid = controller.get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        awaitNewRows(null);
    }

    private void awaitNewRows(RecyclerView.Adapter previous) throws Exception {
        idleUntil(() -> recycler.getAdapter() != previous);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dragToEnd() throws Exception {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        Method state = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        state.setAccessible(true);
        scrolled.setAccessible(true);
        state.invoke(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        scrolled.invoke(recycler, 0, 10);
    }

    private String drag() throws Exception {
        dragToEnd();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.loadItemsLayout_recyclerView).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, grid.findViewById(R.id.loadItemsLayout_recyclerView).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent click(int position) {
        row(recycler, position).performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void gridShowsThreeVideosOfSelectedCategoriesWithAdThenOneMorePerDrag() throws Exception {
        select("Stand-up", "Pranks");
        start();
        List<String> rows = rows(recycler);
        assertEquals(4, rows.size());
        assertTrue(rows.get(3).startsWith("Sponsored"));
        assertEquals("Ad", ((TextView) grid.findViewById(R.id.bannerAd)).getText().toString());

        assertEquals(app.getString(R.string.videos_updated), drag());
        assertEquals(app.getString(R.string.videos_updated), drag());
        rows = rows(recycler);
        assertEquals(6, rows.size());
        assertEquals(5, rows.stream().filter(r -> r.contains("Open Mic") || r.contains("Laugh Factory")
                || r.contains("Prank Crew")).distinct().count());
        assertNotNull(click(5).getStringExtra(Language.EXTRA_VIDEO_ID));
        assertEquals(app.getString(R.string.no_videos), drag());
        assertEquals(6, rows(recycler).size());

        Video one = new Video();
        one.setTitle("One");
        ((GridFragment) grid.getSupportFragmentManager().getFragments().get(0)).updateVideoList(List.of(one));
        boolean[] notified = {false};
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(recycler).size());
        assertTrue("the ad that arrives later is announced", notified[0]);
    }

    @Test
    public void recreatedScreenGetsVideosAndLeavingDuringALoadDelayIsHarmless() throws Exception {
        select("Stand-up", "Sketches");
        start();
        grid = controller.recreate().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        awaitNewRows(null);
        assertEquals(4, rows(recycler).size());

        drag();
        drag();
        dragToEnd();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappingVideoRowStartsVideoActivityWithItsExtras() throws Exception {
        select("Pranks");
        start();
        assertEquals("Fake parking ticket | Prank Crew", rows(recycler).get(0));
        Intent play = click(0);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("105", play.getStringExtra(Language.EXTRA_VIDEO_ID));
        assertEquals("https://www.youtube.com/watch?v=vid00000005", play.getStringExtra(Language.EXTRA_VIDEO_URL));
        assertEquals("Fake parking ticket", play.getStringExtra(Language.EXTRA_VIDEO_TITLE));
        assertEquals("https://img.youtube.com/vi/vid00000005/0.jpg", play.getStringExtra(Language.EXTRA_VIDEO_THUMBNAIL));
        assertEquals("Prank Crew", play.getStringExtra("channelName"));
    }

    @Test
    public void purchaseFlagHidesAdRowsAndBanner() throws Exception {
        prefs.setPurchase("purchasedFlag");
        select("Sketches");
        start();
        assertEquals(3, rows(recycler).size());
        assertEquals("", ((TextView) grid.findViewById(R.id.bannerAd)).getText().toString());
    }

    @Test
    public void noSelectedCategoryToastsNoVideos() throws Exception {
        select();
        grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_videos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOpenShowsPickerWithoutBackArrowThenOkLoadsVideos() throws Exception {
        prefs.setIsFirstOpen(true);
        select("Sketches");
        grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        Intent picker = shadowOf(grid).getNextStartedActivityForResult().intent;
        LanguageCategory categories = Robolectric.buildActivity(LanguageCategory.class, picker).setup().get();
        assertEquals(app.getString(R.string.app_name), categories.getTitle());
        assertEquals(0, categories.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        categories.findViewById(R.id.button).performClick();
        assertTrue(categories.isFinishing());
        assertFalse(prefs.getIsFirstOpen());
        shadowOf(grid).receiveResult(picker, 0, null);
        awaitNewRows(null);
        assertEquals(4, rows(recycler).size());
    }

    @Test
    public void menuCategoriesOpensPickerWithBackArrowAndItsCloseReplacesRows() throws Exception {
        select("Stand-up");
        start();
        RecyclerView.Adapter before = recycler.getAdapter();
        grid.findViewById(R.id.menuRight).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_categories));
        Intent picker = shadowOf(grid).getNextStartedActivityForResult().intent;
        LanguageCategory categories = Robolectric.buildActivity(LanguageCategory.class, picker).setup().get();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                categories.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        select("Pranks");
        shadowOf(grid).receiveResult(picker, 0, null);
        awaitNewRows(before);
        List<String> rows = rows(recycler);
        assertEquals(2, rows.size());
        assertEquals("Fake parking ticket | Prank Crew", rows.get(0));
    }

    @Test
    public void menuFavouritesShowsStoredFavouritesEachTimeAfresh() throws Exception {
        prefs.setFavourites("[{\"url\":\"https://www.youtube.com/watch?v=fav1\",\"title\":\"Saved one\","
                + "\"id\":\"7\",\"thumbnail\":\"t\",\"channelName\":\"Fan channel\"}]");
        select();
        grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        for (int i = 0; i < 2; i++) {
            grid.findViewById(R.id.menuRight).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_favourites));
        }
        assertEquals(List.of("Saved one | Fan channel"), rows(recycler));
        assertEquals("7", click(0).getStringExtra(Language.EXTRA_VIDEO_ID));
    }
}
