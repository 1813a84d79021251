/*
 * Base for an Android Service that polls on its own thread; the subclass supplies run. stop ends
 * the loop, and keepRunning tells an interrupted loop to continue instead of stopping. Results
 * come back through callback and are forwarded to the MessageController singleton.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.gardaza.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback {

	protected boolean stop = false;
	protected boolean keepRunning = false;
	protected AppTypeEnum appType;
	
	protected Thread t = null;
	
	public static final int TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS =  10;

	public PollingService() {
		super();
	}
	
	public void stopService(){	
		stop = true;
		keepRunning = false;	
		
		if(this.t != null && t.isAlive()) {
			t.interrupt();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	public void startService(AppTypeEnum appType){
		
		this.appType = appType;
		
		// A new thread is started when stopped or when no thread is alive. Otherwise the live
		// thread is interrupted with keepRunning set, so its current wait ends without ending the
		// loop.
		if(stop || this.t == null || !t.isAlive()){
			stop = false;
			keepRunning = false;
			t = new Thread(this);
			t.start();
		}else{
			keepRunning = true;
			t.interrupt();
		}
	}
	
	/**
	 * Null responses are ignored; MessageController still drops the rest unless polling is marked
	 * started.
	 */
	public void callback(String errorMessage, Serializable response) {

		if (response != null) {

			MessageController.getInstance(this, this.appType).notificationFromPollingArrived(response);
		}
	}

	public boolean isActive(){
		return !stop;
	}
}
