package com.lanlevan.sweetpro.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A spinner shown while a request runs; the user cannot cancel it, the caller dismisses it. */
public class LoadingDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so only the caller's dismiss closes the
        // spinner.
        setCancelable(false);
        ProgressBar progressBar = new ProgressBar(requireContext());
        // Vertical padding only, in pixels, giving the spinner room above and below.
        progressBar.setPadding(0, 48, 0, 48);
        return new AlertDialog.Builder(requireContext()).setView(progressBar).create();
    }
}
