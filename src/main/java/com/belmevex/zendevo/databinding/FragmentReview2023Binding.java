/*
 * Holds the description and title views of its layout. It binds them from a freshly inflated or
 * supplied tree, and fails with the missing id's name if either is absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.Typewriter;

public final class FragmentReview2023Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A project Typewriter view, looked up and stored under its declared type, so callers get its
   * own methods without casting.
   */
  @NonNull
  public final Typewriter tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only source and has already confirmed both views are non-null.
   */
  private FragmentReview2023Binding(@NonNull ConstraintLayout rootView, @NonNull Typewriter tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReview2023Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReview2023Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params; attachment, when asked for, happens in the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_review2023, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReview2023Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // tvDesc is checked first, so when both views are missing the message names tvDesc.
    missingId: {
      id = R.id.tvDesc;
      Typewriter tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type surfaces as
      // ClassCastException here.
      return new FragmentReview2023Binding((ConstraintLayout) rootView, tvDesc, tvTitle);
    }
    // id still holds the value from the failed lookup, which getResourceName turns into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
