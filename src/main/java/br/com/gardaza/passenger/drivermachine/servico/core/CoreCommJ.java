package br.com.gardaza.passenger.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.params.BasicHttpParams;

/**
 * Base for form-style calls to the REST API. The URL, HTTP client, progress dialog and retry limit
 * are static, so all instances share them.
 */
public abstract class CoreCommJ {

    /**
     * Milliseconds: 20000 gives a 20 s timeout on the shared client.
     */
    private static final int TIMEOUT = 20000;
    protected static AsyncHttpClient client;
    protected static ProgressDialog pd;
    private static Object syncObj = new Object();
    /**
     * Static: setNoRetries affects every instance until another constructor reloads it from
     * Util.getMaxCommRetries.
     */
    private static int maxRetries = 3;
    protected static String URL = "";
    public static String SEPARATOR_STRING = " - ";
    protected final Context ctx;
    protected final BaseCallback callback;
    protected String url_service;
    protected Map<String, Object> parametrosEntrada;
    protected boolean getProtocol;
    protected AsyncHttpResponseHandler responseHandler = null;
    private boolean show_progress;
    private boolean show_error = true;
    protected boolean running = false;
    private boolean forceRetry = false;

    public CoreCommJ(Context c, BaseCallback d) {
        ctx = c;
        BugFixerSSLPriorAndroid6.doFix(ctx);
        // The base URL is looked up only while empty; limparUrl clears it so the next construction
        // looks it up again.
        if (Util.ehVazio(URL))
            URL = Util.getURL(ctx);
        callback = d;
        url_service = "";
        getProtocol = true;

        maxRetries = Util.getMaxCommRetries(ctx);

        // Created once and reused by every subclass, so setTimeout runs only on first
        // construction.
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(TIMEOUT);
        }

        running = false;
    }

    /**
     * Método usado para verificar se o serviço está em execução.
     *
     * @return True se caso esteja em execução, false para caso contrário
     */
    public boolean isRunning() {
        return running;
    }

    /*
     * Getters e Setters
     */

    /**
     * Método para validar a permissão para mostrar mensagem de aguarde.
     *
     * @return boolean para mostrar ou não a mensagem
     */
    public boolean canShowMessage() {
        return show_progress;
    }

    /**
     * Método para setar se é possível ou não usar o processo de aguarde
     *
     * @param b Boolean deve-se conter valor true ou false.
     */
    public void setShowProgress(boolean b) {
        show_progress = b;
    }

    /**
     * Método necessário para saber se a mensagem de erro pode ser mostrada.
     *
     * @return Boolean True ou False
     */
    public boolean canShowErrorMessage() {
        return show_error;
    }

    /**
     * Método para setar se é possivel usar a mensagem de erro
     *
     * @param b Boolean deve-se identificar se a mensagem merece ser mostrada ou não
     */
    public void setShowError(boolean b) {
        show_error = b;
    }

    /**
     * Método para desativar a execução de novos "retries"
     */
    public void setNoRetries() {
        // Writes the static field, so every instance sees zero until the next constructor resets
        // it.
        maxRetries = 0;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public static void limparUrl() {
        URL = "";
    }

    /**
     * Método para obter o contador de retries do handler atual
     */
    protected int getRetryCounter() {
        if (this.responseHandler != null) {
            // Assumes the handler is a BaseAsyncHttpResponseHandler. Subclasses that install
            // another handler type must also override this method, as ImageCoreCommJ does.
            return ((BaseAsyncHttpResponseHandler) this.responseHandler).getRetryCounter();
        } else {
            return 0;
        }
    }

    /**
     * Método abstrato para preparar os parametros de entrada
     *
     * @return Map<String, Object> Parâmetros de entrada para requisição a API
     */
    protected abstract Map<String, Object> prepareToSend();

    /**
     * Método que converte a resposta recebida pelo serviço
     *
     * @param content Resposta em String recebida pelo serviço
     * @return Serializable com o objeto convertido
     */
    protected abstract Serializable prepareToReceive(String content);

    /**
     * Construtor que define o serviço e o protocolo da requisição
     *
     * @param c       Contexto da aplicação
     * @param d       A classe callback que será chamada quando a requisição terminar
     * @param service Caminho do serviço
     * @param get     True para GET, false para POST
     */
    public CoreCommJ(Context c, BaseCallback d, String service, boolean get) {
        this(c, d);
        url_service = service;
        this.getProtocol = get;
    }

    /**
     * Método para realizar o envio dos parametros para o servidor.
     *
     * @param obj Objeto que atende a classe modelo para envio.
     * @return true|false -> call sucess , but in other thread
     */
    public abstract boolean enviar(DefaultObj obj);

    /**
     * Always returns true, even when the call is skipped because one is already running or
     * startComm throws. Callers cannot use the result to detect failure. A call that throws is
     * not left running, so the next call is sent.
     */
    protected boolean enviar() {
        try {

            if (!running) {
                startComm();
            } else {
                Util.log(this.getClass().getCanonicalName() + "\n-------- SERVIÇO JÁ RODANDO, NÃO SERÁ ACIONADO NOVAMENTE  --------");
            }
        } catch (Exception e) {
            System.out.println("TXMDBG" + e.toString());
            e.printStackTrace();
            running = false;

        }
        return true;
    }

    /**
     * Método que mostra uma tela progress
     */
    protected void progress() {
        // When show_progress is true, ctx must be an Activity. The cast below sits outside the try
        // and throws otherwise.
        if (this.show_progress) {
            synchronized (syncObj) {
                // Closes any dialog still open, so at most one shared dialog is on screen.
                hideProgress();

                String msg;
                // A retry in progress adds the poor-connection text below the custom message.
                if (getRetryCounter() > 0) {
                    if (getProgressMessage() != null)
                        msg = getProgressMessage() + "\n" + ctx.getResources().getString(R.string.internetRuim);
                    else
                        msg = ctx.getResources().getString(R.string.internetRuim);
                } else {
                    if (getProgressMessage() == null)
                        msg = ctx.getResources().getString(R.string.mensagemAguarde);
                    else
                        msg = getProgressMessage();
                }

                if (!((Activity) ctx).isFinishing())
                    try {

                        pd = Util.getProgressDialog(ctx);
                        pd.setMessage(msg);
                        pd.setIndeterminate(true);
                        pd.setCancelable(false);
                        pd.show();

                    } catch (Throwable ignore) {

                    }
            }
        }
    }

    /**
     * Método para esconder o Progress
     */
    public void hideProgress() {
        if (show_progress) {
            synchronized (syncObj) {
                if (pd != null) {
                    try {
                        pd.dismiss();
                    } catch (Exception e) {
                    }
                    pd = null;
                }
            }
        }
    }

    /**
     * Método para verificar se existe algum tipo de erro na comunicação.
     *
     * @param content Conteúdo passado pelo servidor para ser recebido
     * @return A representação em string do erro recebido, caso não tenha, retorna nulo.
     */
    protected String verificarErros(Serializable content) {

        // Returns null only for a DefaultObj whose validation and error arrays are both null. Null
        // content or any other type gets the generic connection message.
        if (content != null && content instanceof DefaultObj) {
            DefaultObj obj = (DefaultObj) content;

            if (obj.getValidationErrors() != null
                    || obj.getErros() != null) {
                // Only the first entry is reported. For example, field "email" with message
                // "obrigatório" gives "email - obrigatório".
                if (obj.getValidationErrors() != null && obj.getValidationErrors().length > 0) {
                    return obj.getValidationErrors()[0].getField() + SEPARATOR_STRING + obj.getValidationErrors()[0].getMessage();
                } else {
                    // Arrays that are present but empty also fall back to the generic message.
                    if (obj.getErros() != null && obj.getErros().length > 0)
                        return obj.getErros()[0];
                    else
                        return ctx.getResources().getString(R.string.internetNOK);
                }
            }
            return null;
        }
        return ctx.getResources().getString(R.string.internetNOK);
    }

    /**
     * Método para obter a mensagem de aguarde
     *
     * @return Mensagem de aguarde.
     */
    protected String getProgressMessage() {
        return null;
    }

    /**
     * Método para enviar um parâmetro no formato Map. Caso o parametro não seja nulo, aceita ser enviado.
     *
     * @param params: Map com os parametros que serão enviados
     * @param key:    Identificador do parametro
     * @param value:  Valor do parametro
     */
    protected void addParam(Map<String, Object> params, String key, Object value) {
        // Strings that Util.ehVazio rejects and null values are left out, so the server sees the
        // key as absent.
        if (value instanceof String) {
            if (!Util.ehVazio((String) value)) params.put(key, value);
        } else {
            if (value != null) params.put(key, value);
        }
    }

    protected void setGetProtocol(boolean get) {
        getProtocol = get;
    }

    /**
     * Metodo que retorna o handler das requisicoes HTTP
     */
    protected AsyncHttpResponseHandler getAsyncHttpResponseHandler() {

        // forceRetry is copied when the handler is built, so setForceRetry must be called before
        // enviar.
        BaseAsyncHttpResponseHandler handler = new BaseAsyncHttpResponseHandler(this);
        handler.setForceRetry(forceRetry);
        return handler;
    }

    /**
     * Metodo de inicializacao da comunicacao com o servidor. Pode ser sobrescrito nas
     * classes derivadas para preparar a requisicao de outra forma.
     */
    protected void startComm() {
        // Set before the request is issued, so a second enviar made meanwhile is skipped.
        running = true;
        // A new handler per call, which restarts its retry counter.
        this.responseHandler = this.getAsyncHttpResponseHandler();
        callService();
    }

    /**
     * Metodo que prepara a chamada ao servico REST. Prepara para que seja feita  a requisicao  GET ou POST.
     */
    protected void callService() {

        // Parameters are rebuilt on every call, including retries that call this again.
        parametrosEntrada = prepareToSend();
        if (getProtocol)
            doGet();
        else
            doPost();

    }

    /**
     * Metodo que faz a requisicao via POST multipart
     */
    protected void doPost() {
        HttpPost httpost = new HttpPost(URL + url_service);
        httpost.addHeader("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4");
        httpost.addHeader("App-Key", Util.getAppKey(ctx));
        httpost.addHeader("App-Version", ManagerUtil.getAppVersion(ctx));
        httpost.addHeader("App-Type", "P");
        httpost.addHeader("App-Flags", "D");

        httpost.setParams(setHTTPParameters());

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));

        for (String key : parametrosEntrada.keySet()) {
            // The "foto" value must be a byte[]. It is sent as a file part named imagem.jpg.
            if (key.equals("foto")) {
                ByteArrayBody bab = new ByteArrayBody((byte[]) parametrosEntrada.get(key), "imagem.jpg");
                builder.addPart(key, bab);
            } else {
                try {
                    // Every other value must be non-null, since toString is called on it.
                    String value = parametrosEntrada.get(key).toString();
                    builder.addBinaryBody(key, value.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                   System.out.println(e);
                }
            }
        }

        client.post(ctx, URL + url_service, httpost.getAllHeaders(), builder.build(), null, responseHandler);
    }

    /**
     * Método para preparar os parâmetros para codificações
     *
     * @return Retorna um novo RequestParams
     */
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        if (parametrosEntrada != null)
            for (String key : parametrosEntrada.keySet()) {
                // As in doPost, a null value would throw here. RequestParams URL-encodes the
                // value when it builds the query.
                params.put(key, parametrosEntrada.get(key).toString());
            }
        return params;
    }

    /**
     * Metodo que faz a requisicao via GET
     *
     * @see #doPost()
     */
    protected void doGet() {
        RequestParams params = getRequestParams();
        BasicHttpParams param = setHTTPParameters();
        HttpGet httpget = new HttpGet();

        httpget.addHeader("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4");
        httpget.addHeader("App-Key", Util.getAppKey(ctx));
        httpget.addHeader("App-Version", ManagerUtil.getAppVersion(ctx));
        httpget.addHeader("App-Type", "P");
        httpget.addHeader("App-Flags", "D");

        httpget.setParams(param);
        Util.log("GET --- " + this.getClass().getCanonicalName());
        // Only the headers are taken from httpget. Its params object is not passed to the client.
        client.get(ctx, URL + url_service, httpget.getAllHeaders(), params, responseHandler);
    }

    /**
     * Método para definir configurações especiais para a conexão HTTP.
     * Esse método só deve ser sobreposto em classes nas quais é necessário
     * utilizar parâmetros especiais para a configuração dos parâmetros na
     * conexão HTTP. Se não for necessário, serão utilizados os parâmetros default.
     *
     * @return Retorna um novo basic http paramns
     */
    protected BasicHttpParams setHTTPParameters() {
        return new BasicHttpParams();
    }

    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }
}
