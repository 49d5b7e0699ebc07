package quasavel.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The Java (lite) classes that protoc generates for message quasavel.v1.Pii, which the Kotlin DSL
 * of PiiKt.kt builds and copies. Written by hand with what the DSL calls: the .proto is not in the
 * tree, so the message declares no fields here.
 */
public final class PiiOuterClass {
  private PiiOuterClass() {}

  public interface PiiOrBuilder extends MessageLiteOrBuilder {
  }

  public static final class Pii extends GeneratedMessageLite<Pii, Pii.Builder> implements PiiOrBuilder {
    private Pii() {
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Pii, Builder> implements PiiOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Pii();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = null;
          java.lang.String info = "\u0000\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Pii> parser = PARSER;
          if (parser == null) {
            synchronized (Pii.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Pii>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Pii DEFAULT_INSTANCE;
    static {
      Pii defaultInstance = new Pii();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(Pii.class, defaultInstance);
    }

    public static Pii getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Pii> PARSER;
  }
}
