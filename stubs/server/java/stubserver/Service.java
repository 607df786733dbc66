/*
 * Part of the stand-in API server (see StubServer): the online service's chat log, which the app
 * shows as the H5 page /message/onlineMessageRecord and adds to with onlineMessageSend.
 *
 * Table:
 *   online_messages message_id, member_id (see members), from_service (true: the service's answer),
 *                   context (text), time (epoch millis)
 * The app sends only MemberId, which is trusted as the real server did.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class Service {

    Service(StubServer server) {
        server.route("onlineMessageSend", request -> {
            if (server.accounts.member(request.param("MemberId")) == null) {
                return StubServer.fail("用户不存在");
            }
            JSONObject row = new JSONObject();
            row.put("member_id", request.intParam("MemberId", 0));
            row.put("from_service", false);
            row.put("context", request.param("context"));
            row.put("time", System.currentTimeMillis());
            server.store.insert("online_messages", "message_id", row);
            return StubServer.ok();
        });
    }
}
