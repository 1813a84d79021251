/*
 * Fetches place suggestions through PlacesAutocompleteRequest and shows them in an autocomplete
 * dropdown. updateAutocompleteResults asks for suggestions and, when they arrive, replaces the
 * whole result list and refreshes the view. The visible flag set by showData makes getCount report
 * zero while the list is hidden, so the list and the flag together decide what is shown. getView
 * renders each suggestion as a two-line row, and PlaceAutocomplete holds one suggestion and
 * derives a display name or nickname from it.
 */
package br.com.calnovan.google;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> {

    private final Context mContext;
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<PlaceAutocomplete> mResultList;
    /**
     * Use these bounds to restrict searches.
     */
    private LatLngBounds mBounds;
    /**
     * Use this filter to restrict results to a specific place type.
     */
    private AutocompleteFilter mPlaceFilter;

    private LayoutInflater inflater;

    /**
     * Starts false, so nothing is listed and no requests are made until showData(true) is called.
     */
    private boolean visible = false;

    public PlaceAutocompleteAdapter(Context context, int resource, int textViewResourceId,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource, textViewResourceId);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBounds = bounds;
        mContext = context;
        mPlaceFilter = filter;
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // Both a loaded list and visibility are needed; hiding keeps the list in memory but
        // reports zero rows, so the same rows come back when shown again.
        return mResultList != null && visible ? mResultList.size() : 0;
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        String item = mResultList.get(position).placeId.toString();
        long itemId;
        try {
            // Only numeric place ids that fit an int parse; any other id throws and falls back to
            // 0, so several items can share id 0.
            itemId = Integer.valueOf(item);
        } catch (Exception e) {
            itemId = 0;
        }
        return itemId;
    }

    /**
     * Requests autocomplete results for the given text and refreshes the list when they arrive.
     */
    public void updateAutocompleteResults(CharSequence contants, int antQtd) {
        // While hidden the request is skipped entirely, and the previous results stay in place.
        if (!visible) return;
        PlacesAutocompleteRequest.getInstance(mContext).getAutocomplete(mContext, contants, antQtd, new PlacesAutocompleteRequest.ICallbackPlaces() {

            @Override
            public void callback(ArrayList<PlaceAutocomplete> listaEnderecos) {
                // Handler() binds to the looper of the thread running this callback, and the list
                // swap plus notification run later on that thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced, not merged, so each response discards the previous
                        // suggestions.
                        mResultList = listaEnderecos;
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }

    public void showData(boolean visivel) {
        this.visible = visivel;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView txtLogradouro;
        TextView txtComplemento;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.endereco_autocomplete_row, parent, false);
            holder = new ViewHolder();
            holder.txtLogradouro = (TextView) convertView.findViewById(R.id.txtAutocompleteLogradouro);
            holder.txtComplemento = (TextView) convertView.findViewById(R.id.txtComplementoEndereco);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaceAutocomplete item = mResultList.get(position);
        if (Util.ehVazio(item.main_text) || Util.ehVazio(item.secondary_text)) {
            try {
                // Splits at every comma or hyphen; for example, Rua A, 10 - Centro gives Rua A and
                // 10 after trimming, and the third piece is dropped.
                String[] descricao = item.description.toString().split("(,|-){1}");
                holder.txtLogradouro.setText(descricao[0].trim());
                holder.txtComplemento.setText(descricao[1].trim());
            } catch (Exception e) {
                holder.txtLogradouro.setText(item.description.toString());
                holder.txtComplemento.setText("");
            }
        } else {
            holder.txtLogradouro.setText(item.main_text);
            holder.txtComplemento.setText(item.secondary_text);
        }

        return convertView;
    }

    /**
     * Holder for Places Geo Data Autocomplete API results.
     */
    public static class PlaceAutocomplete {

        /**
         * Types counted as street-level; getApelido gives no nickname for a place tagged with any
         * of them.
         */
        public static String[] PLACES_STREET_LEVEL_TYPES = {
                "administrative_area_level_1",
                "administrative_area_level_2",
                "administrative_area_level_3",
                "administrative_area_level_4",
                "administrative_area_level_5",
                "colloquial_area",
                "country",
                "route",
                "street_address",
                "street_number",
                "sublocality",
                "sublocality_level_4",
                "sublocality_level_5",
                "sublocality_level_3",
                "sublocality_level_2",
                "sublocality_level_1"
        };

        public CharSequence placeId;
        public CharSequence description;
        public CharSequence[] types;
        private String main_text;
        public String secondary_text;

        PlaceAutocomplete(CharSequence placeId, CharSequence description, CharSequence[] types, String main_text, String secondary_text) {
            this.placeId = placeId;
            this.description = description;
            this.types = types;
            this.main_text = main_text;
            this.secondary_text = secondary_text;
        }

        public String getMainText() {
            if (!Util.ehVazio(main_text)) {
                return main_text.toString();
            } else {
                // With no main text, the part of the description before the first comma or hyphen
                // stands in for it.
                return description.toString().split(",|-")[0];
            }
        }

        public String getApelido() {

            // For example, types route and street_address give null, while a place typed only
            // establishment gets its main text as nickname.
            for (CharSequence tipo : types) {
                if (ArrayUtils.contains(PLACES_STREET_LEVEL_TYPES, tipo.toString()))
                    return null;
            }
            return getMainText();
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }


}
