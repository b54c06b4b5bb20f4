// Stand-in for the Easemob (Hyphenate) IM server: the server side of the com.hyphenate stand-in SDK.
// Holds accounts, contacts and requests, black lists, groups, messages, user info and uploaded files in
// memory. Mounted by LocalServer at "/im/". All answers are JSON {"code":0,...} or {"code":N,"error":"..."}.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImService implements HttpHandler {

    // error codes, as the SDK reports them
    static final int OK = 0;
    static final int GENERAL = 1;
    static final int INVALID_PARAM = 205;
    static final int USER_NOT_LOGIN = 201;
    static final int AUTH_FAILED = 202;
    static final int USER_NOT_FOUND = 204;
    static final int LOGIN_ANOTHER_DEVICE = 206;
    static final int USER_REMOVED = 207;
    static final int IN_BLACKLIST = 210;
    static final int CONTACT_ALREADY = 212;
    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_NOT_JOINED = 602;
    static final int GROUP_PERMISSION_DENIED = 603;
    static final int FILE_NOT_FOUND = 401;

    private static final class Account {
        String id;
        String password;
        String token;
        JsonObject info = new JsonObject();
        final Set<String> contacts = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> invitedBy = new LinkedHashSet<>();
        final Set<String> noPushGroups = new LinkedHashSet<>();
        final List<Rec> log = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
    }

    /** One message in a user's store: sent by the user or received by the user. */
    private static final class Rec {
        JsonObject msg;
        boolean read;
    }

    private static final class Group {
        String id;
        String name;
        String desc = "";
        String owner;
        String announcement = "";
        boolean allowInvites = true;
        final List<String> admins = new ArrayList<>();
        final Set<String> members = new LinkedHashSet<>();

        boolean isMember(String user) {
            return user.equals(owner) || admins.contains(user) || members.contains(user);
        }

        boolean isOwnerOrAdmin(String user) {
            return user.equals(owner) || admins.contains(user);
        }

        List<String> all() {
            List<String> list = new ArrayList<>();
            list.add(owner);
            list.addAll(admins);
            list.addAll(members);
            return list;
        }
    }

    private static final class ImError extends Exception {
        final int code;

        ImError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** ids of removed accounts, so a removed user's client learns why it was cut off */
    private final Set<String> removed = new LinkedHashSet<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Group ids come from a plain counter in this stub, so they are predictable and start over
     * with each new instance, whereas the real service assigns group ids itself.
     */
    private long nextGroupId = 100000000001L;
    private final Gson gson = new Gson();

    public ImService() {
    }

    // ------------------------------------------------------------------ direct calls (same JVM)

    /**
     * Registers an IM account; an existing one gets the new password (which ends its session) and,
     * if given, the nickname.
     */
    public synchronized void createAccount(String imId, String password, String nickname) {
        Account a = accounts.get(imId);
        if (a == null) {
            a = new Account();
            a.id = imId;
            accounts.put(imId, a);
            removed.remove(imId);
        } else if (a.password != null && !a.password.equals(password)) {
            // a changed password ends the current session; the client then fails to log in again (216)
            a.token = null;
        }
        a.password = password;
        if (nickname != null) {
            a.info.addProperty("nickname", nickname);
        }
    }

    /** Deletes an account: it leaves contacts and groups (owned groups are destroyed), its client is cut off. */
    public synchronized void removeAccount(String imId) {
        Account a = accounts.remove(imId);
        if (a == null) {
            return;
        }
        removed.add(imId);
        for (Account other : accounts.values()) {
            if (other.contacts.remove(imId)) {
                other.events.add(contactEvent("deleted", imId, null));
            }
            other.blacklist.remove(imId);
            other.invitedBy.remove(imId);
        }
        for (Group g : new ArrayList<>(groups.values())) {
            if (!g.isMember(imId)) {
                continue;
            }
            if (imId.equals(g.owner)) {
                destroy(g);
            } else {
                g.admins.remove(imId);
                g.members.remove(imId);
                notifyGroup(g, groupEvent("memberExited", g, imId, null), null);
            }
        }
    }

    public synchronized void setUserInfo(String imId, String nickname, String avatarUrl) {
        Account a = accounts.get(imId);
        if (a == null) {
            return;
        }
        if (nickname != null) {
            a.info.addProperty("nickname", nickname);
        }
        if (avatarUrl != null) {
            a.info.addProperty("avatarUrl", avatarUrl);
        }
    }

    public synchronized boolean isMember(String groupId, String imId) {
        Group g = groups.get(groupId);
        return g != null && imId != null && g.isMember(imId);
    }

    /** All members of the group, owner first, then admins, then ordinary members; empty if unknown. */
    public synchronized List<String> members(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new ArrayList<>() : g.all();
    }

    /** Adds a user to a group (e.g. an approved join request); the user and the members are told. */
    public synchronized void addMember(String groupId, String imId) {
        Group g = groups.get(groupId);
        if (g == null || !accounts.containsKey(imId) || g.isMember(imId)) {
            return;
        }
        joinMembers(g, g.owner, java.util.Collections.singletonList(imId));
    }

    /** Sends a custom message from a member to the group as the backend does; the sender's client gets it too. */
    public synchronized void sendCustom(String fromImId, String groupId, String event, Map<String, ?> params) {
        JsonObject body = new JsonObject();
        body.addProperty("event", event);
        body.add("params", gson.toJsonTree(params));
        JsonObject msg = new JsonObject();
        msg.addProperty("id", UUID.randomUUID().toString());
        msg.addProperty("type", "CUSTOM");
        msg.addProperty("chatType", "GroupChat");
        msg.addProperty("to", groupId);
        msg.add("attrs", new JsonObject());
        msg.add("body", body);
        Account from = accounts.get(fromImId);
        try {
            send(from, msg);
        } catch (ImError e) {
            return;
        }
        JsonObject e = new JsonObject();
        e.addProperty("kind", "message");
        e.add("msg", msg);
        from.events.add(e);
    }

    public synchronized List<String> contacts(String imId) {
        Account a = accounts.get(imId);
        return a == null ? new ArrayList<>() : new ArrayList<>(a.contacts);
    }

    /** Creates a group owned by ownerImId with the given other members; returns the new group id. */
    public synchronized String createGroup(String ownerImId, String name, List<String> memberImIds) {
        Group g = new Group();
        g.id = String.valueOf(nextGroupId++);
        g.name = name == null ? "" : name;
        g.owner = ownerImId;
        groups.put(g.id, g);
        List<String> add = new ArrayList<>();
        if (memberImIds != null) {
            for (String m : memberImIds) {
                if (m != null && !m.equals(ownerImId) && accounts.containsKey(m) && !add.contains(m)) {
                    add.add(m);
                }
            }
        }
        joinMembers(g, ownerImId, add);
        return g.id;
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/im/");
            String op = i < 0 ? "" : path.substring(i + 4);
            if (op.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] data;
                synchronized (this) {
                    data = files.get(op.substring(6));
                }
                if (data == null) {
                    send(ex, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(ex, 200, "application/octet-stream", data);
                }
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            JsonObject out;
            try {
                if (op.equals("files")) {
                    out = upload(ex, raw, query);
                } else {
                    JsonObject in = new JsonObject();
                    if (raw.length > 0) {
                        JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) {
                            in = e.getAsJsonObject();
                        }
                    }
                    for (Map.Entry<String, String> q : query.entrySet()) {
                        if (!in.has(q.getKey())) {
                            in.addProperty(q.getKey(), q.getValue());
                        }
                    }
                    synchronized (this) {
                        out = dispatch(op, ex.getRequestHeaders().getFirst("X-Im-User"),
                                ex.getRequestHeaders().getFirst("X-Im-Token"), in);
                    }
                }
                out.addProperty("code", OK);
            } catch (ImError e) {
                out = new JsonObject();
                out.addProperty("code", e.code);
                out.addProperty("error", e.getMessage());
            } catch (RuntimeException e) {
                out = new JsonObject();
                out.addProperty("code", INVALID_PARAM);
                out.addProperty("error", "bad request: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String op, String user, String token, JsonObject in) throws ImError {
        if (op.equals("login")) {
            return login(in);
        }
        Account me = auth(user, token);
        JsonObject out = new JsonObject();
        switch (op) {
            case "logout":
                me.token = null;
                return out;
            case "send":
                out.addProperty("time", send(me, in.getAsJsonObject("msg")));
                return out;
            case "recall":
                recall(me, str(in, "id"));
                return out;
            case "poll": {
                JsonArray events = new JsonArray();
                for (JsonObject e : me.events) {
                    events.add(e);
                }
                // Events reach a client only when it polls, and each poll hands over the queue
                // once and then empties it; the real SDK gets such notices pushed over its
                // long-lived connection to the service.
                me.events.clear();
                out.add("events", events);
                return out;
            }
            case "history": {
                JsonArray list = new JsonArray();
                for (Rec r : me.log) {
                    JsonObject o = new JsonObject();
                    o.add("msg", r.msg);
                    o.addProperty("read", r.read);
                    list.add(o);
                }
                out.add("messages", list);
                return out;
            }
            case "conversations/read":
            case "conversations/delete": {
                String cid = str(in, "id");
                Iterator<Rec> it = me.log.iterator();
                while (it.hasNext()) {
                    Rec r = it.next();
                    if (cid.equals(conversationOf(me.id, r.msg))) {
                        if (op.endsWith("read")) {
                            r.read = true;
                        } else {
                            it.remove();
                        }
                    }
                }
                return out;
            }
            case "contacts":
                out.add("users", gson.toJsonTree(new ArrayList<>(me.contacts)));
                return out;
            case "contacts/add": {
                Account other = user(str(in, "user"));
                if (other == me) {
                    throw new ImError(INVALID_PARAM, "can not add yourself");
                }
                if (me.contacts.contains(other.id)) {
                    throw new ImError(CONTACT_ALREADY, "already a contact");
                }
                if (other.blacklist.contains(me.id)) {
                    throw new ImError(IN_BLACKLIST, "you are in the user's black list");
                }
                other.invitedBy.add(me.id);
                other.events.add(contactEvent("invited", me.id, opt(in, "reason")));
                return out;
            }
            case "contacts/accept": {
                Account other = user(str(in, "user"));
                if (!me.invitedBy.remove(other.id)) {
                    throw new ImError(INVALID_PARAM, "no invitation from " + other.id);
                }
                me.contacts.add(other.id);
                other.contacts.add(me.id);
                other.events.add(contactEvent("accepted", me.id, null));
                other.events.add(contactEvent("added", me.id, null));
                me.events.add(contactEvent("added", other.id, null));
                return out;
            }
            case "contacts/decline": {
                Account other = user(str(in, "user"));
                if (!me.invitedBy.remove(other.id)) {
                    throw new ImError(INVALID_PARAM, "no invitation from " + other.id);
                }
                other.events.add(contactEvent("declined", me.id, null));
                return out;
            }
            case "contacts/delete": {
                Account other = user(str(in, "user"));
                if (!me.contacts.remove(other.id)) {
                    throw new ImError(INVALID_PARAM, other.id + " is not a contact");
                }
                other.contacts.remove(me.id);
                other.events.add(contactEvent("deleted", me.id, null));
                return out;
            }
            case "blacklist":
                out.add("users", gson.toJsonTree(new ArrayList<>(me.blacklist)));
                return out;
            case "blacklist/add":
                me.blacklist.add(user(str(in, "user")).id);
                return out;
            case "blacklist/remove":
                me.blacklist.remove(str(in, "user"));
                return out;
            case "groups": {
                JsonArray list = new JsonArray();
                for (Group g : groups.values()) {
                    if (g.isMember(me.id)) {
                        list.add(groupJson(g));
                    }
                }
                out.add("groups", list);
                return out;
            }
            case "groups/get": {
                // every group here is members-only (the backend creates none that is public)
                Group g = group(str(in, "id"));
                member(g, me);
                out.add("group", groupJson(g));
                return out;
            }
            case "groups/members": {
                Group g = group(str(in, "id"));
                member(g, me);
                List<String> list = new ArrayList<>(g.members);
                int start = in.has("cursor") && !str(in, "cursor").isEmpty() ? Integer.parseInt(str(in, "cursor")) : 0;
                int size = in.has("size") ? in.get("size").getAsInt() : 20;
                int end = Math.min(list.size(), start + Math.max(size, 1));
                out.add("members", gson.toJsonTree(start < end ? list.subList(start, end) : new ArrayList<String>()));
                out.addProperty("cursor", end < list.size() ? String.valueOf(end) : "");
                return out;
            }
            case "groups/create": {
                List<String> ms = new ArrayList<>();
                if (in.has("members")) {
                    for (JsonElement e : in.getAsJsonArray("members")) {
                        ms.add(user(e.getAsString()).id);
                    }
                }
                String id = createGroup(me.id, opt(in, "name"), ms);
                Group g = groups.get(id);
                if (in.has("desc")) {
                    g.desc = str(in, "desc");
                }
                out.add("group", groupJson(g));
                return out;
            }
            case "groups/add": {
                Group g = group(str(in, "id"));
                member(g, me);
                if (!g.allowInvites && !g.isOwnerOrAdmin(me.id)) {
                    throw new ImError(GROUP_PERMISSION_DENIED, "only the owner or admins can add members");
                }
                List<String> add = new ArrayList<>();
                for (JsonElement e : in.getAsJsonArray("members")) {
                    String id = user(e.getAsString()).id;
                    if (!g.isMember(id) && !add.contains(id)) {
                        add.add(id);
                    }
                }
                joinMembers(g, me.id, add);
                out.add("group", groupJson(g));
                return out;
            }
            case "groups/remove": {
                Group g = group(str(in, "id"));
                ownerOrAdmin(g, me);
                String m = str(in, "member");
                if (m.equals(g.owner) || !g.isMember(m)) {
                    throw new ImError(GROUP_PERMISSION_DENIED, m + " can not be removed");
                }
                g.admins.remove(m);
                g.members.remove(m);
                Account removedUser = accounts.get(m);
                if (removedUser != null) {
                    removedUser.events.add(groupEvent("userRemoved", g, m, null));
                }
                notifyGroup(g, groupEvent("memberExited", g, m, null), null);
                return out;
            }
            case "groups/leave": {
                Group g = group(str(in, "id"));
                member(g, me);
                if (me.id.equals(g.owner)) {
                    throw new ImError(GROUP_PERMISSION_DENIED, "the owner can not leave the group");
                }
                g.admins.remove(me.id);
                g.members.remove(me.id);
                notifyGroup(g, groupEvent("memberExited", g, me.id, null), null);
                return out;
            }
            case "groups/destroy": {
                Group g = group(str(in, "id"));
                owner(g, me);
                destroy(g);
                return out;
            }
            case "groups/owner": {
                Group g = group(str(in, "id"));
                owner(g, me);
                String n = str(in, "owner");
                if (!g.isMember(n) || n.equals(me.id)) {
                    throw new ImError(GROUP_PERMISSION_DENIED, n + " is not a member");
                }
                g.admins.remove(n);
                g.members.remove(n);
                g.members.add(me.id);
                g.owner = n;
                notifyGroup(g, groupEvent("ownerChanged", g, n, me.id), null);
                out.add("group", groupJson(g));
                return out;
            }
            case "groups/name": {
                Group g = group(str(in, "id"));
                ownerOrAdmin(g, me);
                g.name = str(in, "name");
                out.add("group", groupJson(g));
                return out;
            }
            case "groups/announcement": {
                Group g = group(str(in, "id"));
                if (!in.has("announcement")) {
                    member(g, me);
                    out.addProperty("announcement", g.announcement);
                    return out;
                }
                ownerOrAdmin(g, me);
                g.announcement = str(in, "announcement");
                notifyGroup(g, groupEvent("announcement", g, me.id, g.announcement), me.id);
                return out;
            }
            case "push":
                out.add("noPushGroups", gson.toJsonTree(new ArrayList<>(me.noPushGroups)));
                return out;
            case "push/groups": {
                boolean noPush = in.get("noPush").getAsBoolean();
                for (JsonElement e : in.getAsJsonArray("ids")) {
                    if (noPush) {
                        me.noPushGroups.add(e.getAsString());
                    } else {
                        me.noPushGroups.remove(e.getAsString());
                    }
                }
                out.add("noPushGroups", gson.toJsonTree(new ArrayList<>(me.noPushGroups)));
                return out;
            }
            case "userinfo/fetch": {
                JsonObject users = new JsonObject();
                for (JsonElement e : in.getAsJsonArray("ids")) {
                    Account a = accounts.get(e.getAsString());
                    if (a != null) {
                        JsonObject o = a.info.deepCopy();
                        o.addProperty("userId", a.id);
                        users.add(a.id, o);
                    }
                }
                out.add("users", users);
                return out;
            }
            case "userinfo/update": {
                for (String k : new String[]{"nickname", "avatarUrl", "email", "phone", "gender", "sign", "birth", "ext"}) {
                    if (in.has(k) && !in.get(k).isJsonNull()) {
                        me.info.add(k, in.get(k));
                    }
                }
                return out;
            }
            default:
                throw new ImError(INVALID_PARAM, "unknown operation " + op);
        }
    }

    private JsonObject login(JsonObject in) throws ImError {
        String id = str(in, "user");
        Account a = accounts.get(id);
        if (a == null) {
            throw new ImError(USER_NOT_FOUND, "user not found");
        }
        if (!a.password.equals(opt(in, "password"))) {
            throw new ImError(AUTH_FAILED, "invalid password");
        }
        a.token = UUID.randomUUID().toString();
        JsonObject out = new JsonObject();
        out.addProperty("token", a.token);
        return out;
    }

    private Account auth(String user, String token) throws ImError {
        if (user == null || token == null) {
            throw new ImError(USER_NOT_LOGIN, "not logged in");
        }
        Account a = accounts.get(user);
        if (a == null) {
            throw new ImError(removed.contains(user) ? USER_REMOVED : USER_NOT_LOGIN, "unknown user " + user);
        }
        if (!token.equals(a.token)) {
            throw new ImError(a.token == null ? USER_NOT_LOGIN : LOGIN_ANOTHER_DEVICE, "session is not valid");
        }
        return a;
    }

    /** Stores a message for its sender and receivers and queues it for the receivers. */
    /** Takes back a message the user sent: dropped from every store, its receivers get a "recall" event. */
    private void recall(Account me, String id) throws ImError {
        // Recall in this stub has no time limit: a sender can take back any of their stored
        // messages at any age, unlike the real service, which by default only allows a recall
        // within a short window after sending.
        JsonObject msg = null;
        for (Account a : accounts.values()) {
            for (java.util.Iterator<Rec> it = a.log.iterator(); it.hasNext(); ) {
                Rec rec = it.next();
                if (id.equals(opt(rec.msg, "id")) && me.id.equals(opt(rec.msg, "from"))) {
                    it.remove();
                    msg = rec.msg;
                    if (a != me) {
                        JsonObject e = new JsonObject();
                        e.addProperty("kind", "recall");
                        e.add("msg", rec.msg);
                        a.events.add(e);
                    }
                }
            }
        }
        if (msg == null) {
            throw new ImError(INVALID_PARAM, "no such message of yours");
        }
    }

    private long send(Account me, JsonObject msg) throws ImError {
        if (msg == null || !msg.has("to")) {
            throw new ImError(INVALID_PARAM, "no message");
        }
        long time = System.currentTimeMillis();
        msg.addProperty("from", me.id);
        msg.addProperty("time", time);
        String to = str(msg, "to");
        List<Account> receivers = new ArrayList<>();
        if ("GroupChat".equals(opt(msg, "chatType"))) {
            Group g = group(to);
            member(g, me);
            for (String m : g.all()) {
                if (!m.equals(me.id) && accounts.containsKey(m)) {
                    receivers.add(accounts.get(m));
                }
            }
        } else {
            Account other = user(to);
            if (other.blacklist.contains(me.id)) {
                throw new ImError(IN_BLACKLIST, "you are in the user's black list");
            }
            if (other != me) {
                receivers.add(other);
            }
        }
        boolean cmd = "CMD".equals(opt(msg, "type"));
        if (!cmd) {
            Rec own = new Rec();
            own.msg = msg;
            own.read = true;
            me.log.add(own);
        }
        for (Account r : receivers) {
            if (!cmd) {
                Rec rec = new Rec();
                rec.msg = msg;
                r.log.add(rec);
            }
            JsonObject e = new JsonObject();
            e.addProperty("kind", "message");
            e.add("msg", msg);
            r.events.add(e);
        }
        return time;
    }

    private void joinMembers(Group g, String inviter, List<String> add) {
        for (String m : add) {
            g.members.add(m);
            Account a = accounts.get(m);
            if (a != null) {
                a.events.add(groupEvent("autoAccepted", g, inviter, null));
            }
            for (String other : g.all()) {
                Account o = accounts.get(other);
                if (o != null && !other.equals(m)) {
                    o.events.add(groupEvent("memberJoined", g, m, null));
                }
            }
        }
    }

    private void destroy(Group g) {
        groups.remove(g.id);
        notifyGroup(g, groupEvent("destroyed", g, g.owner, null), g.owner);
    }

    private void notifyGroup(Group g, JsonObject event, String except) {
        for (String m : g.all()) {
            Account a = accounts.get(m);
            if (a != null && !m.equals(except)) {
                a.events.add(event);
            }
        }
    }

    private static String conversationOf(String me, JsonObject msg) {
        String to = opt(msg, "to");
        if ("GroupChat".equals(opt(msg, "chatType"))) {
            return to;
        }
        return me.equals(opt(msg, "from")) ? to : opt(msg, "from");
    }

    private JsonObject groupJson(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("desc", g.desc);
        o.addProperty("owner", g.owner);
        o.addProperty("announcement", g.announcement);
        o.addProperty("allowInvites", g.allowInvites);
        o.add("admins", gson.toJsonTree(new ArrayList<>(g.admins)));
        o.add("members", gson.toJsonTree(new ArrayList<>(g.members)));
        return o;
    }

    private static JsonObject contactEvent(String ev, String user, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "contact");
        o.addProperty("ev", ev);
        o.addProperty("user", user);
        if (reason != null) {
            o.addProperty("reason", reason);
        }
        return o;
    }

    private static JsonObject groupEvent(String ev, Group g, String user, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "group");
        o.addProperty("ev", ev);
        o.addProperty("groupId", g.id);
        o.addProperty("groupName", g.name);
        o.addProperty("user", user);
        if (text != null) {
            o.addProperty("text", text);
        }
        return o;
    }

    private Account user(String id) throws ImError {
        Account a = accounts.get(id);
        if (a == null) {
            throw new ImError(USER_NOT_FOUND, "user " + id + " not found");
        }
        return a;
    }

    private Group group(String id) throws ImError {
        Group g = groups.get(id);
        if (g == null) {
            throw new ImError(GROUP_INVALID_ID, "group " + id + " not found");
        }
        return g;
    }

    private static void member(Group g, Account me) throws ImError {
        if (!g.isMember(me.id)) {
            throw new ImError(GROUP_NOT_JOINED, "not a member of group " + g.id);
        }
    }

    private static void ownerOrAdmin(Group g, Account me) throws ImError {
        member(g, me);
        if (!g.isOwnerOrAdmin(me.id)) {
            throw new ImError(GROUP_PERMISSION_DENIED, "not the owner or an admin of group " + g.id);
        }
    }

    private static void owner(Group g, Account me) throws ImError {
        member(g, me);
        if (!me.id.equals(g.owner)) {
            throw new ImError(GROUP_PERMISSION_DENIED, "not the owner of group " + g.id);
        }
    }

    /**
     * Uploaded files are kept only in this instance's memory and are lost when it goes away,
     * rather than on the service's file storage.
     */
    private JsonObject upload(HttpExchange ex, byte[] raw, Map<String, String> query) throws ImError {
        synchronized (this) {
            auth(ex.getRequestHeaders().getFirst("X-Im-User"), ex.getRequestHeaders().getFirst("X-Im-Token"));
            String name = query.get("name");
            String ext = "";
            if (name != null && name.lastIndexOf('.') >= 0) {
                ext = name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
            }
            String key = UUID.randomUUID().toString().replace("-", "") + ext;
            files.put(key, raw);
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject out = new JsonObject();
            // The download link is built from the request's Host header with plain http, so it
            // points back at this handler's "files/" GET branch instead of at the service's own
            // file servers.
            out.addProperty("url", "http://" + host + "/im/files/" + key);
            return out;
        }
    }

    private static String str(JsonObject o, String key) throws ImError {
        String v = opt(o, key);
        if (v == null) {
            throw new ImError(INVALID_PARAM, "missing " + key);
        }
        return v;
    }

    private static String opt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String part : q.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
