/*
 * Outer request envelope whose single field, tag 1, is the nested DataReq sent for a lego page.
 */
package tbclient.Lego;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LegoReqIdl extends Message {
    @ProtoField(tag = 1)
    public final DataReq data;

    private LegoReqIdl(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        this.data = builder.data;
    }

    public static final class Builder extends Message.Builder<LegoReqIdl> {
        public DataReq data;

        @Override
        public LegoReqIdl build(boolean bypassBuilderCheck) {
            return new LegoReqIdl(this, bypassBuilderCheck);
        }
    }
}
