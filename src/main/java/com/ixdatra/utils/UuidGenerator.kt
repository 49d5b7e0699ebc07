package com.ixdatra.utils

import java.util.UUID

object UuidGenerator {
  // Matches strings made up only of zeros
  private val zerosPattern = Regex("^[0]+$")

  fun generateUuid(): String {
    // Random version 4 UUID in 36-character hyphenated form.
    return UUID.randomUUID().toString()
  }
}
