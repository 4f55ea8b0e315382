/*
 * Wire protobuf request for one lego page, identified by page_id, page_type and item_id, with the
 * shared fields nested as a CommonReq and extra params as a string. It is sent wrapped as field 1
 * of LegoReqIdl. The constructor copies builder fields unchanged, so unset ones stay null.
 */
package tbclient.Lego;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import tbclient.CommonReq;

public final class DataReq extends Message {
    /**
     * No type is given, so Wire encodes this field as a nested message.
     */
    @ProtoField(tag = 1)
    public final CommonReq common;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long page_id;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String item_id;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer page_type;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String params;

    private DataReq(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        this.common = builder.common;
        this.page_id = builder.page_id;
        this.item_id = builder.item_id;
        this.page_type = builder.page_type;
        this.params = builder.params;
    }

    public static final class Builder extends Message.Builder<DataReq> {
        public CommonReq common;
        public Long page_id;
        public String item_id;
        public Integer page_type;
        public String params;

        @Override
        public DataReq build(boolean bypassBuilderCheck) {
            return new DataReq(this, bypassBuilderCheck);
        }
    }
}
