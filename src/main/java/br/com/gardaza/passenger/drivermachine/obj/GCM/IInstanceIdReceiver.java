package br.com.gardaza.passenger.drivermachine.obj.GCM;

/**
 * Marks the receivers that also get new FCM tokens.
 */
public interface IInstanceIdReceiver extends IMessageReceiver {
}
