// Stand-in for the school's backend (see SchoolServer): accounts. Login by password (md5) or SMS code,
// SMS codes per phone and business type (printed on the console), register, user name, password,
// bound phone, account deletion, PC login by QR token and register from a class QR.
package server;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.SchoolServer.Reply;

final class AccountRoutes {
    private static final String SIGNIN = "sendMsgBusinessType.singin", REGISTER = "sendMsgBusinessType.register",
            RECOVER = "sendMsgBusinessType.recoverPassword", CHANGE_PHONE = "sendMsgBusinessType.changePhonenumber",
            DELETE = "sendMsgBusinessType.delUser";
    /** Fields of a login reply (LoginData). */
    private static final String[] LOGIN_FIELDS = {"uid", "username", "id", "pet_name", "mobilephone", "type",
            "school_id", "department_id", "major_id", "url_image", "project_id", "class_id", "role_name", "old_id"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(SchoolServer s) {
        State st = s.state();
        // uids that passed the SMS check of the forgot-password flow and may set a password without the old one
        Map<String, Boolean> recovering = new ConcurrentHashMap<>();

        s.route("app-login/app-send-sms", f -> {
            String phone = f.get("phone"), type = f.get("type");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            boolean known = byLogin(st, phone) != null;
            if (type.equals(REGISTER) || type.equals(CHANGE_PHONE)) {
                if (known) return fail("该手机号已注册");
            } else if (type.equals(SIGNIN) || type.equals(RECOVER) || type.equals(DELETE)) {
                if (!known) return fail("该手机号未注册");
            } else {
                return fail("短信类型无效");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes().put(phone + "/" + type, code);
            System.out.println("[sms] " + phone + " " + type + ": " + code);
            return Reply.ok("发送成功", null);
        });

        s.route("app-login/app-user-login", f -> {
            Map<String, String> user = byLogin(st, f.get("username"));
            if (user == null) return fail("账号不存在");
            if (!user.get("password").equals(f.get("password"))) return fail("密码错误");
            return login(user);
        });

        s.route("app-login/app-sms-login", f -> {
            Map<String, String> user = byLogin(st, f.get("phone"));
            if (user == null) return fail("该手机号未注册");
            if (!useCode(st, f.get("phone"), SIGNIN, f.get("code"))) return fail("验证码错误");
            return login(user);
        });

        s.route("app-login/app-register", f -> {
            String phone = f.get("username");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (byLogin(st, phone) != null) return fail("该手机号已注册");
            if (f.get("password").isEmpty()) return fail("请输入密码");
            if (!useCode(st, phone, REGISTER, f.get("code"))) return fail("验证码错误");
            Map<String, String> user = newUser(st, phone, phone, f.get("password"));
            user.put("type", f.get("userType"));
            user.put("project_id", f.get("project_id"));
            user.put("student_type", f.get("studentType"));
            return Reply.ok("注册成功", Collections.singletonMap("userId", user.get("uid")));
        });

        s.route("app-login/app-reset-username", f -> {
            Map<String, String> user = st.user(f.get("userId"));
            if (user == null || !user.get("password").equals(f.get("password"))) return fail("用户验证失败");
            String name = f.get("username");
            if (!name.matches("[a-zA-Z][a-zA-Z0-9]{6,19}")) return fail("用户名以字母开头，7-20位字母或数字");
            Map<String, String> other = byLogin(st, name);
            if (other != null && other != user) return fail("用户名已存在");
            user.put("username", name);
            return Reply.ok("设置成功", null);
        });

        s.route("app-login/app-inspect-user", f -> {
            Map<String, String> user = byLogin(st, f.get("phone"));
            if (user == null) return fail("该手机号未注册");
            if (!useCode(st, f.get("phone"), f.get("type"), f.get("code"))) return fail("验证码错误");
            recovering.put(user.get("uid"), true);
            return Reply.ok("验证成功", Collections.singletonMap("user_id", user.get("uid")));
        });

        s.route("app-login/app-new-password", f -> {
            Map<String, String> user = st.user(f.get("user_id"));
            if (user == null) return fail("用户不存在");
            String pass = f.get("password");
            if (pass.isEmpty() || !pass.equals(f.get("repassword"))) return fail("两次输入的密码不一致");
            if (f.get("oldPassword").isEmpty()) {
                if (recovering.remove(user.get("uid")) == null) return fail("请重新获取短信进行验证");
            } else if (!user.get("password").equals(f.get("oldPassword"))) {
                return fail("原密码错误");
            }
            user.put("password", pass);
            return Reply.ok("密码修改成功", null);
        });

        s.route("app-login/app-bind-phone", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return fail("登录已失效，请重新登录");
            String phone = f.get("phone");
            if (byLogin(st, phone) != null) return fail("该手机号已注册");
            if (!useCode(st, phone, CHANGE_PHONE, f.get("code"))) return fail("验证码错误");
            user.put("mobilephone", phone);
            return Reply.ok("手机号修改成功", null);
        });

        s.route("app-login/app-delete-user", f -> {
            Map<String, String> user = st.signedIn(f.get("userId"), f.get("token"));
            if (user == null) return fail("登录已失效，请重新登录");
            if (!f.get("phone").equals(user.get("mobilephone"))) return fail("手机号与账号不符");
            if (!useCode(st, f.get("phone"), DELETE, f.get("code"))) return fail("验证码错误");
            st.users().remove(user);
            return Reply.ok("账号已注销", null);
        });

        s.route("app-login/app-login-pc", f -> {
            String token = f.get("token");
            if (token.isEmpty()) return fail("二维码已失效");
            Map<String, String> user = st.user(f.get("uid"));
            if (user == null || !user.get("password").equals(f.get("verification"))) return fail("用户验证失败");
            st.pcLogins().put(token, user.get("uid"));
            return Reply.ok("登录成功", null);
        });

        s.route("app-login/app-scan-register", f -> {
            String phone = f.get("mobilephone"), name = f.get("username");
            for (String k : new String[]{"department_id", "major_id", "class_id"}) {
                if (f.get(k).isEmpty()) return fail("班级信息无效");
            }
            if (!f.get("school_id").equals(st.school().get("school_id"))) return fail("学校信息无效");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (byLogin(st, phone) != null) return fail("该手机号已注册");
            if (!name.matches("[a-zA-Z][a-zA-Z0-9]{6,19}")) return fail("用户名以字母开头，7-20位字母或数字");
            if (byLogin(st, name) != null) return fail("用户名已存在");
            if (f.get("password").isEmpty() || f.get("pet_name").isEmpty()) return fail("请填写完整信息");
            if (!useCode(st, phone, REGISTER, f.get("code"))) return fail("验证码错误");
            Map<String, String> user = newUser(st, name, phone, f.get("password"));
            for (String k : new String[]{"school_id", "department_id", "major_id", "class_id", "pet_name", "student_no"}) {
                user.put(k, f.get(k));
            }
            return Reply.ok("注册成功", null);
        });
    }

    /** Failure reply without data (so the models' data object stays null). */
    private static Reply fail(String msg) {
        return new Reply(200, "400", msg, null);
    }

    /** The user whose user name or bound phone is given, or null. */
    private static Map<String, String> byLogin(State st, String login) {
        if (login.isEmpty()) return null;
        for (Map<String, String> u : st.users()) {
            if (login.equals(u.get("username")) || login.equals(u.get("mobilephone"))) return u;
        }
        return null;
    }

    /** Checks the SMS code sent to phone for type; a matching code is used up. */
    private static boolean useCode(State st, String phone, String type, String code) {
        String key = phone + "/" + type;
        return !code.isEmpty() && st.smsCodes().remove(key, code);
    }

    /** A new token for the user, and the user's fields. */
    private static Reply login(Map<String, String> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", token);
        for (String k : LOGIN_FIELDS) data.put(k, user.getOrDefault(k, ""));
        return Reply.ok("登录成功", data);
    }

    private static Map<String, String> newUser(State st, String username, String phone, String password) {
        long uid = 100;
        for (Map<String, String> u : st.users()) uid = Math.max(uid, Long.parseLong(u.get("uid")));
        String id = String.valueOf(uid + 1);
        Map<String, String> user = new ConcurrentHashMap<>();
        for (String k : LOGIN_FIELDS) user.put(k, "");
        user.put("uid", id);
        user.put("id", id);
        user.put("old_id", "5" + id);
        user.put("username", username);
        user.put("mobilephone", phone);
        user.put("password", password);
        user.put("type", "userType.student");
        user.put("role_name", "学生");
        user.put("coins", "0");
        st.users().add(user);
        return user;
    }
}
