/*
 * Sends log action code 1 to the log fragment's host listener whenever the pause button is
 * clicked.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final LogFragment fragment;

    PauseClickListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onLogAction(1);
    }
}
