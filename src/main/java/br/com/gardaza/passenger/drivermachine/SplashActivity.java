/*
 * Launch screen that waits for several independent steps before opening the next screen. onCreate
 * checks Play services and the SSL fixer, starts the config refresh, silently logs in a saved user
 * and starts a 3 second delay; each completion sets its flag and calls go. go continues only while
 * the activity is resumed and all five readiness flags are set, then fetches the Firebase instance
 * ID, and a non-empty token leads to carregarProximaTela, which opens the main or the login screen
 * once. When Play services are fine but the SSL fixer asks for a restart, onResume restarts the
 * process instead.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.gardaza.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.gardaza.passenger.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback2;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.RefreshDataUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.Serializable;

public class SplashActivity extends BaseFragmentActivity {

    private static final int RESTART_INTENT_NUMBER = 20191209;

    /**
     * Set immediately when no user is saved, otherwise only after the silent login callback runs.
     */
    private boolean finishedLogin = false;
    /**
     * True only after a successful silent login, and it chooses the main screen over the login
     * screen.
     */
    private boolean skipLogin = false;
    private boolean finishedSplashDelay = false;
    private boolean playServicesOk = false;
    private boolean sslBugOk = false;
    /**
     * Several callbacks and onResume call go, and each call can start its own Firebase request, so
     * this makes only the first token success open a screen.
     */
    private boolean callbackHandled = false;
    private ClienteSetupObj cliObj;
    /**
     * go does nothing while paused; onResume calls it again so steps that finished in the
     * background are picked up.
     */
    boolean isRunning = false;
    private boolean dadosBandeiraOk = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme_YellowTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.splash);

        // A false result here blocks go for the life of this activity.
        playServicesOk = this.checkPlayServices();
        sslBugOk = this.checkSSLBug();

        this.cliObj = ClienteSetupObj.carregar(this);
        // The flag is set whatever callbackInfo the refresh reports.
        RefreshDataUtil.refreshConfigData(this, false, new ICallback() {
            @Override
            public void callback(String callbackInfo, Serializable callbackValue) {
                dadosBandeiraOk = true;
                SplashActivity.this.go();
            }
        });

        final AccessToken currentToken = AccessToken.getCurrentAccessToken();
        String currentTokenString = null;
        if(currentToken != null){
            currentTokenString = currentToken.getToken();
        }

        if(this.cliObj.getLogado()) {
            this.finishedLogin = false;
            LoginPassageiroService ls = new LoginPassageiroService(this, new ICallback2() {
                @Override
                public void callback(final String erroInfo, final Serializable resposta, boolean connectionError) {
                    // Success needs a non-null response whose isSuccess is true; any other
                    // outcome, including connection errors, forces a logout, so the login screen
                    // opens next.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean semErro = true;
                            if (resposta != null) {
                                LoginObj loginObj = (LoginObj) resposta;
                                if (loginObj.isSuccess()) {
                                    skipLogin = true;

                                    cliObj.carregarFromLoginObj(SplashActivity.this, loginObj, cliObj.getEmail(), cliObj.getSenha(), cliObj.getFb_access_token());

                                    semErro = false;
                                }
                            }
                            if (semErro) {
                                skipLogin = false;
                                ClienteSetupObj.forcarLogout(SplashActivity.this);
                            }
                            finishedLogin = true;
                            // When the delay has not finished yet, its own runnable calls go later
                            // instead.
                            if (finishedSplashDelay) {
                                go();
                            }
                        }
                    });
                }
            });

            FcmConfigObj fcmObj = FcmConfigObj.carregar(this);

            // The FCM token is sent as user_id. Email and password are sent only when there is no
            // Facebook token; otherwise only the Facebook token is sent.
            final LoginObj loginObj = new LoginObj();
            loginObj.setUser_id(fcmObj.getToken());

            if (Util.ehVazio(currentTokenString)) {
                loginObj.setLogin(cliObj.getEmail());
                loginObj.setSenha(cliObj.getSenha());
            } else {
                loginObj.setFb_access_token(currentTokenString);
            }

            loginObj.setVersao(ManagerUtil.getAppVersion(this));
            // The login runs silently, with no progress or error UI.
            ls.setShowProgress(false);
            ls.setShowError(false);
            ls.enviar(loginObj);
        } else{
            finishedLogin = true;
        }

        // Keeps the splash on screen for at least 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishedSplashDelay = true;
                SplashActivity.this.go();
            }
        }, 3000);

        this.inicializarDados();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;

        if(playServicesOk && BugFixerSSLPriorAndroid6.getNeedRestart()){
            restartApp();
        } else {
            this.go();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    private void inicializarDados(){
        EnderecoUtil.setListaUFs(this);
        EnderecoUtil.setMeusEnderecos(this);
    }

    public void go(){
        if(!isRunning){
            return;
        }
        if(!dadosBandeiraOk){
            return;
        }
        if(!finishedLogin){
            return;
        }
        if(!finishedSplashDelay){
            return;
        }
        if(!playServicesOk){
            return;
        }
        if(!sslBugOk){
            return;
        }

        // A success with an empty token does nothing, and no failure listener is attached, so in
        // those cases the splash stays open.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        if (instanceIdResult != null) {
                            String pushToken = instanceIdResult.getToken();

                            if(!Util.ehVazio(pushToken)){
                                carregarProximaTela();
                            } //else o token nao foi pego
                        } else{
                            CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                        }
                    }
                });
    }

    /**
     * When the Play services check passes, the next screen is chosen by skipLogin; the
     * callbackHandled guard runs first.
     */
    public void carregarProximaTela(){
        if(callbackHandled) {
            return;
        }
        callbackHandled = true;
        if (this.checkPlayServices()) {
            if (skipLogin) {
                this.carregaMainActivity();
            } else {
                this.carregaLoginActivity();
            }
        }
    }

    public void carregaLoginActivity() {
        Intent it = new Intent(this, LoginActivity.class);
        this.startActivity(it);
        // finish removes the splash from the back stack.
        finish();
    }

    public void carregaMainActivity() {
        Intent it = new Intent(this, MainPassageiroActivity.class);
        this.startActivity(it);
        finish();
    }

    private boolean checkSSLBug(){
        return BugFixerSSLPriorAndroid6.doFix(this.getApplicationContext());
    }

    /**
     * When services are not available, Play services is asked to prompt the user to install or
     * update them, and false is returned.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
            return false;
        }
        return true;
    }

    /**
     * An RTC alarm one second ahead opens ChooseActivity, with FLAG_CANCEL_CURRENT replacing any
     * pending one under the same request code. The process then exits so the app starts again in a
     * new process.
     */
    private void restartApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), ChooseActivity.class);
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_INTENT_NUMBER, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }
}
