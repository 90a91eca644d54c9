/*
 * Plays one YouTube video described by intent extras and offers share and like buttons. onCreate
 * checks that the YouTube app is installed. If it is, setUpView builds the Video from the extras,
 * reports a view to the server, wires the buttons and reads the favourite state. It then adds a
 * player fragment and loads the video once the player is ready. Favourites are stored in
 * PreferencesManager as a JSON array string matched by url, and new likes are also sent to the
 * server with the user's email. Back first leaves fullscreen and only then closes the activity.
 */
package com.solletor.komediruleti.presentation.video;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solletor.komediruleti.VideoApp;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.presentation.list.GridActivity;
import com.solletor.komediruleti.restclient.RequestClient;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.komediruleti.util.view.BaseActivity;
import com.solletor.videoapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only on a fresh player initialization and null before that, which is why handleShare
     * checks it.
     */
    protected YouTubePlayer mPlayer;
    /**
     * Kept in step by the player's fullscreen listener, and cleared when the screen turns to
     * portrait.
     */
    protected boolean isFullScreen = false;
    private Video mCurrentVideo;
    /**
     * Whether the current video's url is among the stored favourites; checkFavourite sets it and
     * each like tap flips it.
     */
    private boolean mIsFavourite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton rightMenu = (ImageButton) findViewById(R.id.menuRight);
        rightMenu.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_back);
        }

        // The player fragment needs the YouTube app. Without it, a dialog offers the store page,
        // setUpView never runs and mCurrentVideo stays null.
        if (isYoutubeInstalled()) {
            setUpView();
        } else {
            showNoYoutubeDialog();
        }

    }

    protected void initializeHeader(String title) {
        Toolbar header = (Toolbar) findViewById(R.id.toolbar);
        if (header != null) {
            setSupportActionBar(header);
        }
        // Assumes an action bar exists here, since the result of getSupportActionBar is not
        // checked.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    private void setUpView() {
        mCurrentVideo = getCurrentVideo();
        try {
            // On a NullPointerException the activity finishes, but finish only schedules closing,
            // so the steps below still run.
            initializeHeader(mCurrentVideo.getTitle());
            // increase video views
            RequestClient.getApiService().viewVideo(mCurrentVideo.get_Id(), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } catch (NullPointerException ex) {
            finish();
        }
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.like_button).setOnClickListener(this);
        // Must run after mCurrentVideo is set, because it compares stored urls with the current
        // video's url.
        checkFavourite();


        // The player fragment is added to the layout container and then started with the key from
        // resources; playback starts in the success callback.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        final YouTubePlayerSupportFragment fragment = new YouTubePlayerSupportFragment();
        fragmentTransaction.add(R.id.fragmentz, fragment);
        fragmentTransaction.commit();

        fragment.initialize(getString(R.string.youtube), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its own state, so the listener setup and video load
                // happen only on a fresh initialization.
                if (!wasRestored) {
                    mPlayer = player;
                    mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        public void onFullscreen(boolean fullScreen) {
                            isFullScreen = fullScreen;
                        }
                    });

                    playVideo();

                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

                // On failure, a dialog is shown whose OK button closes the activity.
                VideoActivity.this.showNoInternetDialog();
            }
        });

    }

    /**
     * Each field comes from one intent extra, so a missing extra leaves that field null.
     */
    private Video getCurrentVideo() {
        Video video = new Video();
        video.set_Id(getIntent().getStringExtra("videoID"));
        video.setUrl(getIntent().getStringExtra("videoUrl"));
        video.setTitle(getIntent().getStringExtra("videoTitle"));
        video.setThumbnail(getIntent().getStringExtra("videoThumbnail"));
        video.setChannel_name(getIntent().getStringExtra("channelName"));
        return video;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button leaves at once, without the fullscreen check that the back
            // key makes.
            super.onBackPressed();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, the first back press only leaves fullscreen, and a second press closes
        // the activity.
        if (isFullScreen) {
            mPlayer.setFullscreen(false);
            isFullScreen = false;
        } else {
            super.onBackPressed();
            overrideTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Turning to portrait means the player is no longer fullscreen, so back should close the
        // activity again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            handleShare();
            // The share is reported as soon as the chooser opens, whether or not anything is
            // actually sent.
            RequestClient.getApiService().shareVideo(mCurrentVideo.get_Id(), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else if ( v.getId() == R.id.like_button) {

            String email =null;

            GridActivity gd = new GridActivity();

             // A null email shows the login message and leaves the like state and button text
             // unchanged.
             email = gd.getUserEmail();
            if(email!=null) {
                handleLike(email);
            }else{
                Toast.makeText(getApplicationContext(), R.string.login_message,Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handleShare() {
        // Playback is paused before the share chooser takes over the screen.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String appUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        String shareSubject = getString(R.string.app_name) + " " + appUrl;
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        // The text has the form "title - video url - Play Store link".
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mCurrentVideo.getTitle() + " - " + mCurrentVideo.getUrl() + " - " + appUrl);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void playVideo() {
        String videoUri = mCurrentVideo.getUrl();

        // The v parameter ("watch?v=abc123&t=5" gives "abc123"), else the last path segment
        // ("https://youtu.be/abc123" gives "abc123").
        Uri uri = Uri.parse(videoUri);
        String videoId = uri.getQueryParameter("v");
        if (videoId == null) {
            videoId = uri.getLastPathSegment();
        }

        // loadVideo both loads and starts playing the video.
        mPlayer.loadVideo(videoId);

    }

    public boolean isYoutubeInstalled() {
        boolean res;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and that is the false case.
            this.getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
            res = true;
        } catch (PackageManager.NameNotFoundException e) {
            res = false;
        }
        return res;
    }

    private void showNoYoutubeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.no_youtube_app));
        // The dialog can't be cancelled, so OK is the only way out, and it always finishes the
        // activity, even when no store app can open the link.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                finish();
                overrideTransition();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * BadTokenException happens when the activity's window is already gone; the activity then just
     * finishes without a dialog.
     */
    private void showNoInternetDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(VideoActivity.this).setCancelable(true)
                    .setMessage(getString(R.string.text_no_internet))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            overrideTransition();
                        }
                    }).create();
            // Back can dismiss this dialog without finishing, but a touch outside it can't.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            finish();
        }
    }


 /**
  * In the add branch, the stored string is parsed (an empty string gives a new array), an entry
  * with five fields is appended and saved, and the url is sent to the server with the email. In
  * the remove branch, every entry with a matching url is dropped and saved, with no server call.
  */
 private void handleLike(final String email) {
        String favourites = PreferencesManager.getInstance(this).getFavourites();
        if (!mIsFavourite) {
            JSONArray favouritesJSON = null;
            try {
                if (favourites.equals("")) {
                    favouritesJSON = new JSONArray();
                } else {
                    favouritesJSON = new JSONArray(favourites);
                }
                JSONObject favourite = new JSONObject();
                favourite.put("url", mCurrentVideo.getUrl());
                favourite.put("title", mCurrentVideo.getTitle());
                favourite.put("id", mCurrentVideo.get_Id());
                favourite.put("thumbnail", mCurrentVideo.getThumbnail());
                favourite.put("channelName", mCurrentVideo.getChannelName());
                favouritesJSON.put(favourite);
                PreferencesManager.getInstance(this).setFavourites(favouritesJSON.toString());


               RequestClient.getApiService().addUserFavourites(email, mCurrentVideo.getUrl(), new Callback<Response>() {


                      @Override
                      public void success(Response videoFavourites, Response response) {
                          Log.e("LIKE", "SUCCESS");
                      }

                      @Override
                      public void failure(RetrofitError error) {
                          Log.e("LIKE", "ERROR");

                      }
                  });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // When nothing is stored, the remove branch saves nothing, but the flag below still
            // flips.
            if (!favourites.equals("")) {
                JSONArray favouritesJSON = null;
                try {
                    favouritesJSON = new JSONArray(favourites);
                    JSONArray newFavouritesJSON = new JSONArray();
                    for (int i = 0; i < favouritesJSON.length(); i++) {
                        JSONObject _favourite = favouritesJSON.getJSONObject(i);
                        // get throws JSONException for an entry without "url", which skips saving
                        // the filtered array.
                        if (!_favourite.get("url").equals(mCurrentVideo.getUrl())) {
                            newFavouritesJSON.put(_favourite);
                        }
                    }

                    PreferencesManager.getInstance(this).setFavourites(newFavouritesJSON.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Flips even when a JSONException stopped the save, so the button shows the toggled state
        // either way.
        mIsFavourite = !mIsFavourite;
        updateButtonStatus();
    }



    private void checkFavourite() {
        String favourites = PreferencesManager.getInstance(VideoActivity.this).getFavourites();
        if (!favourites.equals("")) {
            JSONArray favouritesJSON = null;
            try {
                favouritesJSON = new JSONArray(favourites);
                for (int i = 0; i < favouritesJSON.length(); i++) {
                    JSONObject _favourite = favouritesJSON.getJSONObject(i);
                    // Entries without "url" are skipped, and the scan stops at the first match.
                    if (_favourite.has("url") && _favourite.get("url").equals(mCurrentVideo.getUrl())) {
                        mIsFavourite = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateButtonStatus();
    }

    private void updateButtonStatus() {
        // The button text is taken from string resources and matches mIsFavourite.
        if (mIsFavourite) {
            ((Button) (findViewById(R.id.like_button))).setText(getString(R.string.action_unlike));
        } else {
            ((Button) (findViewById(R.id.like_button))).setText(getString(R.string.action_like));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells VideoApp's static hooks when this activity resumes, and onPause below does the
        // same when it pauses.
        VideoApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoApp.activityPaused();
    }
}
