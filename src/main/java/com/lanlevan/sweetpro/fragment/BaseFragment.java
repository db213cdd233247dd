/*
 * Defers a subclass's fetchData until the fragment is both visible and has its activity created,
 * and runs it once unless forced. setUserVisibleHint and onActivityCreated each set their flag and
 * then retry, so whichever of the two comes last triggers the load.
 */
package com.lanlevan.sweetpro.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    public abstract void fetchData();

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // forceUpdate skips only the once-only check; a hidden or not-yet-created fragment still
        // returns false without fetching.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * The default of false means the fragment did not consume the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
