/*
 * Wire protobuf message for a response's error number and user message.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Error extends Message {
    /**
     * Used only on the bypassBuilderCheck path of the constructor.
     */
    public static final Integer DEFAULT_ERRORNO = 0;
    public static final String DEFAULT_USERMSG = "";
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer errorno;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String usermsg;

    private Error(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        // With bypassBuilderCheck, unset fields take the defaults, so readers need no null check;
        // otherwise nulls pass through. For example, a builder with only usermsg set, built with
        // bypass, gives errorno 0.
        if (bypassBuilderCheck) {
            this.errorno = builder.errorno == null ? DEFAULT_ERRORNO : builder.errorno;
            this.usermsg = builder.usermsg == null ? DEFAULT_USERMSG : builder.usermsg;
        } else {
            this.errorno = builder.errorno;
            this.usermsg = builder.usermsg;
        }
    }

    public static final class Builder extends Message.Builder<Error> {
        public Integer errorno;
        public String usermsg;

        @Override
        public Error build(boolean bypassBuilderCheck) {
            return new Error(this, bypassBuilderCheck);
        }
    }
}
