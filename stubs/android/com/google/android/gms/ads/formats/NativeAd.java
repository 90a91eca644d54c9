// Stand-in for Google Mobile Ads' base type of native ads.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
