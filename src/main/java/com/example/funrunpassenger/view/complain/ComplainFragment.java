/*
 * Inflates a fixed layout and returns it as the fragment's view. It has no state and no listeners.
 * Because the view is inflated without a parent, the layout params on the layout's root element
 * are not applied.
 */
package com.example.funrunpassenger.view.complain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.funrunpassenger.R;

public class ComplainFragment extends Fragment  {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_commplain,null);

        return view;
    }
}
