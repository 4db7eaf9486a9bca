/* Part of the API server stand-in (see StubServer): the account routes, on the seeded accounts. */
package stubserver;

import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Response;

public final class AccountRoutes {

    /** Account id → Account.Flag string; absent means all on. */
    static final Map<Long, String> alarmFlags = new HashMap<Long, String>();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        StubState state = StubServer.state();
        alarmFlags.clear();
        String base = "/kactress/accounts";

        s.route("POST", base + "/login/", req -> {
            for (Account account : state.accounts.values()) {
                if (account.getEmail() != null && account.getEmail().equalsIgnoreCase(req.form("email"))) {
                    String password = state.passwords.get(account.getId());
                    return password != null && password.equals(req.form("password")) ? loginAnswer(state, account)
                            : Req.error(401, "The password is wrong.");
                }
            }
            return Req.error(401, "No account uses this email.");
        });
        for (String service : new String[] {"facebook", "twitter", "weibo"}) {
            s.route("POST", base + "/login/" + service + "/", req -> {
                Long id = state.socialTokens.get(service + ":" + req.form("accesstoken"));
                return id == null ? Req.error(404, "not joined") : loginAnswer(state, state.accounts.get(id));
            });
            s.route("POST", base + "/" + service + "/", req -> {
                String token = req.form("accesstoken");
                if (token == null || token.isEmpty()) return Req.error(400, "No " + service + " token.");
                if (state.socialTokens.containsKey(service + ":" + token)) return Req.error(409, "This " + service + " account has joined already.");
                Response refused = refuseJoin(state, req);
                if (refused != null) return refused;
                Account account = newAccount(state, req, true);
                state.socialTokens.put(service + ":" + token, account.getId());
                // The service's own id and name for its user, as a linked account holds them.
                if (service.equals("facebook")) {
                    account.setFacebookId(token);
                    account.setFacebookName(account.getNickname());
                } else if (service.equals("twitter")) {
                    account.setTwitterId(token);
                    account.setTwitterName(account.getNickname());
                } else {
                    account.setWeiboId(token);
                    account.setWeiboName(account.getNickname());
                }
                return loginAnswer(state, account);
            });
        }
        s.route("POST", base + "/", req -> {
            Response refused = refuseJoin(state, req);
            if (refused != null) return refused;
            if (req.form("password") == null || req.form("password").length() < 4) return Req.error(400, "The password is too short.");
            Account account = newAccount(state, req, false);
            account.setHasPassword(true);
            state.passwords.put(account.getId(), req.form("password"));
            return loginAnswer(state, account);
        });
        s.route("POST", base + "/logout/", req -> {
            state.tokens.remove(req.header("X-Auth-Token"));
            return Req.ok(null);
        });
        s.route("GET", base + "/me/", req -> req.user() == null ? loginRequired() : Req.ok(req.user()));
        s.route("DELETE", base + "/me/", req -> {
            Account user = req.user();
            if (user == null) return loginRequired();
            state.accounts.remove(user.getId());
            state.passwords.remove(user.getId());
            state.tokens.values().removeIf(id -> id == user.getId());
            state.socialTokens.values().removeIf(id -> id == user.getId());
            return Req.ok(null);
        });
        s.route("GET", base + "/me/emailverified/", req -> {
            if (req.user() == null) return loginRequired();
            Map<String, Boolean> data = new HashMap<String, Boolean>();
            data.put("emailVerified", req.user().isEmailVerified());
            return Req.ok(data);
        });
        s.route("POST", base + "/me/emailverify/", req -> {
            if (req.user() == null) return loginRequired();
            req.user().setEmailVerifySentTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return Req.ok(null);
        });
        s.route("GET", base + "/check/email/", req -> findByEmail(state, req.query("email")) != null
                ? Req.error(409, "This email is used already.") : Req.ok(null));
        s.route("GET", base + "/check/nickname/", req -> findByNickname(state, req.query("nickname")) != null
                ? Req.error(409, "This nickname is used already.") : Req.ok(null));
        s.route("GET", base + "/me/alarmflag/", req -> {
            if (req.user() == null) return loginRequired();
            Account.Flag flag = new Account.Flag();
            flag.setFlag(alarmFlags.getOrDefault(req.user().getId(), "11111111"));
            return Req.ok(flag);
        });
        s.route("POST", base + "/me/alarmflag/", req -> {
            if (req.user() == null) return loginRequired();
            alarmFlags.put(req.user().getId(), req.form("flag"));
            return Req.ok(null);
        });
        s.route("POST", base + "/me/profile/", req -> {
            Account user = req.user();
            if (user == null) return loginRequired();
            String nickname = req.form("nickname");
            if (nickname != null) {
                Account other = findByNickname(state, nickname);
                if (other != null && other.getId() != user.getId()) return Req.error(409, "This nickname is used already.");
                user.setNickname(nickname);
            }
            if (req.form("desc") != null) user.setDesc(req.form("desc"));
            if ("true".equals(req.form("useDefaultPhoto"))) {
                user.setPhoto(null);
            } else if (req.file("photo") != null) {
                user.setPhoto(photo(state.savePhoto(req.file("photo"), "png")));
            }
            return Req.ok(user);
        });
        s.route("POST", base + "/me/password/", req -> {
            Account user = req.user();
            if (user == null) return loginRequired();
            String password = state.passwords.get(user.getId());
            if (password != null && !password.equals(req.form("prevPW"))) return Req.error(401, "The current password is wrong.");
            if (req.form("newPW") == null || req.form("newPW").length() < 4) return Req.error(400, "The password is too short.");
            state.passwords.put(user.getId(), req.form("newPW"));
            user.setHasPassword(true);
            return Req.ok(null);
        });
    }

    private static Response loginAnswer(StubState state, Account account) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("account", account);
        data.put("authToken", state.newToken(account.getId()));
        return Req.ok(data);
    }

    private static Response loginRequired() {
        return Req.error(401, "Please log in.");
    }

    private static Response refuseJoin(StubState state, Req req) {
        if (req.form("email") == null || !req.form("email").contains("@")) return Req.error(400, "The email is not valid.");
        if (findByEmail(state, req.form("email")) != null) return Req.error(409, "This email is used already.");
        if (req.form("nickname") == null || req.form("nickname").isEmpty()) return Req.error(400, "The nickname is empty.");
        if (findByNickname(state, req.form("nickname")) != null) return Req.error(409, "This nickname is used already.");
        return null;
    }

    private static Account newAccount(StubState state, Req req, boolean emailVerified) {
        Account account = new Account();
        account.setId(state.nextId.incrementAndGet());
        account.setEmail(req.form("email"));
        account.setNickname(req.form("nickname"));
        account.setLevel(1);
        account.setEmailVerified(emailVerified);
        if (req.file("photo") != null) account.setPhoto(photo(state.savePhoto(req.file("photo"), "png")));
        state.accounts.put(account.getId(), account);
        return account;
    }

    private static Photo photo(String url) {
        Photo photo = new Photo();
        photo.setUrl(url);
        photo.setWidth(100);
        photo.setHeight(100);
        return photo;
    }

    private static Account findByEmail(StubState state, String email) {
        for (Account account : state.accounts.values()) {
            if (account.getEmail() != null && account.getEmail().equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    private static Account findByNickname(StubState state, String nickname) {
        for (Account account : state.accounts.values()) {
            if (account.getNickname() != null && account.getNickname().equalsIgnoreCase(nickname)) return account;
        }
        return null;
    }
}
