/*
 * Wraps the bless reply as a Wire protobuf message: a tbclient.Error under tag 1 and the DataRes
 * payload under tag 2. A Builder seeded from an earlier reply copies both references, so either
 * can be replaced before rebuilding.
 */
package tbclient.SendBless;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendBlessResIdl extends Message {
    @ProtoField(tag = 1)
    public final tbclient.Error error;
    @ProtoField(tag = 2)
    public final DataRes data;

    private SendBlessResIdl(Builder builder, boolean bypassBuilderCheck) {
        super(builder);

        // Neither field has a default here, so both are copied unchanged under either flag value
        // and may be null; the status defaults are applied inside DataRes instead.
        if (bypassBuilderCheck) {
            this.error = builder.error;
            this.data = builder.data;
        } else {
            this.error = builder.error;
            this.data = builder.data;
        }
    }

    public static final class Builder extends Message.Builder<SendBlessResIdl> {
        public tbclient.Error error;
        public DataRes data;

        public Builder() {
        }

        public Builder(SendBlessResIdl message) {
            super(message);
            if (message != null) {
                this.error = message.error;
                this.data = message.data;
            }
        }

        @Override
        public SendBlessResIdl build(boolean bypassBuilderCheck) {
            return new SendBlessResIdl(this, bypassBuilderCheck);
        }
    }
}
