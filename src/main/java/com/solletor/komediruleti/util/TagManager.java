/*
 * Holds a single shared analytics helper. When first built, it obtains the Tag Manager and Google
 * Analytics singletons and creates a Tracker for the tracking id stored in string resources.
 */
package com.solletor.komediruleti.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.DataLayer;
import com.solletor.videoapp.R;

public class TagManager {

    private static TagManager mInstance;
    private static com.google.android.gms.tagmanager.TagManager mTagManager;
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;
    private static Container mContainer;

    /**
     * Builds the single instance lazily; later calls ignore their Context.
     */
    public static TagManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TagManager(context);
        }
        return mInstance;
    }

    TagManager(Context context) {
        mTagManager = com.google.android.gms.tagmanager.TagManager.getInstance(context);
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.newTracker(context.getResources().getString(R.string.ga_trackingId));
    }

    public Tracker getGaTracker() {
        return mTracker;
    }

    /**
     * Fetched from the Tag Manager on each call rather than cached.
     */
    public DataLayer getDataLayer() {
        return mTagManager.getDataLayer();
    }

    public Container getContainer() {
        return mContainer;
    }
}
