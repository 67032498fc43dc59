/*
 * Applies a StringTransform to an arbitrary object by treating that object as a String.
 */
package com.ibm.icu.text;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class StringTransform$_CC {

  public static Object $default$transform(
      StringTransform stringTransform, Object object) {
    // A non-String argument fails this cast with ClassCastException before transform runs.
    return stringTransform.transform((String) object);
  }
}
