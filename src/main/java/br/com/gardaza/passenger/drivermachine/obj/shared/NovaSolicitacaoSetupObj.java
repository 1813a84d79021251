/*
 * Holds the ordered list of stops for a new ride request, with the last entry used as the
 * destination. The whole list is stored as one Gson JSON string in preferences and loaded once.
 * addParada, limparParadas and removerParada save right after each change, while setListaParadas
 * only replaces the list in memory.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class NovaSolicitacaoSetupObj {
    private static String SP_PREFIX = "NovaSolicitacaoSetupObj_";
    private LinkedList<EnderecoObj> listaParadas;
    private static NovaSolicitacaoSetupObj instance;

    private NovaSolicitacaoSetupObj() {

    }

    /**
     * The full list is serialized and rewritten on every save, not just the changed stop.
     */
    public void salvar(Context context) {
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();

        Gson gson = new Gson();
        String listaParadasJson = gson.toJson(this.listaParadas);
        editor.putString(SP_PREFIX + "listaParadasJson",
                listaParadasJson);
        editor.commit();

    }

    /**
     * Only the first call reads storage. When Util.ehVazio reports the stored JSON as empty, the
     * list starts as a new empty LinkedList; later calls return the cached instance.
     */
    public static NovaSolicitacaoSetupObj carregar(Context context) {

        if (NovaSolicitacaoSetupObj.instance == null) {
            NovaSolicitacaoSetupObj.instance = new NovaSolicitacaoSetupObj();
        } else {
            return NovaSolicitacaoSetupObj.instance;
        }
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        String listaParadasJson = mPrefs.getString(SP_PREFIX + "listaParadasJson", "");
        if (!Util.ehVazio(listaParadasJson)) {
            Gson gson = new Gson();
            // A TypeToken keeps the generic element type that erasure would otherwise lose, so
            // Gson builds EnderecoObj entries rather than generic maps.
            Type EnderecoObj = new TypeToken<LinkedList<EnderecoObj>>() {
            }.getType();
            instance.listaParadas = gson.fromJson(listaParadasJson, EnderecoObj);
        } else {
            instance.listaParadas = new LinkedList<>();
        }

        return NovaSolicitacaoSetupObj.instance;
    }

    /**
     * The list must not be empty, because LinkedList.getLast throws NoSuchElementException on an
     * empty list.
     */
    public EnderecoObj getEnderecoDestino() {
        return this.listaParadas.getLast();
    }

    public LinkedList<EnderecoObj> getListaParadas() {
        return this.listaParadas;
    }

    public void setListaParadas(LinkedList<EnderecoObj> listaParadas) {
        this.listaParadas = listaParadas;
    }

    /**
     * A null stop is ignored and nothing is saved.
     */
    public void addParada(Context context, EnderecoObj parada) {
        if (parada == null) {
            return;
        }
        this.listaParadas.add(parada);
        this.salvar(context);
    }

    public void limparParadas(Context context) {
        this.listaParadas.clear();
        this.salvar(context);
    }

    /**
     * Matches on each stop's internal id, not on its position in the list, and returns null when
     * no stop has that id.
     */
    public EnderecoObj getParada(Integer idx) {
        for (EnderecoObj p : this.listaParadas) {
            if (p.getInternal_id() == idx) {
                return p;
            }
        }
        return null;
    }

    /**
     * The list is saved even when no stop matches the given id.
     */
    public void removerParada(Context context, int idxParada) {
        EnderecoObj parada = this.getParada(idxParada);
        this.listaParadas.remove(parada);
        this.salvar(context);
    }

}
