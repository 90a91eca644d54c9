// Stand-in for Fabric: starting kits does nothing here; no report is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
