/*
 * Builds a two-button alert from string resources. The positive button first records in SuperSp
 * that the user has rated, then opens the store listing through NewMainActivity. The negative
 * button has no listener and only closes the dialog.
 */
package com.lanlevan.sweetpro.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.NewMainActivity;
import com.lanlevan.sweetpro.sp.SuperSp;

/** Asks the user to rate the app; rating stores the flag and opens the store listing. */
public class RateDialog extends DialogFragment {

    /**
     * Takes no arguments, so the dialog keeps no state of its own to restore.
     */
    public static RateDialog newInstance() {
        return new RateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The flag is written before showMarket runs, so it is stored whatever
                    // showMarket then does.
                    SuperSp.setUserRateStatus(requireContext(), true);
                    NewMainActivity.showMarket(getActivity());
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }
}
