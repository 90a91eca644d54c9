// Stand-in for Google Mobile Ads' native express ad view, used only as a type.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
