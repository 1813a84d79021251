/*
 * Holds the logged-in client's identity, credentials and brand configuration as one lazily loaded
 * object backed by SharedPreferences. carregar fills it from prefs once. Setters change only
 * memory until salvar writes every persisted field in one commit, so a caller must call salvar to
 * keep a change. Arrays and objects pass through Gson as JSON strings. The configuration lookups
 * read through getConfiguracao, which fills a missing configuration on demand.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TipoPagamentoObj;

import com.google.gson.Gson;

/**
 * The logged-in client and the brand configuration, one per process. forceLogout and
 * messageLogout live in memory only; everything else is stored by salvar.
 */
public class ClienteSetupObj {

    /**
     * Prefix for every key this class writes, so its entries can share the SHARED_PREFS file with
     * the other setup classes without colliding.
     */
    private static final String SP_PREFIX = "ClienteSetupObj_";
    private static ClienteSetupObj instance;

    private boolean logado;
    private String clienteID;
    private String email;
    private String senha;
    private String fb_access_token;
    /**
     * Stored as a JSON array string; a null array is written by Gson as the text "null" and reads
     * back as null.
     */
    private String[] fcmTopics;
    private GPSDataObj configPosition;
    private boolean exigirAtivacaoCliente;
    private BandeiraConfiguracaoObj.Configuracao configuracao;
    /**
     * salvar does not write these two, so they start as false and null again after the process
     * restarts.
     */
    private boolean forceLogout;
    private String messageLogout;

    private ClienteSetupObj() {
    }

    public void salvar(Context context) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();
        editor.putBoolean(SP_PREFIX + "logado", this.logado);
        editor.putString(SP_PREFIX + "clienteID", this.clienteID);
        editor.putString(SP_PREFIX + "email", this.email);
        editor.putString(SP_PREFIX + "senha", this.senha);
        editor.putString(SP_PREFIX + "fb_access_token", this.fb_access_token);
        editor.putString(SP_PREFIX + "fcmTopics", gson.toJson(this.fcmTopics));
        editor.putString(SP_PREFIX + "configPosition", gson.toJson(this.configPosition));
        editor.putBoolean(SP_PREFIX + "exigirAtivacaoCliente", this.exigirAtivacaoCliente);
        editor.putString(SP_PREFIX + "configuracao", gson.toJson(this.configuracao));
        // commit is synchronous: it returns only after the write finishes, so calling salvar on
        // the main thread blocks it while writing.
        editor.commit();
    }

    /**
     * Prefs are read only on the first call; later calls return the same object.
     */
    public static synchronized ClienteSetupObj carregar(Context context) {
        // Runs on the first call only. A missing key gives "" for strings and false for flags, and
        // the Gson-backed fields come back null, because fromJson returns null for a null string.
        if (instance == null) {
            Gson gson = new Gson();
            SharedPreferences mPrefs =
                    context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            instance = new ClienteSetupObj();
            instance.logado = mPrefs.getBoolean(SP_PREFIX + "logado", false);
            instance.clienteID = mPrefs.getString(SP_PREFIX + "clienteID", "");
            instance.email = mPrefs.getString(SP_PREFIX + "email", "");
            instance.senha = mPrefs.getString(SP_PREFIX + "senha", "");
            instance.fb_access_token = mPrefs.getString(SP_PREFIX + "fb_access_token", "");
            instance.fcmTopics = gson.fromJson(mPrefs.getString(SP_PREFIX + "fcmTopics", null), String[].class);
            instance.configPosition = gson.fromJson(mPrefs.getString(SP_PREFIX + "configPosition", null), GPSDataObj.class);
            instance.exigirAtivacaoCliente = mPrefs.getBoolean(SP_PREFIX + "exigirAtivacaoCliente", false);
            instance.configuracao = gson.fromJson(mPrefs.getString(SP_PREFIX + "configuracao", null),
                    BandeiraConfiguracaoObj.Configuracao.class);
        }
        return instance;
    }

    /**
     * Goes through carregar, so it works even before anything else has loaded the object. It
     * clears only logado; clienteID, the credentials and the configuration stay stored.
     */
    public static void forcarLogout(Context context) {
        ClienteSetupObj cliente = carregar(context);
        cliente.setLogado(false);
        cliente.salvar(context);
    }

    /**
     * Stores the client of a successful login reply with the credentials used, marks the client
     * logged in and saves.
     */
    public void carregarFromLoginObj(Context context, LoginObj login, String email, String senha, String fbAccessToken) {
        // A reply without a response keeps the previous clienteID, while the new credentials still
        // replace the old ones.
        if (login.getResponse() != null) {
            this.clienteID = login.getResponse().getCliente_id();
        }
        this.email = email;
        this.senha = senha;
        this.fb_access_token = fbAccessToken;
        // logado is set before salvar, so the stored flag and the in-memory flag agree once this
        // returns.
        this.logado = true;
        salvar(context);
    }

    /**
     * An empty configuration until one is set, never null.
     */
    public BandeiraConfiguracaoObj.Configuracao getConfiguracao() {
        // Replaces a null configuration with the response of a newly built
        // BandeiraConfiguracaoObj; this stays in memory only until salvar runs.
        if (this.configuracao == null) {
            this.configuracao = new BandeiraConfiguracaoObj().getResponse();
        }
        return this.configuracao;
    }

    public void setConfiguracao(BandeiraConfiguracaoObj.Configuracao configuracao) {
        this.configuracao = configuracao;
    }

    public int getCorAppTheme(Context context) {
        // Only "amarelo", in any letter case, picks the yellow theme; any other value, null
        // included, gives AppTheme. The context argument is not read.
        return "amarelo".equalsIgnoreCase(getCorApp()) ? R.style.AppTheme_YellowTheme : R.style.AppTheme;
    }

    public String getCorApp() {
        return getConfiguracao().getCor_app();
    }

    public String getSiglaMoeda() {
        String sigla = getConfiguracao().getSigla_moeda();
        // A missing currency symbol becomes "", so a caller can join it into text without a null
        // check.
        return sigla == null ? "" : sigla;
    }

    public BandeiraConfiguracaoObj.FiltroSolicitacao[] getFiltros_solicitacao() {
        BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros = getConfiguracao().getFiltros_solicitacao();
        // Returns a new empty array instead of null, so a caller can iterate over the result
        // without checking it.
        return filtros == null ? new BandeiraConfiguracaoObj.FiltroSolicitacao[0] : filtros;
    }

    public String getBandeiraConfiguracaoId() {
        return getConfiguracao().getBandeira_configuracao_id();
    }

    /**
     * The payment type whose getTipo equals tipo; null when there is none or tipo is null.
     */
    public TipoPagamentoObj getTipoPagamento(String tipo) {
        TipoPagamentoObj[] tipos = getConfiguracao().getTipo_pagamento();
        // Linear scan in configuration order, so with duplicate codes the first match wins.
        // Example: for types [dinheiro, credito] and tipo "credito", index 0 fails the equals
        // check and index 1 is returned.
        if (tipo != null && tipos != null) {
            for (TipoPagamentoObj tp : tipos) {
                if (tipo.equals(tp.getTipo())) {
                    return tp;
                }
            }
        }
        return null;
    }

    /**
     * The category whose getId equals id; null when there is none or id is null.
     */
    public CategoriaObj getCategoria(String id) {
        CategoriaObj[] categorias = getConfiguracao().getCategorias();
        // Same first-match scan as getTipoPagamento, but compared against each category's getId.
        if (id != null && categorias != null) {
            for (CategoriaObj c : categorias) {
                if (id.equals(c.getId())) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The first configured payment type, or null.
     */
    public TipoPagamentoObj getTipoPagamentoDefault() {
        TipoPagamentoObj[] tipos = getConfiguracao().getTipo_pagamento();
        // A missing array and an empty one both give null, so index 0 is read only when the length
        // is at least 1.
        return tipos == null || tipos.length == 0 ? null : tipos[0];
    }

    /**
     * The first configured category, or null.
     */
    public CategoriaObj getCategoriaDefault() {
        CategoriaObj[] categorias = getConfiguracao().getCategorias();
        return categorias == null || categorias.length == 0 ? null : categorias[0];
    }

    public boolean getLogado() {
        return this.logado;
    }

    public void setLogado(boolean logado) {
        // Changes memory only; forcarLogout follows it with salvar so that the change is stored.
        this.logado = logado;
    }

    public boolean isForceLogout() {
        return this.forceLogout;
    }

    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    public String getMessageLogout() {
        return this.messageLogout;
    }

    public void setMessageLogout(String messageLogout) {
        this.messageLogout = messageLogout;
    }

    public String getClienteID() {
        return this.clienteID;
    }

    public String getEmail() {
        return this.email;
    }

    public String getSenha() {
        return this.senha;
    }

    public String getFb_access_token() {
        return this.fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    public String[] getFcmTopics() {
        return this.fcmTopics;
    }

    public void setFcmTopics(String[] fcmTopics) {
        this.fcmTopics = fcmTopics;
    }

    /**
     * Position the configuration was asked for; null when none.
     */
    public GPSDataObj getConfigPosition() {
        return this.configPosition;
    }

    public void setConfigPosition(GPSDataObj configPosition) {
        this.configPosition = configPosition;
    }

    public void setExigirAtivacaoCliente(boolean exigirAtivacaoCliente) {
        this.exigirAtivacaoCliente = exigirAtivacaoCliente;
    }
}
