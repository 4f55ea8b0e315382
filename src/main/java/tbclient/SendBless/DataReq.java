/*
 * Holds the request payload for sending a bless as a Wire protobuf message: a CommonReq block
 * under tag 1 and a 64-bit bless_id under tag 2. Instances come only from the nested Builder,
 * whose build flag decides whether a missing bless_id is filled in.
 */
package tbclient.SendBless;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message {
    public static final Long DEFAULT_BLESS_ID = 0L;
    @ProtoField(tag = 1)
    public final CommonReq common;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long bless_id;

    private DataReq(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        // With the flag set, a null bless_id becomes DEFAULT_BLESS_ID (0), while common is copied
        // even when null because it has no default. Without the flag, both are taken as they are,
        // so bless_id may stay null.
        if (bypassBuilderCheck) {
            this.common = builder.common;
            if (builder.bless_id == null) {
                this.bless_id = DEFAULT_BLESS_ID;
            } else {
                this.bless_id = builder.bless_id;
            }
        } else {
            this.common = builder.common;
            this.bless_id = builder.bless_id;
        }
    }

    public static final class Builder extends Message.Builder<DataReq> {
        public CommonReq common;
        public Long bless_id;

        public Builder() {
        }

        public Builder(DataReq message) {
            super(message);
            if (message != null) {
                this.common = message.common;
                this.bless_id = message.bless_id;
            }
        }

        @Override
        public DataReq build(boolean bypassBuilderCheck) {
            return new DataReq(this, bypassBuilderCheck);
        }
    }
}
