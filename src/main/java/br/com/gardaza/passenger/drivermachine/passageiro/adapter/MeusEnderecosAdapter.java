/*
 * Feeds a fixed array of saved addresses to an AdapterView, one row each with a nickname and an
 * address line that adds the complement when present. Rows reuse convertView when given one and
 * otherwise inflate the layout, and item ids come from parsing each address's id string.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

public class MeusEnderecosAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ListaEnderecosObj.EnderecoJson[] enderecos;

    public MeusEnderecosAdapter(final Context context, final ListaEnderecosObj.EnderecoJson[] enderecos) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.enderecos = enderecos;
    }

    @Override
    public int getCount() {
        // Requires a non-null array; the adapter never replaces it.
        return enderecos.length;
    }

    @Override
    public Object getItem(int position) {
        return enderecos[position];
    }

    @Override
    public long getItemId(int position) {
        // A non-numeric or null id throws NumberFormatException.
        return Long.parseLong(enderecos[position].getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListaEnderecosObj.EnderecoJson endereco = enderecos[position];
        View v = convertView;

        if (v == null) v = mInflater.inflate(R.layout.meusenderecos_row, parent, false);

        // Looked up on every call, including reused rows, because no holder is cached.
        TextView txtApelido = (TextView) v.findViewById(R.id.txtApelido);
        TextView txtEndereco = (TextView) v.findViewById(R.id.txtEndereco);

        txtApelido.setText(Util.getSafeString(endereco.getApelido()));
        // The complement is added after ", " only when Util.ehVazio reports it non-empty, e.g.
        // "Rua A, 10" plus "Apto 2" gives "Rua A, 10, Apto 2".
        txtEndereco.setText(new StringBuilder().append(endereco.getEndereco()).append(!Util.ehVazio(endereco.getComplemento()) ? ", " + endereco.getComplemento() : "").toString());

        return v;
    }

}
