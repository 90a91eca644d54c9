/*
 * Activity that lists categories under English and Turkish headings in an expandable checkbox list
 * and stores a user's saved categories in the local database. onCreate sets up the toolbar and
 * starts an asynchronous request for all categories. When an email is available it also starts a
 * second request for the user's categories, and the two callbacks run independently and in either
 * order. categoryCallback builds the grouped lists and attaches the adapter, while
 * saveUserCategoryCallback replaces every row of VideoDB. The OK button clears the first-open flag
 * and closes the screen.
 */
package com.solletor.komediruleti.presentation.language;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solletor.komediruleti.VideoApp;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.datamodel.VideoDB;
import com.solletor.komediruleti.presentation.list.GridActivity;
import com.solletor.komediruleti.presentation.list.GridPagerAdapter;
import com.solletor.komediruleti.restclient.RequestClient;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.videoapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LanguageCategory extends AppCompatActivity {
    /**
     * Created in categoryCallback; it and the list data fields stay null until that request
     * succeeds.
     */
    ExpListViewAdapterWithCheckbox listAdapter;
    ExpandableListView expListView;
    ArrayList<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private GridPagerAdapter mPagerAdapter;
    private List<Video> mVideoList;
    private VideoDB mDbAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ImageButton menuImage = (ImageButton) findViewById(R.id.menuRight);
        menuImage.setVisibility(View.GONE);


        // On first open there is no up arrow, only the app name as the title; on later opens the
        // toolbar shows a back arrow that onOptionsItemSelected handles.
        Boolean isFirstTime = PreferencesManager.getInstance(getApplicationContext()).getIsFirstOpen();
        if(isFirstTime) {
            setTitle(getString(R.string.app_name));
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_back);

        }
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, expListView, false);

        // The header is added here, before categoryCallback later calls setAdapter, because older
        // Android list views accept headers only before an adapter is set.
        expListView.addHeaderView(headerView);
        // preparing list data
        prepareListData();

        GridActivity gd = new GridActivity();
        String email = gd.getUserEmail();
        // The user's categories are requested only when getUserEmail returns non-null.
        if(email != null){
            RequestClient.getApiService().getUserCategory(email, new saveUserCategoryCallback());
        }

        Button button = (Button) findViewById(R.id.button);
        TextView textView = (TextView) findViewById(R.id.textView);
        //Listener OK button
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag means later visits show the back arrow instead of the app
                // title.
                PreferencesManager.getInstance(getApplicationContext()).setIsFirstOpen(false);
                finish();

            }
        });

    }

    private void prepareListData() {
        // The result arrives later in categoryCallback, so the list stays empty until then.
        RequestClient.getApiService().getCategory("getCategoy.php", new categoryCallback());

    }

    class categoryCallback implements Callback<List<Language>> {


        @Override
        public void success(List<Language> languages, Response response) {

            // A null body leaves the list empty; any other body is grouped below.
            if (languages == null) {
            } else if (languages.size() < 0) {
            } else {

                try {

                    String lang_id;
                    String categoryName;


                    // Both collections are rebuilt on each success, and the header strings also
                    // serve as the keys into listDataChild.
                    listDataHeader = new ArrayList<String>();
                    listDataChild = new HashMap<String, List<String>>();


                    // Adding header data
                    listDataHeader.add("English");
                    listDataHeader.add("Turkish");

                    // Adding child data
                    List<String> englishGroup = new ArrayList<String>();
                    List<String> turkishGroup = new ArrayList<String>();

                    for(int i = 0; i< languages.size(); i++){

                        lang_id = languages.get(i).get_lang_id();
                        categoryName = languages.get(i).getCategory();

                        // Rows with lang_id "1" go to English and every other id goes to Turkish;
                        // for ids "1", "2", "1" the English group gets two names and Turkish gets
                        // one. A null lang_id throws here, and the catch below prints the
                        // exception, leaving the list without an adapter.
                        if (lang_id.equals("1")) {
                            englishGroup.add(categoryName);
                        }
                        else {
                            turkishGroup.add(categoryName);
                        }
                    }

                    listDataChild.put(listDataHeader.get(0), englishGroup); // Header, Child data
                    listDataChild.put(listDataHeader.get(1), turkishGroup);


                    listAdapter = new ExpListViewAdapterWithCheckbox(getApplicationContext(), listDataHeader, listDataChild);

                    // setting list adapter
                    expListView.setAdapter(listAdapter);

                    // Listview Group click listener
                    expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                    int groupPosition, long id) {
                            // Returning false leaves the click unhandled, so the list keeps its
                            // default expand and collapse behavior.
                            return false;
                        }
                    });

                    // Listview Group expanded listener
                    expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                        @Override
                        public void onGroupExpand(int groupPosition) {

                        }
                    });

                    // Listview Group collapsed listener
                    expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                        @Override
                        public void onGroupCollapse(int groupPosition) {

                        }


                    });

                    // Listview on child click listener
                    expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v,
                                                    int groupPosition, int childPosition, long id) {

                            // Returning false marks the child click as not consumed.
                            return false;
                        }
                    });


                } catch (Exception e) {
                    // Any exception while building the lists is printed, and the screen keeps
                    // whatever adapter it already had.
                    System.out.print(e);
                }


            }

        }


        @Override
        public void failure(RetrofitError error) {
            // A failure only prints, so the list stays empty with no message to the user.
            System.out.print("Test");
        }
    }

    class saveUserCategoryCallback implements Callback<List<Language>> {


        @Override
        public void success(List<Language> languages, Response response) {

            if (languages == null) {
            } else if (languages.size() < 0) {
            } else {

                try {
                    // Each success opens a fresh VideoDB, clears all rows, then inserts one row
                    // per returned category.
                    mDbAdapter = new VideoDB(getApplicationContext());
                    mDbAdapter.open();

                    mDbAdapter.deleteEntry();

                    String categoryName;


                    for(int i = 0; i<languages.size(); i++){

                        categoryName = languages.get(i).getCategory();

                        // Every row is saved with language "English" and selected true, whatever
                        // the category's own lang_id, so fetchSelectedCategories later returns all
                        // names saved here.
                        mDbAdapter.createCategoryEntry("English", categoryName, true);
                    }
                    mDbAdapter.close();

                } catch (Exception e) {
                    System.out.print(e);
                }


            }

        }


        @Override
        public void failure(RetrofitError error) {
            // A failed request leaves the stored categories untouched.
            System.out.print("Test");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, shown only after the first open, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared visibility flag in VideoApp.
        VideoApp.activityPaused();
    }


}
