/*
 * Callback that receives the Country a user picked from a country picker.
 */
package com.lanlevan.sweetpro.country.listeners;

import com.lanlevan.sweetpro.country.Country;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
