/*
 * Hands out the polling executor through a lazily created singleton; getService always builds a
 * new passenger ride-details executor, so each call reloads the stored setup objects in the
 * executor's constructor.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

public class FactoryPollingService {

    private static FactoryPollingService instance;

    private FactoryPollingService() {
    }

    public static FactoryPollingService getInstance() {
        if(instance == null) {
            instance = new FactoryPollingService();
        }
        return instance;
    }

    public ServiceExecutor getService(Context context) {
        return getServicePassageiro(context);
    }

    private ServiceExecutor getServicePassageiro(Context context) {
        return new SE_DetalhesCorridaPassageiro(context);
    }
}
