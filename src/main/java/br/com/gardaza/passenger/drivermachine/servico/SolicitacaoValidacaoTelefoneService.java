/*
 * Drives SMS phone verification through a CoreCommRest client, not through the CoreCommJ hooks.
 * The constructor captures the phone number and reads the bandeira id from the stored
 * ClienteSetupObj. It also builds an app id from the app signatures and creates the REST client
 * with a 30-second timeout and no callback. requestVerification and verify each serialize a
 * request object with Gson and POST it to the SMS base URL from Util plus a fixed path. The result
 * goes to whatever callback was attached through setCallback3.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.sms.SendRequestObj;
import br.com.gardaza.passenger.drivermachine.obj.sms.VerifyRequestObj;
import br.com.gardaza.passenger.drivermachine.servico.core.AppSigHelper;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommRest;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback3;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SolicitacaoValidacaoTelefoneService {

    /**
     * Passed to the CoreCommRest constructor as its timeout.
     */
    public static final int DEFAULT_TIMEOUT_IN_SECONDS = 30;
    public static final String URL_SEND_REQUEST = "sms/verification/send";
    public static final String URL_VERIFY_REQUEST = "sms/verification/verify";

    private final Context ctx;
    private String bandeira;
    private String phoneNumber;
    private String appId;
    /**
     * Created with null callbacks, so setCallback3 is how a result handler is attached.
     */
    CoreCommRest smsService;
    AppSigHelper appSigHelper;


    /**
     * Delegates to smsService, so it returns whatever callback the REST client currently holds.
     */
    public ICallback3 getCallback3() {
        return smsService.getCallback3();
    }

    public void setCallback3(ICallback3 callback3) {
        this.smsService.setCallback3(callback3);
    }

    public SolicitacaoValidacaoTelefoneService(Context ctx, String phoneNumber) {
        // ctx is assigned before getBandeira and getAppId run, because both read it.
        this.ctx = ctx;
        this.phoneNumber = phoneNumber;
        this.bandeira = getBandeira();
        this.appId = getAppId();
        // This helper is stored, while getAppId creates its own separate AppSigHelper.
        this.appSigHelper = new AppSigHelper(this.ctx);
        this.smsService = new CoreCommRest(this.ctx, null, null, DEFAULT_TIMEOUT_IN_SECONDS);
    }


    /**
     * Loads the saved client setup each time it is called and returns its bandeira configuration
     * id.
     */
    private String getBandeira() {
        ClienteSetupObj setup = ClienteSetupObj.carregar(ctx);
        return setup.getBandeiraConfiguracaoId();
    }


    /**
     * Concatenates every app signature, each followed by two newlines. Two signatures "A" and "B"
     * give "A\n\nB\n\n", and an empty list gives an empty string.
     */
    private String getAppId() {
        StringBuilder appIdBuilder = new StringBuilder();
        AppSigHelper helper = new AppSigHelper(this.ctx);
        ArrayList<String> signatures = helper.getAppSignatures();
        for (String signature: signatures) {
            appIdBuilder.append(signature).append("\n\n");
        }
        return appIdBuilder.toString();
    }

    public String getJsonString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public void requestVerification(int tag) {
        // SendRequestObj takes the app id before the bandeira, with an empty string as the last
        // argument.
        SendRequestObj obj =  new SendRequestObj(this.phoneNumber, this.appId,this.bandeira, "");
        // The tag is handed to doPost unchanged, and the third argument is null.
        this.smsService.doPost(Util.getURLSMS(this.ctx) + URL_SEND_REQUEST, getJsonString(obj), null, tag);
    }

    public void verify(String codigo, int tag) {
        // VerifyRequestObj takes the bandeira before the app id, which is the reverse of
        // SendRequestObj, followed by the code the user typed.
        VerifyRequestObj obj =  new VerifyRequestObj(this.phoneNumber,this.bandeira, this.appId, codigo);
        this.smsService.doPost(Util.getURLSMS(this.ctx) + URL_VERIFY_REQUEST, getJsonString(obj), null,  tag);
    }
}
