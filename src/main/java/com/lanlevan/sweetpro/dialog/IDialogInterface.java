package com.lanlevan.sweetpro.dialog;

/**
 * Callbacks of the app's small dialogs: OnPositiveClick runs after the dialog has done its work.
 */
public interface IDialogInterface {
    /**
     * Runs for the affirmative button, after the dialog has finished its own action.
     */
    void OnPositiveClick();

    /**
     * Runs for the dismissing button.
     */
    void OnNegativeClick();
}
