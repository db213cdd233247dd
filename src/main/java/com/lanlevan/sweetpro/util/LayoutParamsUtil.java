/*
 * Sets all four margins of a view, converting each value with Utils.convertToPx before applying
 * it.
 */
package com.lanlevan.sweetpro.util;

import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.sweetpro.app.AppContext;

public class LayoutParamsUtil {


    public static void setMargin (int start, int top, int end, int bottom, View view)
    {
        // Throws if the view has no layout params yet, or if its params are not
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        marginLayoutParams.setMargins(Utils.convertToPx(start, AppContext.getAppContext()),
                Utils.convertToPx(top, AppContext.getAppContext()),
                Utils.convertToPx(end, AppContext.getAppContext()),
                Utils.convertToPx(bottom, AppContext.getAppContext()));
        // Setting the params again makes the view request a layout, so the new margins take
        // effect.
        view.setLayoutParams( marginLayoutParams );
    }

}
