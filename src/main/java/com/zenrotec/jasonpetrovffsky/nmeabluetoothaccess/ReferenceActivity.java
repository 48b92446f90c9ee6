/*
 * Shows a reference screen whose link text view opens through FreeboardLinkListener. The result is
 * preset to RESULT_CANCELED, so the caller always gets a cancel unless the listener changes it.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        setResult(RESULT_CANCELED);
        TextView freeboardLink = ((TextView)findViewById(R.id.freeboard_link));
        freeboardLink.setOnClickListener(new FreeboardLinkListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
