/*
 * Binds the rank, name and score texts and one untyped extra view of item_row into final fields
 * under a LinearLayout root. The inflate overloads create the layout and call bind, which checks
 * the four ids in order and throws on the first one missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binds item_row: one leaderboard row with rank, name, score and an extra view.
 */
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final TextView scoreText;

  /**
   * Kept as a plain View, so any widget with the extra_view id passes the lookup, and callers must
   * cast it themselves to use type-specific methods.
   */
  @NonNull
  public final View extraView;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rankText, @NonNull TextView usernameText, @NonNull TextView scoreText, @NonNull View extraView) {
    this.rootView = rootView;
    this.rankText = rankText;
    this.usernameText = usernameText;
    this.scoreText = scoreText;
    this.extraView = extraView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to the parent here only when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it names the missing view for the error
    // message.
    int id;
    missingId: {
      // The layout uses snake_case ids, while the fields carry camelCase names.
      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.username_text;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemRowBinding((LinearLayout) rootView, rankText, usernameText, scoreText, extraView);
    }
    // Example: with score_text absent, id equals R.id.score_text, and the message ends with a name
    // of the form package:id/score_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
