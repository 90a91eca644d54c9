/*
 * Shows a vertical list of videos that grows one item at a time and has native ads mixed in, plus
 * a separate favourites mode that shows everything at once. updateVideoList resets the paging
 * state and shows the first three videos. The scroll listener notices a drag that reaches the end
 * and calls updateRecyclerView. After one second, that method copies the next video from listVideo
 * and, after every third video, asks for another ad. Ads arrive later through AdLoader callbacks
 * and are inserted at index into the shared mRecyclerViewItems. Many fields are static, so count,
 * index, listVideo and the views are shared by every instance.
 */
package com.solletor.komediruleti.presentation.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.solletor.komediruleti.datamodel.Config;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.videoapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridFragment extends Fragment {

    /**
     * Videos shown on the first load, and also the interval at which updateRecyclerView requests
     * another ad: when count reaches 6, 9, 12 and so on.
     */
    public static final int ITEMS_PER_AD = 3;
    private static GridAdapter mAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 5;
    public AdView mAdview;
    private static List<Video> videos = new ArrayList<>();
    private static LinearLayoutManager mLayoutManager;
    private static RecyclerView mRecyclerView;
    private static RelativeLayout bottomLayout;
    private static List<Video> listVideo;
    private static ListView listView;
    private boolean favourites = false;
    /**
     * Mixed list of Video copies and NativeAd objects that backs GridAdapter in list mode; both
     * appends and ad insertions go into this one list.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewFavouriteItems = new ArrayList<>();
    /**
     * Cleared at the start of each ad load, so it holds only the ads returned by the current
     * AdLoader.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * How many videos from listVideo are already shown, which is also the index of the next one to
     * append.
     */
    static int count = 0;
    /**
     * Row position for the next ad; it starts after the first three videos and moves by 4, which
     * is three videos plus the ad before them. Example: rows V V V A, then three more videos give
     * count 6, and index 7 puts the ad at the end.
     */
    static int index = ITEMS_PER_AD;

    NativeExpressAdView nativeExpressAdView;


    public static GridFragment newInstance() {
        return new GridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.loadItemsLayout_recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The listener reads mLayoutManager, so it is added only after the layout manager is set.
        implementScrollListener();

        return rootView;
    }


    public static int NUMBER_OF_ADS=1;

    /**
     * Resets the paging state and shows the first three videos, or all when there are fewer;
     * updateRecyclerView adds the rest one by one. A non-empty list replaces the earlier rows.
     */
    public void updateVideoList(List<Video> videoList) {
        try {
            // Resets paging so a new list starts at its first video and its first ad lands after
            // row three.
            index=ITEMS_PER_AD;
            count=0;
            // Integer division, so 10 videos give 3 and 2 videos give 0.
            NUMBER_OF_ADS = videoList.size()/ITEMS_PER_AD;
            // An empty list only shows a toast; the old rows and listVideo stay, but count and
            // index are already reset.
            if (videoList.size() == 0) {
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.no_videos, Toast.LENGTH_LONG).show();
            } else {
                listVideo= videoList;
                mRecyclerViewItems.clear();
                // Copies at most three videos; with two videos the guard adds both and count ends
                // at 2.
                for (int i = 0; i <ITEMS_PER_AD ; i++) {
                    if(i < videoList.size()) {
                        // A new Video gets the five fields copied over, so the caller's objects
                        // are never placed in the rows.
                        Video object = new Video();
                        object.set_Id(videoList.get(i).get_Id());
                        object.setUrl(videoList.get(i).getUrl());
                        object.setThumbnail(videoList.get(i).getThumbnail());
                        object.setTitle(videoList.get(i).getTitle());
                        object.setChannel_name(videoList.get(i).getChannelName());
                        count++;
                        mRecyclerViewItems.add(object);
                    }
                }

                    // An ad is requested unless the stored purchase value equals "purchasedFlag";
                    // it is inserted later by the loader callbacks.
                    if (!(PreferencesManager.getInstance(getActivity()).getPurchase()).equals("purchasedFlag")) {
                    loadNativeAd();
                }

                // A new adapter over the same list object, so ads inserted later show through
                // notifyDataSetChanged on mAdapter.
                mAdapter = new GridAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private Config mConfig;

    public void setConfig(Config config) {
        mConfig = config;
    }

    public void updateAndShuffleVideoList(List<Video> videoList) {
        // The list is copied before shuffling, so the caller's list keeps its order.
        List<Video> shuffledList = new ArrayList<>();
        shuffledList.addAll(videoList);

        Collections.shuffle(shuffledList);
        updateVideoList(shuffledList);
    }

    /**
     * Replaces the favourites list with copies and shows them in a fresh adapter. Setting favourites
     * stops scroll loading in this fragment from then on.
     */
    public void updateFavourites(List<Video> videoList) {
        mRecyclerViewFavouriteItems.clear();

        // Every favourite is copied and shown at once, with no paging and no ads.
        for (int i = 0; i < videoList.size(); i++) {
            Video object = new Video();
            object.set_Id(videoList.get(i).get_Id());
            object.setUrl(videoList.get(i).getUrl());
            object.setThumbnail(videoList.get(i).getThumbnail());
            object.setTitle(videoList.get(i).getTitle());
            object.setChannel_name(videoList.get(i).getChannelName());
            mRecyclerViewFavouriteItems.add(object);

        }
        favourites = true;
        // mAdapter is not replaced, so it still points at the list-mode adapter.
        mRecyclerView.setAdapter(new GridAdapter(getActivity(), mRecyclerViewFavouriteItems));
    }

    /**
     * Puts a Video built from the Config's promoted app name, thumbnail and link at position 0.
     * Nothing changes if there is no config or no link.
     */
    private void addPromotedItem(List<Video> videoList) {
        if( mConfig == null || mConfig.getPromotedAppLink() == null ) {
            return;
        }
        Video video = new Video();
        video.setThumbnail(mConfig.getPromotedAppThumb());
        video.setTitle(mConfig.getPromotedAppName());
        video.setUrl(mConfig.getPromotedAppLink());
        videoList.add(0, video);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed because onResume can run before the view exists or before any
        // list has been given.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Set when a drag starts and cleared when a load is triggered, so each drag gesture appends at
     * most one video.
     */
    private boolean userScrolled = false;
    private boolean isLoading = true;
    int lastVisibleItem, totalItemCount,visibleItemCount, pastVisibleItems;

    private void implementScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a load.
                if (dy > 0) {

                        if(!favourites) {


                            visibleItemCount = mLayoutManager.getChildCount();
                            totalItemCount = mLayoutManager.getItemCount();
                            pastVisibleItems = mLayoutManager
                                    .findFirstVisibleItemPosition();

                            // load one more item once the user has scrolled to the end of the list
                            if (userScrolled) {
                                // The end is reached when first visible plus visible count equals
                                // the total. Example: 7 rows, first visible 4, 3 visible gives 7.
                                if ((visibleItemCount + pastVisibleItems) == totalItemCount) {
                                    userScrolled = false;
                                    updateRecyclerView();
                                }
                            }
                        }
                }
            }
        });
    }

    private void updateRecyclerView(){
        // The loading layout stays visible during the one-second delay before the next video is
        // appended.
        bottomLayout.setVisibility(View.VISIBLE);
        // A Handler made here posts to the thread that calls this method, which is the thread
        // running the scroll callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen during the delay.
                if (!isAdded()) {
                    return;
                }
                // Once every video in listVideo is shown, each later scroll to the end only shows
                // the no-videos toast.
                if (count < listVideo.size()) {
                    Video object = new Video();
                    object.set_Id(listVideo.get(count).get_Id());
                    object.setUrl(listVideo.get(count).getUrl());
                    object.setThumbnail(listVideo.get(count).getThumbnail());
                    object.setTitle(listVideo.get(count).getTitle());
                    object.setChannel_name(listVideo.get(count).getChannelName());
                    mRecyclerViewItems.add(object);
                    count++;
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.videos_updated, Toast.LENGTH_SHORT).show();

                           if (!(PreferencesManager.getInstance(getActivity()).getPurchase()).equals("purchasedFlag")
                                   && count % ITEMS_PER_AD == 0 ) {
                               index += 4;
                               loadNativeAd();
                           }

                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.no_videos, Toast.LENGTH_SHORT).show();
                }

                // The adapter is rebuilt over the same list, and the view jumps to the last row so
                // the appended video can be seen.
                mAdapter = new GridAdapter(getActivity(),mRecyclerViewItems);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);
                mAdapter.notifyDataSetChanged();


                bottomLayout.setVisibility(View.GONE);
            }
        }, 1000L);
    }





    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Inserts only the most recently loaded ad, at index, or at the end if the list is shorter,
     * and notifies the adapter.
     */
    private void insertAdsInMenuItems() {

        // The failure listener also calls this method, so a failed load with no ad leaves the rows
        // unchanged.
        if ( mNativeAds.size() <= 0) {
            return;
        }

        // Only the last loaded ad is inserted. If index is past the end, as with index 7 and 5
        // rows, the ad goes at position 5.
        mRecyclerViewItems.add(Math.min(index, mRecyclerViewItems.size()), mNativeAds.get(mNativeAds.size() - 1));
        mAdapter.notifyDataSetChanged();

    }

    private void loadNativeAd() {
        loadNativeAd(0);
    }

    /**
     * Builds a loader that accepts both app-install and content ads for the ad unit id in
     * resources. Each ad that loads is added and then inserted right away.
     */
    private void loadNativeAd(final int adLoadCount) {
        mNativeAds.clear();
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.ad_unit_id_test));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds.add(ad);
                insertAdsInMenuItems();
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds.add(ad);
                insertAdsInMenuItems();
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                insertAdsInMenuItems();
            }
        }).build();


        // The request runs asynchronously, so rows appear first and the ad is slotted in when a
        // callback fires.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
