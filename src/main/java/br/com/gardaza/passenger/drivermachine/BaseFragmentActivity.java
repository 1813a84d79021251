/*
 * Base activity for screens that share client setup, theming, connectivity and logout handling.
 * onCreate loads ClienteSetupObj, applies its theme and remembers its colour. onResume marks the
 * app as running, honours a pending forced logout, tags crash reports with the screen name, and
 * restarts the activity when the theme colour has changed. Logout clears Facebook, FCM topic,
 * setup and address state on the main handler, then returns to LoginActivity. Network status
 * callbacks show or hide the no-network header.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import br.com.gardaza.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.gardaza.passenger.drivermachine.util.RefreshDataUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver {
    /**
     * Colour captured in onCreate; onResume compares it with the setup object to decide whether to
     * recreate the screen.
     */
    String corAtual = null;
    private View layNoNet;
    /**
     * Set in onDestroy and reported by isDestroyed, so callbacks can check whether the activity
     * has already gone.
     */
    private boolean mDestroyed;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected ConnectivityObj connObj;
    /**
     * Created in onCreate on the UI thread, so runnables posted to it run there; logout and
     * subclasses rely on it being non-null.
     */
    protected Handler handler;
    private ClienteSetupObj clienteSetupObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.clienteSetupObj = ClienteSetupObj.carregar(this);
        setTheme(this.clienteSetupObj.getCorAppTheme(this));
        corAtual = this.clienteSetupObj.getCorApp();
        handler = new Handler();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = ((CustomApplication)getApplication()).getDefaultFirebaseAnalyticsInstance();
    }

    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckApp.setRunning(true);
        // The reload keeps the setup object from being null before isForceLogout below
        // dereferences it.
        if(this.clienteSetupObj == null){
            this.clienteSetupObj = ClienteSetupObj.carregar(this);
        }
        this.connObj = ConnectivityObj.getInstance(this, true);

        // The flag is cleared before logging out so the warning is not shown again on the next
        // resume.
        if (this.clienteSetupObj.isForceLogout()) {
            this.clienteSetupObj.setForceLogout(false);
            logout(this.clienteSetupObj.getMessageLogout());
        }

        //REGISTRA LOCAL PARA GERACAO DE LOG
        String codapp = Util.getAppKey(this);
        // Keeps the part of the app key from its third character up to the first dash, or to the
        // end if there is no dash; for example "XYabc-9" gives "abc".
        int index = codapp.indexOf("-");
        if(index < 0)
            index = codapp.length();
        codapp = codapp.substring(2,index);

        CrashUtil.setString("Screen", codapp + " - " + getClass().getSimpleName());

        // A colour change (case-insensitive) finishes and relaunches this activity with its own
        // intent; the zero transitions hide the swap from the user.
        if((corAtual != null) && (!corAtual.equalsIgnoreCase(this.clienteSetupObj.getCorApp()))){
            finish();
            //visual transaction
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so anything running during teardown already sees
        // the activity as destroyed.
        mDestroyed = true;
        // connObj is only assigned in onResume, so it is null if the activity never resumed.
        if (connObj != null) {
            connObj.unregisterListener(this);
        }
        super.onDestroy();
    }

    protected void logout() {
        doLogout();
    }

    /**
     * Shows the message first; the logout happens only when the warning's callback fires.
     */
    protected void logout(String msg) {
        Util.showMessageAviso(this, msg, new ICallback() {
            @Override
            public void callback(String message, Serializable obj) {
                doLogout();
            }
        });
    }

    /**
     * The Facebook logout runs immediately, while the rest is posted to handler, so onCreate must
     * have run before this is called.
     */
    private void doLogout() {
        LoginManager.getInstance().logOut();

        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationGooglePlayRetriever.getInstance(BaseFragmentActivity.this).stopRetrieval();
                ClienteSetupObj cso = ClienteSetupObj.carregar(BaseFragmentActivity.this);
                cso.setLogado(false);

                String[] topics = cso.getFcmTopics();
                if (topics != null) {
                    // Each unsubscribe is wrapped on its own, so one failing topic does not stop
                    // the others; the stored list is then emptied.
                    for (String topic : topics) {
                        try {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                        } catch (Exception e) {
                        }
                    }
                }
                cso.setFcmTopics(new String[0]);

                cso.setConfigPosition(null);

                RefreshDataUtil.refreshConfigData(BaseFragmentActivity.this, false, null);

                cso.setFb_access_token(null);
                cso.setExigirAtivacaoCliente(true);
                // Saves the login, token and activation changes made on cso above.
                cso.salvar(BaseFragmentActivity.this);

                EnderecoObj.getInstanceOrigem().apagar();
                EnderecoObj.getInstanceDestino().apagar();

                NotificationManager nm = (NotificationManager) BaseFragmentActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();

                Intent intent = new Intent(BaseFragmentActivity.this, LoginActivity.class);
                // CLEAR_TOP brings LoginActivity forward and removes the activities above it if it
                // is already in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });
    }

    @Override
    public void networkStatusChangeCallback(Boolean mostrar) {
        try {
            // With mostrar true the header is hidden and with false it is shown. A layout without
            // the header view is left alone, and a null flag fails on unboxing and is swallowed by
            // the catch.
            layNoNet = findViewById(R.id.incHeaderNoNet);
            if (layNoNet != null)
                if (mostrar) {
                    layNoNet.setVisibility(View.GONE);
                } else {
                    layNoNet.setVisibility(View.VISIBLE);
                }
        } catch (Exception e) {
            return;
        }
    }
}
