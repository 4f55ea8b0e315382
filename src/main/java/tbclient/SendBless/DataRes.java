/*
 * Carries the reply data for a bless request as a Wire protobuf message: a status code, a status
 * message and a can_bless flag. Values are set on the Builder and fixed into the immutable fields
 * when build runs. The flag passed to build chooses between filling in defaults and copying raw
 * values.
 */
package tbclient.SendBless;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DataRes extends Message {
    public static final String DEFAULT_STATUS_MSG = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final Boolean DEFAULT_CAN_BLESS = false;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer status;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String status_msg;
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean can_bless;

    private DataRes(Builder builder, boolean bypassBuilderCheck) {
        super(builder);

        // When the flag is true, each null builder field is replaced by its default, so an empty
        // builder yields status 0, an empty status_msg and can_bless false. Otherwise nulls pass
        // through unchanged.
        if (bypassBuilderCheck) {
            if (builder.status == null) {
                this.status = DEFAULT_STATUS;
            } else {
                this.status = builder.status;
            }
            if (builder.status_msg == null) {
                this.status_msg = DEFAULT_STATUS_MSG;
            } else {
                this.status_msg = builder.status_msg;
            }
            if (builder.can_bless == null) {
                this.can_bless = DEFAULT_CAN_BLESS;
            } else {
                this.can_bless = builder.can_bless;
            }
        } else {
            this.status = builder.status;
            this.status_msg = builder.status_msg;
            this.can_bless = builder.can_bless;
        }
    }

    public static final class Builder extends Message.Builder<DataRes> {
        public Integer status;
        public String status_msg;
        public Boolean can_bless;

        public Builder() {
        }

        /**
         * Starts from an existing reply so single fields can be changed before building again; a
         * null message leaves every field null.
         */
        public Builder(DataRes message) {
            super(message);
            if (message != null) {
                this.status = message.status;
                this.status_msg = message.status_msg;
                this.can_bless = message.can_bless;
            }
        }

        @Override
        public DataRes build(boolean bypassBuilderCheck) {
            return new DataRes(this, bypassBuilderCheck);
        }
    }
}
