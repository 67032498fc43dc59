/*
 * Forwards get and remove for a key to the given SetValuedMap and returns its result typed as a
 * plain Collection.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class SetValuedMap$_CC<K, V> {

  public static Collection $default$get(
      SetValuedMap setValuedMap, Object object) {
    return setValuedMap.get(object);
  }

  /**
   * Returns whatever the map's own remove yields for that key.
   */
  public static Collection $default$remove(
      SetValuedMap setValuedMap,
      Object object) {
    return setValuedMap.remove(object);
  }
}
