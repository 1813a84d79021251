package br.com.gardaza.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.gardaza.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Sign-in screen, target of the splash without a signed-in account and of logout. It sends the login that
 * SplashActivity sends for a stored account, and stores the account, so the next launch signs in by itself.
 */
public class LoginActivity extends BaseFragmentActivity {
    private EditText edtEmail;
    private EditText edtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        edtEmail = findViewById(R.id.edtEmail);
        edtSenha = findViewById(R.id.edtSenha);
        findViewById(R.id.btnEntrar).setOnClickListener(v -> entrar());
    }

    private void entrar() {
        final String email = edtEmail.getText().toString().trim();
        final String senha = edtSenha.getText().toString();
        if (Util.ehVazio(email) || Util.ehVazio(senha)) {
            Util.showMessageAviso(this, R.string.camposObrigatorios);
            return;
        }

        final LoginObj loginObj = new LoginObj();
        // The stored FCM token is sent as the user id.
        loginObj.setUser_id(FcmConfigObj.carregar(this).getToken());
        loginObj.setLogin(email);
        loginObj.setSenha(senha);
        loginObj.setVersao(ManagerUtil.getAppVersion(this));
        // Progress and error notice stay on: a refused login shows the server's message, and the user stays here.
        new LoginPassageiroService(this, new ICallback() {
            @Override
            public void callback(String message, Serializable resposta) {
                if (resposta != null && ((LoginObj) resposta).isSuccess()) {
                    ClienteSetupObj.carregar(LoginActivity.this).carregarFromLoginObj(LoginActivity.this, (LoginObj) resposta, email, senha, null);
                    startActivity(new Intent(LoginActivity.this, MainPassageiroActivity.class));
                    finish();
                }
            }
        }).enviar(loginObj);
    }
}
