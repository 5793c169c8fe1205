package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class f39 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final f39 DEFAULT_INSTANCE;
    private static volatile Parser<f39> PARSER;
    public static final int STRUCTURED_PIPELINE_FIELD_NUMBER = 1;
    private Object pipelineType_;
    private int pipelineTypeCase_ = 0;

    static {
        final f39 defaultInstance = new f39();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(f39.class, defaultInstance);
    }

    public static f39 g() {
        return DEFAULT_INSTANCE;
    }

    public static f39 h() {
        return DEFAULT_INSTANCE;
    }

    public static e39 k() {
        return (e39) DEFAULT_INSTANCE.createBuilder();
    }

    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object o, final Object obj) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new f39();
            }

            case NEW_BUILDER: {
                return new e39(g());
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] os = {"pipelineType_", "pipelineTypeCase_", vu8.class};
                return GeneratedMessageLite.newMessageInfo(f39.DEFAULT_INSTANCE, "\0\u0001\u0001\0\u0001\u0001\u0001\0\0\0\u0001<\0", os);
            }
            case GET_DEFAULT_INSTANCE: {
                return f39.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                final Parser parser = f39.PARSER;
                if (parser != null) return parser;
                synchronized (f39.class) {
                    final Parser parser2 = f39.PARSER;
                    if (parser2 == null) {
                        final Parser defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(f39.DEFAULT_INSTANCE);
                        f39.PARSER = defaultInstanceBasedParser;
                        return defaultInstanceBasedParser;
                    }
                    return parser2;
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }

            default:
                l08.d();
                break;
        }
        return null;
    }

    public final int i() {
        switch (this.pipelineTypeCase_) {
            case 0:
                return 2;
            case 1:
                return 1;
        }
        return 0;
    }

    public final vu8 j() {
        if (this.pipelineTypeCase_ == 1) {
            return (vu8) this.pipelineType_;
        }
        return vu8.h();
    }

    public final void l(final vu8 pipelineType_) {
        this.pipelineType_ = pipelineType_;
        this.pipelineTypeCase_ = 1;
    }
}
