// Stand-in for the app's backend state (users, sessions, SMS codes, settings, silences, groups, presence, content):
// all kept in memory for the local server. Methods that touch it are called with the AppState monitor held.
package localserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppState {

    static final long SMS_TTL_MS = 5 * 60 * 1000L;
    /** A user that has not sent a heartbeat on a channel for this long is no longer listed there. */
    static final long PRESENCE_TTL_MS = 150 * 1000L;
    static final String IM_PREFIX = "10000";

    final SecureRandom random = new SecureRandom();

    static class User {
        String id, imId, imPassword, prefix, phone, password, status, deviceNo;
        String nickname, avatarUrl, identifyId, gender, birthday, nation, province, city, address, signature;
        String latitude, longitude;
        // settings (YES/NO)
        String friendShared = "YES", noInterTalkTone = "NO", noNormalMessageTone = "NO", noMessageCenterNotification = "NO";
        final Map<String, String> groupShared = new HashMap<>();          // groupId -> YES/NO
        final Map<String, String> silenceUsers = new LinkedHashMap<>();   // app id -> createtime
        final Map<String, String> silenceGroups = new LinkedHashMap<>();  // group id -> createtime
        final Map<String, List<String>> silenceGroupMembers = new LinkedHashMap<>(); // group id -> app ids
        final Map<String, String> comments = new LinkedHashMap<>();       // app id -> remark
        final List<Map<String, Object>> feedback = new ArrayList<>();
    }

    static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static class JoinRequest {
        String id, groupId, userId, inviterId, status;
    }

    int nextUserId = 1001;
    int nextId = 1;
    final Map<String, User> users = new LinkedHashMap<>();            // app id -> user
    final Map<String, String> tokens = new HashMap<>();               // token -> app id
    final Map<String, SmsCode> smsCodes = new HashMap<>();            // prefix|phone -> code
    final Map<String, String> groupJoinConfirm = new HashMap<>();     // group id -> YES/NO
    final List<JoinRequest> joinRequests = new ArrayList<>();
    final Map<String, Map<String, Long>> presence = new HashMap<>();  // channel -> app id -> last heartbeat
    final Map<String, List<String>> faceCodes = new LinkedHashMap<>(); // face-to-face code -> app ids
    final Map<String, String> faceGroups = new HashMap<>();            // face-to-face code -> IM group id
    final Map<String, byte[]> files = new HashMap<>();                // stored name -> bytes
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> catalogs = new ArrayList<>();
    final List<Map<String, Object>> issues = new ArrayList<>();
    /** Latest app release per platform code: versionNum, updateModel, content, apkPath. */
    final Map<String, Map<String, Object>> appVersions = new HashMap<>();
    /** Latest handset firmware: version ("a.b.c") and path (a name in files, sent as its download URL). */
    final Map<String, Object> firmware = new LinkedHashMap<>();
    final Map<String, Object> about = new LinkedHashMap<>();
    /** The operator's standing reply to each feedback; -Dfeedback.reply= gives another one. */
    final String feedbackReply = System.getProperty("feedback.reply", "感谢您的反馈，我们会尽快处理。");
    /** Dialling codes for the area-code picker: name, code. */
    final List<Map<String, Object>> prefixes = new ArrayList<>();

    AppState() {
        String[][] codes = {
                {"中国大陆", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"}, {"中国台湾", "+886"},
                {"美国", "+1"}, {"加拿大", "+1"}, {"英国", "+44"}, {"法国", "+33"}, {"德国", "+49"},
                {"意大利", "+39"}, {"西班牙", "+34"}, {"瑞士", "+41"}, {"奥地利", "+43"}, {"俄罗斯", "+7"},
                {"日本", "+81"}, {"韩国", "+82"}, {"新加坡", "+65"}, {"马来西亚", "+60"}, {"泰国", "+66"},
                {"澳大利亚", "+61"}, {"新西兰", "+64"}, {"印度", "+91"}};
        for (String[] c : codes) {
            prefixes.add(map("name", c[0], "code", c[1]));
        }
        String now = time(System.currentTimeMillis());
        messages.add(map("id", String.valueOf(nextId++), "title", "欢迎使用", "content", "欢迎使用本应用，长按对讲键即可在上坡模式中通话。",
                "sendAt", now));
        String[][] help = {
                {"上坡模式", "如何进入上坡模式", "<p>在会话列表中长按一个会话，选择“开启上坡模式”。</p>",
                        "如何退出上坡模式", "<p>在上坡模式页面点击“退出”并确认。</p>"},
                {"蓝牙设备", "如何连接对讲手柄", "<p>打开手机蓝牙，在“我的设备”中选择手柄并连接。</p>",
                        "如何升级手柄固件", "<p>连接手柄后在“我的设备”中点击“固件升级”。</p>"}};
        for (String[] h : help) {
            String catId = String.valueOf(nextId++);
            catalogs.add(map("id", catId, "name", h[0]));
            for (int i = 1; i < h.length; i += 2) {
                issues.add(map("id", String.valueOf(nextId++), "categoryId", catId, "title", h[i], "content", h[i + 1]));
            }
        }
        // The newest release can be given at start, e.g. -Dversion.last=1.2.0.0; its package is then served under file/.
        String last = System.getProperty("version.last", "1.1.0.10");
        String apk = "1.1.0.10".equals(last) ? null : "ultraslope-" + last + ".apk";
        if (apk != null) {
            files.put(apk, ("release " + last).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        appVersions.put("1", map("versionNum", last, "updateModel", 1, "content", "", "apkPath", apk));
        firmware.put("version", "1.0.0");
        byte[] image = new byte[96 * 1024];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31 + (i >> 8));
        }
        files.put("handset-firmware-1.0.0.bin", image);
        firmware.put("path", "handset-firmware-1.0.0.bin");
        about.put("title", "关于我们");
        about.put("content", "<p>户外对讲与位置共享应用。</p>");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    User userByPhone(String prefix, String phone) {
        for (User u : users.values()) {
            if (u.prefix.equals(prefix) && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByImId(String imId) {
        for (User u : users.values()) {
            if (u.imId.equals(imId)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String issueSmsCode(String prefix, String phone) {
        String code = randomDigits(6);
        smsCodes.put(prefix + "|" + phone, new SmsCode(code, System.currentTimeMillis() + SMS_TTL_MS));
        return code;
    }

    /** Null when the code matches and is still valid, otherwise the reason. */
    String checkSmsCode(String prefix, String phone, String code) {
        SmsCode c = smsCodes.get(prefix + "|" + phone);
        if (c == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            smsCodes.remove(prefix + "|" + phone);
            return "验证码已过期";
        }
        if (!c.code.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    String lastSmsCode(String prefix, String phone) {
        SmsCode c = smsCodes.get(prefix + "|" + phone);
        return c == null ? null : c.code;
    }

    User newUser(String prefix, String phone, String password, String deviceNo) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.imId = IM_PREFIX + u.id;
        u.imPassword = randomHex(8);
        u.prefix = prefix;
        u.phone = phone;
        u.password = password;
        u.deviceNo = deviceNo;
        u.status = "PRE";
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        String token = randomHex(20);
        tokens.put(token, u.id);
        return token;
    }

    void removeUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id.equals(u.id));
        for (Map<String, Long> ch : presence.values()) {
            ch.remove(u.id);
        }
        for (User o : users.values()) {
            o.silenceUsers.remove(u.id);
            o.comments.remove(u.id);
            for (List<String> l : o.silenceGroupMembers.values()) {
                l.remove(u.id);
            }
        }
    }

    void heartbeat(String channel, String userId) {
        presence.computeIfAbsent(channel, k -> new HashMap<>()).put(userId, System.currentTimeMillis());
    }

    void offline(String userId) {
        for (Map<String, Long> ch : presence.values()) {
            ch.remove(userId);
        }
    }

    /** App ids seen on the channel within PRESENCE_TTL_MS; stale entries are dropped. */
    List<String> online(String channel) {
        Map<String, Long> ch = presence.get(channel);
        List<String> ids = new ArrayList<>();
        if (ch == null) {
            return ids;
        }
        long limit = System.currentTimeMillis() - PRESENCE_TTL_MS;
        ch.values().removeIf(t -> t < limit);
        ids.addAll(ch.keySet());
        return ids;
    }
}
