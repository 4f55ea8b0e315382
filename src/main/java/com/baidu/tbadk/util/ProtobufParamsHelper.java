/*
 * Fills the common field of any generated request builder with a shared CommonReq. That holds the
 * lego and crius library versions and, when asked for, the client id fixed for this process.
 */
package com.baidu.tbadk.util;

import com.baidu.tbadk.TbConfig;
import com.squareup.wire.Message;

import java.util.UUID;

import tbclient.CommonReq;

public class ProtobufParamsHelper {
    /** Names this app install to the server for as long as the process lives. */
    private static final String CLIENT_ID = UUID.randomUUID().toString();

    /**
     * Sets the builder's common field: the library versions, and the client id when asked for.
     */
    public static void bindCommonParamsToProtobufData(Message.Builder<?> builder, boolean withClientId) {
        CommonReq.Builder common = new CommonReq.Builder();
        common._client_id = withClientId ? CLIENT_ID : null;
        common.lego_lib_version = TbConfig.getLegoLibVersion();
        common.crius_lib_version = TbConfig.getCriusLibVersion();
        try {
            // The field is found by reflection, so it must be public on the builder's class or a
            // superclass; without it, this throws IllegalArgumentException.
            builder.getClass().getField("common").set(builder, common.build(false));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(builder.getClass().getName() + " has no common field", e);
        }
    }
}
