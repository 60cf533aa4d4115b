/*
 * Stand-in for the game's multiplayer server, socket.io side (the real server is not available).
 * A plain in-process server on netty-socketio that lets the app's multiplayer code run: it pairs
 * random players (or one player with a dummy opponent), creates friend matches with invite links,
 * sends invites, statuses, settings, the logos of a match and its rounds, scores answers, ends
 * matches and keeps every match so the REST stand-in (GameServer) can list them. Event names are
 * the ones helpers.socket.EventBus and MPServerSender use. Point the app at it with the
 * ConfigKeys.MP_SOCKET_URL setting (mp_socket_url).
 */
package gameserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GameSocketServer implements GameServer.MatchSource {
    public static final int ROUND_TIME = 10;
    public static final int TRANSITION = 3;
    public static final int ANSWER_DISPLAY = 2;
    public static final int MAX_SCORE = 20;
    public static final int ROUNDS = 5;
    /** Seconds a random search waits for a real opponent before a dummy player is taken. */
    public static final int DUMMY_DELAY = 5;

    /** The answers of the logos a match asks, each with its image in the app's assets. */
    private static final String[] LOGOS = {"Red Circle", "Blue Square", "Green Triangle", "Yellow Star",
            "Purple Diamond", "Orange Hexagon", "Pink Heart", "Black Ring", "Gold Sun", "White Moon",
            "Teal Cross", "Brown Oval", "Gray Arrow", "Navy Wave", "Silver Drop"};

    private final SocketIOServer server;
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor();
    private final Random random;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<UUID, Player> bySession = new HashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private Player waiting;
    private ScheduledFuture<?> dummyTimer;
    private int nextId = 1;

    static class Player {
        String id;
        String name;
        String picture;
        String country;
        int level;
        boolean dummy;
        SocketIOClient client;
        /** The match being set up or played. */
        Game game;
        /** The match this player created for friends, until someone starts it. */
        Game open;

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", id);
            map.put("name", name);
            map.put("picture", picture);
            map.put("country", country);
            map.put("level", level);
            map.put("dummy", dummy);
            return map;
        }
    }

    /** One player's part in a match. */
    static class Seat {
        final Player player;
        int score;
        int progress;
        boolean live;
        boolean played;
        boolean surrendered;
        final Map<Integer, Boolean> answered = new HashMap<>();

        Seat(Player player) {
            this.player = player;
        }
    }

    static class Game {
        String id;
        String createdBy;
        int size = 2;
        String status = "Waiting";
        long createdAt = System.currentTimeMillis();
        final List<Seat> seats = new ArrayList<>();
        final List<String> invited = new ArrayList<>();
        final List<Map<String, Object>> logos = new ArrayList<>();
        final List<Integer> correct = new ArrayList<>();
        int round = -1;
        long roundStartedAt;
        ScheduledFuture<?> roundTimer;

        Seat seatOf(Player player) {
            for (Seat seat : seats) {
                if (seat.player == player) {
                    return seat;
                }
            }
            return null;
        }

        List<Seat> liveSeats() {
            List<Seat> live = new ArrayList<>();
            for (Seat seat : seats) {
                if (seat.live) {
                    live.add(seat);
                }
            }
            return live;
        }
    }

    private final int dummyDelay;

    public GameSocketServer(String host, int port, long seed) {
        this(host, port, seed, DUMMY_DELAY);
    }

    /** dummyDelay: seconds a random search waits before a dummy player is taken. */
    public GameSocketServer(String host, int port, long seed, int dummyDelay) {
        this.dummyDelay = dummyDelay;
        random = new Random(seed);
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(this::onConnect);
        server.addDisconnectListener(this::onDisconnect);
        on("findRandomMatch", (p, d) -> findRandomMatch(p));
        on("rejoinMatchmaking", (p, d) -> findRandomMatch(p));
        on("requestInviteLink", (p, d) -> sendChallengeReady(p, openGameOf(p)));
        on("requestChallenge", (p, d) -> sendChallengeReady(p, openGameOf(p)));
        on("sendChallenge", this::sendChallenge);
        on("joinMatch", (p, d) -> joinMatch(p, (String) d.get("matchId")));
        on("acceptMatchInvite", (p, d) -> resendInvite(p, (String) d.get("matchId")));
        on("startMatch", (p, d) -> startMatch(p));
        on("cancelMatch", (p, d) -> cancelMatch(p, "playerCancel"));
        on("loadingProgress", (p, d) -> loadingProgress(p, ((Number) d.get("progress")).intValue()));
        on("answer", (p, d) -> answer(p, ((Number) d.get("round")).intValue(), ((Number) d.get("answer")).intValue(),
                ((Number) d.get("solveTime")).doubleValue()));
        on("surrender", (p, d) -> surrender(p));
        on("rejoinGame", (p, d) -> rejoinGame(p));
    }

    /** Starts serving; the REST stand-in then lists this server's matches. */
    public void start() {
        server.start();
        GameServer.setMatchSource(this);
    }

    public void stop() {
        timers.shutdownNow();
        server.stop();
        GameServer.setMatchSource(null);
    }

    private interface Handler {
        void handle(Player player, Map<String, Object> data);
    }

    @SuppressWarnings("unchecked")
    private void on(String event, Handler handler) {
        server.addEventListener(event, Map.class, (client, data, ack) -> {
            synchronized (this) {
                Player player = bySession.get(client.getSessionId());
                if (player != null) {
                    handler.handle(player, data == null ? new HashMap<>() : (Map<String, Object>) data);
                }
            }
        });
    }

    private static void send(Player player, String event, Object data) {
        if (player.client != null && !player.dummy) {
            player.client.sendEvent(event, data);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private synchronized void onConnect(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        if (id == null || id.isEmpty() || "default".equals(id)) {
            id = client.getSessionId().toString();
        }
        Player player = players.get(id);
        if (player == null) {
            player = new Player();
            player.id = id;
            players.put(id, player);
        }
        player.name = client.getHandshakeData().getSingleUrlParam("name");
        player.picture = client.getHandshakeData().getSingleUrlParam("picture");
        player.country = client.getHandshakeData().getSingleUrlParam("country");
        String level = client.getHandshakeData().getSingleUrlParam("level");
        player.level = level == null || level.isEmpty() ? 1 : Integer.parseInt(level);
        player.client = client;
        bySession.put(client.getSessionId(), player);
        send(player, "settings", map("roundTime", ROUND_TIME, "transition", TRANSITION, "answerDisplay", ANSWER_DISPLAY,
                "maxScore", MAX_SCORE, "serverTimeInMillis", System.currentTimeMillis()));
    }

    private synchronized void onDisconnect(SocketIOClient client) {
        Player player = bySession.remove(client.getSessionId());
        if (player == null || player.client != client) {
            return;
        }
        if (waiting == player) {
            waiting = null;
        }
        Game game = player.game;
        if (game != null) {
            if (game.round >= 0) {
                surrender(player);
            } else {
                cancelMatch(player, "playerDisconnect");
            }
        }
        player.client = null;
    }

    // Matchmaking

    private void findRandomMatch(Player player) {
        if (waiting != null && waiting != player && waiting.client != null) {
            Player other = waiting;
            waiting = null;
            if (dummyTimer != null) {
                dummyTimer.cancel(false);
            }
            startLive(newGame(null, other, player));
            return;
        }
        waiting = player;
        if (dummyTimer != null) {
            dummyTimer.cancel(false);
        }
        dummyTimer = timers.schedule(() -> {
            synchronized (this) {
                if (waiting == player) {
                    waiting = null;
                    startLive(newGame(null, player, newDummy()));
                }
            }
        }, dummyDelay, TimeUnit.SECONDS);
    }

    private Player newDummy() {
        Player dummy = new Player();
        dummy.id = "dummy-" + (nextId++);
        dummy.name = "Robo " + (1 + random.nextInt(99));
        dummy.country = "US";
        dummy.level = 1 + random.nextInt(10);
        dummy.dummy = true;
        players.put(dummy.id, dummy);
        return dummy;
    }

    private Game newGame(String createdBy, Player... seated) {
        Game game = new Game();
        game.id = "m" + (nextId++);
        game.createdBy = createdBy;
        for (Player player : seated) {
            game.seats.add(new Seat(player));
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < LOGOS.length; i++) {
            order.add(i);
        }
        Collections.shuffle(order, random);
        for (int r = 0; r < ROUNDS; r++) {
            String name = LOGOS[order.get(r)];
            List<String> answers = new ArrayList<>();
            answers.add(name);
            for (int k = 1; answers.size() < 4; k++) {
                answers.add(LOGOS[order.get((r + k * 3) % LOGOS.length)]);
            }
            Collections.shuffle(answers, random);
            game.correct.add(answers.indexOf(name));
            String image = "assets://images/" + name.toLowerCase().replace(' ', '_') + ".png";
            game.logos.add(map("question", "Which logo is this?", "questionImageUrl", image, "answerImageUrl", "",
                    "answers", answers));
        }
        games.put(game.id, game);
        return game;
    }

    /** The match the player created and no one has started yet, created when missing. */
    private Game openGameOf(Player player) {
        if (player.open == null || !"Waiting".equals(player.open.status)) {
            player.open = newGame(player.id, player);
        }
        return player.open;
    }

    private void sendChallengeReady(Player player, Game game) {
        send(player, "challenge", map("matchId", game.id, "inviteLink", "logoquiz://match/" + game.id));
    }

    @SuppressWarnings("unchecked")
    private void sendChallenge(Player player, Map<String, Object> data) {
        boolean created = player.open == null || !"Waiting".equals(player.open.status);
        Game game = openGameOf(player);
        player.game = game;
        if (data.get("size") instanceof Number) {
            game.size = Math.max(2, ((Number) data.get("size")).intValue());
        }
        if (created) {
            sendChallengeReady(player, game);
        }
        Object ids = data.get("players");
        if (!(ids instanceof List)) {
            return;
        }
        for (Object id : (List<Object>) ids) {
            Player target = players.get(String.valueOf(id));
            if (target == null || target == player) {
                continue;
            }
            boolean newlyInvited = !game.invited.contains(target.id);
            if (newlyInvited) {
                game.invited.add(target.id);
            }
            String status = target.client == null ? "Offline" : target.game != null && target.game.round >= 0 ? "Busy" : "Online";
            send(player, "playerStatus", map("id", target.id, "status", status));
            if ("Busy".equals(status)) {
                send(player, "opponentBusy", map("matchId", game.id, "player", target.toMap()));
            }
            if (newlyInvited) {
                send(target, "matchInvite", map("match", view(game, target), "creator", player.toMap()));
            }
        }
    }

    private void joinMatch(Player player, String matchId) {
        Game game = games.get(matchId);
        if (game == null) {
            send(player, "matchNotJoined", map("match", map("id", matchId, "status", "Expired"), "reason", ""));
            return;
        }
        Seat seat = game.seatOf(player);
        if (seat != null && seat.played) {
            send(player, "matchNotJoined", map("match", view(game, player), "reason", "alreadyPlayed"));
            return;
        }
        if (!"Waiting".equals(game.status) && !"Progress".equals(game.status)) {
            send(player, "matchNotJoined", map("match", view(game, player), "reason", ""));
            return;
        }
        if ((seat == null && game.seats.size() >= game.size) || game.round >= 0) {
            send(player, "matchNotJoined", map("match", view(game, player), "reason", "full"));
            return;
        }
        if (seat == null) {
            game.seats.add(new Seat(player));
        }
        game.invited.remove(player.id);
        player.game = game;
        Player creator = players.get(game.createdBy);
        if (creator != null && creator != player) {
            send(creator, "opponentJoined", map("match", view(game, creator), "player", player.toMap()));
        }
        if (creator != null && creator.client != null && creator.game == game && !game.seatOf(creator).played) {
            startLive(game);
        } else {
            startSolo(game, player);
        }
    }

    /** An invite opened from a notification comes back as an invite event, which the app shows. */
    private void resendInvite(Player player, String matchId) {
        Game game = games.get(matchId);
        Player creator = game == null ? null : players.get(game.createdBy);
        if (creator != null && (Boolean) view(game, player).get("playable")) {
            send(player, "matchInvite", map("match", view(game, player), "creator", creator.toMap()));
        }
    }

    /** The creator plays now, before the invited friend; the friend plays later on his own. */
    private void startMatch(Player player) {
        Game game = player.game;
        if (game == null || game.round >= 0) {
            return;
        }
        for (String id : game.invited) {
            Player invited = players.get(id);
            if (invited != null && game.seatOf(invited) == null && game.seats.size() < game.size) {
                game.seats.add(new Seat(invited));
            }
        }
        startSolo(game, player);
    }

    private void startLive(Game game) {
        game.status = "Progress";
        for (Seat seat : game.seats) {
            seat.live = true;
            seat.player.game = game;
        }
        loadPlayers(game);
    }

    private void startSolo(Game game, Player player) {
        game.status = "Progress";
        Seat seat = game.seatOf(player);
        seat.live = true;
        player.game = game;
        loadPlayers(game);
    }

    private void loadPlayers(Game game) {
        List<Map<String, Object>> seated = new ArrayList<>();
        for (Seat seat : game.seats) {
            seated.add(seat.player.toMap());
        }
        for (Seat seat : game.liveSeats()) {
            send(seat.player, "playersLoaded", map("match", view(game, seat.player), "players", seated));
            send(seat.player, "loading", map("logos", game.logos));
            if (seat.player.dummy) {
                seat.progress = 100;
            }
        }
    }

    private void loadingProgress(Player player, int progress) {
        Game game = player.game;
        Seat seat = game == null ? null : game.seatOf(player);
        if (seat == null || !seat.live) {
            return;
        }
        seat.progress = progress;
        if (game.round >= 0) {
            return;
        }
        for (Seat live : game.liveSeats()) {
            if (live.progress < 100) {
                return;
            }
        }
        startRound(game, 0, "roundStarted");
    }

    // Rounds

    private void startRound(Game game, int round, String event) {
        game.round = round;
        game.roundStartedAt = System.currentTimeMillis();
        for (Seat seat : game.liveSeats()) {
            send(seat.player, event, map("round", round, "time", 0));
            if (seat.player.dummy) {
                scheduleDummyAnswer(game, seat, round);
            }
        }
        int allowance = ROUND_TIME + TRANSITION + (round == 0 ? 0 : ANSWER_DISPLAY) + 2;
        game.roundTimer = timers.schedule(() -> {
            synchronized (this) {
                if (game.round == round && !"Finished".equals(game.status)) {
                    endRound(game);
                }
            }
        }, allowance, TimeUnit.SECONDS);
    }

    private void scheduleDummyAnswer(Game game, Seat dummy, int round) {
        long delay = (TRANSITION + 2 + random.nextInt(ROUND_TIME - 3)) * 1000L;
        timers.schedule(() -> {
            synchronized (this) {
                if (game.round == round && game.liveSeats().contains(dummy)) {
                    int answer = random.nextInt(10) < 6 ? game.correct.get(round) : random.nextInt(4);
                    answer(dummy.player, round, answer, delay / 1000.0 - TRANSITION);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void answer(Player player, int round, int answer, double solveTime) {
        Game game = player.game;
        Seat seat = game == null ? null : game.seatOf(player);
        if (seat == null || !seat.live || game.round != round || seat.answered.containsKey(round)) {
            return;
        }
        int correctAnswer = game.correct.get(round);
        boolean correct = answer == correctAnswer;
        seat.answered.put(round, correct);
        if (correct) {
            seat.score += Math.max(1, MAX_SCORE - (int) Math.round(Math.max(0, solveTime)));
        }
        send(player, "answerResult", map("correct", correct, "points", seat.score, "correctAnswer", correctAnswer));
        for (Seat other : game.liveSeats()) {
            if (other != seat) {
                send(other.player, "opponentAnswer", map("correct", correct, "answer", answer, "points", seat.score));
            }
        }
        for (Seat live : game.liveSeats()) {
            if (!live.answered.containsKey(round)) {
                return;
            }
        }
        endRound(game);
    }

    private void endRound(Game game) {
        if (game.roundTimer != null) {
            game.roundTimer.cancel(false);
        }
        if (game.round + 1 < game.logos.size()) {
            startRound(game, game.round + 1, "nextRound");
        } else {
            finishGame(game);
        }
    }

    private void surrender(Player player) {
        Game game = player.game;
        Seat seat = game == null ? null : game.seatOf(player);
        if (seat == null || !seat.live) {
            return;
        }
        seat.surrendered = true;
        for (Seat other : game.seats) {
            if (other != seat) {
                other.played = true;
            }
        }
        finishGame(game);
    }

    private void rejoinGame(Player player) {
        Game game = player.game;
        if (game != null && game.round >= 0 && game.seatOf(player).live) {
            double elapsed = (System.currentTimeMillis() - game.roundStartedAt) / 1000.0;
            send(player, "nextRound", map("round", game.round, "time", elapsed));
        }
    }

    private void finishGame(Game game) {
        if (game.roundTimer != null) {
            game.roundTimer.cancel(false);
        }
        List<Seat> live = game.liveSeats();
        boolean everyonePlayed = true;
        for (Seat seat : game.seats) {
            if (seat.live) {
                seat.played = true;
                seat.live = false;
            }
            everyonePlayed &= seat.played;
        }
        game.round = -1;
        if (everyonePlayed) {
            game.status = "Finished";
        }
        for (Seat seat : live) {
            seat.player.game = null;
            send(seat.player, "gameOver", map("match", view(game, seat.player)));
        }
        if (everyonePlayed) {
            for (Seat seat : game.seats) {
                if (!live.contains(seat)) {
                    send(seat.player, "matchFinished", map("match", view(game, seat.player)));
                }
            }
        }
    }

    private void cancelMatch(Player player, String reason) {
        if (waiting == player) {
            waiting = null;
            if (dummyTimer != null) {
                dummyTimer.cancel(false);
            }
        }
        Game game = player.game;
        for (Game invited : games.values()) {
            // an invited player who never joined refuses the newest match he is invited to
            game = player.game == null && invited.invited.contains(player.id) && "Waiting".equals(invited.status) ? invited : game;
        }
        if (game == null || "Finished".equals(game.status) || game.round >= 0) {
            return;
        }
        player.game = null;
        boolean invitedOnly = game.seatOf(player) == null;
        game.status = invitedOnly ? "Rejected" : "Canceled";
        List<String> others = new ArrayList<>(game.invited);
        for (Seat seat : game.seats) {
            others.add(seat.player.id);
        }
        for (String id : others) {
            Player other = players.get(id);
            if (other != null && other != player) {
                if (other.game == game) {
                    other.game = null;
                }
                send(other, invitedOnly ? "matchRejected" : "matchCancelled",
                        map("match", view(game, other), "player", player.toMap(), "reason", invitedOnly ? "playerReject" : reason));
            }
        }
    }

    /** Sends a server message (code, title, message, action) to a connected player, as the real server's operators do. */
    public synchronized void sendServerMessage(String userId, int code, String title, String message, String action) {
        Player player = players.get(userId);
        if (player != null) {
            send(player, "serverMessage", map("code", code, "title", title, "message", message, "action", action));
        }
    }

    // Lists for the REST stand-in

    /** The match as the given player sees it (the OpponentMatch fields). */
    private synchronized Map<String, Object> view(Game game, Player viewer) {
        Seat mine = game.seatOf(viewer);
        List<Map<String, Object>> opponents = new ArrayList<>();
        int opponentScore = 0;
        boolean surrendered = false;
        for (Seat seat : game.seats) {
            surrendered |= seat.surrendered;
            if (seat.player != viewer) {
                opponents.add(seat.player.toMap());
                opponentScore = seat.score;
            }
        }
        if (mine == null) {
            Player creator = players.get(game.createdBy);
            if (creator != null && creator != viewer && opponents.isEmpty()) {
                opponents.add(creator.toMap());
            }
        }
        boolean played = mine != null && mine.played;
        boolean playable = !played && ("Waiting".equals(game.status) || "Progress".equals(game.status))
                && game.round < 0 && (!viewer.id.equals(game.createdBy) || game.seats.size() > 1);
        String group = "Finished".equals(game.status) || "Canceled".equals(game.status) || "Rejected".equals(game.status)
                ? "Finished" : mine == null ? "Requests" : "Progress";
        int[] record = record(viewer, opponents.size() == 1 ? (String) opponents.get(0).get("id") : null);
        return map("id", game.id, "createdBy", game.createdBy, "playable", playable, "size", game.size,
                "status", game.status, "group", group, "createdAt", game.createdAt, "opponents", opponents,
                "myWins", record[0], "myLosses", record[1], "myScore", mine == null ? 0 : mine.score,
                "opponentScore", opponentScore, "surrendered", surrendered);
    }

    private int[] record(Player viewer, String opponentId) {
        int[] record = new int[2];
        if (opponentId == null) {
            return record;
        }
        for (Game game : games.values()) {
            Seat mine = game.seatOf(viewer);
            Seat theirs = null;
            for (Seat seat : game.seats) {
                theirs = seat.player.id.equals(opponentId) ? seat : theirs;
            }
            if ("Finished".equals(game.status) && mine != null && theirs != null) {
                boolean won = theirs.surrendered || (!mine.surrendered && mine.score > theirs.score);
                boolean lost = mine.surrendered || (!theirs.surrendered && theirs.score > mine.score);
                record[0] += won ? 1 : 0;
                record[1] += lost ? 1 : 0;
            }
        }
        return record;
    }

    /** Every match the user plays in or is invited to, newest first. */
    @Override
    public synchronized List<Map<String, Object>> matchesFor(String userId) {
        Player viewer = players.get(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        if (viewer == null) {
            return list;
        }
        for (Game game : games.values()) {
            boolean unusedLink = "Waiting".equals(game.status) && game.seats.size() == 1 && game.invited.isEmpty();
            if (!unusedLink && (game.seatOf(viewer) != null || game.invited.contains(userId))) {
                list.add(0, view(game, viewer));
            }
        }
        return list;
    }

    /** The finished matches of the user against one opponent, newest first. */
    @Override
    public synchronized List<Map<String, Object>> matchesAgainst(String userId, String opponentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        Player viewer = players.get(userId);
        Player opponent = players.get(opponentId);
        if (viewer == null || opponent == null) {
            return list;
        }
        for (Game game : games.values()) {
            if ("Finished".equals(game.status) && game.seatOf(viewer) != null && game.seatOf(opponent) != null) {
                list.add(0, view(game, viewer));
            }
        }
        return list;
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        new GameSocketServer(host, port, System.currentTimeMillis()).start();
    }
}
