/*
 * Supplies a fragment whose view is the view_bird_tag_info layout, with ButterKnife binding
 * applied to it as soon as it is inflated.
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

public class MetalTagInfoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_bird_tag_info, container, false);
        // Binding runs before the view is returned, so any bound fields are set by the time the
        // fragment uses its view.
        ButterKnife.bind(MetalTagInfoFragment.this, view);
        return view;
    }
}
