/*
 * Builds the logging tab, with a status label, three rate labels and pause and clear buttons, and
 * routes their clicks to the host activity's LogListener. onAttach stores the activity as listener
 * before the view exists. The click listeners created in onCreateView read that listener from this
 * fragment when clicked. Pause sends action 1, clear sends 2, and tapping the maximum-rate label
 * calls onMaxRateClicked.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.R;

public class LogFragment extends android.support.v4.app.Fragment {

    public TextView statusView;
    public TextView currentRateView;
    public TextView maxRateView;
    public TextView averageRateView;
    /**
     * Package-private so the click listener classes can reach it; set in onAttach.
     */
    LogListener listener;
    public Button pauseButton;
    public Button clearButton;

    public LogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_log, null);


        statusView = (TextView) fragView.findViewById(R.id.STATUStextview);
        currentRateView = (TextView) fragView.findViewById(R.id.currentBPStv);
        averageRateView = (TextView) fragView.findViewById(R.id.averageBPStv);
        maxRateView = (TextView) fragView.findViewById(R.id.maxBPStv);

        pauseButton = (Button) fragView.findViewById(R.id.pause_btn);
        clearButton = (Button) fragView.findViewById(R.id.clear_btn);

        // Each new view resets the three rate labels to their label text followed by 0.
        currentRateView.setText(getString(R.string.current_rate) + "0");
        averageRateView.setText(getString(R.string.average_rate) + "0");
        maxRateView.setText(getString(R.string.max_rate) + "0");

        pauseButton.setOnClickListener(new PauseClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        maxRateView.setOnClickListener(new MaxRateClickListener(this));

        return fragView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LogListener");
        }
    }

}
