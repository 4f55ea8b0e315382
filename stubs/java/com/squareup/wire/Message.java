/*
 * Stand-in for the app's fork of Wire, which no registry serves: the base of the generated
 * messages. Its @ProtoField fields are written in the protobuf wire format by protobuf-java.
 */
package com.squareup.wire;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public abstract class Message {
    public enum Datatype {
        INT32, INT64, BOOL, STRING, MESSAGE
    }

    protected Message(Builder builder) {
    }

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            // Fields go out in whatever order getFields returns, which Java leaves unspecified,
            // whereas Wire writes them in tag order; parsers accept either order.
            for (Field field : getClass().getFields()) {
                ProtoField proto = field.getAnnotation(ProtoField.class);
                Object value = field.get(this);
                if (proto != null && value != null) {
                    write(out, proto, value);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(CodedOutputStream out, ProtoField proto, Object value) throws IOException {
        int tag = proto.tag();
        switch (proto.type()) {
            case INT32:
                out.writeInt32(tag, (Integer) value);
                break;
            case INT64:
                out.writeInt64(tag, (Long) value);
                break;
            case BOOL:
                out.writeBool(tag, (Boolean) value);
                break;
            case STRING:
                out.writeString(tag, (String) value);
                break;
            default:
                out.writeByteArray(tag, ((Message) value).toByteArray());
        }
    }

    public abstract static class Builder<T extends Message> {
        public Builder() {
        }

        public Builder(Message message) {
        }

        public abstract T build(boolean bypassBuilderCheck);
    }
}
