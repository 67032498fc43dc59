/*
 * Binds the item_profile_achievement layout, whose root is a CardView, to typed fields for a
 * show-more TextView, a RecyclerView and a title TextView. inflate builds the tree and passes the
 * root to bind. bind resolves the three ids in order and either calls the private constructor or
 * throws with the first id it could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemProfileAchievementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as a TextView and looked up by the id btn_show_more, so the field name and the layout
   * id are spelled differently.
   */
  @NonNull
  public final TextView btnShowMore;

  @NonNull
  public final RecyclerView rvAchievement;

  @NonNull
  public final TextView tvAchievement;

  private ItemProfileAchievementBinding(@NonNull CardView rootView, @NonNull TextView btnShowMore,
      @NonNull RecyclerView rvAchievement, @NonNull TextView tvAchievement) {
    this.rootView = rootView;
    this.btnShowMore = btnShowMore;
    this.rvAchievement = rvAchievement;
    this.tvAchievement = tvAchievement;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is the CardView itself; attaching is then done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_profile_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileAchievementBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    // btn_show_more is checked first, so when several views are absent the message names it before
    // rvAchievement or tvAchievement.
    missingId: {
      id = R.id.btn_show_more;
      TextView btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.rvAchievement;
      RecyclerView rvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (rvAchievement == null) {
        break missingId;
      }

      id = R.id.tvAchievement;
      TextView tvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievement == null) {
        break missingId;
      }

      // The cast holds only while the layout root is a CardView.
      return new ItemProfileAchievementBinding((CardView) rootView, btnShowMore, rvAchievement,
          tvAchievement);
    }
    // Turns the failing id into its full resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
