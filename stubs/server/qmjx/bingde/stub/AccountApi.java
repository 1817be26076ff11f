// Stand-in for the app's backend API: accounts (SMS codes, register, phone/WeChat/QQ login, bind phone, password, daily sign-in, user info).
package qmjx.bingde.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.WRITE;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.needLogin;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;
import static qmjx.bingde.stub.ApiServer.toInt;

final class AccountApi {

    private AccountApi() {
    }

    static void routes() {
        route(WRITE, "verificode", AccountApi::verificode);
        route(API, "regist1", AccountApi::regist1);
        route(API, "login", AccountApi::login);
        route(WRITE, "bindphone", AccountApi::bindphone);
        route(WRITE, "modifypsw", AccountApi::modifypsw);
        route(WRITE, "signin", AccountApi::signin);
        route(API, "userinfo", AccountApi::userinfo);
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** Login.LoginBean / RegistBean.DataBean. */
    private static J login(User u) {
        return new J().with("u_id", u.id).with("u_name", u.name).with("authkey", u.authkey);
    }

    /** event 1 register, 2 password, 3 bind phone, 4 real name; the code goes to the log. */
    static Object verificode(Req q) {
        String phone = q.s("phone_number");
        int event = q.i("event");
        if (!isPhone(phone)) {
            return j(400, "手机号码格式不正确");
        }
        User u = q.db.byPhone(phone);
        if (event == 1 && u != null) {
            return j(400, "该手机号已注册");
        }
        if (event == 2 && u == null) {
            return j(400, "该手机号未注册");
        }
        Store.Code c = q.db.newCode(phone, event);
        System.out.println("[stub] SMS to " + phone + ": verification code " + c.code + " (pc_id " + c.id + ", event " + event + ")");
        return ok("验证码已发送").with("pc_id", c.id);
    }

    static Object regist1(Req q) {
        String phone = q.s("phone"), password = q.s("password"), pid = q.s("pid");
        if (!isPhone(phone)) {
            return j(400, "手机号码格式不正确");
        }
        if (q.db.byPhone(phone) != null) {
            return j(400, "该手机号已注册");
        }
        if (password.isEmpty()) {
            return j(400, "密码不能为空");
        }
        User inviter = pid.isEmpty() ? null : q.db.users.get(toInt(pid, -1));
        if (!pid.isEmpty() && inviter == null) {
            return j(400, "邀请码无效");
        }
        if (!q.db.checkCode(phone, q.i("pc_id"), q.s("code"))) {
            return j(400, "验证码错误");
        }
        User u = q.db.newUser(phone, password, 0);
        u.coupon = Store.num(q.db.set, "new_user_coupon", 0);
        u.bonus = Store.num(q.db.set, "new_user_bonus", 0);
        q.db.message(u.id, 2, 0, 0, "注册成功", "欢迎加入惊喜，已赠送您 " + u.coupon + " 张惊喜券和 " + u.bonus + " 个惊喜豆。");
        if (inviter != null) {
            u.inviter = inviter.id;
            Store.Invite in = new Store.Invite();
            in.inviter = inviter;
            in.invitee = u;
            in.bonus = Store.num(q.db.set, "invite_bonus", 0);
            in.created = Store.now();
            inviter.bonus += in.bonus;
            q.db.invites.add(in);
            q.db.message(inviter.id, 2, 0, 0, "邀请奖励", "您邀请的好友 " + u.name + " 已注册，奖励 " + in.bonus + " 个惊喜豆。");
        }
        return ok("注册成功").with("data", login(u));
    }

    /** Phone + MD5 password, or wechat_openid / qq_openid (unknown => 210, bind a phone). */
    static Object login(Req q) {
        String wx = q.s("wechat_openid"), qq = q.s("qq_openid");
        if (!wx.isEmpty() || !qq.isEmpty()) {
            String kind = wx.isEmpty() ? "qq" : "wechat", openid = wx.isEmpty() ? qq : wx;
            if (openid.equals("null")) {
                return j(400, "授权失败，请重试");
            }
            User u = q.db.byOpenid(kind, openid);
            if (u != null) {
                return ok("登录成功").with("login", login(u));
            }
            q.db.pendingSocial.put(q.s("serial_code"), new String[]{kind, openid});
            J info = new J().with("openid", openid).with("nickname", kind.equals("wechat") ? "微信用户" : "QQ用户");
            return j(210, "请绑定手机号").with(kind + "_userinfo", info);
        }
        User u = q.db.byPhone(q.s("phone"));
        if (u == null) {
            return j(400, "该手机号未注册");
        }
        if (u.password.isEmpty() || !u.password.equalsIgnoreCase(q.s("password"))) {
            return j(400, "密码错误");
        }
        return ok("登录成功").with("login", login(u));
    }

    /** Binds the pending WeChat/QQ login (openid from the *_userinfo JSON, else from this device's 210) to a phone. */
    static Object bindphone(Req q) {
        String kind = q.p.containsKey("wechat_userinfo") ? "wechat" : "qq";
        String openid = "";
        try {
            JsonElement e = new JsonParser().parse(q.s(kind + "_userinfo"));
            if (e.isJsonObject() && e.getAsJsonObject().has("openid")) {
                openid = e.getAsJsonObject().get("openid").getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        String[] pending = q.db.pendingSocial.get(q.s("serial_code"));
        if (openid.isEmpty() && pending != null && pending[0].equals(kind)) {
            openid = pending[1];
        }
        if (openid.isEmpty()) {
            return j(400, "授权信息已失效，请重新登录");
        }
        String phone = q.s("phone_number");
        if (!isPhone(phone)) {
            return j(400, "手机号码格式不正确");
        }
        User u = q.db.byPhone(phone);
        String bound = u == null ? null : kind.equals("wechat") ? u.wechat : u.qq;
        if (bound != null && !bound.equals(openid)) {
            return j(400, "该手机号已绑定其他账号");
        }
        if (!q.db.checkCode(phone, q.i("pc_id"), q.s("code"))) {
            return j(400, "验证码错误");
        }
        if (u == null) {
            u = q.db.newUser(phone, "", 0);
            u.coupon = Store.num(q.db.set, "new_user_coupon", 0);
            u.bonus = Store.num(q.db.set, "new_user_bonus", 0);
        }
        if (kind.equals("wechat")) {
            u.wechat = openid;
        } else {
            u.qq = openid;
        }
        q.db.pendingSocial.remove(q.s("serial_code"));
        return ok("绑定成功").with("login", login(u));
    }

    static Object modifypsw(Req q) {
        String phone = q.s("phone_number"), password = q.s("password");
        User u = q.db.byPhone(phone);
        if (u == null) {
            return j(400, "该手机号未注册");
        }
        if (password.isEmpty()) {
            return j(400, "密码不能为空");
        }
        if (!q.db.checkCode(phone, q.i("pc_id"), q.s("code"))) {
            return j(400, "验证码错误");
        }
        u.password = password;
        return ok("修改成功");
    }

    private static List<Integer> signSchedule(Req q) {
        List<Integer> all = new ArrayList<>();
        for (JsonElement e : Store.arr(q.db.set, "sign_bonus")) {
            all.add(e.getAsInt());
        }
        return all;
    }

    /** The current sign-in streak (0 when the last sign-in is older than yesterday). */
    private static int streak(User u) {
        return u.lastSignDay >= Store.today() - 1 ? u.signNum : 0;
    }

    /** Once a day; day k of a 7-day streak earns the k-th bonus of settings.sign_bonus in beans. */
    static Object signin(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (u.lastSignDay == Store.today()) {
            return j(400, "您今天已经签到过了");
        }
        List<Integer> schedule = signSchedule(q);
        u.signNum = streak(u) % schedule.size() + 1;
        u.lastSignDay = Store.today();
        int bonus = schedule.get(u.signNum - 1);
        u.bonus += bonus;
        return ok("签到成功，获得" + bonus + "个惊喜豆");
    }

    static Object userinfo(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        int days = streak(u);
        List<Integer> schedule = signSchedule(q);
        J collection = new J().with("u_id", u.id).with("head_icon", u.head).with("u_name", u.name).with("u_coupon", u.coupon)
                .with("u_bonus", u.bonus).with("phone", u.phone).with("wechat_openid", u.wechat).with("qq_openid", u.qq);
        J sign = new J().with("sign_num", days).with("is_sign", u.lastSignDay == Store.today())
                .with("sign_bonus", new ArrayList<>(schedule.subList(0, Math.min(days, schedule.size()))));
        return ok("成功").with("collection", collection).with("sign_info", sign);
    }
}
