/*
 * Sends log action code 2 to the log fragment's host listener whenever the clear button is
 * clicked.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final LogFragment fragment;

    ClearClickListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onLogAction(2);
    }
}
