package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's in-memory state, loaded from seed.json: units, accounts with their roles
 * (each role is a user of the chat and the other services), HTP activities, reservations and
 * warning counts; then tokens, SMS codes, sessions, messages, uploads and the rest as the app
 * makes them.
 */
final class Store {
    static final class Unit {
        long id;
        String name;
        Unit parent;
    }

    static final class Account {
        long id;
        String account, password, mobile, realName, sex;
        boolean mobileVerified;
        int failures, lastRoleIndex;
        final List<User> roles = new ArrayList<>();
    }

    static final class User {
        long userId;
        int index;
        Account account;
        String role, roleDetail, firstLetter, pushKey;
        Unit unit;
    }

    static final class Token {
        String value;
        Account account;
        User user;
        String captcha;
        Account resetAccount;
    }

    static final class Message {
        long id, userId, createAt;
        String sessionId, format, content;
    }

    static final class Session {
        String id;
        final List<Long> members = new ArrayList<>();
    }

    static final class Htp {
        String id, name, agreement;
        List<Object> questions;
        final List<Long> users = new ArrayList<>();
        /** per user: the file tokens of SCENE, HOUSE, TREE, PERSON ("" where skipped) */
        final Map<Long, Map<String, String>> images = new HashMap<>();
        final Map<Long, Object> results = new HashMap<>();
    }

    static final class Reservation {
        long userId, apTime;
        String name, status, className, agentName;
        List<Object> content;
    }

    final Map<Long, Unit> units = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();   // mobile -> {code, type}
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    /** per user and session: the newest message id read / handed to the device */
    final Map<Long, Map<String, Long>> readMarks = new HashMap<>(), delivered = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Htp> htp = new LinkedHashMap<>();
    final List<Reservation> reservations = new ArrayList<>();
    final Map<Long, Long> warnings = new HashMap<>();
    final Map<String, String[]> qrcodes = new HashMap<>();    // qrcode -> {state, token}
    final List<Map<String, Object>> feedback = new ArrayList<>();
    long minVersionCode;
    private long serial = 1000;

    @SuppressWarnings("unchecked")
    Store(Map<String, Object> seed) {
        minVersionCode = num(((Map<String, Object>) seed.get("version")).get("minVersionCode"));
        for (Object o : (List<Object>) seed.get("units")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Unit unit = new Unit();
            unit.id = num(m.get("id"));
            unit.name = (String) m.get("name");
            unit.parent = units.get(num(m.get("parent")));
            units.put(unit.id, unit);
        }
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Account account = new Account();
            account.id = num(m.get("id"));
            account.account = (String) m.get("account");
            account.password = (String) m.get("password");
            account.mobile = (String) m.get("mobile");
            account.mobileVerified = !account.mobile.isEmpty();
            account.realName = (String) m.get("realName");
            account.sex = (String) m.get("sex");
            for (Object r : (List<Object>) m.get("roles")) {
                Map<String, Object> rm = (Map<String, Object>) r;
                User user = new User();
                user.userId = num(rm.get("userId"));
                user.index = account.roles.size();
                user.account = account;
                user.role = (String) rm.get("role");
                user.roleDetail = (String) rm.get("roleDetail");
                user.firstLetter = (String) rm.get("firstLetter");
                user.unit = units.get(num(rm.get("unit")));
                user.pushKey = "push_" + user.userId;
                account.roles.add(user);
                users.put(user.userId, user);
            }
            accounts.add(account);
        }
        for (Object o : (List<Object>) seed.get("htp")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Htp activity = new Htp();
            activity.id = (String) m.get("id");
            activity.name = (String) m.get("name");
            activity.agreement = (String) m.get("agreement");
            activity.questions = (List<Object>) m.get("questions");
            for (Object u : (List<Object>) m.get("users")) activity.users.add(num(u));
            htp.put(activity.id, activity);
        }
        LocalDate today = LocalDate.now();
        for (Object o : (List<Object>) seed.get("reservations")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Reservation r = new Reservation();
            r.userId = num(m.get("userId"));
            r.apTime = today.plusDays(num(m.get("dayOffset"))).atTime(LocalTime.parse((String) m.get("time")))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            r.name = (String) m.get("name");
            r.status = (String) m.get("status");
            r.className = (String) m.get("class_name");
            r.agentName = (String) m.get("agent_name");
            r.content = (List<Object>) m.get("content");
            reservations.add(r);
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("warnings")).entrySet()) {
            warnings.put(Long.valueOf(e.getKey()), num(e.getValue()));
        }
    }

    static long num(Object o) {
        return ((Number) o).longValue();
    }

    synchronized String next(String prefix) {
        return prefix + (++serial);
    }

    Account accountByName(String name) {
        for (Account a : accounts) {
            if (a.account.equals(name) || !a.mobile.isEmpty() && a.mobile.equals(name)) return a;
        }
        return null;
    }

    Account accountByMobile(String mobile) {
        for (Account a : accounts) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    long mark(Map<Long, Map<String, Long>> marks, long userId, String sessionId) {
        Long mark = marks.computeIfAbsent(userId, k -> new HashMap<>()).get(sessionId);
        return mark == null ? 0 : mark;
    }

    void setMark(Map<Long, Map<String, Long>> marks, long userId, String sessionId, long id) {
        marks.computeIfAbsent(userId, k -> new HashMap<>()).merge(sessionId, id, Math::max);
    }
}
