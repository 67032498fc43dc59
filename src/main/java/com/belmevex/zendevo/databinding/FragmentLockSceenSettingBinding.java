/*
 * Holds typed references to seventeen child views of one settings layout: a header container, two
 * guidelines, a list and thirteen text views. inflate builds the tree and passes it to bind, or
 * callers pass an already inflated root to bind directly. bind checks every id in a fixed order,
 * builds the binding only when all are found, and otherwise throws with the name of the first
 * missing id. After construction the object only hands out the stored references.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class FragmentLockSceenSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHeader;

  /**
   * Guideline is a ConstraintLayout helper that positions other views; it is still a required
   * child here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  /**
   * Only the view is stored; nothing here sets an adapter or layout manager, so code using
   * rvSetting has to attach them itself.
   */
  @NonNull
  public final RecyclerView rvSetting;

  /**
   * Thirteen fields from here on are the project's CustomTextView. findChildViewById returns its
   * generic type, and the cast happens at assignment in bind, so a view with a matching id but a
   * different class fails there with ClassCastException.
   */
  @NonNull
  public final CustomTextView tvBack;

  @NonNull
  public final CustomTextView tvComboLabel;

  @NonNull
  public final CustomTextView tvDontKnow;

  @NonNull
  public final CustomTextView tvLabelDontKnow;

  @NonNull
  public final CustomTextView tvLabelNotSure;

  @NonNull
  public final CustomTextView tvLabelTick;

  @NonNull
  public final CustomTextView tvMaxCombo;

  @NonNull
  public final CustomTextView tvNotSure;

  @NonNull
  public final CustomTextView tvRemember;

  @NonNull
  public final CustomTextView tvToday;

  /**
   * Named exactly as the id tvTodaylabel, lowercase l included, unlike tvLabelDontKnow;
   * tvTotallabel follows the same spelling.
   */
  @NonNull
  public final CustomTextView tvTodaylabel;

  @NonNull
  public final CustomTextView tvTotal;

  @NonNull
  public final CustomTextView tvTotallabel;

  /**
   * Parameter order must match the argument list at the end of bind. Many parameters share the
   * CustomTextView type, so swapping two still compiles but points fields at the wrong views.
   */
  private FragmentLockSceenSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHeader, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull RecyclerView rvSetting, @NonNull CustomTextView tvBack,
      @NonNull CustomTextView tvComboLabel, @NonNull CustomTextView tvDontKnow,
      @NonNull CustomTextView tvLabelDontKnow, @NonNull CustomTextView tvLabelNotSure,
      @NonNull CustomTextView tvLabelTick, @NonNull CustomTextView tvMaxCombo,
      @NonNull CustomTextView tvNotSure, @NonNull CustomTextView tvRemember,
      @NonNull CustomTextView tvToday, @NonNull CustomTextView tvTodaylabel,
      @NonNull CustomTextView tvTotal, @NonNull CustomTextView tvTotallabel) {
    this.rootView = rootView;
    this.constraintHeader = constraintHeader;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.rvSetting = rvSetting;
    this.tvBack = tvBack;
    this.tvComboLabel = tvComboLabel;
    this.tvDontKnow = tvDontKnow;
    this.tvLabelDontKnow = tvLabelDontKnow;
    this.tvLabelNotSure = tvLabelNotSure;
    this.tvLabelTick = tvLabelTick;
    this.tvMaxCombo = tvMaxCombo;
    this.tvNotSure = tvNotSure;
    this.tvRemember = tvRemember;
    this.tvToday = tvToday;
    this.tvTodaylabel = tvTodaylabel;
    this.tvTotal = tvTotal;
    this.tvTotallabel = tvTotallabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, typed as ConstraintLayout, so callers can use its layout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentLockSceenSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockSceenSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by hand below so
    // bind receives the inflated view rather than the parent that LayoutInflater would return when
    // attaching.
    View root = inflater.inflate(R.layout.fragment_lock_sceen_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, as addView is called on it with no
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockSceenSettingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Order matters for the error only: if guideline2 and tvTotal were both absent, the
      // exception would name guideline2 because it is checked first.
      id = R.id.constraintHeader;
      ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.rvSetting;
      RecyclerView rvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.tvBack;
      CustomTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvComboLabel;
      CustomTextView tvComboLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvComboLabel == null) {
        break missingId;
      }

      id = R.id.tvDontKnow;
      CustomTextView tvDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelDontKnow;
      CustomTextView tvLabelDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelNotSure;
      CustomTextView tvLabelNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNotSure == null) {
        break missingId;
      }

      id = R.id.tvLabelTick;
      CustomTextView tvLabelTick = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTick == null) {
        break missingId;
      }

      id = R.id.tvMaxCombo;
      CustomTextView tvMaxCombo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCombo == null) {
        break missingId;
      }

      id = R.id.tvNotSure;
      CustomTextView tvNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSure == null) {
        break missingId;
      }

      id = R.id.tvRemember;
      CustomTextView tvRemember = ViewBindings.findChildViewById(rootView, id);
      if (tvRemember == null) {
        break missingId;
      }

      id = R.id.tvToday;
      CustomTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvTodaylabel;
      CustomTextView tvTodaylabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTodaylabel == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      CustomTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotallabel;
      CustomTextView tvTotallabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotallabel == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here even after all seventeen lookups succeed.
      return new FragmentLockSceenSettingBinding((ConstraintLayout) rootView, constraintHeader,
          guideline2, guideline3, rvSetting, tvBack, tvComboLabel, tvDontKnow, tvLabelDontKnow,
          tvLabelNotSure, tvLabelTick, tvMaxCombo, tvNotSure, tvRemember, tvToday, tvTodaylabel,
          tvTotal, tvTotallabel);
    }
    // getResourceName gives a readable form such as package:id/tvTotallabel. Throwing instead of
    // returning null keeps every non-null field annotation true for callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
