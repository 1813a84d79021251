package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;

/**
 * Driver setup, one per process. The passenger app keeps nothing in it.
 */
public class TaxiSetupObj {

    private static TaxiSetupObj instance;

    private TaxiSetupObj() {
    }

    public static synchronized TaxiSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new TaxiSetupObj();
        }
        return instance;
    }
}
