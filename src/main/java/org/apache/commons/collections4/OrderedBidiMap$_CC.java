/*
 * Returns the inverse of an OrderedBidiMap, typed as a BidiMap, by calling inverseBidiMap on it.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class OrderedBidiMap$_CC<K, V> {

  public static BidiMap $default$inverseBidiMap(OrderedBidiMap orderedBidiMap) {
    return orderedBidiMap.inverseBidiMap();
  }
}
