package br.gov.rj.rio.comlurb.icomlurb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.gov.rj.rio.comlurb.icomlurb.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentDois extends Fragment {

    /**
     * Fragments are re-created by the framework through this no-argument constructor, so it must
     * stay public and take no arguments.
     */
    public FragmentDois() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dois, container, false);
    }

}
