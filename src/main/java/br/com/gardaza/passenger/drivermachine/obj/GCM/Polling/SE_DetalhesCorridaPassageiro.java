/*
 * Polls the server for the current ride's details on the passenger side and lets the server set
 * the polling pace. execute sends a request built from the stored token, client ID and request ID.
 * The callback passes every reply to the message controller and, on a successful reply with a
 * body, saves the server's update interval in a static field. getTimeWaitingNextPolling reads that
 * field to give the wait in milliseconds.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public class SE_DetalhesCorridaPassageiro extends ServiceExecutor {

    public static final int DEFAULT_POLLING_INTERVAL_SECONDS = 10;
    /**
     * Stays null until the first successful reply, so the default applies until then; because it
     * is static, a value learned by one executor carries over to the new executors the factory
     * creates.
     */
    public static Integer polling_interval = null;

    public SE_DetalhesCorridaPassageiro(Context context) {
        super(context);
    }

    @Override
    public void execute() {

        DetalhesCorridaClienteObj detalhesCorridaClienteObj = new DetalhesCorridaClienteObj(confObj.getToken(),clienteSetupObj.getClienteID(),solObj.getSolicitacaoID());
        DetalhesCorridaClienteService detalhesCorridaClienteService = new DetalhesCorridaClienteService(context, new ICallback() {
            @Override
            public void callback(String callbackTaskName, Serializable objectReturn) {

                // The reply is forwarded before any type check, so null or unexpected replies
                // still reach the controller.
                MessageController.getInstance(context, AppTypeEnum.APP_PASSAGEIRO).notificationFromPollingArrived(objectReturn);
                if(objectReturn!=null && objectReturn instanceof DetalhesCorridaClienteObj) {
                    DetalhesCorridaClienteObj detalhesCorridaClienteObj = (DetalhesCorridaClienteObj) objectReturn;
                    if(detalhesCorridaClienteObj.isSuccess() && detalhesCorridaClienteObj.getResponse() != null) {
                        polling_interval = detalhesCorridaClienteObj.getResponse().getTempo_atualizacao();
                    }
                }
            }
        });
        detalhesCorridaClienteService.enviar(detalhesCorridaClienteObj);
    }

    @Override
    public int getTimeWaitingNextPolling() {
        int interval = DEFAULT_POLLING_INTERVAL_SECONDS;
        if(polling_interval != null) {
            interval = polling_interval;
        }
        // Seconds to milliseconds: with no server value 10 gives 10000, and a server value of 30
        // gives 30000.
        return interval * 1000;
    }
}
