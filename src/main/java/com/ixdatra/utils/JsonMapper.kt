/*
 * Converts between objects, maps and JSON strings using the Gson instance returned by gson(). A
 * map becomes a typed object by serializing it to JSON and then parsing that JSON as the target
 * class.
 */
package com.ixdatra.utils

import com.ixdatra.internal.extensions.gson
import java.lang.reflect.Type
import kotlin.reflect.KClass

object JsonMapper {

  /**
   * Because this round-trips through JSON, the map keys must match the field names Gson expects
   * for clazz.
   */
  fun <T : Any> fromMap(input: Map<*, *>, clazz: KClass<T>): T {
    val map = toJson(value = input, clazz = Map::class)
    return fromJson(json = map, clazz = clazz)
  }

  fun <T : Any> fromJson(json: String, clazz: KClass<T>): T {
    return fromJson(json = json, type = clazz.java)
  }

  fun <T> fromJson(json: String, type: Type): T {
    return gson().fromJson(json, type)
  }

  /**
   * A null value returns null without calling Gson.
   */
  fun toJsonOrNull(value: Any?, type: Type?): String? =
      value?.let { toJson(value = it, type = type) }

  fun toJson(value: Any, clazz: KClass<*>): String {
    return toJson(value = value, type = clazz.java)
  }

  fun toJson(value: Any, type: Type? = null): String {
    // With no type given, the runtime class is used, so generic type arguments are not seen.
    return gson().toJson(value, type ?: value.javaClass)
  }
}
