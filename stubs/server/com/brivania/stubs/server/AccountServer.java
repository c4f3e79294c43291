package com.brivania.stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the platform's account server (the api/... endpoints of FYPHttpUtil on the login hosts, release
 * and dev): the API config, accounts with salted SHA-256 password hashes, session tokens, visitors by device,
 * e-mail codes (recorded instead of mailed: lastCode(address) reads them), verification tickets, security
 * questions with a failure count, Facebook and Google ids (the stand-ins' access token or code is taken as the
 * provider's user id), real-name data. Replies are {"status", "message", "data"}, status 0 on success; an error
 * carries no "data" (but 401 on fast login carries the username); a request whose sign is wrong gets status 1002.
 */
public class AccountServer {
    public static final int QUESTION_TRIES = 3;
    private static final long RESEND_MILLIS = 60000, CODE_MILLIS = 600000;

    /** The switches and URLs api/config/package/ answers with; a test may change them. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    private final ReplacementServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> visitors = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, String[]> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001, nextQuestionId = 1;

    public AccountServer(ReplacementServer server) {
        this.server = server;
        String[] defaults = {"google_login", "1", "facebook_login", "1", "visitor_login", "1", "service_switch", "1",
                "visitor_bind_pay", "0", "identityauth_times", "3", "announce_switch", "1", "welfare_switch", "0",
                "ad_switch", "0", "force_mobile_bind", "0", "force_identityauth", "0", "pay_identityauth", "0",
                "visitor_identityauth", "0", "announce_uri", "https://login.example/announce/", "welfare_uri", ""};
        for (int i = 0; i < defaults.length; i += 2) {
            config.put(defaults[i], defaults[i + 1]);
        }
        for (String host : new String[]{"login.example", "login-dev.example"}) {
            on(host, "api/config/package/", p -> new JSONObject(config));
            on(host, "api/user/login/", p -> {
                Account a = byUsername(p.get("username"));
                check(a != null && a.passwordIs(p.get("password")), 10011, "Incorrect username or password");
                return login(a, null, p);
            });
            on(host, "api/user/login/fast/", p -> {
                Account a = tokens.get(p.get("token"));
                if (a == null || !a.username.equals(p.get("username"))) {
                    throw new Fail(401, "Your login has expired, please log in again",
                            new JSONObject().put("username", String.valueOf(p.get("username"))));
                }
                return login(a, p.get("token"), p);
            });
            on(host, "api/user/account/confirm/", p -> free(p.get("username")));
            on(host, "api/user/register/", p -> {
                free(p.get("username"));
                checkPassword(p.get("password"), p.get("password"));
                spend(p, "register_email", p.get("username"), p.get("username"));
                return login(newAccount(p.get("username"), p.get("password")), null, p);
            });
            on(host, "api/visitor/play/", p -> {
                String device = p.get("app_id") + "|" + p.get("device_id");
                Account a = visitors.get(device);
                if (a == null) {
                    a = newAccount(null, null);
                    a.username = "visitor" + a.uid;
                    a.visitor = true;
                    visitors.put(device, a);
                }
                return login(a, null, p);
            });
            on(host, "api/visitor/account/register/", p -> {
                Account a = visitor(p);
                free(p.get("username"));
                checkPassword(p.get("password"), p.get("password"));
                spend(p, "register_email_visitor", p.get("username"), p.get("username"));
                a.username = a.email = p.get("username");
                a.setPassword(p.get("password"));
                return upgrade(a, p);
            });
            on(host, "api/visitor/account/bind/", p -> {
                Account v = visitor(p), a = byUsername(p.get("username"));
                check(a != null && a.passwordIs(p.get("password")), 10011, "Incorrect username or password");
                visitors.values().remove(v);
                accounts.remove(v.uid);
                tokens.values().removeIf(v::equals);
                return login(a, null, p);
            });
            for (String provider : new String[]{"facebook", "google"}) {
                // Facebook sends its access token, Google its code; either stands for the provider's user id.
                String field = provider.equals("facebook") ? "access_token" : "code";
                on(host, "api/" + provider + "/login/", p -> login(thirdParty(provider, p.get(field)), null, p));
                on(host, "api/" + provider + "/visitor/bind/", p -> {
                    Account a = visitor(p);
                    a.ids.put(provider, unbound(provider, p.get(field)));
                    return upgrade(a, p);
                });
                on(host, "api/" + provider + "/bind/", p -> {
                    Account a = user(p);
                    check(!a.ids.containsKey(provider), 10030, "A " + provider + " account is already bound");
                    a.ids.put(provider, unbound(provider, p.get(field)));
                    return null;
                });
                on(host, "api/" + provider + "/unbind/", p -> {
                    Account a = user(p);
                    check(a.canUnbind(), 10032, "Unbinding is not allowed for this account");
                    check(String.valueOf(p.get(field)).equals(a.ids.get(provider)), 10033,
                            "This " + provider + " account is not the one bound");
                    a.ids.remove(provider);
                    return null;
                });
            }
            on(host, "api/security/question/store/", p -> {
                Account a = user(p);
                if (!a.questions.isEmpty()) {
                    spend(p, "securityqueue_modify", null, a.username);
                }
                JSONArray list = new JSONArray(p.get("json_data"));
                check(list.length() == 3, 10040, "Please set three security questions");
                List<String[]> questions = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject q = list.getJSONObject(i);
                    check(!q.optString("question").trim().isEmpty() && !q.optString("answer").trim().isEmpty(),
                            10040, "Please fill in every question and answer");
                    questions.add(new String[]{String.valueOf(nextQuestionId++), q.getString("question"), q.getString("answer")});
                }
                a.questions = questions;
                a.questionFailures = 0;
                return null;
            });
            on(host, "api/security/question/two/", p -> {
                Account a = existing(p.get("username"));
                check(!a.questions.isEmpty(), 10041, "No security questions are set for this account");
                JSONArray two = new JSONArray();
                for (String[] q : a.questions.subList(0, 2)) {
                    two.put(new JSONObject().put("id", Integer.parseInt(q[0])).put("question", q[1]));
                }
                return two;
            });
            on(host, "api/security/question/verify/", p -> {
                Account a = existing(p.get("username"));
                check(!a.questions.isEmpty(), 10041, "No security questions are set for this account");
                check(a.questionFailures < QUESTION_TRIES, 10079, "Too many wrong answers|Security questions are locked");
                JSONObject answers = new JSONObject(p.get("json_data"));
                int right = 0;
                for (String[] q : a.questions) {
                    right += answers.has(q[0]) && answers.getString(q[0]).trim().equals(q[2].trim()) ? 1 : 0;
                }
                if (right < 2) {
                    int left = QUESTION_TRIES - ++a.questionFailures;
                    check(left > 0, 10079, "Too many wrong answers|Security questions are locked");
                    throw new Fail(10077, "Wrong answer|Wrong answer, " + left + (left == 1 ? " try" : " tries") + " left", null);
                }
                a.questionFailures = 0;
                return ticket(p.get("type"), null, a.username, "-1");
            });
            on(host, "api/user/nickname/store/", p -> {
                Account a = user(p);
                String nickname = String.valueOf(p.get("nickname")).trim();
                check(!nickname.isEmpty() && !"null".equals(nickname), 10050, "Please enter a nickname");
                a.nickname = nickname;
                return null;
            });
            on(host, "api/user/password/reset/", p -> {
                Account a = user(p);
                check(a.passwordIs(p.get("password")), 10051, "The old password is incorrect");
                checkPassword(p.get("new_password"), p.get("new_password_confirmation"));
                newPassword(a, p.get("new_password"));
                return null;
            });
            on(host, "api/user/password/forget/", p -> {
                Account a = existing(p.get("username"));
                boolean byCode = "forgot_password".equals(p.get("text_vcode_type"));
                checkPassword(p.get("password"), p.get("password_confirmation"));
                spend(p, byCode ? "forgot_password" : "securityqueue_forgot_password", byCode ? a.email : null, a.username);
                newPassword(a, p.get("password"));
                return null;
            });
            on(host, "api/user/forgetpwd/confirm/", p -> {
                Account a = existing(p.get("username"));
                check(!a.email.isEmpty() || !a.questions.isEmpty(), 10042,
                        "No e-mail or security questions are bound to this account");
                return new JSONObject().put("email", a.email).put("security_question_bind", a.questions.isEmpty() ? 0 : 1);
            });
            on(host, "api/user/email/confirm/", p -> free(p.get("email")));
            on(host, "api/user/email/bind/", p -> {
                Account a = user(p);
                boolean rebind = "rebind_email".equals(p.get("text_vcode_type"));
                check(rebind ? a.unbindVerified : a.email.isEmpty(), 10060,
                        rebind ? "Please verify the bound e-mail first" : "An e-mail is already bound");
                free(p.get("email"));
                spend(p, rebind ? "rebind_email" : "bind_email", p.get("email"), a.username);
                a.email = p.get("email");
                a.unbindVerified = false;
                return null;
            });
            on(host, "api/common/send_text_vcode/", p -> {
                String type = String.valueOf(p.get("text_vcode_type")), to = p.get("sender");
                check(to != null && to.contains("@"), 10061, "Please enter a valid e-mail address");
                if (type.equals("forgot_password") || type.equals("unbind_email")) {
                    check(to.equalsIgnoreCase(existing(p.get("username")).email), 10062,
                            "This e-mail is not bound to the account");
                } else {
                    check(type.matches("register_email(_visitor)?|(re)?bind_email"), 10063, "Unknown code type");
                    free(to);
                }
                String key = type + "|" + to.toLowerCase() + "|" + p.get("username");
                String[] sent = codes.get(key);
                check(sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) >= RESEND_MILLIS, 10013,
                        "A code was sent just now, please check your mailbox");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis())});
                lastCodes.put(to.toLowerCase(), code);
                return null;
            });
            on(host, "api/common/verify_text_vcode/", p -> {
                String type = String.valueOf(p.get("text_vcode_type")), to = String.valueOf(p.get("sender"));
                String[] sent = codes.get(type + "|" + to.toLowerCase() + "|" + p.get("username"));
                check(sent != null && sent[0].equals(p.get("text_vcode"))
                        && System.currentTimeMillis() - Long.parseLong(sent[1]) < CODE_MILLIS, 10014,
                        "The verification code is wrong or has expired");
                if (type.equals("unbind_email")) {
                    existing(p.get("username")).unbindVerified = true;
                }
                return ticket(type, to, p.get("username"), sent[0]);
            });
            on(host, "api/user/me/", p -> user(p).me());
            on(host, "api/user/identity/auth/", p -> {
                Account a = user(p);
                check(p.get("realname") != null && !p.get("realname").trim().isEmpty(), 10070, "Please enter your real name");
                check(p.get("identity_no") != null && p.get("identity_no").trim().matches("\\d{17}[\\dXx]"), 10071,
                        "The ID number is not valid");
                a.name = p.get("realname").trim();
                a.identityNo = p.get("identity_no").trim();
                return null;
            });
        }
    }

    /** The last code "mailed" to address, or null. */
    public String lastCode(String address) {
        return lastCodes.get(address.toLowerCase());
    }

    /** The account with this username, or null. */
    public synchronized Account account(String username) {
        return byUsername(username);
    }

    /** Whether token is a live session of the account uid, as the combine server's login check asks. */
    public synchronized boolean hasSession(String uid, String token) {
        Account a = tokens.get(token);
        return a != null && a.uid.equals(uid);
    }

    /** Adds an e-mail account, as api/user/register/ would. */
    public synchronized Account addAccount(String email, String password) {
        return newAccount(email, password);
    }

    private void on(String host, String path, Handler handler) {
        server.register(host, path, request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    check(server.signIsValid(request.params), 1002, "Invalid sign");
                    Object data = handler.handle(request.params);
                    reply.put("status", 0);
                    reply.put("message", "Success");
                    reply.put("data", data == null ? new JSONObject() : data);
                } catch (Fail f) {
                    reply.put("status", f.status);
                    reply.put("message", f.getMessage());
                    if (f.data != null) {
                        reply.put("data", f.data);
                    }
                } catch (Exception e) {
                    reply.put("status", 1001);
                    reply.put("message", "Invalid request");
                }
            }
            return new ReplacementServer.Reply(200, new JSONObject(reply).toString());
        });
    }

    private JSONObject login(Account a, String token, Map<String, String> p) throws Exception {
        if (token == null) {
            token = hex(16);
            tokens.put(token, a);
        }
        a.logins.merge(String.valueOf(p.get("app_id")), 1, Integer::sum);
        return new JSONObject().put("token", token).put("uid", a.uid).put("uuid", a.uuid).put("username", a.username)
                .put("nickname", a.nickname).put("is_visitor", a.visitor ? "1" : "0")
                .put("is_identity_authed", a.identityNo.isEmpty() ? "0" : "1")
                .put("app_login_times", String.valueOf(a.logins.get(String.valueOf(p.get("app_id")))))
                .put("country_code_name", a.countryCode).put("avatar", a.avatar)
                .put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private JSONObject upgrade(Account a, Map<String, String> p) throws Exception {
        a.visitor = false;
        visitors.values().remove(a);
        return login(a, null, p);
    }

    private Account newAccount(String username, String password) {
        Account a = new Account(String.valueOf(nextUid++), hex(16));
        a.username = a.email = username == null ? "" : username;
        a.setPassword(password);
        accounts.put(a.uid, a);
        return a;
    }

    private Account thirdParty(String provider, String id) {
        check(id != null && !id.isEmpty(), 10031, "Sign-in failed");
        for (Account a : accounts.values()) {
            if (id.equals(a.ids.get(provider))) {
                return a;
            }
        }
        Account a = newAccount(null, null);
        a.username = provider + a.uid;
        a.ids.put(provider, id);
        return a;
    }

    private String unbound(String provider, String id) {
        check(id != null && !id.isEmpty(), 10031, "Sign-in failed");
        for (Account a : accounts.values()) {
            check(!id.equals(a.ids.get(provider)), 10034, "This " + provider + " account is already bound to another account");
        }
        return id;
    }

    private static void checkPassword(String password, String confirmation) {
        check(password != null && password.length() >= 6, 10052, "The password must have at least 6 characters");
        check(password.equals(confirmation), 10053, "The passwords do not match");
    }

    private void newPassword(Account a, String password) {
        a.setPassword(password);
        tokens.values().removeIf(a::equals);
    }

    private Object free(String name) {
        check(name != null && !name.trim().isEmpty(), 10015, "Please enter an e-mail address");
        for (Account a : accounts.values()) {
            check(!name.equalsIgnoreCase(a.username) && !name.equalsIgnoreCase(a.email), 10012,
                    "This e-mail is already in use");
        }
        return null;
    }

    private JSONObject ticket(String type, String sender, String username, String code) throws Exception {
        String id = hex(16);
        tickets.put(id, new String[]{String.valueOf(type), sender, String.valueOf(username), code});
        return new JSONObject().put("verified_token_id", id);
    }

    /** Spends the request's verification ticket: made for this type, address (null: any) and user, with this code. */
    private void spend(Map<String, String> p, String type, String sender, String username) {
        String[] t = tickets.get(String.valueOf(p.get("verified_token_id")));
        check(t != null && t[0].equals(type) && (sender == null || sender.equalsIgnoreCase(t[1]))
                        && t[2].equalsIgnoreCase(username) && t[3].equals(p.get("text_vcode") == null ? "-1" : p.get("text_vcode")),
                10016, "The verification has expired, please verify again");
        tickets.remove(p.get("verified_token_id"));
    }

    private Account user(Map<String, String> p) {
        Account a = tokens.get(p.get("token"));
        check(a != null, 401, "Your login has expired, please log in again");
        return a;
    }

    private Account visitor(Map<String, String> p) {
        Account a = user(p);
        check(a.visitor, 10035, "This is not a visitor account");
        return a;
    }

    private Account existing(String username) {
        Account a = byUsername(username);
        check(a != null, 10010, "This account does not exist");
        return a;
    }

    private Account byUsername(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(String.valueOf(username))) {
                return a;
            }
        }
        return null;
    }

    private static void check(boolean ok, int status, String message) {
        if (!ok) {
            throw new Fail(status, message, null);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return ReplacementServer.hex(b);
    }

    private interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static class Fail extends RuntimeException {
        final int status;
        final JSONObject data;

        Fail(int status, String message, JSONObject data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    /** One account of the platform; a visitor has no password and no e-mail. */
    public static class Account {
        public final String uid, uuid;
        public String username = "", nickname = "", email = "", name = "", identityNo = "", countryCode = "US", avatar = "";
        /** The provider's user id by provider, "facebook" or "google". */
        public final Map<String, String> ids = new HashMap<>();
        public boolean visitor;
        /** Each {id, question, answer}. */
        public List<String[]> questions = new ArrayList<>();
        public int questionFailures;
        final Map<String, Integer> logins = new HashMap<>();
        boolean unbindVerified;
        private String salt, hash;

        Account(String uid, String uuid) {
            this.uid = uid;
            this.uuid = uuid;
        }

        void setPassword(String password) {
            salt = Long.toHexString(new SecureRandom().nextLong());
            hash = password == null ? null : ReplacementServer.digest("SHA-256", salt + password);
        }

        public boolean passwordIs(String password) {
            return hash != null && password != null && hash.equals(ReplacementServer.digest("SHA-256", salt + password));
        }

        boolean canUnbind() {
            return hash != null || ids.size() > 1;
        }

        JSONObject me() throws Exception {
            return new JSONObject().put("uid", uid).put("username", username).put("nickname", nickname)
                    .put("email", email).put("is_visitor", visitor ? 1 : 0).put("name", name).put("identity_no", identityNo)
                    .put("is_identity_authed", identityNo.isEmpty() ? 0 : 1).put("google_bind", ids.containsKey("google") ? 1 : 0)
                    .put("facebook_bind", ids.containsKey("facebook") ? 1 : 0).put("enable_unbind_thirdparty", canUnbind() ? 1 : 0)
                    .put("show_modify_pwd", hash == null ? 0 : 1).put("security_question_bind", questions.isEmpty() ? 0 : 1)
                    .put("country_code_name", countryCode).put("avatar", avatar);
        }
    }
}
