/*
 * Wraps the root of the content_consent layout, which has no child views bound by id. inflate
 * inflates the layout, optionally adds it to the parent, and hands it to bind.
 */
package com.welbelia.privacymanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbelia.privacymanager.R;

import unnamed.NullChecks;

public final class ContentConsentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private ContentConsentBinding(
      @NonNull View rootView
  ) {
    this.rootView = rootView;
  }

  @NonNull
  public static ContentConsentBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is checked here and
    // passed to NullChecks.throwNpe with the message "rootView".
    if (rootView != null) {
      return new ContentConsentBinding(rootView);
    }

    NullChecks.throwNpe("rootView");
    return null;
  }

  @NonNull
  public static ContentConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
