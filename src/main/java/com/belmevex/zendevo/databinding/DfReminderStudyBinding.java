/*
 * Binds the df_reminder_study layout to eighteen typed child fields: five plain border views, five
 * TextView buttons, a SwitchCompat, six TextView labels and a CustomTextView title, all under a
 * ConstraintLayout root. Either inflate overload creates the hierarchy and passes its root to
 * bind. bind looks up each child in field order and builds the binding only when all eighteen are
 * found; otherwise it throws with the resource name of the first missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DfReminderStudyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The border fields are typed as plain View, so callers get no widget-specific methods on them.
   */
  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final View border3;

  @NonNull
  public final View border4;

  @NonNull
  public final View border5;

  /**
   * The btn and tv fields are plain TextView, while tvTitle is the app's CustomTextView; each type
   * must match the widget in the layout for bind's assignments to succeed.
   */
  @NonNull
  public final TextView btnDayWeek;

  @NonNull
  public final TextView btnEnd;

  @NonNull
  public final TextView btnFolder;

  @NonNull
  public final TextView btnNumber;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final SwitchCompat swReminder;

  @NonNull
  public final TextView tvDayWeek;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * The constructor is private, so instances only come from bind after every lookup has succeeded.
   */
  private DfReminderStudyBinding(@NonNull ConstraintLayout rootView, @NonNull View border1,
      @NonNull View border2, @NonNull View border3, @NonNull View border4, @NonNull View border5,
      @NonNull TextView btnDayWeek, @NonNull TextView btnEnd, @NonNull TextView btnFolder,
      @NonNull TextView btnNumber, @NonNull TextView btnStart, @NonNull SwitchCompat swReminder,
      @NonNull TextView tvDayWeek, @NonNull TextView tvEnd, @NonNull TextView tvFolder,
      @NonNull TextView tvNotice, @NonNull TextView tvNumber, @NonNull TextView tvStart,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.border3 = border3;
    this.border4 = border4;
    this.border5 = border5;
    this.btnDayWeek = btnDayWeek;
    this.btnEnd = btnEnd;
    this.btnFolder = btnFolder;
    this.btnNumber = btnNumber;
    this.btnStart = btnStart;
    this.swReminder = swReminder;
    this.tvDayWeek = tvDayWeek;
    this.tvEnd = tvEnd;
    this.tvFolder = tvFolder;
    this.tvNotice = tvNotice;
    this.tvNumber = tvNumber;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfReminderStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfReminderStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, which bind needs; attaching
    // separately requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.df_reminder_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfReminderStudyBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // The lookups run in the order below, and the first null breaks out with id still holding that
    // view's id. For example, a layout missing both btn_end and tv_notice reports btn_end, because
    // it is checked earlier.
    missingId: {
      id = R.id.border1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.border3;
      View border3 = ViewBindings.findChildViewById(rootView, id);
      if (border3 == null) {
        break missingId;
      }

      id = R.id.border4;
      View border4 = ViewBindings.findChildViewById(rootView, id);
      if (border4 == null) {
        break missingId;
      }

      id = R.id.border5;
      View border5 = ViewBindings.findChildViewById(rootView, id);
      if (border5 == null) {
        break missingId;
      }

      // From here on, the Java names differ from the ids: btn_day_week is stored in btnDayWeek,
      // and the same underscore-to-camel-case mapping holds for every id that follows.
      id = R.id.btn_day_week;
      TextView btnDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnDayWeek == null) {
        break missingId;
      }

      id = R.id.btn_end;
      TextView btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_folder;
      TextView btnFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnFolder == null) {
        break missingId;
      }

      id = R.id.btn_number;
      TextView btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.sw_reminder;
      // The generic lookup is assigned to SwitchCompat, so a different widget under sw_reminder
      // throws ClassCastException rather than taking the null branch.
      SwitchCompat swReminder = ViewBindings.findChildViewById(rootView, id);
      if (swReminder == null) {
        break missingId;
      }

      id = R.id.tv_day_week;
      TextView tvDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvDayWeek == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // tv_title is checked last, so it is reported only when every other view was found.
      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the arguments follow the constructor's parameter
      // order, which matches the field order.
      return new DfReminderStudyBinding((ConstraintLayout) rootView, border1, border2, border3,
          border4, border5, btnDayWeek, btnEnd, btnFolder, btnNumber, btnStart, swReminder,
          tvDayWeek, tvEnd, tvFolder, tvNotice, tvNumber, tvStart, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
