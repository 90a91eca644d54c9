/*
 * Robolectric tests of start-up against the backend from TestSupport. They cover the application's
 * shared context, SDK setup and push tags, the launcher activity's layout, how opened push
 * notifications act on their action id, and that an existing broadcast tag is left alone. The
 * tests use the application's preferences, so each sets the flags it relies on first.
 */
package com.solletor.komediruleti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.facebook.FacebookSdk;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.solletor.komediruleti.presentation.list.GridFragment;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.videoapp.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() {
        // Called for its side effect: touching TestSupport runs its static start-up once per JVM.
        TestSupport.startBackend();
    }

    @Test
    public void hostStartsVideoAppThenLauncherShowsMainScreen() throws Exception {
        VideoApp app = (VideoApp) RuntimeEnvironment.getApplication();
        assertSame(app, VideoApp.getContext());
        assertSame(app, FacebookSdk.getApplicationContext());
        assertNotNull(app.getTagManager().getGaTracker());
        AtomicReference<JSONObject> tags = new AtomicReference<>();
        // The assertion below expects getTags to answer before it returns.
        OneSignal.getTags(tags::set);
        assertTrue(tags.get().has("broadcast"));

        // Cleared first so the launcher loads videos instead of starting the category picker.
        PreferencesManager.getInstance(app).setIsFirstOpen(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the launch intent, so the test checks whichever activity the
        // manifest launches.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity grid = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // One frame is enough for the pager's posted runnable to run.
        TestSupport.idleUntil(() -> true);

        assertSame(grid.findViewById(R.id.toolbar), grid.findViewById(R.id.menuRight).getParent());
        assertTrue(grid.findViewById(R.id.toolbar) instanceof Toolbar);
        ViewPager pager = (ViewPager) grid.findViewById(R.id.pager);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GridFragment);
        assertTrue(grid.findViewById(R.id.recycler) instanceof RecyclerView);
    }

    @Test
    public void pushOpensStoreOnlyForActionId0AndLogsReceived() {
        VideoApp app = (VideoApp) RuntimeEnvironment.getApplication();
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        // Reset first so the assertions below start from a known flag.
        prefs.setOpenFromRate(false);

        // Action id1 starts nothing and leaves the flag unset.
        OneSignal.deliver(opened("id1"), true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.isOpenFromRate());

        // Only action id0 starts the store page and sets the flag.
        OneSignal.deliver(opened("id0"), true);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.solletor.videoapp", store.getDataString());
        assertTrue(prefs.isOpenFromRate());

        // With no action id, the test only checks that a Notification log line holds the title.
        OneSignal.deliver(opened(null), false);
        assertTrue(ShadowLog.getLogsForTag("Notification").get(0).msg.contains("New jokes"));
    }

    @Test
    public void broadcastTagIsSentOnlyWhenTheDeviceHasNoTags() throws Exception {
        VideoApp app = (VideoApp) RuntimeEnvironment.getApplication();
        OneSignal.sendTag("broadcast", "no");
        // The handler is fed a device that already has the tag, so the value must stay no.
        app.new TagsHandler().tagsAvailable(new JSONObject().put("broadcast", "no"));
        AtomicReference<JSONObject> tags = new AtomicReference<>();
        OneSignal.getTags(tags::set);
        assertEquals("no", tags.get().getString("broadcast"));
    }

    /**
     * Every built notification has the same title, which the log check looks for.
     */
    private static OSNotificationOpenResult opened(String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.title = "New jokes";
        result.action = new OSNotificationAction();
        result.action.actionID = actionId;
        return result;
    }
}
