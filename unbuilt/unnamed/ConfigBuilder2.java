/*
 * A mutable builder for ConfigMessage, built on protobuf-lite's Builder. Every getter reads
 * straight from the wrapped instance. Every setter first calls copyOnWrite so that messages
 * already built from this builder are not changed. setMode writes the value that getValue returns.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ConfigBuilder2 extends GeneratedMessageLite.Builder implements ConfigOrBuilder {
    @Override
    public final boolean hasName() {
        return ((ConfigMessage) this.instance).hasName();
    }

    @Override
    public final boolean hasValue() {
        return ((ConfigMessage) this.instance).hasValue();
    }

    @Override
    public final Name getName() {
        return ((ConfigMessage) this.instance).getName();
    }

    @Override
    public final boolean hasSource() {
        return ((ConfigMessage) this.instance).hasSource();
    }

    @Override
    public final Mode getValue() {
        return ((ConfigMessage) this.instance).getValue();
    }

    @Override
    public final Limit getLimit() {
        return ((ConfigMessage) this.instance).getLimit();
    }

    public ConfigBuilder2(GeneratedMessageLite lite) {
        super(lite);
    }

    public final void setLimit(Limit value) {
        // copyOnWrite must come before the mutation, or the change could reach a message already
        // returned by build.
        copyOnWrite();
        ((ConfigMessage) this.instance).setLimit(value);
    }

    public final void setName(Name value) {
        copyOnWrite();
        ((ConfigMessage) this.instance).setName(value);
    }

    public final void setMode(Mode value) {
        copyOnWrite();
        ((ConfigMessage) this.instance).setMode(value);
    }

    public final void setSource(SourceBuilder builderForValue) {
        // The source builder is built here, so the message stores a finished SourceMessage rather
        // than the builder.
        copyOnWrite();
        ((ConfigMessage) this.instance).setSource((SourceMessage) builderForValue.build());
    }
}
