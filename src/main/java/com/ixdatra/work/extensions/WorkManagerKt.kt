/*
 * Gets the WorkManager instance, turning any thrown exception into null.
 */
package com.ixdatra.work.extensions

import android.content.Context
import androidx.work.WorkManager

fun getWorkManagerOrNull(context: Context) = runCatching { WorkManager.getInstance(context) }.getOrNull()
