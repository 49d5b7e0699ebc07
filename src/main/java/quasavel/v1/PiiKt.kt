/*
 * Kotlin DSL builders for the Pii message, one for a fresh message and one for an edited copy.
 */
package quasavel.v1

@kotlin.jvm.JvmName("-initializepii")
inline fun pii(block: PiiKt.Dsl.() -> kotlin.Unit): quasavel.v1.PiiOuterClass.Pii =
  PiiKt.Dsl._create(quasavel.v1.PiiOuterClass.Pii.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder(), so fields the block leaves alone keep this message's values.
 */
@kotlin.jvm.JvmSynthetic
public inline fun quasavel.v1.PiiOuterClass.Pii.copy(block: quasavel.v1.PiiKt.Dsl.() -> kotlin.Unit): quasavel.v1.PiiOuterClass.Pii =
  quasavel.v1.PiiKt.Dsl._create(this.toBuilder()).apply { block() }._build()
