/*
 * Base activity that runs a transition hook once creation finishes and loads a banner ad when the
 * layout contains one.
 */
package com.solletor.komediruleti.util.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solletor.videoapp.R;

public class BaseActivity extends AppCompatActivity {

    protected InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override this hook; in this class it does nothing.
        overrideTransition();
    }

    protected void overrideTransition() {
    }

    protected void sendAnalyticsScreen(String screenName) {


    }

    protected void loadBannerAd() {
        AdView adView = (AdView) findViewById(R.id.bannerAd);
        // Layouts without a bannerAd view skip the ad load.
        if(adView != null) adView.loadAd(new AdRequest.Builder().build());
    }

}
