/*
 * Shows a Bluetooth on/off toggle and a connection label, and hands toggle clicks to the host
 * activity. onAttach first stores the activity as the BluetoothListener. onCreateView later wires
 * up BluetoothClickListener, which reads both that listener and toggleButton from this fragment
 * when clicked.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.R;

public class BluetoothFragment extends android.support.v4.app.Fragment {
    /**
     * Set in onAttach; package-private so BluetoothClickListener can call it.
     */
    BluetoothListener listener;
    public ToggleButton toggleButton;
    public TextView connectionView;

    public BluetoothFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_bluetooth, null);
        toggleButton = (ToggleButton) fragView.findViewById(R.id.BluetoothTB);
        connectionView = (TextView) fragView.findViewById(R.id.BluetoothConnectiontv);

        // Each newly created view starts in the disconnected look, whatever the label showed
        // before.
        connectionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.disconnected_background));
        connectionView.setText(getString(R.string.BT_Disconnected));
        toggleButton.setOnClickListener(new BluetoothClickListener(this));
        return fragView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (BluetoothListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BluetoothListener");
        }
    }
}
