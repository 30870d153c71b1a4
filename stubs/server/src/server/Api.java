/*
 * Answers each path from the shared Store and signals refusals by throwing Fail. Access comes in
 * levels: tokenGet issues a token, login attaches an account to it and userLogin picks one of that
 * account's roles as the user, while token(), account() and user() throw at the first level
 * missing. Once an account has three failed logins, each further attempt must match the token's
 * captcha, which the attempt spends. Chat keeps read and delivered marks per user and session:
 * send moves both for the sender, messageInit copies read into delivered, and unread hands over
 * newer messages from others while advancing delivered. SMS codes and push notices are only logged
 * through server.log.
 */
package server;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Account;
import server.Store.Htp;
import server.Store.Message;
import server.Store.Reservation;
import server.Store.Session;
import server.Store.Token;
import server.Store.Unit;
import server.Store.User;

/**
 * The stand-in server's answers, one method per path (see StandInServer for the list).
 */
final class Api {
    private final Store store;
    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    Api(Store store, StandInServer server) {
        this.store = store;
        this.server = server;
    }

    /** Thrown to answer with a V3 error: {"success":false,"error":{"code":..,"message":..}}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", true);
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new Fail("request.param.missing", "缺少参数 " + name);
        return v;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------- tokens and login levels

    Token token(Map<String, String> p, String name) {
        Token token = store.tokens.get(p.get(name));
        if (token == null) throw new Fail("request.token.invalid", "登录已失效,请重新登录");
        return token;
    }

    Account account(Map<String, String> p) {
        Token token = token(p, "token");
        if (token.account == null) throw new Fail("request.forbidden.authorized", "请先登录");
        return token.account;
    }

    User user(Map<String, String> p, String name) {
        Token token = token(p, name);
        if (token.user == null) throw new Fail("request.forbidden.authorized", "请先选择身份");
        return token.user;
    }

    // ---------------------------------------------------------------- version and passport

    Object checkUpdate(Map<String, String> p) {
        long version = Long.parseLong(need(p, "app_version"));
        return map("code", 0, "msg", "", "data", map("force_update", version < store.minVersionCode ? 1 : 0));
    }

    Object tokenGet(Map<String, String> p) {
        need(p, "appKey");
        need(p, "deviceInfo");
        Token token = new Token();
        token.value = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        store.tokens.put(token.value, token);
        return ok("token", token.value);
    }

    Object captchaGet(Map<String, String> p) {
        Token token = token(p, "token");
        token.captcha = digits(4);
        String[] size = p.getOrDefault("size", "160x40").split("x");
        server.log("captcha for token " + token.value.substring(0, 6) + "…: " + token.captcha);
        byte[] png = Media.captcha(token.captcha, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        return ok("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
    }

    Object login(Map<String, String> p) {
        Token token = token(p, "token");
        Account account = store.accountByName(need(p, "account"));
        if (account != null && account.failures >= 3) {
            String captcha = token.captcha;
            token.captcha = null;
            if (captcha == null || !captcha.equalsIgnoreCase(p.getOrDefault("captcha", ""))) {
                throw new Fail("passport.captcha.wrong", "请输入正确的验证码");
            }
        }
        if (account == null || !account.password.equals(p.get("password"))) {
            if (account != null) account.failures++;
            throw new Fail("passport.password.wrong", "用户名或密码错误");
        }
        account.failures = 0;
        token.account = account;
        token.user = null;
        server.log("login: " + account.account);
        return ok();
    }

    Object usersGet(Map<String, String> p) {
        Account account = account(p);
        List<Object> roles = new ArrayList<>();
        for (User u : account.roles) {
            roles.add(map("index", String.valueOf(u.index), "role", u.role, "roleDetail", u.roleDetail, "org", root(u.unit).name));
        }
        return ok("index", account.lastRoleIndex, "roles", roles);
    }

    /** The school a unit belongs to (the top of its tree). */
    private static Unit root(Unit unit) {
        while (unit.parent != null) unit = unit.parent;
        return unit;
    }

    Object userLogin(Map<String, String> p) {
        Token token = token(p, "token");
        Account account = account(p);
        int index = Integer.parseInt(need(p, "index"));
        if (index < 0 || index >= account.roles.size()) throw new Fail("passport.role.invalid", "身份不存在");
        User user = account.roles.get(index);
        token.user = user;
        account.lastRoleIndex = index;
        return ok("passportId", account.id, "userId", user.userId, "pushKey", user.pushKey, "role", user.role);
    }

    Object profile(Map<String, String> p) {
        Account a = user(p, "token").account;
        List<Object> data = new ArrayList<>();
        data.add(map("mobile", a.mobile, "isMobileVerified", a.mobileVerified, "realName", a.realName, "sex", a.sex));
        return ok("data", data);
    }

    Object smsSend(Map<String, String> p) {
        Token token = token(p, "token");
        String mobile = need(p, "mobile"), type = need(p, "type");
        if (!mobile.matches("1\\d{10}")) throw new Fail("passport.mobile.invalid", "手机号格式不正确");
        Account owner = store.accountByMobile(mobile);
        if ("RESET_PASSWORD".equals(type)) {
            if (owner == null) throw new Fail("passport.mobile.unbound", "该手机号未绑定账号");
        } else if ("BIND".equals(type)) {
            if (token.account == null) throw new Fail("request.forbidden.authorized", "请先登录");
            if (owner != null && owner != token.account) throw new Fail("passport.mobile.used", "该手机号已被绑定");
        } else {
            throw new Fail("passport.sms.type", "短信类型不正确");
        }
        String code = digits(6);
        store.smsCodes.put(mobile, new String[]{code, type});
        server.log("SMS to " + mobile + " (" + type + "): " + code);
        return ok();
    }

    private void checkSms(String mobile, String code, String type) {
        String[] sent = store.smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(type)) {
            throw new Fail("passport.sms.wrong", "验证码错误");
        }
        store.smsCodes.remove(mobile);
    }

    Object mobileBind(Map<String, String> p) {
        Account account = account(p);
        String mobile = need(p, "mobile");
        checkSms(mobile, need(p, "code"), "BIND");
        account.mobile = mobile;
        account.mobileVerified = true;
        return ok();
    }

    Object codeCheck(Map<String, String> p) {
        Token token = token(p, "token");
        String mobile = need(p, "contact");
        checkSms(mobile, need(p, "code"), need(p, "type"));
        token.resetAccount = store.accountByMobile(mobile);
        return ok();
    }

    Object passwordReset(Map<String, String> p) {
        Token token = token(p, "token");
        if (token.resetAccount == null) throw new Fail("passport.reset.unverified", "请先验证手机号");
        String password = need(p, "password");
        checkPassword(password);
        token.resetAccount.password = password;
        token.resetAccount.failures = 0;
        token.account = token.resetAccount;
        token.user = null;
        token.resetAccount = null;
        return ok();
    }

    private static void checkPassword(String password) {
        if (!password.matches("[^\\s]{8,32}")) throw new Fail("passport.password.format", "密码为8~32位且不含空格");
    }

    Object passwordSet(Map<String, String> p) {
        Account account = account(p);
        if (!account.password.equals(p.get("oldPassword"))) throw new Fail("passport.password.wrong", "原密码错误");
        String password = need(p, "password");
        checkPassword(password);
        account.password = password;
        return ok();
    }

    Object logout(Map<String, String> p) {
        store.tokens.remove(token(p, "token").value);
        return ok();
    }

    /** Made by the PC login page: a code to show as a QR image. */
    Object qrcodeNew(Map<String, String> p) {
        String code = store.next("PC");
        store.qrcodes.put(code, new String[]{"NEW", null});
        String content = "https://t.vendor.com/?" + code;
        server.log("QR login code: " + content);
        return ok("qrcode", code, "content", content);
    }

    /** Read by the PC login page: NEW, SCANED, ALLOW or DENY. */
    Object qrcodeState(Map<String, String> p) {
        String[] qr = store.qrcodes.get(need(p, "qrcode"));
        if (qr == null) throw new Fail("passport.qrcode.invalid", "二维码已失效");
        return ok("state", qr[0]);
    }

    Object qrcodeConfirm(Map<String, String> p) {
        Token token = token(p, "token");
        user(p, "token");
        String[] qr = store.qrcodes.get(need(p, "qrcode"));
        if (qr == null || "ALLOW".equals(qr[0]) || "DENY".equals(qr[0])) throw new Fail("passport.qrcode.invalid", "二维码已失效");
        String operating = need(p, "operating");
        if ("SCANED".equals(operating)) {
            qr[1] = token.value;
        } else if (!("ALLOW".equals(operating) || "DENY".equals(operating)) || !token.value.equals(qr[1])) {
            throw new Fail("passport.qrcode.state", "请重新扫码");
        }
        qr[0] = operating;
        server.log("QR code " + p.get("qrcode") + ": " + operating);
        return ok();
    }

    // ---------------------------------------------------------------- contacts and messages

    private List<Object> children(Unit unit, User self) {
        List<Object> list = new ArrayList<>();
        for (Unit u : store.units.values()) {
            if (u.parent == unit) {
                list.add(map("name", u.name, "type", "unit", "role", "", "index", u.id, "unitName", unit.name,
                        "firstLetter", "-", "children", new ArrayList<>()));
            }
        }
        for (User u : store.users.values()) {
            if (u.unit == unit && u != self) list.add(contact(u));
        }
        return list;
    }

    private static Map<String, Object> contact(User u) {
        return map("name", u.account.realName, "type", "user", "role", u.role, "index", u.userId,
                "unitName", u.unit.name, "firstLetter", u.firstLetter, "children", new ArrayList<>());
    }

    Object contacts(Map<String, String> p) {
        User self = user(p, "token");
        List<Object> data = new ArrayList<>();
        if (p.containsKey("index")) {
            Unit unit = store.units.get(Long.parseLong(p.get("index")));
            if (unit == null) throw new Fail("message.unit.invalid", "部门不存在");
            data.addAll(children(unit, self));
        } else {
            data.add(map("name", self.unit.name, "type", "flat", "children", children(self.unit, self)));
            Unit root = root(self.unit);
            data.add(map("name", root.name, "type", "tree", "children", children(root, self)));
        }
        return ok("data", data);
    }

    Object search(Map<String, String> p) {
        User self = user(p, "token");
        String keyword = need(p, "keyword");
        int page = Integer.parseInt(p.getOrDefault("page", "1")), pageSize = 10;
        List<Object> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u != self && (u.account.realName.contains(keyword) || u.role.contains(keyword))) found.add(contact(u));
        }
        int from = Math.min(found.size(), (page - 1) * pageSize);
        return ok("data", new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize))),
                "pager", map("page", page, "pageSize", pageSize, "total", found.size()));
    }

    Object sessionCreate(Map<String, String> p) {
        User self = user(p, "token");
        long target = Long.parseLong(need(p, "userIds"));
        if (!store.users.containsKey(target) || target == self.userId) throw new Fail("message.user.invalid", "联系人不存在");
        for (Session s : store.sessions.values()) {
            if (s.members.contains(self.userId) && s.members.contains(target)) {
                return ok("data", map("type", "CHAT_ALONE", "sessionId", s.id));
            }
        }
        Session session = new Session();
        session.id = store.next("S");
        session.members.add(self.userId);
        session.members.add(target);
        store.sessions.put(session.id, session);
        return ok("data", map("type", "CHAT_ALONE", "sessionId", session.id));
    }

    private Session session(User self, Map<String, String> p) {
        Session session = store.sessions.get(need(p, "sessionId"));
        if (session == null || !session.members.contains(self.userId)) throw new Fail("message.session.invalid", "会话不存在");
        return session;
    }

    private static Map<String, Object> message(Store store, Message m) {
        User sender = store.users.get(m.userId);
        return map("messageId", m.id, "sessionId", m.sessionId, "userId", m.userId,
                "username", sender.account.realName, "role", sender.role, "unitName", sender.unit.name,
                "format", m.format, "content", m.content, "createAt", m.createAt);
    }

    Object send(Map<String, String> p) {
        User self = user(p, "token");
        Session session = session(self, p);
        Message m = new Message();
        m.id = store.messages.size() + 1;
        m.sessionId = session.id;
        m.userId = self.userId;
        m.format = need(p, "format");
        m.content = need(p, "content");
        m.createAt = Instant.now().getEpochSecond();
        store.messages.add(m);
        store.setMark(store.readMarks, self.userId, session.id, m.id);
        store.setMark(store.delivered, self.userId, session.id, m.id);
        for (long member : session.members) {
            if (member != self.userId) server.log("push to " + store.users.get(member).pushKey + ": " + m.content);
        }
        return ok("data", map("messageId", m.id, "createAt", m.createAt));
    }

    Object read(Map<String, String> p) {
        User self = user(p, "token");
        Session session = session(self, p);
        store.setMark(store.readMarks, self.userId, session.id, Long.parseLong(need(p, "messageId")));
        return ok();
    }

    Object history(Map<String, String> p) {
        User self = user(p, "token");
        Session session = session(self, p);
        long before = Long.parseLong(p.getOrDefault("messageId", "0"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        List<Object> page = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0 && page.size() < size; i--) {
            Message m = store.messages.get(i);
            if (m.sessionId.equals(session.id) && (before <= 0 || m.id < before)) page.add(0, message(store, m));
        }
        return ok("data", page);
    }

    /** A device starts this user's chat: what the user has read is taken as handed over already. */
    Object messageInit(Map<String, String> p) {
        User self = user(p, "token");
        for (Session s : store.sessions.values()) {
            if (s.members.contains(self.userId)) {
                store.delivered.computeIfAbsent(self.userId, k -> new LinkedHashMap<>())
                        .put(s.id, store.mark(store.readMarks, self.userId, s.id));
            }
        }
        return ok();
    }

    /** The messages of others this user's device has not been handed yet, oldest first. */
    Object unread(Map<String, String> p) {
        User self = user(p, "token");
        List<Object> data = new ArrayList<>();
        for (Message m : store.messages) {
            Session s = store.sessions.get(m.sessionId);
            if (m.userId != self.userId && s.members.contains(self.userId)
                    && m.id > store.mark(store.delivered, self.userId, s.id)) {
                data.add(message(store, m));
                store.setMark(store.delivered, self.userId, s.id, m.id);
            }
        }
        return ok("data", data);
    }

    // ---------------------------------------------------------------- uploads, feedback, HTP

    Object upload(Map<String, String> p, Map<String, byte[]> files) {
        user(p, "token");
        List<Object> tokens = new ArrayList<>();
        for (byte[] file : files.values()) {
            String fileToken = store.next("F");
            store.files.put(fileToken, file);
            tokens.add(fileToken);
        }
        if (tokens.isEmpty()) throw new Fail("upload.file.missing", "没有上传文件");
        return ok("data", map("fileTokens", tokens));
    }

    Object feedback(Map<String, String> p) {
        User self = user(p, "token");
        String content = need(p, "content");
        String images = p.getOrDefault("images", "");
        for (String image : images.split(",")) {
            if (!image.isEmpty() && !store.files.containsKey(image)) throw new Fail("upload.file.invalid", "图片无效");
        }
        String sn = store.next("FB");
        store.feedback.add(map("sn", sn, "userId", self.userId, "content", content, "images", images));
        server.log("feedback " + sn + " from " + self.account.realName + ": " + content + " [" + images + "]");
        return ok("data", map("sn", sn));
    }

    private Htp activity(User self, Map<String, String> p, String name) {
        Htp activity = store.htp.get(need(p, name));
        if (activity == null || !activity.users.contains(self.userId)) throw new Fail("test.htp.invalid", "测评不存在");
        return activity;
    }

    Object htpImageGet(Map<String, String> p) {
        User self = user(p, "token");
        Map<String, String> images = activity(self, p, "id").images.get(self.userId);
        if (images == null || !images.containsKey("SCENE")) throw new Fail("test.htp.image.missing", "请先上传画作");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String step : new String[]{"SCENE", "HOUSE", "TREE", "PERSON"}) {
            String file = images.getOrDefault(step, "");
            data.put(step, file.isEmpty() ? "" : "https://api.service.example/upload/v3/file/" + file);
        }
        return ok("data", data);
    }

    Object htpImageSubmit(Map<String, String> p) {
        User self = user(p, "token");
        Htp activity = activity(self, p, "activityId");
        String step = need(p, "step"), image = p.getOrDefault("imageToken", "");
        Map<String, String> images = activity.images.computeIfAbsent(self.userId, k -> new LinkedHashMap<>());
        if (!step.matches("SCENE|HOUSE|TREE|PERSON")) throw new Fail("test.htp.step", "步骤不正确");
        if (!image.isEmpty() && !store.files.containsKey(image)) throw new Fail("upload.file.invalid", "图片无效");
        if ("SCENE".equals(step) ? image.isEmpty() : !images.containsKey("SCENE")) throw new Fail("test.htp.image.missing", "请先上传画作");
        images.put(step, image);
        server.log("HTP " + activity.id + " " + self.account.realName + ": " + step + (image.isEmpty() ? " skipped" : " " + image)
                + " after " + p.get("duration") + " s");
        return ok();
    }

    Object htpGet(Map<String, String> p) {
        Htp activity = activity(user(p, "token"), p, "id");
        return ok("data", map("agreement", activity.agreement, "scale", map("questions", activity.questions)));
    }

    @SuppressWarnings("unchecked")
    Object assessment(Map<String, String> p) {
        User self = user(p, "token");
        Map<String, Object> result = (Map<String, Object>) Json.parse(need(p, "result"));
        p.put("activityId", String.valueOf(result.get("activityId")));
        Htp activity = activity(self, p, "activityId");
        List<Object> answers = (List<Object>) result.get("answers");
        if (answers == null || answers.size() != activity.questions.size()) throw new Fail("test.htp.answers", "答案数量不正确");
        Object story = answers.get(answers.size() - 1);
        if (!(story instanceof String) || ((String) story).trim().isEmpty()) throw new Fail("test.htp.story", "请填写绘画描述");
        activity.results.put(self.userId, result);
        server.log("HTP " + activity.id + " assessment from " + self.account.realName + ": " + Json.write(answers));
        return ok();
    }

    // ---------------------------------------------------------------- reservations (code/msg/data)

    Object appointDays(Map<String, String> p) {
        User self = user(p, "access_token");
        long from = Long.parseLong(need(p, "start_date")), to = Long.parseLong(need(p, "end_date")) + 86400;
        List<Object> days = new ArrayList<>();
        for (Reservation r : store.reservations) {
            if (r.userId == self.userId && r.apTime >= from && r.apTime < to) days.add(String.valueOf(r.apTime));
        }
        return map("code", 0, "msg", "", "data", map("appoint_data", days));
    }

    Object appointList(Map<String, String> p) {
        User self = user(p, "access_token");
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(Long.parseLong(need(p, "now_date"))).atZone(zone).toLocalDate();
        long from = day.atStartOfDay(zone).toEpochSecond(), to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<Object> list = new ArrayList<>();
        for (Reservation r : store.reservations) {
            if (r.userId == self.userId && r.apTime >= from && r.apTime < to) {
                list.add(map("name", r.name, "ap_time", String.valueOf(r.apTime), "status", r.status,
                        "class_name", r.className, "agent_name", r.agentName, "content_arr", r.content));
            }
        }
        return map("code", 0, "msg", "", "data", map("appoint_data", map("list", list)));
    }

    Object userInfo(Map<String, String> p) {
        User self = user(p, "access_token");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int upcoming = 0;
        for (Reservation r : store.reservations) {
            if (r.userId == self.userId && r.apTime >= today) upcoming++;
        }
        return map("code", 0, "msg", "", "data", map("appoint_num", upcoming,
                "warning_num", store.warnings.getOrDefault(self.userId, 0L)));
    }
}
