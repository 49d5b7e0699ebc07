package com.ixdatra.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A utility class for managing deferred values with coroutine support.
 *
 * @param T The type of the value to be stored
 */
open class DeferredValue<T> {
  /**
   * MainScope runs block on the main dispatcher.
   */
  companion object {
    /** Default scope factory for coroutines */
    @JvmStatic
    fun defaultScope(): CoroutineScope = MainScope()
  }

  /** Current job for the deferred operation */
  private var job: Job? = null

  /** Coroutine scope for running the deferred operations */
  open val scope: CoroutineScope by lazy { defaultScope() }

  /** The stored value once the deferred operation is complete */
  var value: T? = null
    private set

  /**
   * Internal suspend function to load and set the value.
   *
   * @param block The suspending block that returns the value to be stored
   * @return The stored value
   */
  private suspend fun loadInternal(block: suspend () -> T): T {
    val result = block()
    // If block throws, value stays null.
    value = result

    return result
  }

  /**
   * Launches a deferred operation asynchronously.
   *
   * @param block The suspending block that returns the value to be stored
   * @return A Job representing the launched operation
   */
  @Synchronized
  fun launch(block: suspend () -> T): Job {
    // Only the first call launches; later calls get the same job and their block is dropped, even
    // once that job has finished or failed.
    return job ?: scope.launch { loadInternal(block = block) }.also { job = it }
  }
}
