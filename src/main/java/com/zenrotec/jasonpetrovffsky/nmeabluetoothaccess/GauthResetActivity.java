/*
 * Shows a reset screen whose only action is an OK button handled by OkClickListener. The result is
 * preset to RESULT_CANCELED until that handling sets something else.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class GauthResetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gauth_reset);
        setResult(RESULT_CANCELED);
        Button okButton = (Button)findViewById(R.id.gAuth_reset_button);
        okButton.setOnClickListener(new OkClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
