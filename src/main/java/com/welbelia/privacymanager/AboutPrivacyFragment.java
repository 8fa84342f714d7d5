/*
 * Displays the privacy policy in a WebView and, once consent is stored, a checkbox that withdraws
 * it. onCreateView inflates the binding and calls initViews, which loads the URL that
 * PrivacyManager picks and decides whether the consent row is shown. Clicking the checkbox stores
 * a withdrawal and closes the host activity. The binding field is valid only between onCreateView
 * and onDestroyView.
 */
package com.welbelia.privacymanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welbelia.privacymanager.databinding.FragmentAboutPrivacyBinding;

public class AboutPrivacyFragment extends Fragment {

    private FragmentAboutPrivacyBinding binding;

    /**
     * Withdraws consent by storing false with the current time, then finishes the host activity.
     * With no activity attached, nothing is stored.
     */
    void acceptedCheckboxClicked() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if (privacyManager != null) {
            Activity activity = getActivity();

            if (activity != null) {
                privacyManager.setConsent(activity, false);
                activity.finish();
            }
        }
    }

    void initViews() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if (privacyManager != null) {
            WebSettings webSettings = binding.privacyWebView.getSettings();
            // Bypasses the WebView cache so that each load fetches the policy again rather than
            // showing an earlier copy.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            binding.privacyWebView.loadUrl(privacyManager.getPrivacyPolicyURL(getContext()));
            binding.privacyWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                    // Links whose URL contains "app_privacy" stay inside the WebView. Any other
                    // link goes to an external app through ACTION_VIEW, and the WebView keeps the
                    // current page.
                    if (url.contains("app_privacy")) {
                        view.loadUrl(url);
                        return false;
                    } else {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                            // No installed app handles this link; leave the policy page as it is.
                        }
                        return true;
                    }
                }
            });

            // The row appears only for non-pro builds that require consent and already have it
            // stored; otherwise the whole layout is hidden. The checkbox text is the accepted
            // string with the formatted consent date filled in.
            if (!privacyManager.isProVersion() && privacyManager.isConsentRequired() && privacyManager.hasConsent(getActivity())) {
                binding.acceptedCheckbox.setOnClickListener(view -> acceptedCheckboxClicked());
                binding.acceptedCheckbox.setChecked(privacyManager.hasConsent(getActivity()));
                binding.acceptedCheckbox.setText(String.format(getString(R.string.accepted), privacyManager.getFormattedConsentDate(getActivity())));
            } else {
                binding.acceptedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAboutPrivacyBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
