// Stand-in for Google Tag Manager's container, used only as a type.
package com.google.android.gms.tagmanager;

public class Container {
}
