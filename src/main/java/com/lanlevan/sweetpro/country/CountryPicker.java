/*
 * Builds the country list once, in the constructor, from the platform's ISO country codes, with
 * each display name in the device's default locale and sorted as the builder asks. showDialog then
 * wires that list into a RecyclerView inside a plain Dialog, along with a search box that narrows
 * the rows by name. Each showDialog call creates a new adapter that shares the picker's country
 * list, so the list itself is never changed by searching.
 */
package com.lanlevan.sweetpro.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.country.listeners.OnCountryPickerListener;
import com.lanlevan.sweetpro.country.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A searchable list of the world's countries in a dialog. showDialog builds the dialog and
 * returns it unshown; picking a country tells the listener and dismisses it.
 */
public class CountryPicker {
    /**
     * Values for Builder.sortBy. Any value other than SORT_BY_NAME or SORT_BY_ISO leaves the list
     * in the order the platform returns the codes.
     */
    public static final int SORT_BY_NONE = 0;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_ISO = 2;

    private final Context context;
    private final OnCountryPickerListener onCountryPickerListener;
    private final boolean canSearch;
    private final List<Country> countries = new ArrayList<>();

    private CountryPicker(Builder builder) {
        context = builder.context;
        onCountryPickerListener = builder.onCountryPickerListener;
        canSearch = builder.canSearch;
        for (String code : Locale.getISOCountries()) {
            // A locale with an empty language and only a country gives the country's name in the
            // default locale, for example "Germany" on an English device.
            countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        if (builder.sortBy == SORT_BY_NAME) {
            // Name order ignores case, so "albania" and "Albania" compare as equal.
            Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        } else if (builder.sortBy == SORT_BY_ISO) {
            Collections.sort(countries, (a, b) -> a.getCode().compareTo(b.getCode()));
        }
    }

    public Dialog showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.country_picker_dialog, null);
        dialog.setContentView(view);
        final CountryAdapter adapter = new CountryAdapter(new OnItemClickListener() {
            @Override
            public void onItemClicked(Country country) {
                if (onCountryPickerListener != null) {
                    onCountryPickerListener.onSelectCountry(country);
                }
                // The dialog closes after every pick, even when no listener was set.
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.countries_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        EditText search = view.findViewById(R.id.country_code_picker_search);
        // When search is off the field is only hidden; its watcher is still attached but gets no
        // typing.
        search.setVisibility(canSearch ? View.VISIBLE : View.GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
        return dialog;
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
        private final OnItemClickListener listener;
        /**
         * Starts as the full list itself. filter then swaps in a new list each time, so the full
         * list stays intact for later queries.
         */
        private List<Country> shown = countries;

        CountryAdapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Matches the query as a case-insensitive substring of the name only, never the code. An
         * empty query keeps every country, and "ger" keeps Algeria, Germany, Niger and Nigeria.
         */
        void filter(String query) {
            shown = new ArrayList<>();
            for (Country country : countries) {
                // Lower-casing with the root locale keeps the comparison independent of the device
                // language.
                if (country.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    shown.add(country);
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the builder's context rather than the dialog's activity, so a
            // context must be given with with() before the dialog shows rows.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Country country = shown.get(position);
            holder.title.setText(country.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is set again on each bind so that a recycled row reports
                    // the country it now shows.
                    listener.onItemClicked(country);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.country_title);
            }
        }
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener onCountryPickerListener;
        /**
         * Search is on unless it is turned off.
         */
        private boolean canSearch = true;
        private int sortBy = SORT_BY_NONE;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener onCountryPickerListener) {
            this.onCountryPickerListener = onCountryPickerListener;
            return this;
        }

        public Builder canSearch(boolean canSearch) {
            this.canSearch = canSearch;
            return this;
        }

        public Builder sortBy(int sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
