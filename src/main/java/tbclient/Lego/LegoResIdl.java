/*
 * Outer response envelope with the error under tag 1 and the page data under tag 2. Both are
 * nested messages left null when absent, so callers check each before use.
 */
package tbclient.Lego;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LegoResIdl extends Message {
    /**
     * Fully qualified because the plain name Error would resolve to java.lang.Error in this
     * package.
     */
    @ProtoField(tag = 1)
    public final tbclient.Error error;
    @ProtoField(tag = 2)
    public final DataRes data;

    private LegoResIdl(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        this.error = builder.error;
        this.data = builder.data;
    }

    public static final class Builder extends Message.Builder<LegoResIdl> {
        public tbclient.Error error;
        public DataRes data;

        @Override
        public LegoResIdl build(boolean bypassBuilderCheck) {
            return new LegoResIdl(this, bypassBuilderCheck);
        }
    }
}
