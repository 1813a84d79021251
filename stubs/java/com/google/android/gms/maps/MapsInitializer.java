// Stand-in for the Google Maps SDK's MapsInitializer (a renderer on Play services): nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
