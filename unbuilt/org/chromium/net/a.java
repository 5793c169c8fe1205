/*
 * Orders Cronet provider entries so the one named "Fallback-Cronet-Provider" comes last. All
 * others sort from highest to lowest version.
 */
package org.chromium.net;

import java.util.Comparator;

import unnamed.CronetProviderKey;

public final class a implements Comparator {
  @Override
  public final int compare(Object obj, Object obj2) {
    CronetProviderKey cronetProviderKey = (CronetProviderKey) obj;
    CronetProviderKey cronetProviderKey2 = (CronetProviderKey) obj2;
    if ("Fallback-Cronet-Provider".equals(cronetProviderKey.provider.getName())) {
      return 1;
    }
    if ("Fallback-Cronet-Provider".equals(cronetProviderKey2.provider.getName())) {
      return -1;
    }
    // Negation reverses ascending order: if compareVersions ranks the first version lower, the
    // result turns positive and it sorts later.
    return -CronetEngine.Builder.compareVersions(
        cronetProviderKey.provider.getVersion(), cronetProviderKey2.provider.getVersion());
  }
}
