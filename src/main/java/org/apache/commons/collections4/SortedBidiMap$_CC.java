/*
 * Two helpers both call inverseBidiMap on the given SortedBidiMap, differing only in their
 * declared return type.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class SortedBidiMap$_CC<K, V> {

  public static BidiMap $default$inverseBidiMap(SortedBidiMap sortedBidiMap) {
    return sortedBidiMap.inverseBidiMap();
  }

  /**
   * The same inverse, typed as OrderedBidiMap for callers that need that type.
   */
  public static OrderedBidiMap $default$inverseBidiMap_2(SortedBidiMap sortedBidiMap) {
    return sortedBidiMap.inverseBidiMap();
  }
}
