/*
 * Callback pair for the yes and no choices of an alert dialog.
 */
package com.elleDex.callback;

public interface OnAlertYesButtonClick {
    public void onYesButtonClick();
    public void onNoButtonClick();
}
