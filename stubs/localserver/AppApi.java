// Stand-in for the app's backend API (paths of com.ixvalin.ultraslope.data.HttpApi under /foundation/api/):
// answers with the app's envelope {code, msg, data} ("200" on success, "401" without a known Authorization token),
// except the file upload, which answers a bare {"url": ...}. State lives in AppState; the IM side in ImService.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.lang.reflect.Array;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import localserver.AppState.JoinRequest;
import localserver.AppState.User;

public class AppApi implements HttpHandler {

    static final String BASE = "/foundation/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final AppState st;
    private final ImService im;
    private final byte[] agoraSecret;

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: method, path below /foundation/api/ (no trailing slash), query, body, host. */
    static class Req {
        String method, path, host, token, contentType;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        JsonObject json;
        String[] groups;

        String q(String name) {
            return query.get(name);
        }

        String s(String name) {
            JsonElement e = json == null ? null : json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int intQ(String name, int def) {
            try {
                return query.containsKey(name) ? Integer.parseInt(query.get(name)) : def;
            } catch (NumberFormatException e) {
                throw new ApiError("400", "参数错误: " + name);
            }
        }
    }

    /** A reply that is not wrapped in the envelope. */
    static class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    AppApi(AppState state, ImService im) {
        this.st = state;
        this.im = im;
        this.agoraSecret = state.randomHex(32).getBytes(StandardCharsets.UTF_8);
    }

    String lastSmsCode(String prefix, String phone) {
        synchronized (st) {
            return st.lastSmsCode(prefix, phone);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object result;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            Req r = read(ex);
            synchronized (st) {
                result = route(r);
                out = result instanceof Raw ? null : envelope("200", "", result); // serialised while the state is locked
            }
        } catch (ApiError e) {
            result = null;
            out = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = null;
            out = envelope("500", "服务器错误: " + e, null);
        }
        if (result instanceof Raw) {
            out = ((Raw) result).bytes;
            type = ((Raw) result).contentType;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(String code, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        path = path.length() > BASE.length() ? path.substring(BASE.length()) : "";
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        r.path = path;
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                r.query.put(k, v);
            }
        }
        r.host = ex.getRequestHeaders().getFirst("Host");
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        r.token = token == null ? null : token.trim();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            r.body = bo.toByteArray();
        }
        if (r.body.length > 0 && (r.contentType == null || !r.contentType.startsWith("multipart/"))) {
            try {
                JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new ApiError("400", "请求格式错误");
            }
        }
        return r;
    }

    private static boolean is(Req r, String method, String pattern) {
        if (!r.method.equals(method)) {
            return false;
        }
        Matcher m = Pattern.compile(pattern).matcher(r.path);
        if (!m.matches()) {
            return false;
        }
        r.groups = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) {
            r.groups[i] = m.group(i);
        }
        return true;
    }

    private Object route(Req r) {
        // no login needed
        if (is(r, "GET", "app/user/prefix")) return st.prefixes;
        if (is(r, "POST", "app/user/getValidCode")) return getValidCode(r);
        if (is(r, "POST", "app/user/verify")) return verify(r);
        if (is(r, "POST", "app/user/register")) return register(r);
        if (is(r, "POST", "app/user/login")) return login(r);
        if (is(r, "POST", "app/user/loginWithSms")) return loginWithSms(r);
        if (is(r, "PUT", "app/user/resetPasswordWithPhone")) return resetPasswordWithPhone(r);
        if (is(r, "GET", "version/last")) return versionLast(r);
        if (is(r, "GET", "app/aboutUs")) return st.about;
        if (is(r, "GET", "file/(.+)")) return getFile(r.groups[1]);
        if (is(r, "GET", "app/prompts-catalogs")) return page(st.catalogs, r.intQ("page", 0), r.intQ("size", 20));
        if (is(r, "GET", "app/prompts-issues")) return promptsIssues(r);
        if (is(r, "GET", "app/prompts-issues/([^/]+)")) return find(st.issues, r.groups[1], "问题不存在");

        User me = st.userByToken(r.token);
        if (me == null) {
            throw new ApiError("401", "请先登录");
        }
        // account and profile
        if (is(r, "GET", "app/user/getCurrentUser")) return userJson(me, true, true);
        if (is(r, "POST", "app/user/verifyPassword")) return verifyPassword(me, r);
        if (is(r, "PUT", "app/user/changePassword")) return changePassword(me, r);
        if (is(r, "POST", "app/user/closeAccount")) return closeAccount(me, r);
        if (is(r, "POST", "app/user/resetPhone")) return resetPhone(me, r);
        if (is(r, "POST", "app/user/complete")) return modify(me, r);
        if (is(r, "POST", "app/user/([^/]+)/modify")) {
            if (!me.id.equals(r.groups[1])) throw new ApiError("403", "只能修改自己的资料");
            return modify(me, r);
        }
        // settings
        if (is(r, "GET", "app/user/settings/([^/]+)")) {
            if (!me.id.equals(r.groups[1])) throw new ApiError("403", "只能查看自己的设置");
            return settingsJson(me);
        }
        if (is(r, "POST", "app/user/(noNormalMessageTone|noInterTalkTone|noMessageCenterNotification|friendShared)")) {
            return setSetting(me, r, r.groups[1]);
        }
        if (is(r, "POST", "app/user/groupShared")) return groupShared(me, r);
        if (is(r, "GET", "app/user/([^/]+)")) return userJson(user(r.groups[1]), false, false);
        // friends, silences, comments
        if (is(r, "GET", "app/friend/search")) return friendSearch(me, r);
        if (is(r, "POST", "app/friend/phone")) return friendPhone(me, r);
        if (is(r, "GET", "app/friend/silences/all")) return silencesAll(me);
        if (is(r, "GET", "app/friend/([^/]+)/silence")) return me.silenceUsers.containsKey(r.groups[1]) ? "YES" : "NO";
        if (is(r, "POST", "app/friend/([^/]+)/silence")) {
            user(r.groups[1]);
            me.silenceUsers.putIfAbsent(r.groups[1], AppState.time(System.currentTimeMillis()));
            return null;
        }
        if (is(r, "DELETE", "app/friend/([^/]+)/silence")) {
            me.silenceUsers.remove(r.groups[1]);
            return null;
        }
        if (is(r, "GET", "app/friend/allComments")) {
            List<Object> list = new ArrayList<>();
            me.comments.forEach((k, v) -> list.add(AppState.map("commentUserId", k, "comment", v)));
            return list;
        }
        if (is(r, "GET", "app/friend/([^/]+)/comment")) {
            String c = me.comments.get(r.groups[1]);
            return c == null ? null : AppState.map("commentUserId", r.groups[1], "comment", c);
        }
        if (is(r, "POST", "app/friend/([^/]+)/comment")) {
            String c = r.s("comment");
            if (c == null || c.trim().isEmpty()) {
                me.comments.remove(r.groups[1]);
            } else {
                me.comments.put(r.groups[1], c.trim());
            }
            return null;
        }
        // groups
        if (is(r, "POST", "app/group/settings")) return groupSettings(me, r);
        if (is(r, "GET", "app/group/settings/([^/]+)")) return groupSettingsJson(me, member(me, r.groups[1]));
        if (is(r, "GET", "app/group/joinMessage")) return joinMessages(me, r);
        if (is(r, "POST", "app/group/joinMessage")) return joinMessage(me, r);
        if (is(r, "PUT", "app/group/joinMessage/([^/]+)")) return agreeJoinMessage(me, r);
        if (is(r, "POST", "app/group/([^/]+)/silence")) {
            me.silenceGroups.putIfAbsent(member(me, r.groups[1]), AppState.time(System.currentTimeMillis()));
            return null;
        }
        if (is(r, "DELETE", "app/group/([^/]+)/silence")) {
            me.silenceGroups.remove(r.groups[1]);
            return null;
        }
        if (is(r, "POST", "app/group/([^/]+)/member/silence")) return groupMemberSilence(me, r);
        if (is(r, "DELETE", "app/group/([^/]+)/member/silence")) {
            String uid = need(r.s("silenceUserId"), "silenceUserId");
            List<String> l = me.silenceGroupMembers.get(r.groups[1]);
            if (l != null) {
                l.remove(uid);
            }
            return null;
        }
        if (is(r, "GET", "app/group/([^/]+)/member/silence")) {
            List<String> l = me.silenceGroupMembers.get(member(me, r.groups[1]));
            return l == null ? new ArrayList<String>() : l;
        }
        if (is(r, "POST", "app/group")) return groupCreate(me, r);
        if (is(r, "POST", "app/group/face")) return face(me, r);
        if (is(r, "GET", "app/group/face")) return faceUsers(r);
        // uphill presence
        if (is(r, "GET", "groupUser")) return presence(me, r);
        if (is(r, "POST", "groupUser/list")) return presenceList(r);
        if (is(r, "GET", "groupUser/FirendsAndGroup/([^/]+)")) return userChannels(r.groups[1]);
        // location
        if (is(r, "POST", "app/coords")) return coords(me, r);
        if (is(r, "GET", "app/coords/users")) return coordsUsers(r);
        if (is(r, "GET", "app/coords/friends")) return coordsFriends(me);
        if (is(r, "GET", "app/coords/group")) return coordsGroup(me, r);
        if (is(r, "GET", "app/coords/groupUpHill")) return coordsGroupUpHill(me, r);
        if (is(r, "GET", "app/coords/user/([^/]+)")) {
            User u = user(r.groups[1]);
            List<Object> l = new ArrayList<>();
            l.add(userJson(u, false, u == me || !"NO".equals(u.friendShared)));
            return l;
        }
        // agora, versions, content, files
        if (is(r, "POST", "app/agora/generateChannelToken")) return channelTokens(me, r);
        if (is(r, "POST", "app/version")) return firmware(r);
        if (is(r, "GET", "app/messages")) return sortedPage(st.messages, "sendAt", r);
        if (is(r, "GET", "app/message/([^/]+)")) return find(st.messages, r.groups[1], "消息不存在");
        if (is(r, "POST", "app/feedback")) {
            String c = need(r.s("content"), "content");
            me.feedback.add(AppState.map("id", String.valueOf(st.nextId++), "content", c,
                    "feedbackAt", AppState.time(System.currentTimeMillis()), "reply", st.feedbackReply));
            return null;
        }
        if (is(r, "GET", "app/feedback")) return sortedPage(me.feedback, "feedbackAt", r);
        if (is(r, "POST", "file")) return upload(r);
        throw new ApiError("404", "接口不存在: " + r.method + " " + r.path);
    }

    // ---- helpers ----

    private static String need(String v, String name) {
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError("400", "缺少参数: " + name);
        }
        return v.trim();
    }

    private static String prefixOf(Req r, String field) {
        String p = need(r.s(field), field);
        return p.startsWith("+") ? p : "+" + p;
    }

    private User user(String id) {
        User u = st.users.get(id);
        if (u == null) {
            throw new ApiError("404", "用户不存在");
        }
        return u;
    }

    /** Checks that me is in the IM group and returns the group id. */
    private String member(User me, String groupId) {
        if (groupId == null || !truthy(im.isMember(groupId, me.imId))) {
            throw new ApiError("403", "您不在该群中");
        }
        return groupId;
    }

    private static boolean truthy(Object o) {
        return Boolean.TRUE.equals(o);
    }

    /** The strings in a collection or array returned by ImService. */
    private static List<String> strings(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof Collection) {
            for (Object x : (Collection<?>) o) {
                l.add(String.valueOf(x));
            }
        } else if (o != null && o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) {
                l.add(String.valueOf(Array.get(o, i)));
            }
        }
        return l;
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20 || pwd.matches(".*\\s.*")) {
            throw new ApiError("400", "密码须为6-20位且不含空格");
        }
    }

    private Map<String, Object> userJson(User u, boolean self, boolean withCoords) {
        Map<String, Object> m = AppState.map("id", u.id, "userId", u.id, "imId", u.imId, "status", u.status,
                "nickname", u.nickname, "avatarUrl", u.avatarUrl, "identifyId", u.identifyId, "phone", u.prefix + u.phone,
                "gender", u.gender, "birthday", u.birthday, "nation", u.nation, "province", u.province, "city", u.city,
                "address", u.address, "signature", u.signature);
        if (self) {
            m.put("imPassword", u.imPassword);
        }
        if (withCoords) {
            m.put("latitude", u.latitude);
            m.put("longitude", u.longitude);
        }
        return m;
    }

    private static Map<String, Object> page(List<?> all, int page, int size) {
        if (size <= 0) {
            size = 20;
        }
        int from = Math.max(0, Math.min(all.size(), page * size));
        int to = Math.min(all.size(), from + size);
        return AppState.map("content", new ArrayList<>(all.subList(from, to)), "totalPages", (all.size() + size - 1) / size,
                "totalElements", all.size(), "number", page, "size", size);
    }

    private static Map<String, Object> sortedPage(List<Map<String, Object>> all, String key, Req r) {
        List<Map<String, Object>> l = new ArrayList<>(all);
        Comparator<Map<String, Object>> c = Comparator.comparing(m -> String.valueOf(m.get(key)));
        String sort = r.q("sort");
        l.sort(sort != null && sort.endsWith(",asc") ? c : c.reversed());
        return page(l, r.intQ("page", 0), r.intQ("size", 20));
    }

    private static Object find(List<Map<String, Object>> list, String id, String notFound) {
        for (Map<String, Object> m : list) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        throw new ApiError("404", notFound);
    }

    // ---- account ----

    private Object getValidCode(Req r) {
        String prefix = prefixOf(r, "prefix");
        String phone = need(r.s("phone"), "phone");
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiError("400", "手机号格式错误");
        }
        String code = st.issueSmsCode(prefix, phone);
        // No SMS is sent. The code is only printed to standard output and kept in AppState, where
        // lastSmsCode reads it back.
        System.out.println("SMS code for " + prefix + phone + ": " + code);
        return null;
    }

    private Object verify(Req r) {
        String prefix = prefixOf(r, "prefix");
        String phone = need(r.s("phone"), "phone");
        String type = need(r.s("type"), "type");
        User u = st.userByPhone(prefix, phone);
        if ("1".equals(type) && u != null) {
            throw new ApiError("400", "该手机号已注册");
        }
        if ("2".equals(type) && u == null) {
            throw new ApiError("400", "该手机号未注册");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiError("400", "参数错误: type");
        }
        String err = st.checkSmsCode(prefix, phone, need(r.s("code"), "code"));
        if (err != null) {
            throw new ApiError("400", err);
        }
        return AppState.map("phone", phone, "prefix", prefix, "type", type);
    }

    private Object register(Req r) {
        String prefix = prefixOf(r, "prefix");
        String phone = need(r.s("phone"), "phone");
        String password = r.s("password");
        if (st.userByPhone(prefix, phone) != null) {
            throw new ApiError("400", "该手机号已注册");
        }
        String err = st.checkSmsCode(prefix, phone, need(r.s("code"), "code"));
        if (err != null) {
            throw new ApiError("400", err);
        }
        checkPassword(password);
        st.smsCodes.remove(prefix + "|" + phone);
        User u = st.newUser(prefix, phone, password, r.s("deviceNo"));
        im.createAccount(u.imId, u.imPassword, null);
        return st.newToken(u);
    }

    private Object login(Req r) {
        String prefix = prefixOf(r, "prefix");
        User u = st.userByPhone(prefix, need(r.s("username"), "username"));
        if (u == null) {
            throw new ApiError("400", "该手机号未注册");
        }
        if (!u.password.equals(r.s("password"))) {
            throw new ApiError("400", "密码错误");
        }
        return st.newToken(u);
    }

    private Object loginWithSms(Req r) {
        String prefix = prefixOf(r, "prefix");
        String phone = need(r.s("phone"), "phone");
        User u = st.userByPhone(prefix, phone);
        if (u == null) {
            throw new ApiError("400", "该手机号未注册");
        }
        String err = st.checkSmsCode(prefix, phone, need(r.s("code"), "code"));
        if (err != null) {
            throw new ApiError("400", err);
        }
        st.smsCodes.remove(prefix + "|" + phone);
        return st.newToken(u);
    }

    private Object resetPasswordWithPhone(Req r) {
        String prefix = prefixOf(r, "prefix");
        String phone = need(r.s("phone"), "phone");
        User u = st.userByPhone(prefix, phone);
        if (u == null) {
            throw new ApiError("400", "该手机号未注册");
        }
        String err = st.checkSmsCode(prefix, phone, need(r.s("code"), "code"));
        if (err != null) {
            throw new ApiError("400", err);
        }
        checkPassword(r.s("password"));
        st.smsCodes.remove(prefix + "|" + phone);
        u.password = r.s("password");
        st.tokens.values().removeIf(id -> id.equals(u.id));
        return "OK";
    }

    private Object verifyPassword(User me, Req r) {
        if (!me.password.equals(r.s("password"))) {
            throw new ApiError("400", "密码错误");
        }
        return null;
    }

    private Object changePassword(User me, Req r) {
        if (!me.password.equals(r.s("password"))) {
            throw new ApiError("400", "原密码错误");
        }
        checkPassword(r.s("newPassword"));
        me.password = r.s("newPassword");
        return null;
    }

    private Object closeAccount(User me, Req r) {
        if (!me.password.equals(r.s("password"))) {
            throw new ApiError("400", "密码错误");
        }
        st.removeUser(me);
        im.removeAccount(me.imId);
        return null;
    }

    private Object resetPhone(User me, Req r) {
        String prefix = prefixOf(r, "newPrefix");
        String phone = need(r.s("newPhone"), "newPhone");
        User other = st.userByPhone(prefix, phone);
        if (other == me) {
            throw new ApiError("400", "新手机号与当前手机号相同");
        }
        if (other != null) {
            throw new ApiError("400", "该手机号已注册");
        }
        String err = st.checkSmsCode(prefix, phone, need(r.s("newCode"), "newCode"));
        if (err != null) {
            throw new ApiError("400", err);
        }
        st.smsCodes.remove(prefix + "|" + phone);
        me.prefix = prefix;
        me.phone = phone;
        return null;
    }

    /** Applies the fields present in a partial UserResponse; completes a PRE profile once it has a nickname. */
    private Object modify(User me, Req r) {
        if (r.json == null) {
            throw new ApiError("400", "请求格式错误");
        }
        String nickname = r.s("nickname");
        if (nickname != null && (nickname.trim().isEmpty() || nickname.trim().length() > 20)) {
            throw new ApiError("400", "昵称须为1-20个字符");
        }
        String identifyId = r.s("identifyId");
        if (identifyId != null) {
            if (identifyId.length() < 6 || Character.isDigit(identifyId.charAt(0)) || identifyId.matches(".*\\s.*")) {
                throw new ApiError("400", "ID至少6位且不能以数字开头");
            }
            for (User u : st.users.values()) {
                if (u != me && identifyId.equalsIgnoreCase(u.identifyId)) {
                    throw new ApiError("400", "该ID已被使用");
                }
            }
        }
        String gender = r.s("gender");
        if (gender != null && !gender.equals("MALE") && !gender.equals("FEMALE")) {
            throw new ApiError("400", "性别只能是MALE或FEMALE");
        }
        String birthday = r.s("birthday");
        if (birthday != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || f.parse(birthday).after(new Date())) {
                    throw new ApiError("400", "生日格式错误");
                }
            } catch (ParseException e) {
                throw new ApiError("400", "生日格式错误");
            }
        }
        if (nickname != null) me.nickname = nickname.trim();
        if (identifyId != null) me.identifyId = identifyId;
        if (gender != null) me.gender = gender;
        if (birthday != null) me.birthday = birthday;
        if (r.s("avatarUrl") != null) me.avatarUrl = r.s("avatarUrl");
        if (r.s("signature") != null) me.signature = r.s("signature");
        if (r.s("nation") != null) me.nation = r.s("nation");
        if (r.s("province") != null) me.province = r.s("province");
        if (r.s("city") != null) me.city = r.s("city");
        if (r.s("address") != null) me.address = r.s("address");
        if (nickname != null || r.s("avatarUrl") != null) {
            im.setUserInfo(me.imId, me.nickname, me.avatarUrl);
        }
        if ("PRE".equals(me.status) && me.nickname != null && !me.nickname.isEmpty()) {
            me.status = "YES";
        }
        return null;
    }

    // ---- settings ----

    private Object settingsJson(User me) {
        return AppState.map("id", me.id, "userId", me.id, "friendShared", me.friendShared, "groupShared", "YES",
                "noInterTalkTone", me.noInterTalkTone, "noNormalMessageTone", me.noNormalMessageTone,
                "noMessageCenterNotification", me.noMessageCenterNotification);
    }

    private static String yesNo(Req r, String field) {
        String v = need(r.s(field), field);
        if (!v.equals("YES") && !v.equals("NO")) {
            throw new ApiError("400", field + " 只能是YES或NO");
        }
        return v;
    }

    private Object setSetting(User me, Req r, String field) {
        String v = yesNo(r, field);
        switch (field) {
            case "noNormalMessageTone": me.noNormalMessageTone = v; break;
            case "noInterTalkTone": me.noInterTalkTone = v; break;
            case "noMessageCenterNotification": me.noMessageCenterNotification = v; break;
            default: me.friendShared = v; break;
        }
        return null;
    }

    private Object groupShared(User me, Req r) {
        String gid = member(me, need(r.s("groupId"), "groupId"));
        me.groupShared.put(gid, yesNo(r, "groupShared"));
        return null;
    }

    // ---- friends ----

    private Object friendSearch(User me, Req r) {
        String text = r.q("searchText") == null ? "" : r.q("searchText").trim();
        List<Object> found = new ArrayList<>();
        if (!text.isEmpty()) {
            for (User u : st.users.values()) {
                if (u == me) {
                    continue;
                }
                if (text.equals(u.phone) || text.equals(u.prefix + u.phone) || text.equalsIgnoreCase(u.identifyId)
                        || (u.nickname != null && u.nickname.contains(text))) {
                    found.add(userJson(u, false, false));
                }
            }
        }
        return page(found, r.intQ("page", 0), r.intQ("size", 20));
    }

    private Object friendPhone(User me, Req r) {
        List<Object> found = new ArrayList<>();
        for (String p : need(r.s("phone"), "phone").split("[,;]")) {
            String n = p.replaceAll("[^0-9+]", "");
            if (n.isEmpty()) {
                continue;
            }
            for (User u : st.users.values()) {
                if (u != me && (n.equals(u.phone) || n.equals(u.prefix + u.phone)) && !found.contains(userJson(u, false, false))) {
                    found.add(userJson(u, false, false));
                }
            }
        }
        return found;
    }

    private Object silencesAll(User me) {
        List<Object> users = new ArrayList<>();
        me.silenceUsers.forEach((k, v) -> users.add(AppState.map("silenceUserId", k, "createtime", v)));
        List<Object> groups = new ArrayList<>();
        me.silenceGroups.forEach((k, v) -> groups.add(AppState.map("groupId", k, "createtime", v)));
        List<Object> members = new ArrayList<>();
        me.silenceGroupMembers.forEach((g, l) -> l.forEach(u -> members.add(AppState.map("groupId", g, "silenceUserId", u))));
        return AppState.map("silenceUsers", users, "silenceGroups", groups, "silenceGroupMembers", members);
    }

    // ---- groups ----

    private Object groupSettingsJson(User me, String gid) {
        return AppState.map("groupId", gid, "joinConfirm", st.groupJoinConfirm.getOrDefault(gid, "YES"),
                "groupShared", me.groupShared.getOrDefault(gid, "YES"));
    }

    private Object groupSettings(User me, Req r) {
        String gid = member(me, need(r.s("groupId"), "groupId"));
        if (r.s("joinConfirm") != null) {
            st.groupJoinConfirm.put(gid, yesNo(r, "joinConfirm"));
        }
        if (r.s("groupShared") != null) {
            me.groupShared.put(gid, yesNo(r, "groupShared"));
        }
        return null;
    }

    private Object joinMessages(User me, Req r) {
        String gid = member(me, need(r.q("groupId"), "groupId"));
        List<Object> l = new ArrayList<>();
        for (JoinRequest j : st.joinRequests) {
            if (!j.groupId.equals(gid)) {
                continue;
            }
            User u = st.users.get(j.userId);
            User inv = st.users.get(j.inviterId);
            l.add(AppState.map("id", j.id, "groupId", j.groupId, "userId", j.userId,
                    "nickname", u == null ? null : u.nickname, "avatarUrl", u == null ? null : u.avatarUrl,
                    "inviterId", j.inviterId, "inviterNickname", inv == null ? null : inv.nickname,
                    "inviterAvatarUrl", inv == null ? null : inv.avatarUrl, "status", j.status));
        }
        return l;
    }

    private Object joinMessage(User me, Req r) {
        String gid = need(r.s("groupId"), "groupId");
        String uid = need(r.s("userId"), "userId");
        if (!uid.equals(me.id)) {
            throw new ApiError("403", "只能为自己申请入群");
        }
        User inviter = user(need(r.s("inviterId"), "inviterId"));
        if (!truthy(im.isMember(gid, inviter.imId))) {
            throw new ApiError("400", "邀请人已不在该群中");
        }
        if (truthy(im.isMember(gid, me.imId))) {
            return null;
        }
        JoinRequest j = null;
        for (JoinRequest x : st.joinRequests) {
            if (x.groupId.equals(gid) && x.userId.equals(uid) && !"YES".equals(x.status)) {
                j = x;
            }
        }
        if (j == null) {
            j = new JoinRequest();
            j.id = String.valueOf(st.nextId++);
            j.groupId = gid;
            j.userId = uid;
            st.joinRequests.add(j);
        }
        j.inviterId = inviter.id;
        j.status = "NO";
        if ("NO".equals(st.groupJoinConfirm.get(gid))) {
            im.addMember(gid, me.imId);
            j.status = "YES";
        } else {
            // the owner's notice in the group chat (ChatMessageAdapter's "INVITE" event)
            im.sendCustom(inviter.imId, gid, "INVITE", AppState.map("from_id", inviter.imId, "from_name", inviter.nickname));
        }
        return null;
    }

    private Object agreeJoinMessage(User me, Req r) {
        JoinRequest j = null;
        for (JoinRequest x : st.joinRequests) {
            if (x.id.equals(r.groups[1])) {
                j = x;
            }
        }
        if (j == null || (r.s("groupId") != null && !r.s("groupId").equals(j.groupId))) {
            throw new ApiError("404", "入群申请不存在");
        }
        member(me, j.groupId);
        if ("YES".equals(j.status)) {
            throw new ApiError("400", "已同意该申请");
        }
        User u = user(j.userId);
        if (!truthy(im.isMember(j.groupId, u.imId))) {
            im.addMember(j.groupId, u.imId);
        }
        j.status = "YES";
        return null;
    }

    private Object groupMemberSilence(User me, Req r) {
        String gid = member(me, r.groups[1]);
        List<String> l = me.silenceGroupMembers.computeIfAbsent(gid, k -> new ArrayList<>());
        for (String id : need(r.s("ids"), "ids").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !l.contains(id)) {
                user(id);
                l.add(id);
            }
        }
        return null;
    }

    /** Creates an IM group owned by me with the users in ids (app ids); the name is made of the members' nicknames. */
    private Object groupCreate(User me, Req r) {
        List<String> imIds = new ArrayList<>();
        StringBuilder name = new StringBuilder(me.nickname == null ? me.id : me.nickname);
        for (String id : need(r.s("ids"), "ids").split(",")) {
            User u = user(id.trim());
            if (u != me && !imIds.contains(u.imId)) {
                imIds.add(u.imId);
                if (imIds.size() <= 3) {
                    name.append("、").append(u.nickname == null ? u.id : u.nickname);
                }
            }
        }
        if (imIds.isEmpty()) {
            throw new ApiError("400", "请选择群成员");
        }
        String gid = im.createGroup(me.imId, name.toString(), imIds);
        return AppState.map("id", gid, "groupId", gid);
    }

    private Object face(User me, Req r) {
        String code = need(r.s("code"), "code");
        List<String> l = st.faceCodes.computeIfAbsent(code, k -> new ArrayList<>());
        if (!l.contains(me.id)) {
            l.add(me.id);
        }
        // the first user of a code creates its IM group, later ones join it
        String gid = st.faceGroups.get(code);
        if (gid == null) {
            gid = im.createGroup(me.imId, "面对面群" + code, new ArrayList<>());
            st.faceGroups.put(code, gid);
        } else {
            im.addMember(gid, me.imId);
        }
        return AppState.map("code", code, "groupId", gid, "userIds", l);
    }

    private Object faceUsers(Req r) {
        List<Object> l = new ArrayList<>();
        for (String id : st.faceCodes.getOrDefault(need(r.q("code"), "code"), new ArrayList<>())) {
            User u = st.users.get(id);
            if (u != null) {
                l.add(userJson(u, false, false));
            }
        }
        return page(l, r.intQ("page", 0), r.intQ("size", 20));
    }

    // ---- presence ----

    private Object presence(User me, Req r) {
        String uid = need(r.q("userId"), "userId");
        if (!uid.equals(me.id)) {
            throw new ApiError("403", "userId与登录用户不符");
        }
        String channel = r.q("groupId");
        if (channel == null || channel.isEmpty()) {
            st.offline(me.id);
        } else {
            st.heartbeat(channel, me.id);
        }
        return null;
    }

    private Object presenceList(Req r) {
        List<Object> l = new ArrayList<>();
        JsonElement e = r.body.length == 0 ? null : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
        if (e == null || !e.isJsonArray()) {
            throw new ApiError("400", "请求应为频道id数组");
        }
        for (JsonElement x : (JsonArray) e) {
            if (x.isJsonNull()) {
                continue;
            }
            String ch = x.getAsString();
            l.add(AppState.map("groupId", ch, "userIds", st.online(ch)));
        }
        return l;
    }

    private Object userChannels(String uid) {
        List<String> channels = new ArrayList<>();
        for (String ch : new ArrayList<>(st.presence.keySet())) {
            if (st.online(ch).contains(uid)) {
                channels.add(ch);
            }
        }
        return channels;
    }

    // ---- location ----

    private Object coords(User me, Req r) {
        String lat = need(r.s("latitude"), "latitude");
        String lon = need(r.s("longitude"), "longitude");
        try {
            double a = Double.parseDouble(lat);
            double b = Double.parseDouble(lon);
            if (Math.abs(a) > 90 || Math.abs(b) > 180) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new ApiError("400", "坐标格式错误");
        }
        me.latitude = lat;
        me.longitude = lon;
        return null;
    }

    private Object coordsUsers(Req r) {
        List<Object> l = new ArrayList<>();
        for (String id : need(r.q("ids"), "ids").split(",")) {
            User u = st.users.get(id.trim());
            if (u != null) {
                l.add(userJson(u, false, !"NO".equals(u.friendShared)));
            }
        }
        return l;
    }

    private Object coordsFriends(User me) {
        List<Object> l = new ArrayList<>();
        for (String imId : strings(im.contacts(me.imId))) {
            User u = st.userByImId(imId);
            if (u != null && u.latitude != null && !"NO".equals(u.friendShared)) {
                l.add(userJson(u, false, true));
            }
        }
        return page(l, 0, Math.max(1, l.size()));
    }

    private Object coordsGroup(User me, Req r) {
        String gid = member(me, need(r.q("groupId"), "groupId"));
        List<Object> l = new ArrayList<>();
        for (String imId : strings(im.members(gid))) {
            User u = st.userByImId(imId);
            if (u != null && u.latitude != null && !"NO".equals(u.groupShared.get(gid))) {
                l.add(userJson(u, false, true));
            }
        }
        return page(l, 0, Math.max(1, l.size()));
    }

    private Object coordsGroupUpHill(User me, Req r) {
        String channel = need(r.q("groupId"), "groupId");
        List<Object> l = new ArrayList<>();
        for (String id : st.online(channel)) {
            User u = st.users.get(id);
            if (u != null && u.latitude != null) {
                l.add(userJson(u, false, true));
            }
        }
        return page(l, 0, Math.max(1, l.size()));
    }

    // ---- agora, versions, files ----

    /** A token per channel for the caller's uid (int of imId), valid 24 h: "lt1.<expiry>.<hmac>". */
    private Object channelTokens(User me, Req r) {
        List<Object> l = new ArrayList<>();
        long expire = System.currentTimeMillis() / 1000 + 24 * 3600;
        for (String ch : need(r.s("ids"), "ids").split(",")) {
            ch = ch.trim();
            if (ch.isEmpty()) {
                continue;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(agoraSecret, "HmacSHA256"));
                byte[] h = mac.doFinal((ch + "|" + Integer.parseInt(me.imId) + "|" + expire).getBytes(StandardCharsets.UTF_8));
                // These tokens only follow the format in the method comment and are signed with a
                // key made at start-up, so they are not Agora tokens and the Agora service would
                // reject them. The in-memory RtcEngine accepts them because it checks no token.
                StringBuilder sb = new StringBuilder("lt1.").append(expire).append('.');
                for (byte b : h) {
                    sb.append(String.format("%02x", b));
                }
                l.add(AppState.map("channelName", ch, "token", sb.toString()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return l;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private Object versionLast(Req r) {
        Map<String, Object> v = st.appVersions.get(need(r.q("platformCode"), "platformCode"));
        String current = need(r.q("versionName"), "versionName");
        if (v == null || compareVersions((String) v.get("versionNum"), current) <= 0) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>(v);
        if (out.get("apkPath") != null) {
            out.put("apkPath", "http://" + (r.host == null ? "127.0.0.1" : r.host) + BASE + "file/" + out.get("apkPath"));
        }
        return out;
    }

    private Object promptsIssues(Req r) {
        String cat = r.q("categoryId");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : st.issues) {
            if (cat == null || cat.equals(m.get("categoryId"))) {
                l.add(AppState.map("id", m.get("id"), "categoryId", m.get("categoryId"), "title", m.get("title")));
            }
        }
        return page(l, r.intQ("page", 0), r.intQ("size", 20));
    }

    private Object upload(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/") || !m.find()) {
            throw new ApiError("400", "需要multipart上传");
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find() && name.group(1).equals("file")) {
                String file = fn.find() ? fn.group(1).replaceAll(".*[/\\\\]", "") : "file";
                file = file.replaceAll("[^A-Za-z0-9._-]", "_");
                String stored = st.randomHex(8) + "_" + (file.isEmpty() ? "file" : file);
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(b, headEnd + 4, data, 0, data.length);
                st.files.put(stored, data);
                String url = "http://" + (r.host == null ? "127.0.0.1" : r.host) + BASE + "file/" + stored;
                return new Raw("application/json; charset=UTF-8", GSON.toJson(AppState.map("url", url)).getBytes(StandardCharsets.UTF_8));
            }
            pos = next;
        }
        throw new ApiError("400", "缺少文件(file)");
    }

    /** The latest firmware, its path given as the URL that downloads the stored file. */
    private Object firmware(Req r) {
        Map<String, Object> m = new LinkedHashMap<>(st.firmware);
        if (m.get("path") != null) {
            m.put("path", "http://" + (r.host == null ? "127.0.0.1" : r.host) + BASE + "file/" + m.get("path"));
        }
        return m;
    }

    private Object getFile(String name) {
        byte[] data = st.files.get(name);
        if (data == null) {
            throw new ApiError("404", "文件不存在");
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new Raw(type == null ? "application/octet-stream" : type, data);
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
