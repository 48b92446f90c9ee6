/*
 * Displays nine GPS status fields, each a TextView fed by setStatusText with a field code from 1
 * to 9. Every update is also kept in a matching string field. Text set before onCreateView runs
 * can therefore be put back when the view is built. The fragment reads no values itself; callers
 * push formatted strings in.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.R;

public class GpsStatusFragment extends android.support.v4.app.Fragment {
	public TextView fixTimeView;
	public TextView coordinateView;
	public TextView speedView;
	public TextView headingView;
	public TextView declinationView;
	public TextView altitudeView;
	public TextView accuracyView;
	public TextView utcView;
	public TextView offsetView;

	/**
	 * Last text per field, "" until set; a non-empty fixTimeText is what triggers reapplying all
	 * nine in onCreateView.
	 */
	String fixTimeText = "";
	String coordinateText = "";
	String speedText = "";
	String headingText = "";
	String declinationText = "";
	String altitudeText = "";
	String accuracyText = "";
	String utcText = "";
	String offsetText = "";

	public GpsStatusFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_gps_status, null);
		fixTimeView = (TextView) fragView.findViewById(R.id.fixTimeTextView);
		coordinateView = (TextView) fragView
				.findViewById(R.id.coordinateTextView);

		speedView = (TextView) fragView.findViewById(R.id.speedTextView);
		headingView = (TextView) fragView.findViewById(R.id.headingTextView);
		declinationView = (TextView) fragView
				.findViewById(R.id.declinationTextView);
		altitudeView = (TextView) fragView.findViewById(R.id.altitudeTextView);
		accuracyView = (TextView) fragView.findViewById(R.id.accuracyTextView);
		utcView = (TextView) fragView.findViewById(R.id.utcTextView);
		offsetView = (TextView) fragView.findViewById(R.id.offsetTextView);

		/*
		 * Values set before the view was created are stored as strings and
		 * applied here.
		 */
		if (!"".equals(fixTimeText)) {
			// Only fixTimeText is checked, so text given to other fields while the fix time is
			// still empty does not appear in a newly built view.
			fixTimeView.setText(fixTimeText);
			coordinateView.setText(coordinateText);
			speedView.setText(speedText);
			headingView.setText(headingText);
			declinationView.setText(declinationText);
			altitudeView.setText(altitudeText);
			accuracyView.setText(accuracyText);
			utcView.setText(utcText);
			offsetView.setText(offsetText);
		}

		return fragView;
	}

	/*
	 * Set text of a field selected by status.
	 * 
	 * The value is always stored. If the TextView is null (therefore not
	 * initialized), the stored value is used on next creation of the view;
	 * otherwise the TextView is updated at once.
	 */
	public void setStatusText(int status, String data) {
		// Field codes: 1 fix time, 2 coordinate, 3 speed, 4 heading, 5 declination, 6 altitude, 7
		// accuracy, 8 UTC, 9 offset; any other code is ignored without storing anything.
		switch (status) {
		case 1:
			fixTimeText = data;
			if (fixTimeView != null)
				fixTimeView.setText(data);
			break;
		case 2:
			coordinateText = data;
			if (coordinateView != null)
				coordinateView.setText(data);
			break;
		case 3:
			// For example, setStatusText(3, s) before the tab is built leaves speedView null and
			// stores s in speedText; onCreateView then shows s if fixTimeText is non-empty.
			speedText = data;
			if (speedView != null)
				speedView.setText(data);
			break;
		case 4:
			headingText = data;
			if (headingView != null)
				headingView.setText(data);
			break;
		case 5:
			declinationText = data;
			if (declinationView != null)
				declinationView.setText(data);
			break;
		case 6:
			altitudeText = data;
			if (altitudeView != null)
				altitudeView.setText(data);
			break;
		case 7:
			accuracyText = data;
			if (accuracyView != null)
				accuracyView.setText(data);
			break;
		case 8:
			utcText = data;
			if (utcView != null)
				utcView.setText(data);
			break;
		case 9:
			offsetText = data;
			if (offsetView != null)
				offsetView.setText(data);
			break;
		}
	}
}
