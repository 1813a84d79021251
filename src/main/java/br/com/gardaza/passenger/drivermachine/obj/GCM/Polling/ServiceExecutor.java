/*
 * Base for polling tasks: the constructor loads the stored FCM config, request, taxi and client
 * setup objects from the context once, and subclasses read these fields in execute without
 * reloading them. getTimeWaitingNextPolling gives the delay before the next poll, which the one
 * subclass shown returns in milliseconds.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.TaxiSetupObj;

public abstract class ServiceExecutor {

    protected Context context;
    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    protected ClienteSetupObj clienteSetupObj;

    public ServiceExecutor(Context context) {
        this.context = context;
        confObj = FcmConfigObj.carregar(context);
        solObj = SolicitacaoSetupObj.carregar(context);
        taxiSetupObj = TaxiSetupObj.carregar(context);
        clienteSetupObj = ClienteSetupObj.carregar(context);
    }

    public abstract void execute();

    public abstract int getTimeWaitingNextPolling();
}
