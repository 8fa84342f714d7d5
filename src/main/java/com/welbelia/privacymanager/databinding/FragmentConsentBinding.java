/*
 * Gives typed access to the consent fragment layout: four buttons for the policy, consent, refusal
 * and the pro upgrade, plus two text views. bind looks up the six children in a fixed order and
 * builds the holder only when every one is found. inflate inflates without attaching, optionally
 * adds the root to the parent, and binds. ConsentActivityFragment sets its click listeners on the
 * buttons right after inflating.
 */
package com.welbelia.privacymanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbelia.privacymanager.R;

import unnamed.NullChecks;
import androidx.viewbinding.ViewBindings;

public final class FragmentConsentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button consentButton;

  @NonNull
  public final TextView consentMsg;

  @NonNull
  public final Button noThanksButton;

  @NonNull
  public final Button showPrivacyPolicyButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button upgradeProButton;

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private FragmentConsentBinding(
      @NonNull LinearLayout rootView,
      @NonNull Button consentButton,
      @NonNull TextView consentMsg,
      @NonNull Button noThanksButton,
      @NonNull Button showPrivacyPolicyButton,
      @NonNull TextView textView,
      @NonNull Button upgradeProButton
  ) {
    this.rootView = rootView;
    this.consentButton = consentButton;
    this.consentMsg = consentMsg;
    this.noThanksButton = noThanksButton;
    this.showPrivacyPolicyButton = showPrivacyPolicyButton;
    this.textView = textView;
    this.upgradeProButton = upgradeProButton;
  }

  @NonNull
  public static FragmentConsentBinding bind(@NonNull View view) {
    int id;
    // The lookups run in the order consentButton, consentMsg, noThanksButton,
    // showPrivacyPolicyButton, textView, upgradeProButton, with id set before each. If, say, the
    // first three exist but showPrivacyPolicyButton does not, the message names that id and the
    // last two are never looked up.
    missingId: {
      id = R.id.consentButton;
      Button consentButton = (Button) ViewBindings.findChildViewById(view, id);
      if (consentButton != null) {
        id = R.id.consentMsg;
        TextView consentMsg = (TextView) ViewBindings.findChildViewById(view, id);
        if (consentMsg != null) {
          id = R.id.noThanksButton;
          Button noThanksButton = (Button) ViewBindings.findChildViewById(view, id);
          if (noThanksButton != null) {
            id = R.id.showPrivacyPolicyButton;
            Button showPrivacyPolicyButton = (Button) ViewBindings.findChildViewById(view, id);
            if (showPrivacyPolicyButton != null) {
              id = R.id.textView;
              TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
              if (textView != null) {
                id = R.id.upgradeProButton;
                Button upgradeProButton = (Button) ViewBindings.findChildViewById(view, id);
                if (upgradeProButton != null) {
                  // The root is cast to LinearLayout, so the layout's top element must be one.
                  return new FragmentConsentBinding((LinearLayout) view, consentButton, consentMsg, noThanksButton, showPrivacyPolicyButton, textView, upgradeProButton);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Reached only by breaking out of the block. The message adds the full resource name of id,
    // taken from the root's resources.
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    return null;
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consent, parent, false);
    // Inflation never attaches on its own, and addView would be called on a null parent, so
    // callers must pass a parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
