/*
 * Stand-in for the app's back end, which is absent: a small HTTP server on loopback (JDK
 * com.sun.net.httpserver) that does the work the lego pages ask of it. Start it with
 * `new LegoServer(port, dataDir)` (port 0 picks a free one) or from main, whose port is the setting
 * server.port (default 8080) and whose data folder is stubs/data; point TbConfig's server.address
 * at it. It serves the files of its data folder (pictures, media), takes follow posts (c/c/...) and
 * blesses (c/b/commit/sendBless), and serves lego pages (c/f/lego/page) from pages/PAGE_ID.json:
 * an object with page_info (an object), cards (an array) and has_more.
 */
package stub.server;

import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tbclient.Lego.LegoReqIdl;
import tbclient.Lego.LegoResIdl;
import tbclient.SendBless.DataReq;
import tbclient.SendBless.DataRes;
import tbclient.SendBless.SendBlessReqIdl;
import tbclient.SendBless.SendBlessResIdl;

public final class LegoServer {
    private final HttpServer server;
    private final File dataDir;
    /** What is followed: "touid:ID" for users, "fid:ID" for forums. */
    private final Set<String> follows = new HashSet<>();
    /** Client id → the bless ids it has blessed. */
    private final Map<String, Set<Long>> blessed = new HashMap<>();

    public LegoServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        this.server.createContext("/c/c/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                follow(exchange);
            }
        });
        this.server.createContext("/c/b/commit/sendBless", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendBless(exchange);
            }
        });
        this.server.createContext("/c/f/lego/page", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                page(exchange);
            }
        });
        this.server.start();
    }

    public static void main(String[] args) throws IOException {
        LegoServer server = new LegoServer(Integer.getInteger("server.port", 8080), new File("stubs/data"));
        System.out.println("listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    public synchronized boolean isFollowed(String key) {
        return this.follows.contains(key);
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(this.dataDir, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        reply(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /**
     * A follow of the user touid, or of the forum fid, from a post url; op=unfollow in the form
     * undoes it. The answer is JSON with error_code 0, or 1 without an id.
     */
    private synchronized void follow(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String key = null;
        for (String param : query.split("&")) {
            if (param.startsWith("touid=") || param.startsWith("fid=")) {
                key = URLDecoder.decode(param, StandardCharsets.UTF_8).replace('=', ':');
            }
        }
        String answer = "{\"error_code\":0,\"error_msg\":\"\"}";
        if (key == null) {
            answer = "{\"error_code\":1,\"error_msg\":\"touid or fid is missing\"}";
        } else if (form.contains("op=unfollow")) {
            this.follows.remove(key);
        } else {
            this.follows.add(key);
        }
        reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page of the request's page_id; a page that isn't there, or isn't JSON, is error 2.
     */
    private void page(HttpExchange exchange) throws IOException {
        tbclient.Lego.DataReq request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Wire().parseFrom(in.readAllBytes(), LegoReqIdl.class).data;
        } catch (IOException | RuntimeException e) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        LegoResIdl.Builder response = new LegoResIdl.Builder();
        File file = new File(this.dataDir, "pages/" + (request == null ? null : request.page_id) + ".json");
        JSONObject page;
        try {
            page = file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (JSONException e) {
            page = null;
        }
        if (page == null) {
            error.errorno = 2;
            error.usermsg = "no such page";
        } else {
            tbclient.Lego.DataRes.Builder data = new tbclient.Lego.DataRes.Builder();
            JSONObject pageInfo = page.optJSONObject("page_info");
            data.page_info = pageInfo == null ? null : pageInfo.toString();
            data.cards = page.has("cards") ? page.optJSONArray("cards").toString() : null;
            data.has_more = page.optBoolean("has_more");
            error.errorno = 0;
            response.data = data.build(false);
        }
        response.error = error.build(false);
        reply(exchange, 200, response.build(false).toByteArray());
    }

    /**
     * A first bless of an id by a client succeeds (status 0); a repeat gets status 1 and a message.
     * After either, that client can bless the id no more. A request without an id is an error.
     */
    private synchronized void sendBless(HttpExchange exchange) throws IOException {
        DataReq request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Wire().parseFrom(in.readAllBytes(), SendBlessReqIdl.class).data;
        } catch (IOException | RuntimeException e) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        SendBlessResIdl.Builder response = new SendBlessResIdl.Builder();
        if (request == null || request.bless_id <= 0) {
            error.errorno = 1;
            error.usermsg = "bless_id is missing";
        } else {
            String client = request.common == null ? "" : String.valueOf(request.common._client_id);
            Set<Long> ids = this.blessed.get(client);
            if (ids == null) {
                ids = new HashSet<>();
                this.blessed.put(client, ids);
            }
            boolean first = ids.add(request.bless_id);
            DataRes.Builder data = new DataRes.Builder();
            data.status = first ? 0 : 1;
            data.status_msg = first ? "" : "already blessed";
            data.can_bless = false;
            error.errorno = 0;
            response.data = data.build(false);
        }
        response.error = error.build(false);
        reply(exchange, 200, response.build(false).toByteArray());
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
