/*
 * Binds the view_countdown_premium layout: hour, minute and second text views plus a title, all
 * under a LinearLayout root. Both inflate overloads end in bind. bind finds each view by id in a
 * fixed order and fails fast, naming the first one that is absent, so no binding is ever built
 * with a missing child.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Typed handle to the views of the view_countdown_premium layout.
 */
public final class ViewCountdownPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvHour;

  @NonNull
  public final CustomTextView tvMin;

  @NonNull
  public final CustomTextView tvSecond;

  @NonNull
  public final CustomTextView tvTitle;

  private ViewCountdownPremiumBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvHour, @NonNull CustomTextView tvMin, @NonNull CustomTextView tvSecond, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.tvHour = tvHour;
    this.tvMin = tvMin;
    this.tvSecond = tvSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountdownPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountdownPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to get layout params and attaching happens below, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_countdown_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountdownPremiumBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.tvHour;
      View tvHourView = ViewBindings.findChildViewById(rootView, id);
      if (tvHourView == null) {
        break missingId;
      }
      // The match is cast to CustomTextView; a view of another class under this id throws
      // ClassCastException instead of reaching the constructor.
      CustomTextView tvHour = (CustomTextView) tvHourView;

      id = R.id.tvMin;
      View tvMinView = ViewBindings.findChildViewById(rootView, id);
      if (tvMinView == null) {
        break missingId;
      }
      CustomTextView tvMin = (CustomTextView) tvMinView;

      id = R.id.tvSecond;
      View tvSecondView = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondView == null) {
        break missingId;
      }
      CustomTextView tvSecond = (CustomTextView) tvSecondView;

      id = R.id.tvTitle;
      View tvTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleView == null) {
        break missingId;
      }
      CustomTextView tvTitle = (CustomTextView) tvTitleView;

      return new ViewCountdownPremiumBinding((LinearLayout) rootView, tvHour, tvMin, tvSecond, tvTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its full package:id/name
    // form, so a missing tvMin, for example, is reported by that name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
