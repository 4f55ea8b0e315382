/*
 * Wire protobuf message with the request fields shared by every call: a client id and two library
 * versions. Fields are set on the Builder and copied once into the immutable message. This
 * constructor applies no defaults, even with bypassBuilderCheck, so unset fields stay null.
 */
package tbclient;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonReq extends Message {
    /**
     * Tag numbers fix the wire encoding and must match the server's schema.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String _client_id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String lego_lib_version;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String crius_lib_version;

    private CommonReq(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        this._client_id = builder._client_id;
        this.lego_lib_version = builder.lego_lib_version;
        this.crius_lib_version = builder.crius_lib_version;
    }

    public static final class Builder extends Message.Builder<CommonReq> {
        public String _client_id;
        public String lego_lib_version;
        public String crius_lib_version;

        @Override
        public CommonReq build(boolean bypassBuilderCheck) {
            return new CommonReq(this, bypassBuilderCheck);
        }
    }
}
