/*
 * Wraps one inflated dialog_edit_use_name tree and exposes its CardView root and eight child views
 * as final fields, so callers can reach them without repeated lookups. Both inflate overloads
 * build the tree from the layout resource and pass it to bind. Only bind calls the private
 * constructor, and it does so after resolving each child by id. A tree inflated elsewhere can also
 * go straight to bind, but its root must be a CardView and it must contain every required id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogEditUseNameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText edtContent;

  @NonNull
  public final View ivDivider;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final RelativeLayout relaBottom;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final CustomTextView tvOk;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private DialogEditUseNameBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText edtContent, @NonNull View ivDivider,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar pgLoading,
      @NonNull RelativeLayout relaBottom, @NonNull CustomTextView tvCancel,
      @NonNull CustomTextView tvLabel, @NonNull CustomTextView tvOk) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.ivDivider = ivDivider;
    this.linearLayout = linearLayout;
    this.pgLoading = pgLoading;
    this.relaBottom = relaBottom;
    this.tvCancel = tvCancel;
    this.tvLabel = tvLabel;
    this.tvOk = tvOk;
  }

  /**
   * Returns the root as a CardView, narrowing the View return type declared by the ViewBinding
   * interface.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and the inflater has no parent to build its
   * layout params from.
   */
  @NonNull
  public static DialogEditUseNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditUseNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so it returns the layout root and not the
    // parent; parent is still used to build the root's layout params. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_use_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditUseNameBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first view
    // that was not found.
    int id;
    // The labeled block gives every lookup one shared failure path: a miss breaks out to the throw
    // below instead of repeating it. Example: if edt_content and iv_divider are found but
    // linearLayout is not, id is left as R.id.linearLayout, the five later lookups never run, and
    // the exception carries that id's resource name.
    missingId: {
      id = R.id.edt_content;
      AppCompatEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.rela_bottom;
      RelativeLayout relaBottom = ViewBindings.findChildViewById(rootView, id);
      if (relaBottom == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CustomTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a CardView.
      return new DialogEditUseNameBinding((CardView) rootView, edtContent, ivDivider, linearLayout,
          pgLoading, relaBottom, tvCancel, tvLabel, tvOk);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
