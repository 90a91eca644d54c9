package com.solletor.komediruleti.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solletor.komediruleti.datamodel.Config;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.videoapp.R;

import java.util.List;

/**
 * Pager with a single page. That page holds one GridFragment, which receives every video and
 * favourites update.
 */
public class GridPagerAdapter extends FragmentStatePagerAdapter {

    private GridFragment mRandomFragment, mTrendingFragment;
    private Context mContext;

    public GridPagerAdapter(FragmentManager fm,Context context, Config config) {
        super(fm);
        mContext = context;
        mConfig = config;
    }

    private Config mConfig;

    @Override
    public GridFragment getItem(int position) {
            if(mRandomFragment == null) {
                mRandomFragment = GridFragment.newInstance();
                mRandomFragment.setConfig(mConfig);
            }
            return mRandomFragment;

    }

    /**
     * After the activity is recreated, the pager hands back its restored fragment without calling
     * getItem, so the field and config are taken from whichever fragment it returns.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mRandomFragment = (GridFragment) super.instantiateItem(container, position);
        mRandomFragment.setConfig(mConfig);
        return mRandomFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 exists, so the title is always tab_recent.
        return  (position == 1) ? mContext.getString(R.string.tab_trending) : mContext.getString(R.string.tab_recent);
    }

    /**
     * Null lists are ignored, and updates are dropped until the pager has made its page.
     */
    public void updateVideos(List<Video> videos) {
        if(videos == null) {
            return;
        }

        if(mRandomFragment != null) {
            mRandomFragment.updateAndShuffleVideoList(videos);
        }

    }

    public void updateFavourites(List<Video> favourites) {
        if(favourites == null) {
            return;
        }

        if(mRandomFragment != null) {
            mRandomFragment.updateFavourites(favourites);
        }
    }

}
