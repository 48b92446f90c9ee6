/*
 * Forwards each click on the maximum-rate label to the log fragment's host through
 * onMaxRateClicked.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class MaxRateClickListener implements View.OnClickListener {
    final LogFragment fragment;

    MaxRateClickListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onMaxRateClicked();
    }
}
