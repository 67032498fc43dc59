/*
 * Gives typed access to the view_chart_profile layout. It holds a streak image, a streak text and
 * a time text, and for each day from Monday through Sunday a CustomTextView count, a
 * ConstraintLayout and a CustomTextView. inflate creates the tree and passes it to bind. bind
 * looks up all 24 children in a fixed order and throws at the first one it cannot find. Only when
 * every child is present does it pass them, with the root cast to LinearLayout, to the private
 * constructor. The constructor just stores its arguments, so every public field of a built binding
 * is non-null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for view_chart_profile (view/profile/ViewChartProfile): the streak and learning time, and a column of each of the week's days.
 */
public final class ViewChartProfileBinding implements ViewBinding {
  /**
   * This is the view that bind received, cast to LinearLayout, and it is the object getRoot
   * returns.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * ivStreak is the first id that bind checks, so a layout that is missing it reports ivStreak
   * even if later views are also absent.
   */
  @NonNull
  public final android.widget.ImageView ivStreak;

  @NonNull
  public final android.widget.TextView tvStreak;

  /**
   * tvTime is typed as a plain TextView, while every per-day text field is a CustomTextView.
   * Changing either type in the layout needs the matching field type here.
   */
  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Each day has three fields in the same fixed order: a count, a percent layout and a label (here
   * mondayCount, mondayPercent and tvMonday). bind looks them up in that order.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView mondayCount;

  /**
   * This field is typed ConstraintLayout. If the view under mondayPercent is of another class, the
   * assignment in bind throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mondayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvMonday;

  /**
   * This Tuesday group is looked up right after tvMonday, so it is checked only once all three
   * Monday views are found.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tuesdayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout tuesdayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvTuesday;

  /**
   * The Wednesday group follows the same count, percent, label order.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView wednesdayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout wednesdayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvWednesday;

  /**
   * The Thursday group follows the same count, percent, label order.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView thursdayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout thursdayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvThursday;

  /**
   * The Friday group follows the same count, percent, label order.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView fridayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout fridayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvFriday;

  /**
   * The Saturday group follows the same count, percent, label order.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView saturdayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout saturdayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvSaturday;

  /**
   * The Sunday group is checked last, so its absence is reported only when every earlier view is
   * present.
   */
  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView sundayCount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout sundayPercent;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvSunday;

  /**
   * Arguments arrive in field order and are stored unchecked. bind is the only caller, and it has
   * already verified each one. Many parameters share a type, so swapping two days' arguments still
   * compiles but fills the wrong day's fields.
   */
  private ViewChartProfileBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivStreak, @NonNull android.widget.TextView tvStreak, @NonNull android.widget.TextView tvTime, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView mondayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout mondayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvMonday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tuesdayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout tuesdayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvTuesday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView wednesdayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout wednesdayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvWednesday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView thursdayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout thursdayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvThursday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView fridayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout fridayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvFriday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView saturdayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout saturdayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvSaturday, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView sundayCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout sundayPercent, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvSunday) {
    this.rootView = rootView;
    this.ivStreak = ivStreak;
    this.tvStreak = tvStreak;
    this.tvTime = tvTime;
    this.mondayCount = mondayCount;
    this.mondayPercent = mondayPercent;
    this.tvMonday = tvMonday;
    this.tuesdayCount = tuesdayCount;
    this.tuesdayPercent = tuesdayPercent;
    this.tvTuesday = tvTuesday;
    this.wednesdayCount = wednesdayCount;
    this.wednesdayPercent = wednesdayPercent;
    this.tvWednesday = tvWednesday;
    this.thursdayCount = thursdayCount;
    this.thursdayPercent = thursdayPercent;
    this.tvThursday = tvThursday;
    this.fridayCount = fridayCount;
    this.fridayPercent = fridayPercent;
    this.tvFriday = tvFriday;
    this.saturdayCount = saturdayCount;
    this.saturdayPercent = saturdayPercent;
    this.tvSaturday = tvSaturday;
    this.sundayCount = sundayCount;
    this.sundayPercent = sundayPercent;
    this.tvSunday = tvSunday;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChartProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and the root is added by hand before bind runs. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_chart_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChartProfileBinding bind(@NonNull View rootView) {
    // Each lookup is followed at once by its null check, so bind stops at the first gap. Example:
    // if tuesdayCount and sundayCount are both missing, the message is "Missing required view with
    // ID: tuesdayCount" and Sunday is never checked. The message uses the field name written here,
    // not a name looked up from resources.
    android.widget.ImageView ivStreak = rootView.findViewById(R.id.ivStreak);
    if (ivStreak == null) throw new NullPointerException("Missing required view with ID: ivStreak");
    android.widget.TextView tvStreak = rootView.findViewById(R.id.tvStreak);
    if (tvStreak == null) throw new NullPointerException("Missing required view with ID: tvStreak");
    // tvTime is the last of the three header views; only after it do the seven day groups begin.
    android.widget.TextView tvTime = rootView.findViewById(R.id.tvTime);
    if (tvTime == null) throw new NullPointerException("Missing required view with ID: tvTime");
    // Lookups use rootView.findViewById, which also tests the root itself. A root whose own id
    // matched would be returned for that field.
    com.belmevex.zendevo.core.base.custom.CustomTextView mondayCount = rootView.findViewById(R.id.mondayCount);
    if (mondayCount == null) throw new NullPointerException("Missing required view with ID: mondayCount");
    androidx.constraintlayout.widget.ConstraintLayout mondayPercent = rootView.findViewById(R.id.mondayPercent);
    if (mondayPercent == null) throw new NullPointerException("Missing required view with ID: mondayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvMonday = rootView.findViewById(R.id.tvMonday);
    if (tvMonday == null) throw new NullPointerException("Missing required view with ID: tvMonday");
    // The Tuesday lookups start here and follow the same check-then-continue pattern.
    com.belmevex.zendevo.core.base.custom.CustomTextView tuesdayCount = rootView.findViewById(R.id.tuesdayCount);
    if (tuesdayCount == null) throw new NullPointerException("Missing required view with ID: tuesdayCount");
    androidx.constraintlayout.widget.ConstraintLayout tuesdayPercent = rootView.findViewById(R.id.tuesdayPercent);
    if (tuesdayPercent == null) throw new NullPointerException("Missing required view with ID: tuesdayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvTuesday = rootView.findViewById(R.id.tvTuesday);
    if (tvTuesday == null) throw new NullPointerException("Missing required view with ID: tvTuesday");
    com.belmevex.zendevo.core.base.custom.CustomTextView wednesdayCount = rootView.findViewById(R.id.wednesdayCount);
    if (wednesdayCount == null) throw new NullPointerException("Missing required view with ID: wednesdayCount");
    androidx.constraintlayout.widget.ConstraintLayout wednesdayPercent = rootView.findViewById(R.id.wednesdayPercent);
    if (wednesdayPercent == null) throw new NullPointerException("Missing required view with ID: wednesdayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvWednesday = rootView.findViewById(R.id.tvWednesday);
    if (tvWednesday == null) throw new NullPointerException("Missing required view with ID: tvWednesday");
    com.belmevex.zendevo.core.base.custom.CustomTextView thursdayCount = rootView.findViewById(R.id.thursdayCount);
    if (thursdayCount == null) throw new NullPointerException("Missing required view with ID: thursdayCount");
    androidx.constraintlayout.widget.ConstraintLayout thursdayPercent = rootView.findViewById(R.id.thursdayPercent);
    if (thursdayPercent == null) throw new NullPointerException("Missing required view with ID: thursdayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvThursday = rootView.findViewById(R.id.tvThursday);
    if (tvThursday == null) throw new NullPointerException("Missing required view with ID: tvThursday");
    // The Friday lookups start here and follow the same check-then-continue pattern.
    com.belmevex.zendevo.core.base.custom.CustomTextView fridayCount = rootView.findViewById(R.id.fridayCount);
    if (fridayCount == null) throw new NullPointerException("Missing required view with ID: fridayCount");
    androidx.constraintlayout.widget.ConstraintLayout fridayPercent = rootView.findViewById(R.id.fridayPercent);
    if (fridayPercent == null) throw new NullPointerException("Missing required view with ID: fridayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvFriday = rootView.findViewById(R.id.tvFriday);
    if (tvFriday == null) throw new NullPointerException("Missing required view with ID: tvFriday");
    com.belmevex.zendevo.core.base.custom.CustomTextView saturdayCount = rootView.findViewById(R.id.saturdayCount);
    if (saturdayCount == null) throw new NullPointerException("Missing required view with ID: saturdayCount");
    androidx.constraintlayout.widget.ConstraintLayout saturdayPercent = rootView.findViewById(R.id.saturdayPercent);
    if (saturdayPercent == null) throw new NullPointerException("Missing required view with ID: saturdayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvSaturday = rootView.findViewById(R.id.tvSaturday);
    if (tvSaturday == null) throw new NullPointerException("Missing required view with ID: tvSaturday");
    // These are the final three lookups. If any of them fails, nothing has been constructed, so no
    // partial binding exists.
    com.belmevex.zendevo.core.base.custom.CustomTextView sundayCount = rootView.findViewById(R.id.sundayCount);
    if (sundayCount == null) throw new NullPointerException("Missing required view with ID: sundayCount");
    androidx.constraintlayout.widget.ConstraintLayout sundayPercent = rootView.findViewById(R.id.sundayPercent);
    if (sundayPercent == null) throw new NullPointerException("Missing required view with ID: sundayPercent");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvSunday = rootView.findViewById(R.id.tvSunday);
    if (tvSunday == null) throw new NullPointerException("Missing required view with ID: tvSunday");
    // This line is reached only after all 24 checks pass. The root cast comes after the child
    // lookups, so a wrong root type is reported only when no child is missing, as
    // ClassCastException.
    return new ViewChartProfileBinding((android.widget.LinearLayout) rootView, ivStreak, tvStreak, tvTime, mondayCount, mondayPercent, tvMonday, tuesdayCount, tuesdayPercent, tvTuesday, wednesdayCount, wednesdayPercent, tvWednesday, thursdayCount, thursdayPercent, tvThursday, fridayCount, fridayPercent, tvFriday, saturdayCount, saturdayPercent, tvSaturday, sundayCount, sundayPercent, tvSunday);
  }
}

