/*
 * Binds the item_chart_setting layout, a ConstraintLayout root holding 29 typed child views: one
 * plain View, three Guidelines, an AppCompatImageView, a LineChart from the MPAndroidChart library
 * and 23 TextViews. Both inflate overloads build the tree and delegate to bind, which resolves
 * every child by id in one fixed sequence. It constructs the binding only after all 29 lookups
 * succeed. The first failing lookup leaves its id in a shared local and exits the labeled block,
 * so the thrown NullPointerException names exactly one id and later ids are never searched. The
 * binding keeps no other state; views are exposed as public final fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ItemChartSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is private and typed as ConstraintLayout, so bind's cast fixes the
   * root type the layout must have.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so a widget of any class with id div_right passes the first lookup in bind.
   */
  @NonNull
  public final View divRight;

  /**
   * guideline5, guideline6 and guideline7 are lookups two to four. Each id must resolve to a
   * ConstraintLayout Guideline, or the assignment after the generic lookup throws
   * ClassCastException.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView imgFire;

  /**
   * Sixth lookup; the view with id lineChart must be an MPAndroidChart LineChart instance.
   */
  @NonNull
  public final LineChart lineChart;

  /**
   * Seventh lookup and the first of the 23 TextView fields. The fields from here on follow the
   * same order bind checks them in.
   */
  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDontKnowCount;

  @NonNull
  public final TextView tvExampleCount;

  @NonNull
  public final TextView tvExampleCountLabel;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvFavoriteLabel;

  @NonNull
  public final TextView tvGrammarCount;

  @NonNull
  public final TextView tvGrammarCountLabel;

  @NonNull
  public final TextView tvKanjiCount;

  @NonNull
  public final TextView tvKanjiCountLabel;

  @NonNull
  public final TextView tvLabelDontKnow;

  @NonNull
  public final TextView tvLabelNotSure;

  @NonNull
  public final TextView tvLabelRemember;

  @NonNull
  public final TextView tvMemorizeLabel;

  @NonNull
  public final TextView tvNotSureCount;

  @NonNull
  public final TextView tvRememberCount;

  @NonNull
  public final TextView tvStateLabel;

  @NonNull
  public final TextView tvStreak;

  @NonNull
  public final TextView tvStreakValue;

  @NonNull
  public final TextView tvTimeCount;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final TextView tvWordCountLabel;

  /**
   * Takes the root plus all 29 views in bind's lookup order. It is private, so bind is the only
   * way to obtain an instance, and bind has already null-checked every argument.
   */
  private ItemChartSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View divRight,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull AppCompatImageView imgFire, @NonNull LineChart lineChart, @NonNull TextView tv,
      @NonNull TextView tvDontKnowCount, @NonNull TextView tvExampleCount,
      @NonNull TextView tvExampleCountLabel, @NonNull TextView tvFavoriteCount,
      @NonNull TextView tvFavoriteLabel, @NonNull TextView tvGrammarCount,
      @NonNull TextView tvGrammarCountLabel, @NonNull TextView tvKanjiCount,
      @NonNull TextView tvKanjiCountLabel, @NonNull TextView tvLabelDontKnow,
      @NonNull TextView tvLabelNotSure, @NonNull TextView tvLabelRemember,
      @NonNull TextView tvMemorizeLabel, @NonNull TextView tvNotSureCount,
      @NonNull TextView tvRememberCount, @NonNull TextView tvStateLabel, @NonNull TextView tvStreak,
      @NonNull TextView tvStreakValue, @NonNull TextView tvTimeCount, @NonNull TextView tvTimeLabel,
      @NonNull TextView tvWordCount, @NonNull TextView tvWordCountLabel) {
    this.rootView = rootView;
    this.divRight = divRight;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.imgFire = imgFire;
    this.lineChart = lineChart;
    this.tv = tv;
    this.tvDontKnowCount = tvDontKnowCount;
    this.tvExampleCount = tvExampleCount;
    this.tvExampleCountLabel = tvExampleCountLabel;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvFavoriteLabel = tvFavoriteLabel;
    this.tvGrammarCount = tvGrammarCount;
    this.tvGrammarCountLabel = tvGrammarCountLabel;
    this.tvKanjiCount = tvKanjiCount;
    this.tvKanjiCountLabel = tvKanjiCountLabel;
    this.tvLabelDontKnow = tvLabelDontKnow;
    this.tvLabelNotSure = tvLabelNotSure;
    this.tvLabelRemember = tvLabelRemember;
    this.tvMemorizeLabel = tvMemorizeLabel;
    this.tvNotSureCount = tvNotSureCount;
    this.tvRememberCount = tvRememberCount;
    this.tvStateLabel = tvStateLabel;
    this.tvStreak = tvStreak;
    this.tvStreakValue = tvStreakValue;
    this.tvTimeCount = tvTimeCount;
    this.tvTimeLabel = tvTimeLabel;
    this.tvWordCount = tvWordCount;
    this.tvWordCountLabel = tvWordCountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call. The ConstraintLayout return type narrows the
    // View type required by the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static ItemChartSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and attachToParent false: the root is created detached and
    // without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent fixed at false, parent supplies layout params without being modified.
    // The conditional addView then attaches, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_chart_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. id is assigned before each search so that it still names the
      // failed view when the block is left.
      id = R.id.div_right;
      View divRight = ViewBindings.findChildViewById(rootView, id);
      if (divRight == null) {
        break missingId;
      }

      // Guideline is a View subclass, so the same lookup applies. A non-Guideline view with this
      // id fails with ClassCastException here, not with the missing-view message.
      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.imgFire;
      AppCompatImageView imgFire = ViewBindings.findChildViewById(rootView, id);
      if (imgFire == null) {
        break missingId;
      }

      // The generic return is cast to LineChart at this assignment, so the chart class must match
      // what the layout declares.
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // From here on every lookup is for a TextView. A view with one of these ids whose class is
      // not TextView or a subclass fails the implicit cast instead of breaking out.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvDontKnowCount;
      TextView tvDontKnowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDontKnowCount == null) {
        break missingId;
      }

      id = R.id.tvExampleCount;
      TextView tvExampleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleCount == null) {
        break missingId;
      }

      id = R.id.tvExampleCountLabel;
      TextView tvExampleCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleCountLabel == null) {
        break missingId;
      }

      id = R.id.tvFavoriteCount;
      TextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tvFavoriteLabel;
      TextView tvFavoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLabel == null) {
        break missingId;
      }

      id = R.id.tvGrammarCount;
      TextView tvGrammarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarCount == null) {
        break missingId;
      }

      id = R.id.tvGrammarCountLabel;
      TextView tvGrammarCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarCountLabel == null) {
        break missingId;
      }

      id = R.id.tvKanjiCount;
      TextView tvKanjiCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKanjiCount == null) {
        break missingId;
      }

      id = R.id.tvKanjiCountLabel;
      TextView tvKanjiCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKanjiCountLabel == null) {
        break missingId;
      }

      // This is lookup 17 of 29. A failure here means 16 views were found and the 12 after it were
      // never searched.
      id = R.id.tvLabelDontKnow;
      TextView tvLabelDontKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDontKnow == null) {
        break missingId;
      }

      id = R.id.tvLabelNotSure;
      TextView tvLabelNotSure = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNotSure == null) {
        break missingId;
      }

      id = R.id.tvLabelRemember;
      TextView tvLabelRemember = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRemember == null) {
        break missingId;
      }

      id = R.id.tvMemorizeLabel;
      TextView tvMemorizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMemorizeLabel == null) {
        break missingId;
      }

      id = R.id.tvNotSureCount;
      TextView tvNotSureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSureCount == null) {
        break missingId;
      }

      id = R.id.tvRememberCount;
      TextView tvRememberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberCount == null) {
        break missingId;
      }

      id = R.id.tvStateLabel;
      TextView tvStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLabel == null) {
        break missingId;
      }

      id = R.id.tvStreak;
      TextView tvStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvStreak == null) {
        break missingId;
      }

      id = R.id.tvStreakValue;
      TextView tvStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakValue == null) {
        break missingId;
      }

      id = R.id.tvTimeCount;
      TextView tvTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCount == null) {
        break missingId;
      }

      id = R.id.tvTimeLabel;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Last of the 29 lookups; getting past it is the only way to reach the constructor call
      // below.
      id = R.id.tvWordCountLabel;
      TextView tvWordCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCountLabel == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's root
      // is another view class, even though every child lookup succeeded.
      return new ItemChartSettingBinding((ConstraintLayout) rootView, divRight, guideline5,
          guideline6, guideline7, imgFire, lineChart, tv, tvDontKnowCount, tvExampleCount,
          tvExampleCountLabel, tvFavoriteCount, tvFavoriteLabel, tvGrammarCount,
          tvGrammarCountLabel, tvKanjiCount, tvKanjiCountLabel, tvLabelDontKnow, tvLabelNotSure,
          tvLabelRemember, tvMemorizeLabel, tvNotSureCount, tvRememberCount, tvStateLabel, tvStreak,
          tvStreakValue, tvTimeCount, tvTimeLabel, tvWordCount, tvWordCountLabel);
    }
    // Worked example: with tvKanjiCount and tvWordCount both absent, the 15th lookup breaks out
    // and id holds R.id.tvKanjiCount. The message names only that id, and the remaining 14 ids are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
