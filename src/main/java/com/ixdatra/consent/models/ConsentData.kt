package com.ixdatra.consent.models

/** The user's answer given through Ixdatra.Consent, and when it was given (epoch millis). */
public data class ConsentData(
  public val granted: Boolean,
  public val updatedAt: Long,
)
