/*
 * Wraps a DataReq under tag 1 as the outer request message for a bless, built through its Builder
 * from the inner payload.
 */
package tbclient.SendBless;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendBlessReqIdl extends Message {
    @ProtoField(tag = 1)
    public final DataReq data;

    private SendBlessReqIdl(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        // Both branches copy data unchanged, so data stays null whenever the builder's data was
        // never set, whatever the flag.
        if (bypassBuilderCheck) {
            this.data = builder.data;
        } else {
            this.data = builder.data;
        }
    }

    public static final class Builder extends Message.Builder<SendBlessReqIdl> {
        public DataReq data;

        public Builder() {
        }

        public Builder(SendBlessReqIdl message) {
            super(message);
            if (message != null) {
                this.data = message.data;
            }
        }

        @Override
        public SendBlessReqIdl build(boolean bypassBuilderCheck) {
            return new SendBlessReqIdl(this, bypassBuilderCheck);
        }
    }
}
