package com.obrazo.sdk.utils.location;

/**
 * What a location listener holds to reach the LocationProvider whose location fields it writes.
 */
public interface LocationCallback {
}
