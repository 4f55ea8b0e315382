/*
 * Stand-in for the app's fork of Wire, which no registry serves: parses the protobuf wire format
 * (read by protobuf-java) into a message through its Builder, built with defaults for absent fields.
 */
package com.squareup.wire;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class Wire {
    /**
     * Extension classes are ignored here, unlike Wire, which registers them for parsing.
     */
    public Wire(Class<?>... extensions) {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        try {
            Class<?> builderClass = Class.forName(messageClass.getName() + "$Builder");
            Message.Builder<?> builder = (Message.Builder<?>) builderClass.getConstructor().newInstance();
            Map<Integer, Field> fields = new HashMap<>();
            for (Field field : messageClass.getFields()) {
                ProtoField proto = field.getAnnotation(ProtoField.class);
                if (proto != null) {
                    fields.put(proto.tag(), field);
                }
            }
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                Field field = fields.get(WireFormat.getTagFieldNumber(tag));
                if (field == null) {
                    // Unknown tags are dropped here, unlike Wire, which keeps them in the parsed
                    // message.
                    in.skipField(tag);
                } else {
                    builderClass.getField(field.getName()).set(builder, read(in, field));
                }
            }
            return messageClass.cast(builder.build(true));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(messageClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object read(CodedInputStream in, Field field) throws IOException {
        switch (field.getAnnotation(ProtoField.class).type()) {
            case INT32:
                return in.readInt32();
            case INT64:
                return in.readInt64();
            case BOOL:
                return in.readBool();
            case STRING:
                return in.readString();
            default:
                return parseFrom(in.readByteArray(), (Class<? extends Message>) field.getType());
        }
    }
}
