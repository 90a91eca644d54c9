// Stand-in for Google Mobile Ads' content native ad: an ad with a headline.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

    private final CharSequence headline;

    public NativeContentAd(CharSequence headline) {
        this.headline = headline;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
