/*
 * Returns a BidiMap's values collection by calling values on the map passed in.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class BidiMap$_CC<K, V> {

  public static Collection $default$values(
      BidiMap bidiMap) {
    return bidiMap.values();
  }
}
