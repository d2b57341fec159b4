/*
 * Registers one handler per account path on the server given to register. Each handler reads
 * request parameters, reads or changes the shared Store (users, codes, session tokens, TV codes
 * and bindings, works, gifts, feedback), and returns a JSON reply or throws Fail with an error
 * code and text. Every login goes through loginReply, which makes a new session token with
 * store.login. A code made by a send-code path with store.newCode must exist before register,
 * phone login, binding or reset use it through useCode. A TV login takes three calls in order:
 * scanCode, then authorize by the logged-in phone user, then getTokenByCode by the TV.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.User;

/**
 * The stand-in server's account paths: verification codes, register by phone or email, log in by
 * password, by code, by token and by a third-party id, password change, recovery and reset,
 * profile fields, notice settings, balance, a TV's login by a scanned code and the user's TVs,
 * log out and account removal. The /tian/oauth/ paths are this server's names for the
 * calls of the app's login business, whose paths the app's sources do not hold.
 */
final class AccountPaths {

    /**
     * The parameters changeInfo copies into the profile. sex and constellations are stored as
     * numbers and the rest as text; a parameter not listed here is ignored. nickname comes first,
     * so its blank check runs before any field is written.
     */
    private static final String[] PROFILE_FIELDS = {"nickname", "sex", "birthday", "introduction", "headImage",
            "cover", "constellations", "image", "name"};

    private AccountPaths() {
    }

    /**
     * Every handler captures the same store, so a change made on one path is seen by the next
     * request on any path.
     */
    static void register(StubServer s) {
        Store store = s.store;

        // codes: made and kept by the server (Store.codes), "sent" to the phone number or email
        StubServer.Handler sendCode = r -> {
            // Takes phoneNum first, then email, then key; for example, a request with both email
            // and key uses the email.
            String key = r.get("phoneNum", r.get("email", r.get("key")));
            if (key == null) {
                throw new Fail(StubServer.ERR_PARAM, "请输入手机号或邮箱");
            }
            // type 2: a code to recover a password, sent only to a number or email an account holds
            if (r.path.equals("/tian/user/getVerifyCode.action") && r.getInt("type", 0) == 2
                    && store.findAccount(key) == null) {
                // Only getVerifyCode with type 2 refuses an unknown key; the other two send-code
                // paths, and other types, make a code for any key.
                throw new Fail(StubServer.ERR_NOT_FOUND, "该手机号未注册");
            }
            // The reply is empty: the code is kept in the store and is not part of the reply.
            store.newCode(key);
            return new JsonObject();
        };
        s.on("/tian/user/getVerifyCode.action", sendCode);
        s.on("/tian/user/checkVerifyPhoneNum.action", sendCode);
        s.on("/shop_saler/tool/sendSMSCodeForApp", sendCode);
        // Only reads store.codes, so a code that passes here is still there for a later register,
        // reset or binding. Its key order is key, phoneNum, then email, the reverse of sendCode's.
        s.on("/tian/user/checkVerifyCode.action", r -> {
            String key = r.get("key", r.get("phoneNum", r.get("email")));
            // A key with no stored code gives null, which no sent code equals, so the check fails
            // with ERR_CODE.
            if (key == null || !r.need("verifyCode").equals(store.codes.get(key))) {
                throw new Fail(StubServer.ERR_CODE, "验证码错误");
            }
            return new JsonObject();
        });

        s.on("/tian/user/register.action", r -> {
            String phone = r.get("phoneNum", null);
            String email = r.get("email", null);
            // The phone number wins when both are given; the email is still stored on the new user
            // below.
            String key = phone != null ? phone : email;
            if (key == null) {
                throw new Fail(StubServer.ERR_PARAM, "请输入手机号或邮箱");
            }
            String password = r.need("password");
            // Refuses when the phone or email, or the chosen user name, already names an account.
            // This check runs before the code is used.
            if (store.findAccount(key) != null || store.findAccount(r.get("username", null)) != null) {
                throw new Fail(StubServer.ERR_ACCOUNT_EXISTS, "该账号已注册");
            }
            // The code is checked before the user is made, so a wrong code leaves no account
            // behind.
            useCode(store, key, r.get("verifyCode"));
            // Without a username, the phone or email becomes both the user name and the nickname.
            User user = newUser(store, r.get("username", key), password);
            user.phoneNum = phone;
            user.email = email;
            // isFirst 1 marks a newly made account.
            return loginReply(r, user, 1);
        });

        // password login: by user name, phone number, email or id
        StubServer.Handler passwordLogin = r -> {
            // Falls back from username to name, then phoneNum, then email; for example, a request
            // with only email looks up that email.
            String name = r.get("username", r.get("name", r.get("phoneNum", r.get("email"))));
            User user = store.findAccount(name);
            if (user == null) {
                // An unknown account fails with the same ERR_PASSWORD code as a wrong password;
                // only the text differs.
                throw new Fail(StubServer.ERR_PASSWORD, "账号不存在");
            }
            // An account made without a password, such as one made by phone-code login, can never
            // pass here.
            if (user.password == null || !user.password.equals(r.get("password"))) {
                throw new Fail(StubServer.ERR_PASSWORD, "密码错误");
            }
            // an account whose phone is not verified yet: -303, the app has the user verify one
            // (and set the password anew where the account's setPassWordType is 1)
            if (user.phoneNum == null && user.profile.has("verifyPhone") && user.profile.get("verifyPhone").getAsInt() == 0) {
                JsonObject reply = new JsonObject();
                reply.addProperty("result", -303);
                reply.addProperty("text", "请先验证手机号");
                reply.add("setPassWordType", user.profile.get("setPassWordType"));
                reply.addProperty("tips1", "为了账号安全，请验证手机号");
                reply.addProperty("tips3", "手机号验证后，可用手机号或天籁号登录");
                reply.add("user", store.userBrief(user));
                return reply;
            }
            return loginReply(r, user, 0);
        };
        s.on("/tian/user/verifylogin.action", passwordLogin);
        s.on("/tian/oauth/login.action", passwordLogin);

        // Logs the session's own user in again but keeps that session's token.
        s.on("/tian/oauth/tokenLogin.action", r -> {
            User user = r.user();
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_LOGGED_IN, "登录已过期，请重新登录");
            }
            JsonObject reply = loginReply(r, user, 0);
            String token = r.token();
            // loginReply made a fresh token. It is removed from store.tokens at once and replaced
            // in the reply by the caller's token, so a token login leaves no extra live session.
            store.tokens.remove(reply.get("token").getAsString());
            reply.addProperty("token", token);
            reply.getAsJsonObject("user").addProperty("token", token);
            return reply;
        });

        // the app's check of its session at start: the session's account, under the same token, and
        // nothing for a guest; it does not log in
        s.on("/tian/oauth/authentication.action", r -> {
            // Unlike loginReply, this never calls store.login, so it makes no new session.
            User user = r.user();
            JsonObject reply = new JsonObject();
            reply.addProperty("host", r.host());
            if (user != null) {
                JsonObject full = store.userFull(user, r.host());
                full.addProperty("token", r.token());
                reply.addProperty("token", r.token());
                reply.addProperty("uuid", String.valueOf(user.id));
                reply.add("user", full);
            }
            return reply;
        });

        // a scanned QR code: a TV's login code leads the phone to confirm that login; a user's
        // page address (homeUrl, which the app's My QR code holds) opens that user's page
        s.on("/tian/help/scanCode.action", r -> {
            String key = r.need("key");
            String home = r.host() + "/files/home/";
            JsonObject content = new JsonObject();
            JsonObject toview = new JsonObject();
            // A page address is host + /files/home/ + digits naming an existing user; for example,
            // host/files/home/12 opens user 12's page. Any other key must be a known TV code.
            if (key.startsWith(home) && key.substring(home.length()).matches("\\d+")
                    && store.users.containsKey(Integer.parseInt(key.substring(home.length())))) {
                User user = store.users.get(Integer.parseInt(key.substring(home.length())));
                content.addProperty("userid", user.id);
                content.add("nickname", user.profile.get("nickname"));
                toview.addProperty("type", "M_ZDY_ZY");
                toview.add("content", content);
                JsonObject reply = new JsonObject();
                reply.add("toview", toview);
                return reply;
            }
            if (!store.tvCodes.containsKey(key)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "无法识别的二维码");
            }
            // The code is only passed back here; the phone confirms it later through authorize.
            content.addProperty("code", key);
            toview.addProperty("type", "M_ZDY_Account_Exchange_ToAuthorize");
            toview.add("content", content);
            JsonObject reply = new JsonObject();
            reply.add("toview", toview);
            return reply;
        });

        // the logged-in phone user confirms a TV's login code
        s.on("/tian/oauth/authorize.action", r -> {
            User user = r.needUser();
            String code = r.need("code");
            if (!store.tvCodes.containsKey(code)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "二维码已失效");
            }
            // Maps the code to the confirming user's id; getTokenByCode gives no token until this
            // id is set.
            store.tvCodes.put(code, user.id);
            JsonObject binding = new JsonObject();
            // The TV gets a fresh id from store.newId. The binding's uuid is the code, which
            // getTokenByCode uses to attach the TV's token to this binding.
            binding.addProperty("tvUserid", store.newId());
            binding.addProperty("uuid", code);
            store.tvBindings.computeIfAbsent(user.id, id -> new ArrayList<>()).add(binding);
            return new JsonObject();
        });

        // the TV exchanges its confirmed code for the user's token
        s.on("/tian/oauth/getTokenByCode.action", r -> {
            Integer id = store.tvCodes.get(r.need("code"));
            // A code that is unknown, still mapped to 0, or whose user has since been removed
            // gives this failure until a phone confirms it.
            if (id == null || id == 0 || !store.users.containsKey(id)) {
                throw new Fail(StubServer.ERR_NOT_LOGGED_IN, "等待手机确认");
            }
            String code = r.get("code");
            // The code works once: it is removed before the token is made, so a second exchange
            // fails.
            store.tvCodes.remove(code);
            // A new session for the confirming user. Its token is also written onto the binding,
            // so removeUser can end this TV's session.
            String token = store.login(store.users.get(id));
            for (JsonObject binding : store.tvBindings.getOrDefault(id, new ArrayList<>())) {
                if (code.equals(binding.get("uuid").getAsString())) {
                    binding.addProperty("token", token);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            return reply;
        });

        // the TVs the user let log in, and the end of one's session
        s.on("/tian/user/bindingList.action", r -> {
            // Each list item carries only tvUserid and uuid; the token stored on the binding is
            // left out.
            User user = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonObject binding : store.tvBindings.getOrDefault(user.id, new ArrayList<>())) {
                JsonObject item = new JsonObject();
                item.add("tvUserid", binding.get("tvUserid"));
                item.add("uuid", binding.get("uuid"));
                list.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        s.on("/tian/user/removeUser.action", r -> {
            User user = r.needUser();
            // Removes the first binding whose tvUserid equals tvUserId and ends its session if the
            // TV already exchanged its code. The loop returns right after the removal, so the list
            // is not iterated again once it has changed.
            int tvUserId = r.getInt("tvUserId", 0);
            List<JsonObject> bindings = store.tvBindings.getOrDefault(user.id, new ArrayList<>());
            for (JsonObject binding : bindings) {
                if (binding.get("tvUserid").getAsInt() == tvUserId) {
                    bindings.remove(binding);
                    if (binding.has("token")) {
                        store.tokens.remove(binding.get("token").getAsString());
                    }
                    return new JsonObject();
                }
            }
            // No matching binding, or no bindings at all, fails with ERR_NOT_FOUND.
            throw new Fail(StubServer.ERR_NOT_FOUND, "该电视未绑定");
        });

        // ends this session only
        s.on("/tian/oauth/logout.action", r -> {
            // needUser is called only for its check; its result is unused.
            r.needUser();
            store.tokens.remove(r.token());
            return new JsonObject();
        });

        // log in with a code sent to the phone; the account of tlid gets the phone as verified, else
        // a new number makes a new account
        s.on("/tian/user/phoneVerifyLogin.action", r -> {
            // tlid names an account to attach the phone to. A phone already owned by a different
            // account is refused before the code is used.
            String phone = r.need("phoneNum");
            User account = store.findAccount(r.get("tlid", null));
            User owner = store.findAccount(phone);
            if (account != null && owner != null && owner != account) {
                throw new Fail(StubServer.ERR_ACCOUNT_EXISTS, "该手机号已绑定其他账号");
            }
            useCode(store, phone, r.get("verifyCode"));
            // The account is chosen in this order: tlid's account, then the phone's owner, else a
            // new one. For example, no tlid and an unknown phone make a new user named by the
            // phone, with no password and isFirst 1.
            User user = account != null ? account : owner;
            int first = 0;
            if (user != null) {
                user.phoneNum = phone;
                // Removing verifyPhone, and setting phoneNum, stop the -303 reply of password
                // login for this account.
                user.profile.remove("verifyPhone");
            } else {
                user = newUser(store, phone, null);
                user.phoneNum = phone;
                first = 1;
            }
            // The password is optional; an account made here without one cannot use password
            // login.
            if (r.get("password", null) != null) {
                user.password = r.get("password");
            }
            return loginReply(r, user, first);
        });

        // third-party login: the platform's uid names the account
        s.on("/tian/user/verifyotherlogin.action", r -> {
            String uid = r.need("uid");
            // For example, type 2 and uid abc give the account name other_2_abc; a missing type
            // counts as 0.
            String account = "other_" + r.get("type", "0") + "_" + uid;
            User user = store.findAccount(account);
            int first = 0;
            if (user == null) {
                user = newUser(store, account, r.get("password", null));
                // Only a new account takes the platform's nickname; later logins leave the profile
                // as it is.
                user.profile.addProperty("nickname", r.get("nickname", account));
                first = 1;
            }
            return loginReply(r, user, first);
        });

        // bind a phone number to the logged-in user, or reset the password of the number's account
        s.on("/tian/user/bindPhoneNum.action", r -> {
            String phone = r.need("phoneNum");
            User user = r.user();
            User owner = store.findAccount(phone);
            // A logged-out caller can only reach a number that already has an account, as in a
            // password reset. A logged-in caller needs a number that is free or already its own.
            if (user == null && owner == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "该手机号未注册");
            }
            if (user != null && owner != null && owner != user) {
                throw new Fail(StubServer.ERR_ACCOUNT_EXISTS, "该手机号已绑定其他账号");
            }
            useCode(store, phone, r.get("verifyCode"));
            User target = user != null ? user : owner;
            target.phoneNum = phone;
            if (r.get("password", null) != null) {
                target.password = r.get("password");
                // A password set here also calls store.logout on the account, unlike resetPWD,
                // which keeps the caller's own session.
                store.logout(target);
            }
            return new JsonObject();
        });

        s.on("/tian/user/unbindEmail.action", r -> {
            User user = r.needUser();
            // The given email must equal the bound one, so a user with no email always fails.
            if (user.email == null || !user.email.equals(r.need("email"))) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "该邮箱未绑定");
            }
            user.email = null;
            return new JsonObject();
        });

        s.on("/tian/user/addVerifyInfo.action", r -> {
            User user = r.needUser();
            String phone = r.get("phoneNum", null);
            String email = r.get("email", null);
            String key = phone != null ? phone : email;
            if (key == null) {
                throw new Fail(StubServer.ERR_PARAM, "请输入手机号或邮箱");
            }
            // A key already held by this same user is accepted, so binding the same phone again
            // passes.
            User owner = store.findAccount(key);
            if (owner != null && owner != user) {
                throw new Fail(StubServer.ERR_ACCOUNT_EXISTS, "该账号已被绑定");
            }
            useCode(store, key, r.get("verifyCode"));
            // The phone wins over the email, as in register: with both given, only the phone is
            // bound.
            if (phone != null) {
                user.phoneNum = phone;
            } else {
                user.email = email;
            }
            if (r.get("password", null) != null) {
                user.password = r.get("password");
            }
            return new JsonObject();
        });

        // a code sent to a phone number or email (key); an account's name or id stands for the
        // phone (or email) bound to it, as when a password is recovered
        s.on("/tian/user/findPassword.action", r -> {
            // key may also be an account's name or id, in which case the code goes to the
            // account's phone, or to its email when it has no phone.
            String key = r.need("key");
            User user = store.findAccount(key);
            String to = key;
            // For example, a user name whose account has a phone sends the code to that phone. An
            // account with neither phone nor email fails.
            if (user != null && !key.equals(user.phoneNum) && !key.equals(user.email)) {
                to = user.phoneNum != null ? user.phoneNum : user.email;
                if (to == null) {
                    throw new Fail(StubServer.ERR_NOT_FOUND, "该账号未绑定手机号或邮箱");
                }
            } else if (user == null && !key.matches("\\+?[0-9]{5,}") && !key.contains("@")) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "账号不存在");
            }
            store.newCode(to);
            // Any @ marks an email. The reply says which kind got the code and names where it
            // went.
            boolean email = to.contains("@");
            JsonObject reply = new JsonObject();
            reply.addProperty("verifyPhone", email ? 0 : 1);
            reply.addProperty("verifyEmail", email ? 1 : 0);
            reply.addProperty(email ? "email" : "phoneNum", to);
            reply.addProperty("country", "86");
            return reply;
        });

        // a new password, with the code sent to the account's phone, whoever asks
        s.on("/tian/user/resetPWD.action", r -> {
            // Anyone holding the code may reset; no session is needed.
            String phone = r.need("phoneNum");
            User user = store.findAccount(phone);
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "该手机号未注册");
            }
            useCode(store, phone, r.get("verifyCode"));
            user.password = r.need("password");
            // a reset by the logged-in user keeps that session (the app returns to its settings logged in)
            if (r.user() != user) {
                store.logout(user);
            }
            return new JsonObject();
        });

        s.on("/tian/user/changePWD.action", r -> {
            // No session is needed: without one, the account is found by username, but the old
            // password must still match.
            User user = r.user();
            if (user == null) {
                user = store.findAccount(r.get("username"));
            }
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_LOGGED_IN, "请先登录");
            }
            if (user.password == null || !user.password.equals(r.get("password"))) {
                throw new Fail(StubServer.ERR_PASSWORD, "原密码错误");
            }
            // newpassword is read only after the old-password check, so a wrong old password fails
            // first.
            user.password = r.need("newpassword");
            return new JsonObject();
        });

        s.on("/tian/user/checkPassWord.action", r -> {
            // A known tlid takes precedence over the session; without one, the caller must be
            // logged in.
            User user = store.findAccount(r.get("tlid"));
            if (user == null) {
                user = r.needUser();
            }
            if (user.password == null || !user.password.equals(r.get("password"))) {
                throw new Fail(StubServer.ERR_PASSWORD, "密码错误");
            }
            return new JsonObject();
        });

        s.on("/tian/user/userProfile.action", r -> {
            User user = r.needUser();
            // The full user as in a login reply, plus constellations and a verify object built
            // from the bound phone and email.
            JsonObject reply = store.userFull(user, r.host());
            // every profile has a constellation, 0 until one is chosen
            if (!reply.has("constellations")) {
                reply.addProperty("constellations", 0);
            }
            JsonObject verify = new JsonObject();
            verify.addProperty("verifyPhone", user.phoneNum != null ? 1 : 0);
            // "2": a bound phone the user may change (MyInfoActivity opens the change page on 2 or 3)
            verify.addProperty("verifyPhone_status", user.phoneNum != null ? "2" : "0");
            verify.addProperty("verifyEmail", user.email != null ? 1 : 0);
            if (user.phoneNum != null) {
                verify.addProperty("phoneNum", user.phoneNum);
            }
            if (user.email != null) {
                verify.addProperty("email", user.email);
            }
            reply.add("verify", verify);
            return reply;
        });

        // one or more profile fields, each under its own name
        s.on("/tian/user/changeInfo.action", r -> {
            User user = r.needUser();
            boolean changed = false;
            for (String field : PROFILE_FIELDS) {
                String value = r.get(field);
                if (value != null) {
                    if (field.equals("nickname") && value.trim().isEmpty()) {
                        throw new Fail(StubServer.ERR_PARAM, "昵称不能为空");
                    }
                    if (field.equals("sex") || field.equals("constellations")) {
                        // getInt with default 0, so these two are stored as numbers.
                        user.profile.addProperty(field, r.getInt(field, 0));
                    } else {
                        user.profile.addProperty(field, value);
                    }
                    changed = true;
                }
            }
            // A request carrying none of the listed fields fails.
            if (!changed) {
                throw new Fail(StubServer.ERR_PARAM, "没有可修改的资料");
            }
            return store.userFull(user, r.host());
        });

        // one picture field each
        s.on("/tian/user/updateHeadImage.action", r -> setField(store, r, "headImage", "headImage"));
        s.on("/tian/user/updateCover.action", r -> setField(store, r, "cover", "cover"));
        // The request's image parameter is stored under the profile key dynamicCover, unlike the
        // two lines above, where the names match.
        s.on("/tian/user/updateDynamicCover.action", r -> setField(store, r, "image", "dynamicCover"));

        // privacy settings: each path sets one range
        String[][] settings = {{"letterSeting", "letterRange"}, {"commentSeting", "commentRange"},
                {"downSeting", "downRange"}, {"showGiftSeting", "showGiftRange"}, {"roomSeting", "roomRange"},
                {"showPointSeting", "showPointRange"}};
        // Each pair is the path name and the settings key; for example,
        // /tian/set/letterSeting.action with range=2 stores letterRange 2, and a missing range
        // stores 0. Each lambda captures its own setting array.
        for (String[] setting : settings) {
            s.on("/tian/set/" + setting[0] + ".action", r -> {
                User user = r.needUser();
                user.settings.addProperty(setting[1], r.getInt("range", 0));
                // Gson's deepCopy makes the reply a separate object from user.settings.
                return user.settings.deepCopy();
            });
        }
        // the notification types; 1 turns one off
        s.on("/tian/set/noticeSeting.action", r -> {
            User user = r.needUser();
            for (String type : new String[]{"fans", "comment", "letter", "flower", "friend", "friendWorks"}) {
                // Every type is written on each call, so a type left out of the request is set
                // back to 0 (on).
                user.settings.addProperty(type, r.getInt(type, 0));
            }
            return user.settings.deepCopy();
        });
        s.on("/tian/set/getUserSeting.action", r -> {
            User user = r.needUser();
            JsonObject reply = new JsonObject();
            // A range never set reads as 0; activityInviteRange and pushRange are always 0.
            for (String[] setting : settings) {
                reply.addProperty(setting[1], user.settings.has(setting[1]) ? user.settings.get(setting[1]).getAsInt() : 0);
            }
            reply.addProperty("activityInviteRange", 0);
            reply.addProperty("pushRange", 0);
            return reply;
        });

        s.on("/tian/home/userinfo.action", r -> {
            User viewer = r.user();
            // Without an id, this shows the viewer's own page; a logged-out caller with no id
            // looks up id 0.
            User user = store.users.get(r.getInt("id", viewer == null ? 0 : viewer.id));
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            JsonObject reply = store.userFull(user, r.host());
            // status is the viewer's relation to this user; the viewer may be null here.
            reply.addProperty("status", CommunityPaths.relation(viewer, user));
            JsonArray list = new JsonArray();
            // Every work the user owns, in the order of store.works.
            for (Store.Work w : store.works.values()) {
                if (w.userId == user.id) {
                    list.add(WorkPaths.workJson(store, w, r.host()));
                }
            }
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/user/getAmount.action", r -> {
            User user = r.needUser();
            JsonObject reply = new JsonObject();
            reply.addProperty("coin", user.coin);
            // diamond and awardFlowerNum are always 0; coin and buyFlowerNum come from the user.
            reply.addProperty("diamond", 0);
            reply.addProperty("buyFlowerNum", user.flower);
            reply.addProperty("awardFlowerNum", 0);
            return reply;
        });

        // the phone number bound to an account (to recover its password)
        s.on("/tian/user/getTlPhone.action", r -> {
            User user = store.findAccount(r.need("tlid"));
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "账号不存在");
            }
            if (user.phoneNum == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "该账号未绑定手机号");
            }
            // country and type are fixed values in this reply.
            return info("phoneNum", user.phoneNum, "country", "86", "type", "1");
        });

        // level and experience; wealth (coins given as gifts) and charm (gift coins received), with ranks
        s.on("/tian/home/grow.action", r -> {
            User user = r.needUser();
            // A missing level counts as 1 and missing exp as 0. next is level × 100, so level 3
            // shows next 300.
            int level = user.profile.has("level") ? user.profile.get("level").getAsInt() : 1;
            int exp = user.profile.has("exp") ? user.profile.get("exp").getAsInt() : 0;
            JsonObject reply = new JsonObject();
            reply.add("user", store.userBrief(user));
            reply.add("exp", entity("value", exp, "next", level * 100));
            reply.add("level", entity("value", level, "rank", "Lv" + level));
            reply.add("todayexp", entity("addexp", 0, "totalexp", exp));
            // caifu counts gifts the user gave and meili counts gifts received on the user's
            // works.
            reply.add("caifu", ranked(store, user, true));
            reply.add("meili", ranked(store, user, false));
            return reply;
        });

        // what a user reports or asks (no code received, a discussion group, a song, ...), kept by type
        s.on("/tian/help/useingFeedback.action", r -> {
            // a room's report of some types sends no content, only its type
            String content = r.get("content", "");
            // Stored in the list for its type; a missing type counts as 0.
            store.feedback.computeIfAbsent(r.getInt("type", 0), type -> new ArrayList<>()).add(content);
            return new JsonObject();
        });
        // the customer service page (type 4: a logged-out user): a form that sends to useingFeedback
        s.page("/tian/help/feedback.action", r -> StubServer.page("联系客服",
                "<form method=\"post\" action=\"/tian/help/useingFeedback.action\">"
                + "<input type=\"hidden\" name=\"type\" value=\"" + r.getInt("type", 0) + "\">"
                + "<textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form>"));

        s.on("/tian/user/getLogOffAnnouncement.action", r -> {
            return info("title", "注销账号", "content", "注销后账号的资料、作品和余额都将删除，且无法恢复。");
        });

        // account removal
        s.on("/tian/user/logOff.action", r -> {
            // Ends the user's sessions, then removes the user, the user's works, and the user's id
            // from every other user's follows.
            User user = r.needUser();
            store.logout(user);
            store.users.remove(user.id);
            store.works.values().removeIf(w -> w.userId == user.id);
            for (User other : store.users.values()) {
                other.follows.remove(user.id);
            }
            return new JsonObject();
        });
    }

    /** The reply InfoDetail reads: {info: {key: value, ...}}. */
    private static JsonObject info(String... keyValues) {
        // keyValues holds a key at each even index and its value right after it, so an odd count
        // throws on the last key.
        JsonObject info = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            info.addProperty(keyValues[i], keyValues[i + 1]);
        }
        JsonObject reply = new JsonObject();
        reply.add("info", info);
        return reply;
    }

    private static JsonObject entity(String key1, int value1, String key2, Object value2) {
        JsonObject o = new JsonObject();
        o.addProperty(key1, value1);
        // Numbers stay numbers; anything else, such as the rank text "Lv3", is stored as a string.
        if (value2 instanceof Number) {
            o.addProperty(key2, (Number) value2);
        } else {
            o.addProperty(key2, String.valueOf(value2));
        }
        return o;
    }

    /** The user's gift value (given when wealth, else received) and rank among all users. */
    private static JsonObject ranked(Store store, User user, boolean wealth) {
        // Sums price × num over every gift on every work. Wealth credits the giver (the gift's
        // userId) and charm credits the work's owner; a giftId missing from store.gifts adds
        // nothing.
        java.util.Map<Integer, Integer> values = new java.util.HashMap<>();
        for (Store.Work w : store.works.values()) {
            for (JsonObject g : w.gifts) {
                JsonObject gift = store.gifts.get(g.get("giftId").getAsInt());
                if (gift != null) {
                    int who = wealth ? g.get("userId").getAsInt() : w.userId;
                    values.merge(who, gift.get("price").getAsInt() * g.get("num").getAsInt(), Integer::sum);
                }
            }
        }
        int mine = values.getOrDefault(user.id, 0);
        // The rank is 1 plus the number of users with a strictly higher value, so ties share a
        // rank: values 50, 30, 30 give both 30s rank 2. A user with nothing counts as 0 and is
        // ranked below every user with a positive value.
        int rank = 1;
        for (int v : values.values()) {
            if (v > mine) {
                rank++;
            }
        }
        return entity("value", mine, "rank", String.valueOf(rank));
    }

    /**
     * param is the request's name for the value and field is the profile key it is stored under;
     * need makes the parameter required.
     */
    private static JsonObject setField(Store store, Request r, String param, String field) throws Fail {
        User user = r.needUser();
        user.profile.addProperty(field, r.need(param));
        return store.userFull(user, r.host());
    }

    /**
     * A missing code is passed on as null; any false from store.useCode becomes ERR_CODE.
     */
    private static void useCode(Store store, String key, String code) throws Fail {
        if (!store.useCode(key, code)) {
            throw new Fail(StubServer.ERR_CODE, "验证码错误");
        }
    }

    /**
     * Gives a fresh id and the default profile: nickname equal to the user name, sex 0, level 1,
     * and empty head image and introduction. The user is stored at once, before the caller sets
     * the phone or email.
     */
    private static User newUser(Store store, String username, String password) {
        User user = new User();
        user.id = store.newId();
        user.username = username;
        user.password = password;
        user.profile.addProperty("nickname", username);
        user.profile.addProperty("sex", 0);
        user.profile.addProperty("level", 1);
        user.profile.addProperty("headImage", "");
        user.profile.addProperty("introduction", "");
        store.users.put(user.id, user);
        return user;
    }

    /** The reply LoginResultModel parses: token, uuid, isFirst, host and the full user. */
    static JsonObject loginReply(Request r, User user, int first) {
        Store store = r.server.store;
        String token = store.login(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("uuid", String.valueOf(user.id));
        reply.addProperty("isFirst", first);
        reply.addProperty("host", r.host());
        JsonObject full = store.userFull(user, r.host());
        full.addProperty("token", token);
        reply.add("user", full);
        // the YY rooms' open login: the gateway takes the session token for the user's id
        JsonObject tv = new JsonObject();
        // openid is the user's id and openToken is the same session token as above.
        tv.addProperty("openid", user.id);
        tv.addProperty("openToken", token);
        reply.add("tv", tv);
        return reply;
    }
}
