/*
 * Round-trips the SendBless protobuf messages through Message.toByteArray and Wire.parseFrom. The
 * tests check nested messages, 64-bit values, the defaults filled in for absent response fields
 * and the skipping of unknown tags. It runs on plain JUnit, without Robolectric.
 */
package tbclient.SendBless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.squareup.wire.Wire;

import org.junit.Test;

import tbclient.CommonReq;

public class SendBlessWireTest {
    private static <M extends com.squareup.wire.Message> M roundTrip(M message, Class<M> type) throws Exception {
        return new Wire().parseFrom(message.toByteArray(), type);
    }

    @Test
    public void requestRoundTripKeepsNestedFields() throws Exception {
        CommonReq.Builder common = new CommonReq.Builder();
        common._client_id = "c1";
        DataReq.Builder data = new DataReq.Builder();
        data.common = common.build(false);
        // 2^40 does not fit in an int, so this checks the INT64 path end to end.
        data.bless_id = 1L << 40;
        SendBlessReqIdl.Builder request = new SendBlessReqIdl.Builder();
        request.data = data.build(false);

        SendBlessReqIdl parsed = roundTrip(request.build(false), SendBlessReqIdl.class);
        assertEquals(Long.valueOf(1L << 40), parsed.data.bless_id);
        assertEquals("c1", parsed.data.common._client_id);
        // A field never set on the request stays null after parsing.
        assertNull(parsed.data.common.lego_lib_version);
    }

    @Test
    public void responseRoundTripFillsDefaultsForAbsentFields() throws Exception {
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        error.errorno = -3;
        DataRes.Builder data = new DataRes.Builder();
        data.status_msg = "msg";
        SendBlessResIdl.Builder response = new SendBlessResIdl.Builder();
        response.error = error.build(false);
        response.data = data.build(false);

        SendBlessResIdl parsed = roundTrip(response.build(false), SendBlessResIdl.class);
        assertEquals(Integer.valueOf(-3), parsed.error.errorno);
        // Absent scalar fields of the response come back with defaults: an empty string, 0 and
        // false.
        assertEquals("", parsed.error.usermsg);
        assertEquals(Integer.valueOf(0), parsed.data.status);
        assertEquals("msg", parsed.data.status_msg);
        assertFalse(parsed.data.can_bless);

        // With no bytes at all, the nested message fields stay null rather than being defaulted.
        SendBlessResIdl empty = new Wire().parseFrom(new byte[0], SendBlessResIdl.class);
        assertNull(empty.error);
        assertNull(empty.data);
    }

    @Test
    public void unknownFieldsAreSkipped() throws Exception {
        // Field 9 (varint 1), then data.status = 4.
        byte[] bytes = {0x48, 0x01, 0x12, 0x02, 0x08, 0x04};
        assertEquals(Integer.valueOf(4), new Wire().parseFrom(bytes, SendBlessResIdl.class).data.status);
    }
}
