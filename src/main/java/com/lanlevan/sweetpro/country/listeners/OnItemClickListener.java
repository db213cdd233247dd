/*
 * Callback that receives the Country behind a clicked list item.
 */
package com.lanlevan.sweetpro.country.listeners;

import com.lanlevan.sweetpro.country.Country;

public interface OnItemClickListener {
    void onItemClicked(Country country);
}
