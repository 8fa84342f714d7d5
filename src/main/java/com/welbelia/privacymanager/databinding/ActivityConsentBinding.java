/*
 * Binds the consent activity layout. inflate never attaches while inflating; it adds the root to
 * the parent itself when asked. bind finds the toolbar under the root and keeps both in final
 * fields. If the toolbar is missing, NullChecks.throwNpe receives a message with the resource name
 * of that id.
 */
package com.welbelia.privacymanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welbelia.privacymanager.R;

import unnamed.NullChecks;
import androidx.viewbinding.ViewBindings;

public final class ActivityConsentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private ActivityConsentBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityConsentBinding bind(@NonNull View view) {
    int id;
    // The labelled block gives a failed lookup a single exit to the error path, where id still
    // holds the id that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar != null) {

        return new ActivityConsentBinding((CoordinatorLayout) view, toolbar);
      }
      break missingId;
    }
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    return null;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    // addView is called on parent here, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
