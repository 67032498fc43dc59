/*
 * Binds the bsdf_reply_post layout: a RelativeLayout tree holding ten required views. These are an
 * EditText, four image views, a ContentLoadingProgressBar, two nested RelativeLayouts and two
 * RecyclerViews. inflate creates the tree and delegates to bind, which checks the ten IDs in turn
 * and builds the binding only when all of them are present. The first absent ID ends the search
 * and is named in a NullPointerException. The fields are final, so a binding keeps pointing at the
 * same views for as long as it lives.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfReplyPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final ImageView imgDeleteMeme;

  @NonNull
  public final AppCompatImageView imgMeme;

  @NonNull
  public final ImageView imgMemeSelect;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final ContentLoadingProgressBar pgLoadingComment;

  /**
   * relativeParent is found among rootView's descendants, so it is a different view from the root,
   * which stays private behind getRoot.
   */
  @NonNull
  public final RelativeLayout relativeParent;

  @NonNull
  public final RelativeLayout rlMemeSelect;

  @NonNull
  public final RecyclerView rvMeme;

  @NonNull
  public final RecyclerView rvReplyPost;

  private BsdfReplyPostBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtComment,
      @NonNull ImageView imgDeleteMeme, @NonNull AppCompatImageView imgMeme,
      @NonNull ImageView imgMemeSelect, @NonNull AppCompatImageView imgSend,
      @NonNull ContentLoadingProgressBar pgLoadingComment, @NonNull RelativeLayout relativeParent,
      @NonNull RelativeLayout rlMemeSelect, @NonNull RecyclerView rvMeme,
      @NonNull RecyclerView rvReplyPost) {
    this.rootView = rootView;
    this.edtComment = edtComment;
    this.imgDeleteMeme = imgDeleteMeme;
    this.imgMeme = imgMeme;
    this.imgMemeSelect = imgMemeSelect;
    this.imgSend = imgSend;
    this.pgLoadingComment = pgLoadingComment;
    this.relativeParent = relativeParent;
    this.rlMemeSelect = rlMemeSelect;
    this.rvMeme = rvMeme;
    this.rvReplyPost = rvReplyPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfReplyPostBinding inflate(@NonNull LayoutInflater inflater) {
    // A shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfReplyPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment happens in the addView below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bsdf_reply_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfReplyPostBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view that could not be found.
    int id;
    missingId: {
      id = R.id.edtComment;
      // A null result from findChildViewById means no descendant carries this ID. That jumps
      // straight past the constructor call to the error path.
      EditText edtComment = ViewBindings.findChildViewById(rootView, id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.imgDeleteMeme;
      ImageView imgDeleteMeme = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteMeme == null) {
        break missingId;
      }

      id = R.id.imgMeme;
      AppCompatImageView imgMeme = ViewBindings.findChildViewById(rootView, id);
      if (imgMeme == null) {
        break missingId;
      }

      id = R.id.imgMemeSelect;
      ImageView imgMemeSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgMemeSelect == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.pgLoadingComment;
      ContentLoadingProgressBar pgLoadingComment = ViewBindings.findChildViewById(rootView, id);
      if (pgLoadingComment == null) {
        break missingId;
      }

      id = R.id.relativeParent;
      RelativeLayout relativeParent = ViewBindings.findChildViewById(rootView, id);
      if (relativeParent == null) {
        break missingId;
      }

      // The resource ID is snake_case while the field is camelCase, so an error message shows
      // rl_meme_select, not the field name.
      id = R.id.rl_meme_select;
      RelativeLayout rlMemeSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlMemeSelect == null) {
        break missingId;
      }

      id = R.id.rvMeme;
      RecyclerView rvMeme = ViewBindings.findChildViewById(rootView, id);
      if (rvMeme == null) {
        break missingId;
      }

      id = R.id.rvReplyPost;
      RecyclerView rvReplyPost = ViewBindings.findChildViewById(rootView, id);
      if (rvReplyPost == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown here instead of a missing-view error.
      return new BsdfReplyPostBinding((RelativeLayout) rootView, edtComment, imgDeleteMeme, imgMeme,
          imgMemeSelect, imgSend, pgLoadingComment, relativeParent, rlMemeSelect, rvMeme,
          rvReplyPost);
    }
    // Example: if the first nine views exist but rvReplyPost does not, id is left at
    // R.id.rvReplyPost. getResourceName then turns it into the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
