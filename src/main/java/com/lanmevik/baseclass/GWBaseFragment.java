/*
 * Fragment base that records whether its view has been created and whether it was last reported
 * visible to the user.
 */
package com.lanmevik.baseclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public class GWBaseFragment extends Fragment {

    protected boolean ready = false;

    private Boolean dataLoaded = false;

    private Boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set as soon as the view is created, regardless of any data.
        dataLoaded = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility hint change is mirrored into userVisible. setUserVisible can also set
        // it directly.
        setUserVisible(isVisibleToUser);
    }

    public void setUserVisible(Boolean visible) {
        userVisible = visible;
    }

    public Boolean getUserVisible() {
        return userVisible;
    }

    public Boolean getDataLoaded() {
        return dataLoaded;
    }
}
