/*
 * Binds the bs_comment layout to its send button, comment input, comment list, title and login
 * text views, a comment layout, and a nested placeholder. Either inflate overload inflates the
 * layout and calls bind. bind finds each id below the root and throws a NullPointerException
 * naming the first one it cannot find. The root serves both as getRoot() and as the coordinator
 * field. The placeholder is exposed as its own PlaceHolderBinding rather than as a plain view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  /**
   * Same object as rootView. bind assigns the root here without a lookup, so the root must be a
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final RelativeLayout layoutComment;

  /**
   * Holds a nested binding, not a View. bind wraps the view found under place_holder with
   * PlaceHolderBinding.bind and stores the result here.
   */
  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final CustomTextView tvCommentTitle;

  @NonNull
  public final CustomTextView tvLogin;

  private BsCommentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSend,
      @NonNull RelativeLayout coordinator, @NonNull AppCompatEditText etComment,
      @NonNull RelativeLayout layoutComment, @NonNull PlaceHolderBinding placeHolder,
      @NonNull RecyclerView rvComment, @NonNull CustomTextView tvCommentTitle,
      @NonNull CustomTextView tvLogin) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.coordinator = coordinator;
    this.etComment = etComment;
    this.layoutComment = layoutComment;
    this.placeHolder = placeHolder;
    this.rvComment = rvComment;
    this.tvCommentTitle = tvCommentTitle;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root. A given
    // parent only supplies layout params, and the addView below attaches the root, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bs_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // No lookup and no change to id. findChildViewById searches only below the root, so the root
      // is cast directly. A root of another class throws ClassCastException here, before
      // et_comment is looked up.
      RelativeLayout coordinator = (RelativeLayout) rootView;

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      RelativeLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.place_holder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // The placeholder view has already been found before this call, so a missing place_holder is
      // reported by this class with its own id. Any checks inside the placeholder's tree are up to
      // PlaceHolderBinding.bind.
      PlaceHolderBinding binding_placeHolder = PlaceHolderBinding.bind(placeHolder);

      id = R.id.rv_comment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      CustomTextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      CustomTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      return new BsCommentBinding((RelativeLayout) rootView, btnSend, coordinator, etComment,
          layoutComment, binding_placeHolder, rvComment, tvCommentTitle, tvLogin);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view in lookup order. getResourceName throws Resources.NotFoundException instead if
    // that id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
