/*
 * Forwards get and remove for a key to the given ListValuedMap and hands back its result typed as
 * a plain Collection.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

@SynthesizedClassV2(kind = 8, versionHash = "b9fe669522e76a1913eadf452da56796d42e756f2af239d12ad6b753581fecaa")
public final class ListValuedMap$_CC<K, V> {

  public static Collection $default$get(
      ListValuedMap listValuedMap, Object object) {
    return listValuedMap.get(object);
  }

  /**
   * Returns whatever the map's own remove yields for that key.
   */
  public static Collection $default$remove(ListValuedMap listValuedMap, Object object) {
    return listValuedMap.remove(object);
  }
}
