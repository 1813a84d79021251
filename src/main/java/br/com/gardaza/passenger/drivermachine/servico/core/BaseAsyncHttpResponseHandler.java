/*
 * Receives the HTTP outcome for a CoreCommJ service and turns it into one callback call. Successes
 * and non-retried failures go through decodeResult. It parses the body with the service's
 * prepareToReceive, asks verificarErros for an error, splits off an optional error code, then
 * shows popups and routes the result to ICallback or ICallback2. Connection failures either go to
 * an ICallbackIncompletePost callback or, when getProtocol or forceRetry is set, are retried by
 * sleeping and calling callService again, up to getMaxRetries times. running is cleared on every
 * path that ends the request.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.os.SystemClock;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * SystemClock.sleep blocks the calling thread for this many milliseconds before each retry.
     */
    private static final int RETRY_SLEEP_TIME_MILLIS = 2000;

    protected CoreCommJ corecomm;
    /**
     * The retry limit is read once, at construction.
     */
    private final int retries;
    /**
     * Only ever incremented, never reset, so the limit covers this handler's whole life.
     */
    private int retryCounter = 0;

    /**
     * Lets retries happen even when the service's getProtocol flag is false.
     */
    private boolean forceRetry = false;

    public BaseAsyncHttpResponseHandler(CoreCommJ corecomm) {
        super();
        this.corecomm = corecomm;
        this.retries = corecomm.getMaxRetries();
    }

    @Override
    public void onStart() {
        this.corecomm.progress();
    }

    public int getRetryCounter(){
        return retryCounter;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            Util.log("CORECOMM SUCCESS --- " + corecomm.getClass().getCanonicalName() + "\n" + content + "\n");
        } catch (Exception e) {}
        // The error is null, so conn stays false and no connection text is added.
        decodeResult(content, null);
        corecomm.running = false;
    }

    /**
     * Builds a message and result for the callback. A server error wins over the throwable's own
     * message, and conn is true only when the message came from the throwable.
     */
    private void decodeResult(String content, Throwable error) {

        Serializable serializable = null;
        String message = null;
        String errorCode = null;

        boolean conn = false;

        // Malformed JSON is dropped without logging and leaves serializable null. Other exceptions
        // are logged and reported to CrashUtil.
        try {
            if (!Util.ehVazio(content)) {
                serializable = corecomm.prepareToReceive(content);

                message = corecomm.verificarErros(serializable);
                // error code and message arrive joined by SEPARATOR_STRING
                if (!Util.ehVazio(message)) {
                    int pos = message.indexOf(CoreCommJ.SEPARATOR_STRING);
                    // pos > 0 needs a non-empty code before the separator. For example, "versao" +
                    // SEPARATOR_STRING + "Please update" yields errorCode "versao" and message
                    // "Please update". With no separator, errorCode stays null and the whole text
                    // is the message.
                    if (pos > 0) {
                        errorCode = message.substring(0, pos);
                        message = message.substring(pos + CoreCommJ.SEPARATOR_STRING.length(), message.length());
                    }
                }
            }
        } catch (JsonSyntaxException jse) {

        } catch (Exception e2) {
            if (corecomm != null) {
                Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
            }
            Util.log("ERROR RESPONSE: " + content);
            CrashUtil.logException(e2);
        }
        // The throwable's message is used only when the server gave none. That marks the failure
        // as a connection problem.
        if (error != null && Util.ehVazio(message)) {
            conn = true;
            message = error.getLocalizedMessage();
        }

        // The literal text "null" is treated as no message.
        if ("null".equalsIgnoreCase(message)) {
            message = null;
        }

        try {
            // A version error opens the update dialog and clears the message, so no second popup
            // appears and the callback gets null.
            if ("versao".equalsIgnoreCase(errorCode)) {
                Util.atualizacaoDialog(corecomm.ctx, message, null);
                message = null;
            }
            if (this.corecomm.callback != null) {
                // Other callbacks are cast to ICallback2. They get the unfiltered message and the
                // conn flag, and no popup is shown for them.
                if (this.corecomm.callback instanceof ICallback) {
                    // When the service may show errors, the popup is shown here and the callback
                    // gets a null message so it does not report the error again. Connection
                    // failures prefix the internetNOK text.
                    if (corecomm.canShowErrorMessage()) {

                        if (conn) {
                            Util.showMessageAviso(corecomm.ctx, corecomm.ctx.getResources().getString(R.string.internetNOK) + (!Util.ehVazio(message) ? "\n\n" + message : ""));
                        } else {
                            if (!Util.ehVazio(message)) {
                                Util.showMessageAviso(corecomm.ctx, message);
                            }
                        }
                        message = null;
                    }
                    ((ICallback) corecomm.callback).callback(message, serializable);
                } else {
                    ((ICallback2) corecomm.callback).callback(message, serializable, conn);
                }
            }
        } catch (Exception e2) {
            Util.log("----------ERRO PROCESSAMENTO DECODERESULT------------");
            if (corecomm != null) {
                Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
            }
            Util.log("ERROR RESPONSE: " + content);
            CrashUtil.logException(e2);
            e2.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        onFailure(error, null);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        processarFalha(error, content);
    }

    /**
     * Retry handling comes first. Only when nothing returns early does the failure go through
     * decodeResult with conn possibly true.
     */
    public void processarFalha(Throwable error, String content){

        if(isRetryException(error)){
           // An incomplete-post callback takes priority over retrying. It ends the request without
           // calling decodeResult.
           if (this.corecomm.callback != null && this.corecomm.callback instanceof ICallbackIncompletePost) {
                try {
                    Util.log("Serviço: " + this.corecomm.getClass().getName());
                    Util.log("------ INCOMPLETE POST CONNECTION ERROR -------");
                } catch (Exception e) {
                    if (corecomm != null) {
                        Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
                    }
                    Util.log("ERROR RESPONSE: " + content);
                    CrashUtil.logException(e);
                }

                this.corecomm.hideProgress();
                this.corecomm.running = false;
                ((ICallbackIncompletePost) this.corecomm.callback).onIncompletePost(error);

                return;

            }else if( (corecomm.getProtocol || forceRetry)){

                // With retries = 2, the first two failures retry (1/2, 2/2). The third finds 2 < 2
                // false, logs, and falls through to decodeResult.
                if(retryCounter < retries) {
                    try {
                        Util.log("Serviço: " + this.corecomm.getClass().getName());
                        Util.log("\n------ CONNECTION ERROR (" + (retryCounter + 1) + "/" + retries + "), TRYING AGAIN ------- " + error.getCause().getClass().getName());
                    } catch (Exception e) {
                    }

                    SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);
                      retryCounter++;
                      // The early return skips decodeResult and leaves running unchanged while the
                      // request is sent again.
                      corecomm.callService();

                    return;
                }else{
                    try {
                        Util.log("Serviço: " + this.corecomm.getClass().getName());
                        Util.log("\n------ CONNECTION ERROR, NO MORE TRIES AVAILABLE -------" + error.getCause().getClass().getName());
                    } catch (Exception e) {}
                }
            }
        }
        try {
            Util.log("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + content + "\n");
        } catch (Exception e) {}
        try {
            // Inside try because error may be null here.
            Util.log("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + error.getLocalizedMessage() + "\n");

        } catch (Exception e) {
        }
        this.decodeResult(content, error);
        this.corecomm.running = false;

    }

    private boolean isRetryException(Throwable error){

        // Only the cause is checked. An exception of these types passed in directly, with no
        // cause, is not retried.
        return (error != null && error.getCause() != null && (error.getCause() instanceof ConnectTimeoutException || error.getCause() instanceof NoHttpResponseException
                            || error.getCause() instanceof UnknownHostException || error.getCause() instanceof SocketException));

    }

    @Override
    public void onFinish() {
        try {
            Util.log("CORECOMM FINISH --- " + this.corecomm.getClass().getCanonicalName() + "\n");
        } catch (Exception e) {}
        // Progress is hidden and running cleared whatever the outcome was.
        this.corecomm.hideProgress();
        this.corecomm.running = false;
    }

    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }
}
