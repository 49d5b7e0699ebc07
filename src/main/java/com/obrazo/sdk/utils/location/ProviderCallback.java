/*
 * Carries a LocationProvider reference so that listeners and callbacks can write location fixes
 * back into it.
 */
package com.obrazo.sdk.utils.location;

public final class ProviderCallback implements LocationCallback {
  public final LocationProvider provider;
  
  public ProviderCallback(LocationProvider provider) {
    this.provider = provider;
  }
}
