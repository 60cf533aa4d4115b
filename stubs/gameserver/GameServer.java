/*
 * Stand-in for the game's REST server (not rebuilt): a small in-process HTTP server on a free
 * loopback port, answering from its own memory. It serves config, content sync (addPack makes new
 * content), events, auth, user progress sync (stores and merges what it receives), the Facebook
 * token link, friends (the other players who linked Facebook) and the user's matches (from the
 * multiplayer stand-in, through setMatchSource). Point the app at it with the ConfigKeys.API_BASE_URL
 * setting (getBaseUrl()).
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer {

    private static class Account {
        JsonObject user;
        JsonObject kbData = new JsonObject();
        JsonObject mcData = new JsonObject();
        boolean facebookLinked;
    }

    private static class Content {
        final String kind;
        final JsonObject item;
        final int time;

        Content(String kind, JsonObject item, int time) {
            this.kind = kind;
            this.item = item;
            this.time = time;
        }
    }

    /**
     * Where the matches come from: the multiplayer server, which keeps them.
     */
    public interface MatchSource {
        List<Map<String, Object>> matchesFor(String userId);

        List<Map<String, Object>> matchesAgainst(String userId, String opponentId);
    }

    private static MatchSource matchSource;

    private final HttpServer http;
    private final JsonObject config = new JsonObject();
    private final List<Content> content = new ArrayList<>();
    private final Map<String, Account> accountsByIdentity = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Map<String, Integer>> eventCounts = new LinkedHashMap<>();
    private int accountCount;
    private int lastContentTime;

    private GameServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
    }

    /**
     * Starts on the given loopback port; 0 picks a free one.
     */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * New content: the pack and its logos go to every client whose last content sync is older.
     */
    public synchronized void addPack(JsonObject pack, JsonArray logos) {
        int time = nextContentTime();
        content.add(new Content("packs", pack, time));
        for (JsonElement logo : logos) {
            content.add(new Content("logos", logo.getAsJsonObject(), time));
        }
    }

    /**
     * A config value that the config endpoint answers from now on.
     */
    public synchronized void setConfig(String key, JsonElement value) {
        config.add(key, value);
    }

    public static void setMatchSource(MatchSource source) {
        matchSource = source;
    }

    /**
     * How many times an event ("like", "dislike", "solve") was sent for a logo id.
     */
    public synchronized int getEventCount(String event, String logoId) {
        Map<String, Integer> counts = eventCounts.get(event);
        Integer count = counts == null ? null : counts.get(logoId);
        return count == null ? 0 : count;
    }

    private int nextContentTime() {
        lastContentTime = Math.max(lastContentTime + 1, (int) (System.currentTimeMillis() / 1000));
        return lastContentTime;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            synchronized (this) {
                answer = route(path, query, body);
            }
        } catch (HttpError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("message", "Bad request: " + e);
            answer = error;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String path, Map<String, String> query, String body) {
        if (path.equals("config")) {
            return config;
        } else if (path.equals("content/sync")) {
            return contentSince(Integer.parseInt(parseForm(body).getOrDefault("time", "0")));
        } else if (path.equals("events")) {
            return receiveEvents(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("auth")) {
            return authenticate(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("users/facebook-token")) {
            account(JsonParser.parseString(body).getAsJsonObject().get("authToken")).facebookLinked = true;
            return ok();
        } else if (path.equals("users/sync/kb") || path.equals("users/sync/mc")) {
            return syncUser(JsonParser.parseString(body).getAsJsonObject(), path.endsWith("kb"));
        } else if (path.equals("friends")) {
            return friends(account(new Gson().toJsonTree(query.get("authToken"))));
        } else if (path.equals("matches/opponent") || path.startsWith("matches/opponent/")) {
            String myId = account(new Gson().toJsonTree(query.get("authToken"))).user.get("id").getAsString();
            String opponentId = path.length() > "matches/opponent/".length() ? path.substring("matches/opponent/".length()) : null;
            List<Map<String, Object>> found = matchSource == null ? new ArrayList<>()
                    : opponentId == null ? matchSource.matchesFor(myId) : matchSource.matchesAgainst(myId, opponentId);
            JsonObject response = new JsonObject();
            response.add("matches", new Gson().toJsonTree(found));
            return response;
        }
        throw new HttpError(404, "No such endpoint: " + path);
    }

    private JsonObject contentSince(int time) {
        JsonObject response = new JsonObject();
        for (Content c : content) {
            if (c.time > time) {
                if (!response.has(c.kind)) {
                    response.add(c.kind, new JsonArray());
                }
                response.getAsJsonArray(c.kind).add(c.item);
            }
        }
        response.addProperty("time", Math.max(time, lastContentTime));
        return response;
    }

    private JsonObject receiveEvents(JsonObject request) {
        int received = 0;
        for (JsonElement element : request.getAsJsonObject("data").getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            String name = event.get("event").getAsString();
            JsonObject params = event.getAsJsonObject("params");
            Map<String, Integer> counts = eventCounts.computeIfAbsent(name, k -> new HashMap<>());
            if (params.has("ids")) {
                for (JsonElement id : params.getAsJsonArray("ids")) {
                    counts.merge(id.getAsString(), 1, Integer::sum);
                    received++;
                }
            } else if (params.has("answers")) {
                for (String id : params.getAsJsonObject("answers").keySet()) {
                    counts.merge(id, 1, Integer::sum);
                    received++;
                }
            }
        }
        JsonObject response = ok();
        response.addProperty("received", received);
        return response;
    }

    /**
     * One account per service identity. A Facebook token of the Facebook stand-in reads
     * "fbuser.<user id>.<nonce>"; any other token is the identity itself. With a previous session
     * token, that account's progress is merged into this one.
     */
    private JsonObject authenticate(JsonObject request) {
        String via = request.get("via").getAsString();
        String token = request.get("token").getAsString();
        if (token.isEmpty()) {
            throw new HttpError(401, "No " + via + " token");
        }
        String[] parts = token.split("\\.");
        String identity = via + ":" + (via.equals("facebook") && parts.length == 3 && parts[0].equals("fbuser") ? parts[1] : token);

        Account account = accountsByIdentity.get(identity);
        if (account == null) {
            if (!request.has("create") || !request.get("create").getAsBoolean()) {
                throw new HttpError(401, "No account for this " + via + " login");
            }
            account = new Account();
            accountCount++;
            account.user = request.has("user") ? request.getAsJsonObject("user").deepCopy() : new JsonObject();
            account.user.addProperty("id", "u" + accountCount);
            account.user.addProperty("name", (via.equals("facebook") ? "Facebook " : via.equals("google") ? "Google " : "") + "Player " + accountCount);
            account.user.addProperty("picture", "");
            accountsByIdentity.put(identity, account);
        }
        account.facebookLinked |= via.equals("facebook");

        Account previous = request.has("previousAuthToken") ? accountsByToken.get(request.get("previousAuthToken").getAsString()) : null;
        if (previous != null && previous != account) {
            account.kbData = mergeKB(account.kbData, previous.kbData);
            account.mcData = mergeMC(account.mcData, previous.mcData);
        }

        String authToken = UUID.randomUUID().toString();
        accountsByToken.put(authToken, account);
        JsonObject response = new JsonObject();
        response.addProperty("authToken", authToken);
        response.add("user", account.user);
        return response;
    }

    /**
     * Keeps the server's id, name and picture and takes the rest of the player from the client;
     * the game data is merged with what is stored.
     */
    private JsonObject syncUser(JsonObject request, boolean keyboardMode) {
        Account account = account(request.get("authToken"));
        JsonObject user = request.getAsJsonObject("user").deepCopy();
        for (String key : new String[]{"id", "name", "picture"}) {
            user.add(key, account.user.get(key));
        }
        account.user = user;

        JsonObject data = request.getAsJsonObject("data");
        if (keyboardMode) {
            account.kbData = mergeKB(account.kbData, data);
        } else {
            account.mcData = mergeMC(account.mcData, data);
        }

        JsonObject response = new JsonObject();
        response.add("user", account.user);
        response.add("data", keyboardMode ? account.kbData : account.mcData);
        return response;
    }

    /**
     * Per logo id: solved once solved anywhere, the larger hint and clue counts, the solving answer.
     */
    private static JsonObject mergeKB(JsonObject stored, JsonObject received) {
        Map<String, JsonObject> logos = byId(stored, "logos");
        for (JsonObject logo : byId(received, "logos").values()) {
            JsonObject mine = logos.get(logo.get("id").getAsString());
            if (mine == null) {
                logos.put(logo.get("id").getAsString(), logo);
                continue;
            }
            boolean solved = bool(mine, "solved") || bool(logo, "solved");
            mine.addProperty("hints", Math.max(num(mine, "hints"), num(logo, "hints")));
            mine.addProperty("clues", Math.max(num(mine, "clues"), num(logo, "clues")));
            if (bool(logo, "solved") && !bool(mine, "solved") && logo.has("answer")) {
                mine.add("answer", logo.get("answer"));
            }
            mine.addProperty("solved", solved);
        }
        return withList("logos", logos);
    }

    /**
     * Per pack id: the received pack data, keeping the best score and the most attempts.
     */
    private static JsonObject mergeMC(JsonObject stored, JsonObject received) {
        Map<String, JsonObject> packs = byId(stored, "packs");
        for (JsonObject pack : byId(received, "packs").values()) {
            JsonObject mine = packs.get(pack.get("id").getAsString());
            if (mine != null) {
                pack.addProperty("bestScore", Math.max(num(mine, "bestScore"), num(pack, "bestScore")));
                pack.addProperty("attempts", Math.max(num(mine, "attempts"), num(pack, "attempts")));
            }
            packs.put(pack.get("id").getAsString(), pack);
        }
        return withList("packs", packs);
    }

    private JsonArray friends(Account me) {
        JsonArray friends = new JsonArray();
        for (Account account : new ArrayList<>(accountsByIdentity.values())) {
            if (account != me && account.facebookLinked && !contains(friends, account.user)) {
                JsonObject friend = new JsonObject();
                for (String key : new String[]{"id", "name", "picture", "country", "level"}) {
                    if (account.user.has(key)) {
                        friend.add(key, account.user.get(key));
                    }
                }
                friends.add(friend);
            }
        }
        return friends;
    }

    private Account account(JsonElement authToken) {
        Account account = authToken == null || authToken.isJsonNull() ? null : accountsByToken.get(authToken.getAsString());
        if (account == null) {
            throw new HttpError(401, "Session expired");
        }
        return account;
    }

    private static boolean contains(JsonArray list, JsonObject user) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").equals(user.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, JsonObject> byId(JsonObject data, String listName) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        if (data != null && data.has(listName)) {
            for (JsonElement element : data.getAsJsonArray(listName)) {
                items.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject().deepCopy());
            }
        }
        return items;
    }

    private static JsonObject withList(String listName, Map<String, JsonObject> items) {
        JsonArray list = new JsonArray();
        items.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add(listName, list);
        return data;
    }

    private static boolean bool(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static long num(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsLong() : 0;
    }

    private static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("status", "ok");
        return response;
    }

    private static String readBody(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
