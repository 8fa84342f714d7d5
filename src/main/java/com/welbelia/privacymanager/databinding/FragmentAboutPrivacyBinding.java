/*
 * Gives typed access to the about-privacy layout: the consent checkbox, the layout around it, the
 * policy WebView and a plain view with the id "view". bind looks for them one after another in
 * that order and builds the holder only when all four are found. inflate inflates without
 * attaching, adds the root to the parent when asked, then binds. AboutPrivacyFragment loads the
 * WebView, fills the checkbox and may hide acceptedLayout.
 */
package com.welbelia.privacymanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbelia.privacymanager.R;

import unnamed.NullChecks;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboutPrivacyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView acceptedCheckbox;

  @NonNull
  public final LinearLayout acceptedLayout;

  @NonNull
  public final WebView privacyWebView;

  @NonNull
  public final View view;

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private FragmentAboutPrivacyBinding(
      @NonNull LinearLayout rootView,
      @NonNull CheckedTextView acceptedCheckbox,
      @NonNull LinearLayout acceptedLayout,
      @NonNull WebView privacyWebView,
      @NonNull View view
  ) {
    this.rootView = rootView;
    this.acceptedCheckbox = acceptedCheckbox;
    this.acceptedLayout = acceptedLayout;
    this.privacyWebView = privacyWebView;
    this.view = view;
  }

  @NonNull
  public static FragmentAboutPrivacyBinding bind(@NonNull View view) {
    // Each step sets id before its lookup, so a failed lookup reports that id. For example, if
    // acceptedCheckbox and acceptedLayout exist but privacyWebView does not, id holds
    // R.id.privacyWebView and the last view is never looked up.
    int id;
    missingId: {
      id = R.id.acceptedCheckbox;
      CheckedTextView acceptedCheckbox = (CheckedTextView) ViewBindings.findChildViewById(view, id);
      if (acceptedCheckbox != null) {
        id = R.id.acceptedLayout;
        LinearLayout acceptedLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (acceptedLayout != null) {
          id = R.id.privacyWebView;
          WebView privacyWebView = (WebView) ViewBindings.findChildViewById(view, id);
          if (privacyWebView != null) {
            id = R.id.view;
            View childView = ViewBindings.findChildViewById(view, id);
            if (childView != null) {
              // The root is cast to LinearLayout, so the layout's top element must be one.
              return new FragmentAboutPrivacyBinding((LinearLayout) view, acceptedCheckbox, acceptedLayout, privacyWebView, childView);
            }
          }
        }
      }
      break missingId;
    }
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    return null;
  }

  @NonNull
  public static FragmentAboutPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_privacy, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it
    // otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
