/*
 * Launch screen that checks connectivity before going on. When offline it shows a warning and
 * closes once the warning is dismissed. When online it refreshes the push token if the stored FCM
 * config version differs from the app's version code, then starts SplashActivity and finishes
 * itself.
 */
package br.com.gardaza.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose);

        // Verifica a internet
        if (!ManagerUtil.isDeviceOnline(ChooseActivity.this)) {
            Util.showMessageAviso(ChooseActivity.this, R.string.deviceNotOnline, new ICallback() {
                @Override
                public void callback(String message, Serializable obj) {
                    finish();
                }
            });
        } else {
            // Renova o token de push se a versao do app mudou
            FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
            // Equal version codes skip the refresh; any difference, higher or lower, triggers it.
            if(fcmConfigObj.getVersion() != ManagerUtil.getAppVersionCode(this)){
                ManagerUtil.refreshPushToken(this);
            }

            Intent intent = new Intent(ChooseActivity.this, SplashActivity.class);

            startActivity(intent);
            // Finishing takes this screen off the back stack, so pressing back from the splash
            // does not return here.
            finish();
        }
    }

    /**
     * Sets the header title to the app name and hides the message area and the menu button.
     */
    private void inicializarView() {
        TextView name_header = (TextView) findViewById(R.id.txtNavBarNomeCentral);
        name_header.setText(R.string.app_name);
        findViewById(R.id.layHeaderMensagem).setVisibility(View.GONE);
        ImageButton menu_button = (ImageButton) findViewById(R.id.imgHeaderMenu);
        menu_button.setVisibility(View.GONE);
    }
}
