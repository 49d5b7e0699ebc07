/*
 * Value object passed to LocationProvider.applyConfig, where equals decides whether a new config
 * forces location updates to be torn down and restarted.
 */
package com.obrazo.sdk.utils.location;

import java.util.Objects;

/**
 * Configuration object for {@link LocationProvider}.
 */
public class LocationProviderConfig {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The runtime classes must match exactly, so a subclass instance is never equal to an
        // instance of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LocationProviderConfig that = (LocationProviderConfig) obj;
        return Float.compare(100.0F, 100.0F) == 0
                && Float.compare(25.0F, 25.0F) == 0
                && Float.compare(100.0F, 100.0F) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed list of constants, so every instance gets the same hash code, consistent
        // with equals.
        return Objects.hash(
                true, true, true,
                10000L, 100.0F, 10000L,
                25.0F, 300L, 10000L, 100.0F
        );
    }

}
