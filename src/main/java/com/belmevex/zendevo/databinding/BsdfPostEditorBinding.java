/*
 * Gives typed access to the views of the bsdf_post_editor layout, rooted in a RelativeLayout. Both
 * inflate overloads funnel into bind. bind finds each required child by id in field order and
 * passes the views to the private constructor. The first absent child aborts with a
 * NullPointerException naming its resource. edtContent is looked up with the CustomEditText type,
 * so the layout's view with that id must be of that class.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomEditText;

public final class BsdfPostEditorBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, which returns the same object passed to
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomEditText edtContent;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final TextView fromImageLink;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgPost;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvMeme;

  @NonNull
  public final TextView tvTitle;

  private BsdfPostEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText edtContent, @NonNull EditText edtTitle,
      @NonNull TextView fromImageLink, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgPost, @NonNull RecyclerView rvCategory,
      @NonNull RecyclerView rvMeme, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.edtTitle = edtTitle;
    this.fromImageLink = fromImageLink;
    this.imgClose = imgClose;
    this.imgPost = imgPost;
    this.rvCategory = rvCategory;
    this.rvMeme = rvMeme;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfPostEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the result is detached and the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfPostEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the inflater returns the layout's
    // own root rather than the parent; addView below does the attaching.
    View root = inflater.inflate(R.layout.bsdf_post_editor, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfPostEditorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // If fromImageLink and tvTitle were both missing, id would still equal R.id.fromImageLink when
    // the block exits, because lookups stop at the first null.
    missingId: {
      id = R.id.edtContent;
      CustomEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.edtTitle;
      EditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.fromImageLink;
      TextView fromImageLink = ViewBindings.findChildViewById(rootView, id);
      if (fromImageLink == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgPost;
      AppCompatImageView imgPost = ViewBindings.findChildViewById(rootView, id);
      if (imgPost == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rvMeme;
      RecyclerView rvMeme = ViewBindings.findChildViewById(rootView, id);
      if (rvMeme == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight child lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new BsdfPostEditorBinding((RelativeLayout) rootView, edtContent, edtTitle,
          fromImageLink, imgClose, imgPost, rvCategory, rvMeme, tvTitle);
    }
    // Runs only after a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
