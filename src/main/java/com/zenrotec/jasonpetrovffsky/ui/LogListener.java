/*
 * Host callbacks for the log tab; pause sends action 1 and clear sends 2.
 */
package com.zenrotec.jasonpetrovffsky.ui;

public interface LogListener {

	void onMaxRateClicked();

	void onLogAction(int event);
}
