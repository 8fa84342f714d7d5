/*
 * Shows the imprint text from PrivacyManager in a text view. onCreateView inflates the binding,
 * fills it in initViews and returns the root, and onDestroyView clears the binding so that it is
 * used only while the view exists.
 */
package com.welbelia.privacymanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welbelia.privacymanager.databinding.FragmentAboutImprintBinding;

public class AboutImprintFragment extends Fragment {
    private FragmentAboutImprintBinding binding;

    void initViews() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if (privacyManager != null) {
            // With no attached context, getImprint returns an empty string.
            binding.imprintText.setText(privacyManager.getImprint(getContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAboutImprintBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
