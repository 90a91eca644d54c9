// Stand-in for Google Tag Manager's data layer, used only as a type.
package com.google.android.gms.tagmanager;

public class DataLayer {
}
