/*
 * Callback with a single method for an alert's no choice.
 */
package com.elleDex.callback;

public interface onAlertNoButtonClick {
    public void onNoButtonClick();
}
