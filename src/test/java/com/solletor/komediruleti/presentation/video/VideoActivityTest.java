package com.solletor.komediruleti.presentation.video;

import static com.solletor.komediruleti.TestSupport.backendSaid;
import static com.solletor.komediruleti.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solletor.komediruleti.TestSupport;
import com.solletor.komediruleti.VideoApp;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.videoapp.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String URL = "https://www.youtube.com/watch?v=vid00000006";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = PreferencesManager.getInstance(app);

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void youtubeInstalledAndNoFavourites() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        prefs.setFavourites("");
    }

    private ActivityController<VideoActivity> open(String url) {
        Intent intent = new Intent(app, VideoActivity.class)
                .putExtra(Language.EXTRA_VIDEO_ID, "106").putExtra(Language.EXTRA_VIDEO_URL, url)
                .putExtra(Language.EXTRA_VIDEO_TITLE, "The slow waiter")
                .putExtra(Language.EXTRA_VIDEO_THUMBNAIL, "thumb").putExtra("channelName", "Sketch House");
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private VideoActivity play(String url) {
        return open(url).get();
    }

    private static String loadedId(VideoActivity video) {
        return ((YouTubePlayerSupportFragment.Player) video.mPlayer).loadedVideoId;
    }

    private static String likeText(VideoActivity video) {
        return ((Button) video.findViewById(R.id.like_button)).getText().toString();
    }

    @Test
    public void playerLoadsIdFromUrlAndServerCountsView() throws Exception {
        VideoActivity video = play(URL);
        assertEquals("The slow waiter", video.getTitle());
        assertEquals("vid00000006", loadedId(video));
        idleUntil(() -> backendSaid("views of item 106"));

        assertEquals("vid00000006", loadedId(play("https://youtu.be/vid00000006")));
        assertEquals("vid00000006", loadedId(play(URL + "&t=5")));
    }

    @Test
    public void screenReportsResumeAndPause() {
        ActivityController<VideoActivity> video = open(URL);
        assertTrue(VideoApp.isActivityVisible());
        video.pause();
        assertFalse(VideoApp.isActivityVisible());
    }

    @Test
    public void withoutYouTubeAppInstallDialogShows() {
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.youtube");
        play(URL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_youtube_app), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backLeavesFullscreenFirstAndHomeCloses() {
        VideoActivity video = play(URL);
        video.mPlayer.setFullscreen(true);
        video.onBackPressed();
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());

        VideoActivity other = play(URL);
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void shareOpensChooserWithBuiltTextAndServerCountsShare() throws Exception {
        VideoActivity video = play(URL);
        video.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String store = "https://play.google.com/store/apps/details?id=com.solletor.videoapp";
        assertEquals("Komedi Ruleti " + store, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The slow waiter - " + URL + " - " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(video.mPlayer.isPlaying());
        idleUntil(() -> backendSaid("shares of item 106"));
    }

    @Test
    public void signedInLikeStoresFavouriteAndUnlikeRemovesOnlyItsUrl() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("liker@example.com", "com.google"));
        prefs.setFavourites("[{\"url\":\"other\"}]");
        VideoActivity video = play(URL);
        video.findViewById(R.id.like_button).performClick();
        assertEquals("Unlike", likeText(video));
        JSONArray stored = new JSONArray(prefs.getFavourites());
        assertEquals("106", stored.getJSONObject(1).getString("id"));
        assertEquals("Sketch House", stored.getJSONObject(1).getString("channelName"));
        idleUntil(() -> backendSaid("favourites of liker@example.com: [" + URL + "]"));

        VideoActivity again = play(URL);
        assertEquals("Unlike", likeText(again));
        again.findViewById(R.id.like_button).performClick();
        assertEquals("Like", likeText(again));
        assertEquals("[{\"url\":\"other\"}]", prefs.getFavourites());
    }

    @Test
    public void likeWithoutAccountOnlyToastsLoginMessage() {
        VideoActivity video = play(URL);
        video.findViewById(R.id.like_button).performClick();
        assertEquals(app.getString(R.string.login_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Like", likeText(video));
        assertEquals("", prefs.getFavourites());
    }
}
