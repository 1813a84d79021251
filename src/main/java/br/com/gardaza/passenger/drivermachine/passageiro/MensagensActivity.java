package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;

/**
 * Target of the messages button and of the new-message notification. While it is in front,
 * MessageController shows no notification for pushes.
 */
public class MensagensActivity extends BaseFragmentActivity implements IMessageReceiver {

    @Override
    protected void onResume() {
        super.onResume();
        MessageController.getInstance(this).addClientReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageController.getInstance(this).removeClientReceiver(this);
    }

    @Override
    public void notificationCallback(Object payload) {
    }
}
