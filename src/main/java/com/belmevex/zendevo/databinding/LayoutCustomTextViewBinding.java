/*
 * Binds a text-input bar made of a RichInput, a send image, a tool list and a background TextView.
 * Its one inflate overload adds the views straight into a required parent and binds from that
 * parent, which becomes the root. bind stops at the first child not found and throws a
 * NullPointerException naming it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.RichInput;

public final class LayoutCustomTextViewBinding implements ViewBinding {
  /**
   * Typed as View because, when created through inflate, it is whatever container was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RichInput edtInput;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final RecyclerView rvTool;

  @NonNull
  public final TextView tvBackground;

  private LayoutCustomTextViewBinding(@NonNull View rootView, @NonNull RichInput edtInput,
      @NonNull AppCompatImageView imgSend, @NonNull RecyclerView rvTool,
      @NonNull TextView tvBackground) {
    this.rootView = rootView;
    this.edtInput = edtInput;
    this.imgSend = imgSend;
    this.rvTool = rvTool;
    this.tvBackground = tvBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required: the views are attached to it and it serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent and returns that parent, not the
    // inflated views.
    View view = inflater.inflate(R.layout.layout_custom_text_view, parent);
    return bind(view);
  }

  @NonNull
  public static LayoutCustomTextViewBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so a break reports the missing ID.
    int id;
    missingId: {
      id = R.id.edtInput;
      RichInput edtInput = ViewBindings.findChildViewById(rootView, R.id.edtInput);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, R.id.imgSend);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.rvTool;
      RecyclerView rvTool = ViewBindings.findChildViewById(rootView, R.id.rvTool);
      if (rvTool == null) {
        break missingId;
      }

      id = R.id.tvBackground;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, R.id.tvBackground);
      if (tvBackground == null) {
        break missingId;
      }

      // No cast is needed, since rootView is kept as a plain View.
      return new LayoutCustomTextViewBinding(rootView, edtInput, imgSend, rvTool, tvBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
