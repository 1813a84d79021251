/*
 * Routes incoming ride-request data from FCM pushes and from a background polling service to
 * registered IMessageReceiver objects, and turns status changes into horn, vibration or system
 * notifications. A push or a polling result goes through notificarCliente, which first persists it
 * into solObj, then calls each receiver, then usually calls showNotification. showNotification
 * uses getMudancaStatusText, whose static ultimoStatus and ultimoRegistro stop the same status or
 * ride record from notifying twice. Polling starts with startDetalhePolling, becomes active in
 * onServiceConnected, and stops with stopDetalhePolling. Polling results are dropped while
 * serviceStarted is false.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.TxmFirebaseMessagingService;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.TaxiSetupObj;
import br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.gardaza.passenger.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageController {

    /**
     * Intent extra key that showNotification sets to true on the intent that opens
     * MainPassageiroActivity.
     */
    public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";

    private Context context;
    private PollingService pollingService;
    private Intent intentPollingService;
    private FcmConfigObj confObj;
    private AppTypeEnum appType;
    /**
     * Shared by notify and hideNotification, so each new status notification replaces the previous
     * one, and FINALIZADO removes it.
     */
    private int STATUS_CORRIDA_NOTIFICATION_ID = 115;
    private ClienteSetupObj clienteObj;
    private boolean serviceStarted = false;
    private TaxiSetupObj taxistaObj;
    private SolicitacaoSetupObj solObj;


    /**
     * Last status that produced notification text; null means the next accepted status always
     * counts as a change.
     */
    private static String ultimoStatus;
    private static String ultimoRegistro;

    /**
     * Set only after a successful connection and cleared on unbind, so unbindService is never
     * called for a binding that was not made.
     */
    private boolean pollingBound = false;

    /**
     * Created lazily; code here treats null and empty the same way.
     */
    private ArrayList<IMessageReceiver> clientReceiver;

    //Singleton
    private static MessageController instance;
    /**
     * Only the first call sets anything: appType, context and the four setup objects loaded from
     * the context. Later calls with a different appType get the existing instance unchanged.
     */
    public static synchronized MessageController getInstance(Context context, AppTypeEnum appType) {
        if(instance == null){
            instance = new MessageController();
            instance.appType = appType;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;

    }

    /**
     * Uses APP_PASSAGEIRO only when this call creates the instance; otherwise it returns the
     * existing one with whatever appType it already has.
     */
    public static synchronized MessageController getInstance(Context context) {
        if(instance == null){
            instance = new MessageController();
            instance.appType = AppTypeEnum.APP_PASSAGEIRO;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }

    //Constructor
    private MessageController() {

    }

    /**
     * The contains check makes a second registration of an equal receiver a no-op.
     */
    public void addClientReceiver(IMessageReceiver pClientReceiver) {
        if(clientReceiver == null) {
            clientReceiver = new ArrayList<IMessageReceiver>();
        }

        if (!clientReceiver.contains(pClientReceiver)) {
        	clientReceiver.add(pClientReceiver);
        }
    }
    /**
     * Does nothing if no receiver was ever added.
     */
    public void removeClientReceiver(IMessageReceiver pClientReceiver) {
        if(clientReceiver == null) {
            return;
        }
        clientReceiver.remove(pClientReceiver);
    }
    /**
     * For a new-message push, the unread count is copied into solObj only while the request is
     * accepted and the push refers to the stored request. The payload is then passed to
     * notificarCliente in every case.
     */
    public void notificationFromGCMArrived(Context context, PushPayloadObj pushPayload) {
        if(pushPayload.getPushType().equals(GCMConstants.PUSH_MENSAGEM_NOVA) && StatusSolicitacaoEnum.isSolicitacaoAceita(context) && solObj.getSolicitacao().getId().equals(pushPayload.getSolicitacaoId())) {
            solObj.setNaoLidas(pushPayload.getMensagemNaoLidas());
        }
        notificarCliente(pushPayload);

    }

    /**
     * Returns text only when something changed. Example: the first ACEITO differs from
     * ultimoStatus null, so it is stored and mensagem_cliente is returned. The next poll with
     * ACEITO and no ride record returns null. A later record X differs from ultimoRegistro, so X's
     * name is returned. Any exception clears both markers and returns null.
     */
    private String getMudancaStatusText(Object payloadObj) {
        String mensagem = null;
        try {

            String novoStatus = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

            // A status outside these five clears ultimoStatus, so returning to one of them
            // notifies again.
            if(!StatusSolicitacaoEnum.ACEITO.getData().equals(novoStatus) &&
                    !StatusSolicitacaoEnum.CANCELADO.getData().equals(novoStatus) &&
                    !StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(novoStatus) &&
                    !StatusSolicitacaoEnum.FINALIZADO.getData().equals(novoStatus) &&
                    !StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(novoStatus)) {
                ultimoStatus = null;
                return null;
            }

            if (!novoStatus.equals(ultimoStatus)) {
                ultimoStatus = novoStatus;
                // The current record is stored with the new status, so the record branch does not
                // fire for that same record on the next call.
                ultimoRegistro = solObj.getRegistroCorrida() == null ? null : solObj.getRegistroCorrida().getRegistro();
                return solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
            } else {

                // Clearing ultimoRegistro makes any later non-null record count as new.
                if (solObj.getRegistroCorrida() == null || solObj.getRegistroCorrida().getRegistro() == null) {
                    ultimoRegistro = null;
                    return mensagem;
                }

                if (!solObj.getRegistroCorrida().getRegistro().equals(ultimoRegistro)) {

                    ultimoStatus = novoStatus;
                    ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                    // Both markers are already updated here, so in the passenger app the
                    // passenger-entered record is consumed without producing text.
                    if (this.appType == AppTypeEnum.APP_PASSAGEIRO && solObj.getRegistroCorrida().getRegistro().equals(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData())) {
                        return mensagem;
                    }
                    mensagem = solObj.getRegistroCorrida().getNome();
                }
            }

        } catch (Exception e) {
            ultimoRegistro = null;
            ultimoStatus = null;
        }

        return mensagem;
    }

    /**
     * A new-message push only posts the chat notification, and only for a logged-in client; it
     * never reaches the status logic. For other payloads, empty text does nothing, FINALIZADO
     * hides the status notification, and registered receivers get horn and vibration instead of a
     * notification.
     */
    private void showNotification(Object payloadObj) {
        if(payloadObj instanceof PushPayloadObj) {
            PushPayloadObj push = (PushPayloadObj) payloadObj;
            if (push.getPushType().equals(GCMConstants.PUSH_MENSAGEM_NOVA)) {
                if (this.clienteObj != null && this.clienteObj.getLogado()) {
                    Util.showNotification(this.context, context.getString(R.string.conversaNovaMensagem), Util.NOVA_MENSAGEM_NOTIFICATION_ID, MensagensActivity.class);
                }
                return;
            }
        }

        String titulo = getMudancaStatusText(payloadObj);

        if(Util.ehVazio(titulo)) {
            return;
        }

        // getMudancaStatusText has already run at this point, so FINALIZADO is recorded as the
        // last status even though nothing is shown.
        if(StatusSolicitacaoEnum.FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())) {
            Util.hideNotification(this.context, STATUS_CORRIDA_NOTIFICATION_ID);
            return;
        }

        // With at least one receiver registered, the change is signalled only by horn and
        // vibration, and no system notification is posted.
        if(this.clientReceiver != null && this.clientReceiver.size() != 0){
            ManagerUtil.playHorn(this.context);
            ManagerUtil.vibrate(context, 170L, 2, 600);
            return;
        }

        Intent intent = new Intent(context, MainPassageiroActivity.class);
        intent.putExtra(CHAMAR_LOGIN, true);
        intent.putExtra("appType", this.appType.getData());
        intent.putExtra("texto", titulo);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // extras always carry the latest text.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        int icon = R.drawable.ic_taxi_white_24;

        if(Util.isTaxiExecutivo(context)) {
            icon = R.drawable.ic_carro_white_24;
        }else if(Util.isMotoTaxi(context)) {
            icon = R.drawable.ic_moto_machine_white_24;
        }

        // BigTextStyle lets long status text expand, and auto-cancel removes the notification when
        // it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"TXM_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(titulo)
                .setTicker(titulo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(titulo))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131623937"))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(STATUS_CORRIDA_NOTIFICATION_ID, builder.build());

    }

    private void atualizarPersistenciaSolicitacao(Object payloadObj) {
        this.solObj.updateFromDetalhesCorrida(context, payloadObj);
    }

    /**
     * The payload is persisted first, so the receivers and getMudancaStatusText read the updated
     * solObj.
     */
    private void notificarCliente(Object payloadObj) {

        // Becomes false only when a PushPayloadObj arrives while a MensagensActivity is
        // registered; polling payloads always go on to showNotification.
        boolean mostrarNotificacao = true;

        //Atualizando atributos em disco
        atualizarPersistenciaSolicitacao(payloadObj);

        if(this.clientReceiver != null && this.clientReceiver.size() > 0) {
            for (IMessageReceiver clientR : this.clientReceiver) {
                try {
                    if (payloadObj instanceof PushPayloadObj){

                        if(clientR instanceof MensagensActivity){
                            mostrarNotificacao = false;
                        }
                    }
                    // Each receiver's exception is swallowed, so one failing receiver does not
                    // stop the others or the notification.
                    clientR.notificationCallback(payloadObj);
                } catch (Exception e) {
                }
            }

        }

        if(mostrarNotificacao) {
            showNotification(payloadObj);
        }
    }

    /**
     * Drops results until onServiceConnected sets serviceStarted, and again after
     * stopDetalhePolling clears it.
     */
    public void notificationFromPollingArrived(Object payload) {
        if(serviceStarted){
            notificarCliente(payload);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the binder arrives later and asynchronously
     * in mConnection.
     */
    private void doBindDetalheService() {
        context.bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbind errors are ignored, and the flag is cleared either way.
     */
    private void doUnbindDetalheService() {
        if (pollingBound) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
            }
            pollingBound = false;
        }
    }

    /**
     * Only a SolicitacaoPollingBinder is accepted. serviceStarted becomes true here, after the
     * polling thread is started, not when startDetalhePolling is called. A disconnect leaves all
     * state unchanged.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if(service instanceof SolicitacaoPollingService.SolicitacaoPollingBinder) {
                pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) service).getService();
                pollingBound = true;
                pollingService.startService(appType);
                serviceStarted = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    /**
     * Each call replaces the stored context with the caller's. The service is both started and
     * bound, so it keeps running after an unbind until it is stopped explicitly.
     */
    public void startDetalhePolling(Context context){
        this.context = context;
        if(serviceStarted){
            return;
        }
        intentPollingService = new Intent(context, SolicitacaoPollingService.class);
        context.startService(intentPollingService);
        this.doBindDetalheService();

    }

    /**
     * Only unbinds; serviceStarted stays true, so polling results keep arriving and
     * startDetalhePolling stays a no-op.
     */
    public void unBindPolling(Context context) {
        this.context = context;
        this.doUnbindDetalheService();
    }

    /**
     * serviceStarted is cleared first so results arriving during shutdown are dropped.
     * pollingService is non-null here because serviceStarted is set only after a connection.
     */
    public void stopDetalhePolling(Context context) {
        if(!serviceStarted){
            return;
        }

        serviceStarted = false;

        this.context = context;

        this.doUnbindDetalheService();
        pollingService.stopService();
        try {
            context.stopService(intentPollingService);
        } catch (Exception e) {

        }
    }

    /**
     * The token reaches only receivers that also implement IInstanceIdReceiver.
     */
    public  void instanceIdFromFCMArrived(TxmFirebaseMessagingService.FcmToken fcmToken) {
        callClient(fcmToken);
    }

    private void callClient(Object payload) {
        if(this.clientReceiver != null && this.clientReceiver.size() > 0) {
            for (IMessageReceiver clientR : this.clientReceiver) {
                try {
                    if(clientR instanceof IInstanceIdReceiver) {
                        if(payload instanceof TxmFirebaseMessagingService.FcmToken) {
                            clientR.notificationCallback(payload);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports to the server that a push was received, using the payload's tipoEvento as the push
     * id. A failure is logged only when a non-null response reports it; a null response is
     * ignored.
     */
    public void notificationFcmPing(PushPayloadObj dataPayload) {
        NotificarRecebimentoPushService notificarService = new NotificarRecebimentoPushService(context, new ICallback() {
            @Override
            public void callback(String status, Serializable response) {

                if (response != null && !((NotificarRecebimentoPushService.RetornarPingObj) response).isSuccess()) {
                    CrashUtil.logException(new Exception("Registro de push retornou erro: " + (Util.ehVazio(status) ? "" : status)));
                }

            }
        });

        NotificarRecebimentoPushService.RetornarPingObj ping = new NotificarRecebimentoPushService.RetornarPingObj();
        ping.setPushId(dataPayload.getTipoEvento());
        notificarService.enviar(ping);
    }
}
