/*
 * Bottom sheet dialog fragment that adds nothing to the Material base class.
 */
package com.lanlevan.sweetpro.country;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetDialogView extends BottomSheetDialogFragment {

}
