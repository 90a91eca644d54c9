// Stand-in for Google Mobile Ads' interstitial ad, used only as a type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
