/*
 * Gives typed access to the about-imprint layout: its LinearLayout root and the imprint text view.
 * inflate inflates the layout without attaching, adds the root to the parent when asked, and hands
 * it to bind, which finds the text view and builds the holder. AboutImprintFragment uses this in
 * onCreateView and sets the text afterwards.
 */
package com.welbelia.privacymanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbelia.privacymanager.R;

import unnamed.NullChecks;
import androidx.viewbinding.ViewBindings;

/**
 * Binding für Fragment about_imprint
 */
public final class FragmentAboutImprintBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.imprintText beneath the root; bind never builds the holder without it.
   */
  @NonNull
  public final TextView imprintText;

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutImprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private FragmentAboutImprintBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView imprintText
  ) {
    this.rootView = rootView;
    this.imprintText = imprintText;
  }

  @NonNull
  public static FragmentAboutImprintBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.imprintText;
      TextView imprintText = (TextView) ViewBindings.findChildViewById(view, id);
      if (imprintText != null) {
        // The cast expects the layout's root to be a LinearLayout; any other root type fails here
        // with a ClassCastException.
        return new FragmentAboutImprintBinding((LinearLayout) view, imprintText);
      }
      break missingId;
    }
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    return null;
  }

  @NonNull
  public static FragmentAboutImprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_imprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
