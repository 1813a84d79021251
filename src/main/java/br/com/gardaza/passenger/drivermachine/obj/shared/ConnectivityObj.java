/*
 * Keeps one process-wide connectivity holder that stores the last known online state and passes it
 * to a single listener. Each getInstance call re-reads the device state through
 * ManagerUtil.isDeviceOnline and pushes it through setConnected, so the listener is called on
 * every lookup, whether or not the state changed.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

public class ConnectivityObj {

    private static ConnectivityObj instance;
    private Boolean connected;
    private INetworkStatusChangeReceiver client = null;

    private ConnectivityObj() {

    }

    public static ConnectivityObj getInstance(Context context) {
        return getInstance(context, false);
    }

    /**
     * When registerlistener is true and the context implements INetworkStatusChangeReceiver, that
     * context replaces any earlier listener before the refresh below, so it gets the current state
     * right away.
     */
    public static ConnectivityObj getInstance(Context context, boolean registerlistener) {

        if (ConnectivityObj.instance == null) {
            ConnectivityObj.instance = new ConnectivityObj();
        }
        if (registerlistener) {
            if (context instanceof INetworkStatusChangeReceiver) {
                ConnectivityObj.instance.registerListener((INetworkStatusChangeReceiver) context);
            }
        }


        // Capturar a cada chamada...
        ConnectivityObj.instance.setConnected(ManagerUtil.isDeviceOnline(context));


        return ConnectivityObj.instance;
    }

    /**
     * Only one listener is held, and a new registration replaces the previous one.
     */
    public void registerListener(INetworkStatusChangeReceiver client) {
        this.client = client;
    }

    /**
     * Drops the listener only if it is still the given one.
     */
    public void unregisterListener(INetworkStatusChangeReceiver client) {
        if (this.client == client) {
            this.client = null;
        }
    }

    public Boolean getConnected() {
        return this.connected;
    }

    /**
     * The value is stored before the callback runs, so a listener that calls getConnected from
     * inside it sees the new state.
     */
    public void setConnected(Boolean estado) {
        this.connected = estado;
        if (this.client != null) {
            this.client.networkStatusChangeCallback(estado);
        }
    }

}
