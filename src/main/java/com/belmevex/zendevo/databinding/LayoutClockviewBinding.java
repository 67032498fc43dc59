/*
 * Binds two CustomTextViews for day and hours. Its single inflate overload attaches the layout
 * straight into a required parent and binds from that parent, so the binding's root is the
 * container rather than a view of its own.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class LayoutClockviewBinding implements ViewBinding {
  /**
   * When the binding is created by inflate, this is the parent passed in, so getRoot returns the
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextView tvDay;

  @NonNull
  public final CustomTextView tvHours;

  private LayoutClockviewBinding(@NonNull View rootView, @NonNull CustomTextView tvDay,
      @NonNull CustomTextView tvHours) {
    this.rootView = rootView;
    this.tvDay = tvDay;
    this.tvHours = tvHours;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClockviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views are attached to it directly and it becomes the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views and returns the parent, so
    // bind looks up tvDay and tvHours among the parent's children.
    View view = inflater.inflate(R.layout.layout_clockview, parent);
    return bind(view);
  }

  @NonNull
  public static LayoutClockviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDay;
      CustomTextView tvDay = ViewBindings.findChildViewById(rootView, R.id.tvDay);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvHours;
      CustomTextView tvHours = ViewBindings.findChildViewById(rootView, R.id.tvHours);
      if (tvHours == null) {
        break missingId;
      }

      return new LayoutClockviewBinding(rootView, tvDay, tvHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
