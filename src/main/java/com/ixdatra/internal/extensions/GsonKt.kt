package com.ixdatra.internal.extensions

import com.google.gson.Gson

private val sharedGson: Gson by lazy { Gson() }

/** The hub's one Gson instance. */
internal fun gson(): Gson = sharedGson
