// Stand-in for Google Mobile Ads' ad listener: callbacks of an ad load, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
