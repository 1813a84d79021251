package br.com.gardaza.passenger.drivermachine.util;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.json.CidadeObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.UFObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.gardaza.passenger.drivermachine.servico.CidadeService;
import br.com.gardaza.passenger.drivermachine.servico.UFService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The UF and city lists, cached from their services, and the client's saved addresses, kept on
 * the device.
 */
public class EnderecoUtil {

    private static final String SP_ENDERECOS = "EnderecoUtil_meusEnderecos";
    private static ArrayList<TratarEnderecoObj.MeuEnderecoObj> meusEnderecos;

    /**
     * Fills the UF cache in the background, unless it already holds a successful reply.
     */
    public static void setListaUFs(Context ctx) {
        new UFService(ctx, (msgErro, resposta) -> { }).enviar(null);
    }

    /**
     * Loads the saved addresses kept on the device.
     */
    public static synchronized void setMeusEnderecos(Context ctx) {
        String json = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString(SP_ENDERECOS, null);
        meusEnderecos = new ArrayList<>();
        if (json != null) meusEnderecos.addAll(Arrays.asList(new Gson().fromJson(json, TratarEnderecoObj.MeuEnderecoObj[].class)));
    }

    private static void salvarEnderecos(Context ctx) {
        ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putString(SP_ENDERECOS, new Gson().toJson(meusEnderecos)).commit();
    }

    private static void removerEndereco(String id) {
        for (Iterator<TratarEnderecoObj.MeuEnderecoObj> it = meusEnderecos.iterator(); it.hasNext(); ) {
            if (id.equals(it.next().getId())) it.remove();
        }
    }

    public static synchronized void excluirListaEnderecos(Context ctx, String id) {
        if (meusEnderecos == null) setMeusEnderecos(ctx);
        removerEndereco(id);
        salvarEnderecos(ctx);
    }

    /**
     * An update replaces the saved address with the same id.
     */
    public static synchronized void atualizarListaEnderecos(Context ctx, TratarEnderecoObj.MeuEnderecoObj endereco, boolean incluiu) {
        if (meusEnderecos == null) setMeusEnderecos(ctx);
        if (!incluiu) removerEndereco(endereco.getId());
        meusEnderecos.add(endereco);
        salvarEnderecos(ctx);
    }

    /**
     * The city id from the cached lists, matching the UF by sigla or name and the city by name,
     * ignoring case. Null when either is unknown. When the UF list or the UF's cities are not cached
     * yet, they are fetched in the background for a later call.
     */
    public static String getCidadeIDFromTextos(Context ctx, String cidade, String uf) {
        Gson gson = new Gson();
        String ufID = null;
        try {
            for (UFObj.UFJson u : gson.fromJson(UFSavedObj.carregar(ctx).getUfJson(), UFObj.class).getResponse()) {
                if (u.getSigla().equalsIgnoreCase(uf) || u.getNome().equalsIgnoreCase(uf)) ufID = u.getId();
            }
        } catch (Exception e) {
            // No UF list yet: it is fetched, and then this UF's cities, for a later call.
            new UFService(ctx, (msgErro, resposta) -> {
                if (resposta != null && ((UFObj) resposta).isSuccess()) getCidadeIDFromTextos(ctx, cidade, uf);
            }).enviar(null);
            return null;
        }
        if (ufID == null) return null;
        String json = CidadeSavedObj.carregar(ctx, ufID).getCidadeJson();
        if (Util.ehVazio(json)) {
            CidadeObj pedido = new CidadeObj();
            pedido.setUf_id(ufID);
            CidadeService service = new CidadeService(ctx, (msgErro, resposta) -> { });
            service.setShowProgress(false);
            service.setShowError(false);
            service.enviar(pedido);
            return null;
        }
        try {
            for (CidadeObj.CidadeJson c : gson.fromJson(json, CidadeObj.class).getResponse()) {
                if (c.getNome().equalsIgnoreCase(cidade)) return c.getId();
            }
        } catch (Exception e) {
            // an unreadable cache counts as unknown
        }
        return null;
    }
}
