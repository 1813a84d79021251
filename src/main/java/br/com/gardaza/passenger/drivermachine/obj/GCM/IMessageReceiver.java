package br.com.gardaza.passenger.drivermachine.obj.GCM;

/**
 * Receives what MessageController forwards: a PushPayloadObj, a polling reply (possibly null) or
 * an FCM token.
 */
public interface IMessageReceiver {

	void notificationCallback(Object payload);
}
