/*
 * Binds two switches and a country row to values in SuperSp. Each switch is set from the stored
 * value before its listener is attached, so the first setChecked call writes nothing back. Picking
 * a country stores the code in lower case, raises the user-country-change flag, and shows the code
 * in upper case.
 */
package com.lanlevan.sweetpro.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.country.CountryPicker;
import com.lanlevan.sweetpro.sp.SuperSp;

/** The settings the app reads: daily notification, personalised ads and the charts' country. */
public class SettingActivity extends BaseActivity {
    /**
     * A field, so the picker callback can update the shown code after a choice.
     */
    private TextView mTvCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat notification = findViewById(R.id.switch_notification);
        // Set before the listener is attached so that restoring the state does not trigger a save.
        notification.setChecked(SuperSp.getMusicNotification(this));
        notification.setOnCheckedChangeListener((CompoundButton button, boolean checked) ->
                SuperSp.setMusicNotification(this, checked));

        SwitchCompat ads = findViewById(R.id.switch_personalized_ads);
        ads.setChecked(SuperSp.isPersonalizedAdsEnable(this));
        ads.setOnCheckedChangeListener((CompoundButton button, boolean checked) ->
                SuperSp.setPersonalizedAdsEnable(this, checked));

        mTvCountry = findViewById(R.id.tv_country);
        // Codes are stored in lower case; for example "us" is shown as "US".
        mTvCountry.setText(SuperSp.getCountryCode().toUpperCase());
        findViewById(R.id.rl_country).setOnClickListener(v -> new CountryPicker.Builder()
                .with(this)
                .listener(country -> {
                    SuperSp.saveCountryCode(country.getCode().toLowerCase());
                    // Marks that the country was chosen by hand; this is set even if the same
                    // country is picked again.
                    SuperSp.setUserCountryChange(true);
                    mTvCountry.setText(country.getCode().toUpperCase());
                })
                .canSearch(true)
                .sortBy(CountryPicker.SORT_BY_NAME)
                .build()
                .showDialog(this)
                .show());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
