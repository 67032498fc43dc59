/*
 * Inflates or wraps the item_comment_header layout, whose RelativeLayout root holds two
 * AppCompatButtons and a CustomTextView title. bind finds the buttons and the title by id. The
 * constrainItem field is the root itself, so two of the five references point at one view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnShowMore;

  @NonNull
  public final AppCompatButton btnTopComment;

  /**
   * A RelativeLayout, and the same object as rootView; bind takes it from the root cast, not from
   * a lookup.
   */
  @NonNull
  public final RelativeLayout constrainItem;

  @NonNull
  public final CustomTextView tvCommentTitle;

  private ItemCommentHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnShowMore, @NonNull AppCompatButton btnTopComment,
      @NonNull RelativeLayout constrainItem, @NonNull CustomTextView tvCommentTitle) {
    this.rootView = rootView;
    this.btnShowMore = btnShowMore;
    this.btnTopComment = btnTopComment;
    this.constrainItem = constrainItem;
    this.tvCommentTitle = tvCommentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_header, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    // bind receives the header root because the inflater was told not to attach; with attach it
    // would have returned the parent.
    return bind(root);
  }

  @NonNull
  public static ItemCommentHeaderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_show_more;
      AppCompatButton btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }

      id = R.id.btn_top_comment;
      AppCompatButton btnTopComment = ViewBindings.findChildViewById(rootView, id);
      if (btnTopComment == null) {
        break missingId;
      }

      // The root cast happens here, between lookups, so a root of the wrong type throws
      // ClassCastException before tv_comment_title is checked, even if that view is missing.
      RelativeLayout constrainItem = (RelativeLayout) rootView;

      id = R.id.tv_comment_title;
      CustomTextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      return new ItemCommentHeaderBinding((RelativeLayout) rootView, btnShowMore, btnTopComment,
          constrainItem, tvCommentTitle);
    }
    // Example: with btn_show_more present but btn_top_comment absent, id is R.id.btn_top_comment
    // here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
