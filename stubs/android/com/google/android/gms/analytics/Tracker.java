// Stand-in for Google Analytics' tracker; nothing is sent.
package com.google.android.gms.analytics;

public class Tracker {
}
