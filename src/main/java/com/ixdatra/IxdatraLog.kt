/*
 * Writes messages to the Android log under one fixed tag, filtered by a settable minimum level.
 * The string overloads wrap their text in a lambda and forward to the lambda overloads. Those pass
 * a fixed platform priority to the private println, which decides whether to log, only then builds
 * the text, and appends any throwable's stack trace.
 */
package com.ixdatra

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.Keep

@Keep
@SuppressLint("LogNotTimber")
public object IxdatraLog {
  private const val TAG = "Ixdatra"

  @Keep
  public enum class Level(public val priority: Int) {
    DEBUG(Log.DEBUG),
    ERROR(Log.ERROR),
    INFO(Log.INFO),
    WARN(Log.WARN)
  }

  /**
   * This is the shared, mutable minimum level. It has no VERBOSE entry, so v output can pass only
   * through the tag check.
   */
  @Keep
  @JvmStatic
  public var level: Level = Level.INFO

  private fun isLoggable(priority: Int): Boolean {
    return Log.isLoggable(TAG, priority)
  }

  // Logs when the priority reaches the configured level or the tag is loggable; a failing message supplier is ignored.
  private fun println(priority: Int, t: Throwable?, lazyMessage: () -> String) {
    // For example, with level INFO (4), a DEBUG call (3) fails the first test and is logged only
    // if the tag is enabled for DEBUG.
    if (level.priority <= priority || isLoggable(priority)) {
      // The supplier runs only after the check passes, so filtered calls never build their text.
      lazyMessage.runCatching(Function0<String>::invoke)
        .map { message ->
          if (t != null) message + "\n" + Log.getStackTraceString(t) else message
        }
        .onSuccess { message -> Log.println(priority, TAG, message) }
    }
  }

  public fun d(message: String, t: Throwable? = null): Unit = d(t) { message }
  public fun e(message: String, t: Throwable? = null): Unit = e(t) { message }
  public fun i(message: String, t: Throwable? = null): Unit = i(t) { message }
  public fun v(message: String, t: Throwable? = null): Unit = v(t) { message }
  public fun w(message: String, t: Throwable? = null): Unit = w(t) { message }

  @Keep
  public fun d(t: Throwable? = null, lazyMessage: () -> String) {
    println(Log.DEBUG, t, lazyMessage)
  }

  @Keep
  public fun e(t: Throwable? = null, lazyMessage: () -> String) {
    println(Log.ERROR, t, lazyMessage)
  }

  @Keep
  public fun i(t: Throwable? = null, lazyMessage: () -> String) {
    println(Log.INFO, t, lazyMessage)
  }

  @Keep
  public fun v(t: Throwable? = null, lazyMessage: () -> String) {
    println(Log.VERBOSE, t, lazyMessage)
  }

  @Keep
  public fun w(t: Throwable? = null, lazyMessage: () -> String) {
    println(Log.WARN, t, lazyMessage)
  }
}
