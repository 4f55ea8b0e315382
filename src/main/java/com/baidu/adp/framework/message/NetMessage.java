/*
 * The HTTP command, passed to the superclass, is the one used to look up the task; the socket
 * command and the net type are only stored. encodeInBackGround turns what the subclass's encode
 * returns into the bytes of the POST body.
 */
package com.baidu.adp.framework.message;

/**
 * A request to the server, sent as the protobuf message that encode returns.
 */
public abstract class NetMessage extends Message<Object> {
    public enum NetType {
        HTTP
    }

    private final int socketCmd;
    private NetType netType = NetType.HTTP;

    public NetMessage(int httpCmd, int socketCmd) {
        super(httpCmd);
        this.socketCmd = socketCmd;
    }

    public void setNetType(NetType netType) {
        this.netType = netType;
    }

    public byte[] encodeInBackGround(boolean addCommonParams) {
        // encode must return a Wire message: anything else fails this cast, which
        // MessageManager.sendMessage turns into an ERROR_NETWORK answer.
        return ((com.squareup.wire.Message) encode(addCommonParams)).toByteArray();
    }

    protected abstract Object encode(boolean addCommonParams);
}
