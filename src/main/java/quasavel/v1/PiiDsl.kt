package quasavel.v1

/**
 * The DSL object that protoc generates for message Pii beside pii { } and copy { } of PiiKt.kt.
 * Written by hand with what those two functions call: the .proto is not in the tree, so the field
 * accessors it would add are not known.
 */
object PiiKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: quasavel.v1.PiiOuterClass.Pii.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: quasavel.v1.PiiOuterClass.Pii.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): quasavel.v1.PiiOuterClass.Pii = _builder.build()
  }
}
