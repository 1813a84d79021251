/*
 * Fragment that inflates the header layout and sets its title to the phone confirmation string.
 * addFragment only stores the given fragment in customFragment.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderFragment extends Fragment {
    Fragment customFragment;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.header_acc_kit, container, false);
        // The title is looked up on the freshly inflated view, which has not been attached yet.
        TextView headerTitle = (TextView) fragmentView.findViewById(R.id.txtHeader);
        headerTitle.setText(R.string.confirmarTelefone);


        return fragmentView;
    }

    public void addFragment(Fragment fragment) {
        this.customFragment = fragment;

    }

}
