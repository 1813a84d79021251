/*
 * Firebase Cloud Messaging calls these two methods. For an incoming message, the service first
 * reports the "tp" value to MessageController as a ping, then copies the whole data map into an
 * Intent and queues GCMIntentService to handle it. For a new token, it writes the token into
 * FcmConfigObj and saves it before MessageController is told, so the token is already stored when
 * receivers hear of it.
 */
package br.com.gardaza.passenger.drivermachine;

import android.content.Intent;

import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;
import br.com.gardaza.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Map;

/**
 * Entry of every push: acknowledges it and hands its data, whose keys are GCMIntentService's
 * extras, to GCMIntentService. A new token is stored with the app version.
 */
public class TxmFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // The ping holds only the event type, and Map.get gives null when the message has no "tp"
        // key.
        PushPayloadObj ping = new PushPayloadObj();
        ping.setTipoEvento(data.get("tp"));
        MessageController.getInstance(this).notificationFcmPing(ping);

        Intent intent = new Intent(this, GCMIntentService.class);
        // Every data key becomes an extra of the same name with its string value, so no field of
        // the push is lost in the handoff.
        for (Map.Entry<String, String> e : data.entrySet())
            intent.putExtra(e.getKey(), e.getValue());
        GCMIntentService.enqueueWork(this, intent);
    }

    @Override
    public void onNewToken(String token) {
        // Updates the config that carregar returns instead of building a new one, and saves it
        // before the token is sent on.
        FcmConfigObj fcm = FcmConfigObj.carregar(this);
        fcm.setToken(token);
        fcm.setVersion(ManagerUtil.getAppVersionCode(this));
        fcm.salvar(this);
        MessageController.getInstance(this).instanceIdFromFCMArrived(new FcmToken(token));
    }

    /**
     * A Serializable holder for a token, so receivers can tell a new FCM token apart from a push
     * or a polling reply.
     */
    public static class FcmToken implements Serializable {
        private static final long serialVersionUID = -2950394823551734102L;

        private final String token;

        public FcmToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
