/*
 * Wire protobuf payload of a lego response, carried as field 2 of LegoResIdl. Only has_more gets a
 * default; page_info and cards stay null when unset and must be checked before parsing.
 */
package tbclient.Lego;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A lego page: page_info and cards are JSON texts (an object, and an array of cards); has_more
 * says whether a later page follows.
 */
public final class DataRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String page_info;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String cards;
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean has_more;

    private DataRes(Builder builder, boolean bypassBuilderCheck) {
        super(builder);
        this.page_info = builder.page_info;
        this.cards = builder.cards;
        // Reads as (bypass && unset) ? FALSE : value. Built with bypass and has_more unset, it
        // gives FALSE; without bypass, a null stays null.
        this.has_more = bypassBuilderCheck && builder.has_more == null ? Boolean.FALSE : builder.has_more;
    }

    public static final class Builder extends Message.Builder<DataRes> {
        public String page_info;
        public String cards;
        public Boolean has_more;

        @Override
        public DataRes build(boolean bypassBuilderCheck) {
            return new DataRes(this, bypassBuilderCheck);
        }
    }
}
