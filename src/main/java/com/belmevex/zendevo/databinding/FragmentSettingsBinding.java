/*
 * Finds the title, settings button and settings list inside the fragment_settings layout and keeps
 * them in final fields. Either inflate overload creates the layout and then calls bind, which
 * checks the three views in turn and fails on the first absent one.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Typed handle to the views of the fragment_settings layout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final RecyclerView rvSettings;

  /**
   * Called only from bind, after all three views have been found.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView btnSettings, @NonNull RecyclerView rvSettings) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnSettings = btnSettings;
    this.rvSettings = rvSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout parameters here; passing true for attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the missing one.
    int id;
    missingId: {
      id = R.id.tvTitle;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself.
      View tvTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleView == null) {
        break missingId;
      }
      // Explicit cast: a view with this id but of another type throws ClassCastException instead
      // of being reported as missing.
      TextView tvTitle = (TextView) tvTitleView;

      id = R.id.btnSettings;
      View btnSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsView == null) {
        break missingId;
      }
      ImageView btnSettings = (ImageView) btnSettingsView;

      id = R.id.rvSettings;
      View rvSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (rvSettingsView == null) {
        break missingId;
      }
      RecyclerView rvSettings = (RecyclerView) rvSettingsView;

      return new FragmentSettingsBinding((LinearLayout) rootView, tvTitle, btnSettings, rvSettings);
    }
    // Turns the numeric id into its resource name for the message; when the list is absent, that
    // name ends in id/rvSettings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
