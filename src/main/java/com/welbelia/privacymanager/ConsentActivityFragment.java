/*
 * Wires the four buttons of the consent screen to the IConsentActions registered in
 * PrivacyManager. Each handler fetches the actions when clicked and does nothing if none are
 * registered. Agreeing and declining both go through updateConsent; declining then closes all app
 * tasks through the host activity.
 */
package com.welbelia.privacymanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welbelia.privacymanager.databinding.FragmentConsentBinding;

public class ConsentActivityFragment extends Fragment {
    private FragmentConsentBinding binding;

    /**
     * Reports consent to the registered actions only; this method itself neither stores a
     * preference nor closes the screen.
     */
    protected void doConsent() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        IConsentActions actions = privacyManager.getConsentActions();
        if (actions != null) {
            actions.updateConsent(getActivity(), /* isConsented */ true);
        }
    }

    /**
     * Records refusal and exits. The host must be a ConsentActivity, because the cast used to call
     * quit fails for any other activity. quit runs even when no actions are registered.
     */
    protected void noConsent() {
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            PrivacyManager privacyManager = PrivacyManager.getInstance();
            IConsentActions actions = privacyManager.getConsentActions();
            if (actions != null) {
                actions.updateConsent(currentActivity, /* isConsented */ false);
            }

            ((ConsentActivity) currentActivity).quit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConsentBinding.inflate(inflater, container, false);

        // Each listener calls a handler that reads the current actions at click time, not the ones
        // present when the view was created.
        binding.showPrivacyPolicyButton.setOnClickListener(view -> showPrivacyPolicyButton());
        binding.consentButton.setOnClickListener(view -> doConsent());
        binding.noThanksButton.setOnClickListener(view -> noConsent());
        binding.upgradeProButton.setOnClickListener(view -> upgradeToProVersion());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    protected void showPrivacyPolicyButton() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        IConsentActions actions = privacyManager.getConsentActions();
        if (actions != null) {
            actions.showPrivacyPolicy(getActivity());
        }
    }

    protected void upgradeToProVersion() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        IConsentActions actions = privacyManager.getConsentActions();
        if (actions != null) {
            actions.upgradeToProVersion(getActivity());
        }
    }

}
