/*
 * Binds the bs_svg layout: a ConstraintLayout root holding button-style text views, speed text
 * views, two plain View lines, a no-data text, an SvgCanvasView and an SvgWebView. Inflation hands
 * the tree to bind, which resolves every child by ID in field order. The binding is built only
 * when all of them were found, so no public field is null. The root is returned by getRoot and is
 * also exposed as container.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.svg_view.SvgCanvasView;
import com.belmevex.zendevo.view.svg_view.SvgWebView;

public final class BsSvgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CustomTextView, and the assignment in bind casts to that type, so the view under
   * btn_hand_write must be a CustomTextView.
   */
  @NonNull
  public final CustomTextView btnHandWrite;

  @NonNull
  public final CustomTextView btnRedraw;

  /**
   * The root itself, not a looked-up child; it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed only as View, so a widget of any class under line1 or line2 satisfies bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * bind needs only that svg_view_big resolves to this class; the assignment casts to it.
   */
  @NonNull
  public final SvgCanvasView svgViewBig;

  @NonNull
  public final CustomTextView tvCurrentSpeed;

  @NonNull
  public final CustomTextView tvNoData;

  @NonNull
  public final CustomTextView tvSpeed;

  @NonNull
  public final CustomTextView tvSpeedDown;

  @NonNull
  public final CustomTextView tvSpeedUp;

  @NonNull
  public final SvgWebView webView;

  /**
   * Private, so instances come only from bind. It takes seven CustomTextView parameters, so
   * swapping two of them in bind's call would still compile.
   */
  private BsSvgBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView btnHandWrite,
      @NonNull CustomTextView btnRedraw, @NonNull ConstraintLayout container, @NonNull View line1,
      @NonNull View line2, @NonNull SvgCanvasView svgViewBig,
      @NonNull CustomTextView tvCurrentSpeed, @NonNull CustomTextView tvNoData,
      @NonNull CustomTextView tvSpeed, @NonNull CustomTextView tvSpeedDown,
      @NonNull CustomTextView tvSpeedUp, @NonNull SvgWebView webView) {
    this.rootView = rootView;
    this.btnHandWrite = btnHandWrite;
    this.btnRedraw = btnRedraw;
    this.container = container;
    this.line1 = line1;
    this.line2 = line2;
    this.svgViewBig = svgViewBig;
    this.tvCurrentSpeed = tvCurrentSpeed;
    this.tvNoData = tvNoData;
    this.tvSpeed = tvSpeed;
    this.tvSpeedDown = tvSpeedDown;
    this.tvSpeedUp = tvSpeedUp;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSvgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSvgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies LayoutParams only. The view is added afterwards, when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bs_svg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSvgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_hand_write;
      CustomTextView btnHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnHandWrite == null) {
        break missingId;
      }

      id = R.id.btn_redraw;
      CustomTextView btnRedraw = ViewBindings.findChildViewById(rootView, id);
      if (btnRedraw == null) {
        break missingId;
      }

      // The cast runs after btn_hand_write and btn_redraw resolve, so if one of those is missing
      // the missing-view error is reported first. With both present, a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.svg_view_big;
      SvgCanvasView svgViewBig = ViewBindings.findChildViewById(rootView, id);
      if (svgViewBig == null) {
        break missingId;
      }

      id = R.id.tv_current_speed;
      CustomTextView tvCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      CustomTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      CustomTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_down;
      CustomTextView tvSpeedDown = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDown == null) {
        break missingId;
      }

      id = R.id.tv_speed_up;
      CustomTextView tvSpeedUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUp == null) {
        break missingId;
      }

      id = R.id.web_view;
      SvgWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside container, so both fields hold the same
      // ConstraintLayout.
      return new BsSvgBinding((ConstraintLayout) rootView, btnHandWrite, btnRedraw, container,
          line1, line2, svgViewBig, tvCurrentSpeed, tvNoData, tvSpeed, tvSpeedDown, tvSpeedUp,
          webView);
    }
    // id still holds the ID that failed. For example, if only web_view is absent, all ten earlier
    // lookups pass and the message ends in id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the exception also propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
