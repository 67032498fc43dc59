/*
 * Gives typed access to the layout item_pager_practice_record_audio, whose root is a
 * TypeRecordAudio view. The one-argument inflate delegates with a null parent and no attaching,
 * and the three-argument one inflates and optionally attaches. Both hand the result to bind, so
 * getRoot() and practiceView return the same object.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.practice.TypeRecordAudio;

public final class ItemPagerPracticeRecordAudioBinding implements ViewBinding {
  @NonNull
  private final TypeRecordAudio rootView;

  @NonNull
  public final TypeRecordAudio practiceView;

  private ItemPagerPracticeRecordAudioBinding(@NonNull TypeRecordAudio rootView,
      @NonNull TypeRecordAudio practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeRecordAudio getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_practice_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check is what rejects null, and
    // its message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root view is the practice view; a root of another type
    // fails here with ClassCastException.
    TypeRecordAudio practiceView = (TypeRecordAudio) rootView;

    return new ItemPagerPracticeRecordAudioBinding((TypeRecordAudio) rootView, practiceView);
  }
}
