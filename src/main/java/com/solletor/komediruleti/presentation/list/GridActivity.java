/*
 * Builds the main screen and decides what it shows. While the first-open preference is set it
 * keeps starting the category picker; otherwise it loads videos for the categories VideoDB marks
 * as selected. Each return from the picker runs the same check again, so the picker reopens until
 * something clears the flag. Videos arrive from one request per category and reach the pager only
 * after the last answer. The menu can instead show favourites parsed from a JSON string in the
 * preferences.
 */
package com.solletor.komediruleti.presentation.list;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.solletor.komediruleti.VideoApp;
import com.solletor.komediruleti.datamodel.Config;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.komediruleti.presentation.language.LanguageCategory;
import com.solletor.komediruleti.restclient.RequestClient;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.komediruleti.util.view.BaseActivity;
import com.solletor.videoapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main screen: a pager with the video grid, a menu with Categories and Favourites, and a banner ad.
 * The category picker opens first while the first-open flag is set, and the videos of the selected
 * categories are loaded each time it closes.
 */
public class GridActivity extends BaseActivity {

    /**
     * Request code that tells onActivityResult a return came from the category picker.
     */
    private static final int REQUEST_CATEGORIES = 1;
    private GridPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this, new Config());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mPagerAdapter);

        findViewById(R.id.menuRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        // The banner is loaded unless the stored purchase value equals that exact string.
        if (!PreferencesManager.getInstance(this).getPurchase().equals("purchasedFlag")) {
            loadBannerAd();
        }
        // The pager makes its grid page on its first layout; videos are handed over after it.
        pager.post(new Runnable() {
            @Override
            public void run() {
                openCategoriesOrLoadVideos();
            }
        });
    }

    private void openCategoriesOrLoadVideos() {
        if (PreferencesManager.getInstance(this).getIsFirstOpen()) {
            openCategories();
        } else {
            loadVideos();
        }
    }

    private void openCategories() {
        startActivityForResult(new Intent(this, LanguageCategory.class), REQUEST_CATEGORIES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, even a cancel, so the first-open check runs again on every
        // return.
        if (requestCode == REQUEST_CATEGORIES) {
            openCategoriesOrLoadVideos();
        }
    }

    /**
     * Asks for the videos of every selected category and hands them all to the pager once every
     * call has answered.
     */
    private void loadVideos() {
        VideoDB db = new VideoDB(this).open();
        final List<String> categories = db.fetchSelectedCategories();
        db.close();

        final List<Video> videos = new ArrayList<>();
        // With no categories no request would ever answer, so the pager gets the empty list at
        // once instead of waiting.
        if (categories.isEmpty()) {
            mPagerAdapter.updateVideos(videos);
            return;
        }
        Callback<List<Video>> callback = new Callback<List<Video>>() {
            // One counter for every request, since a single callback object serves them all.
            int answered = 0;

            @Override
            public void success(List<Video> categoryVideos, Response response) {
                // A null body still counts as an answer but adds no videos.
                if (categoryVideos != null) {
                    videos.addAll(categoryVideos);
                }
                answer();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure counts as an answer too, so one lost category never keeps the grid
                // empty.
                answer();
            }

            private void answer() {
                // With three categories the pager is updated on the third answer. The videos are
                // held in the order the answers came, not the order of the categories.
                if (++answered == categories.size()) {
                    mPagerAdapter.updateVideos(videos);
                }
            }
        };
        for (String category : categories) {
            RequestClient.getApiService().getCategoryVideos(category, callback);
        }
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_categories) {
                    openCategories();
                } else if (item.getItemId() == R.id.action_favourites) {
                    showFavourites();
                }
                // Returns true for every item, handled or not.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shows the favourites that VideoActivity stores as a JSON array in the preferences.
     */
    private void showFavourites() {
        String favourites = PreferencesManager.getInstance(this).getFavourites();
        List<Video> videos = new ArrayList<>();
        try {
            // An empty stored string is read as an empty array.
            JSONArray favouritesJSON = new JSONArray(favourites.equals("") ? "[]" : favourites);
            for (int i = 0; i < favouritesJSON.length(); i++) {
                JSONObject favourite = favouritesJSON.getJSONObject(i);
                Video video = new Video();
                // Missing keys give null fields rather than empty strings.
                video.set_Id(favourite.optString("id", null));
                video.setUrl(favourite.optString("url", null));
                video.setTitle(favourite.optString("title", null));
                video.setThumbnail(favourite.optString("thumbnail", null));
                video.setChannel_name(favourite.optString("channelName", null));
                videos.add(video);
            }
        } catch (JSONException e) {
            // On malformed JSON the favourites parsed before the bad entry are still shown.
            e.printStackTrace();
        }
        mPagerAdapter.updateFavourites(videos);
    }

    /**
     * Name of the first Google account on the device, or null when there is none. It reads the
     * application context, so it also works on an instance that was never started.
     */
    public String getUserEmail() {
        // Only Google accounts count; when there are several, the first one returned is used.
        Account[] accounts = AccountManager.get(VideoApp.getContext()).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
