/*
 * Binds the achievement-list layout, whose root is a RelativeLayout, to a close button, a
 * RecyclerView and two text views. bind looks the children up by id in a fixed order and
 * constructs the object only after all are found, throwing a NullPointerException with the first
 * missing id otherwise. One field, fragmentMore, is taken from the root itself rather than looked
 * up.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfListAchievementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Always the same object as getRoot returns, because bind casts the root into it instead of
   * searching for it.
   */
  @NonNull
  public final RelativeLayout fragmentMore;

  @NonNull
  public final RecyclerView rvAchievement;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  private BsdfListAchievementBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClose, @NonNull RelativeLayout fragmentMore,
      @NonNull RecyclerView rvAchievement, @NonNull TextView tvProgress,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fragmentMore = fragmentMore;
    this.rvAchievement = rvAchievement;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfListAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfListAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_list_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfListAchievementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // The ids btn_close, rv_achievement and tv_progress are snake_case while their fields are
      // camelCase, and tvTitle keeps its spelling. Search the layout by the id shown here, not by
      // the field name.
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds btn_close. A root that is not a RelativeLayout
      // fails here with ClassCastException before the last three ids are checked.
      RelativeLayout fragmentMore = (RelativeLayout) rootView;

      id = R.id.rv_achievement;
      RecyclerView rvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (rvAchievement == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BsdfListAchievementBinding((RelativeLayout) rootView, btnClose, fragmentMore,
          rvAchievement, tvProgress, tvTitle);
    }
    // Reached only by a break, so id is the first of btn_close, rv_achievement, tv_progress or
    // tvTitle that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
