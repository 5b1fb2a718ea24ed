/*
 * A fragment that only inflates a device details layout and binds it, with no data of its own.
 */
package com.welnonia.band.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welnonia.band.R;

public class DeviceTagInfoFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public DeviceTagInfoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_device_details, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
