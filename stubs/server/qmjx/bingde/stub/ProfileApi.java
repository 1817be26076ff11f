// Stand-in for the app's backend API: profile (name, head picture, WeChat/QQ binding, real name and withdrawals, messages, feedback).
package qmjx.bingde.stub;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.ApiServer.Upload;
import qmjx.bingde.stub.Store.Message;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.WRITE;
import static qmjx.bingde.stub.ApiServer.abs;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.listed;
import static qmjx.bingde.stub.ApiServer.needLogin;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;
import static qmjx.bingde.stub.Store.arr;
import static qmjx.bingde.stub.Store.num;
import static qmjx.bingde.stub.Store.str;

final class ProfileApi {

    private ProfileApi() {
    }

    static void routes() {
        route(WRITE, "updateuserinfo", ProfileApi::updateuserinfo);
        route(WRITE, "updateheadicon", ProfileApi::updateheadicon);
        route(WRITE, "bindexternal", ProfileApi::bindexternal);
        route(API, "withrawinfo", ProfileApi::withrawinfo);
        route(WRITE, "updaterealname", ProfileApi::updaterealname);
        route(WRITE, "withdraw", ProfileApi::withdraw);
        route(API, "getmessages", ProfileApi::getmessages);
        route(API, "messagenum", ProfileApi::messagenum);
        route(WRITE, "feedback", ProfileApi::feedback);
    }

    static Object updateuserinfo(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.s("u_name").isEmpty()) {
            return j(400, "昵称不能为空");
        }
        u.name = q.s("u_name");
        if (!q.s("sex").isEmpty()) {
            u.sex = q.s("sex");
        }
        if (!q.s("birthday").isEmpty()) {
            u.birthday = q.s("birthday");
        }
        return ok("修改成功");
    }

    static Object updateheadicon(Req q) throws Exception {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.files.isEmpty()) {
            return j(400, "请选择头像");
        }
        u.head = ApiServer.save(q.files.get(0), "head");
        return ok("修改成功");
    }

    /** Binds a WeChat ("wechat") or QQ ("qq") openid to the logged-in user. */
    static Object bindexternal(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        String kind = q.s("external_name"), openid = q.s("openid");
        if (!kind.equals("wechat") && !kind.equals("qq") || openid.isEmpty() || openid.equals("null")) {
            return j(400, "授权失败，请重试");
        }
        User other = q.db.byOpenid(kind, openid);
        if (other != null && other != u) {
            return j(400, "该账号已绑定其他用户");
        }
        if (kind.equals("wechat")) {
            u.wechat = openid;
        } else {
            u.qq = openid;
        }
        return ok("绑定成功");
    }

    private static List<J> banks(Req q) {
        List<J> list = new ArrayList<>();
        for (JsonElement e : arr(q.db.data, "banks")) {
            list.add(new J().with("bank_id", num(e.getAsJsonObject(), "bank_id", 0)).with("bank_name", str(e.getAsJsonObject(), "bank_name")));
        }
        return list;
    }

    private static String bankName(Req q, int id) {
        for (J b : banks(q)) {
            if ((Integer) b.get("bank_id") == id) {
                return (String) b.get("bank_name");
            }
        }
        return null;
    }

    /** 205 (with bank_list) until the real name is given; then the account and the withdrawable balance (u_coupon). */
    static Object withrawinfo(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (u.realName == null) {
            return j(205, "请先完成实名认证").with("bank_list", banks(q));
        }
        J info = new J().with("bank_name", bankName(q, u.bankId)).with("bank_account", u.bankAccount).with("bank_phone", u.bankPhone)
                .with("coupon", u.coupon).with("rate", q.db.set.get("withdraw_rate").getAsDouble()).with("ub_id", u.ubId);
        List<J> list = new ArrayList<>();
        list.add(info);
        return ok("成功").with("user_bank_info", list).with("bank_list", banks(q));
    }

    /** Real name + ID card + bank, confirmed by an SMS code to bank_phone. */
    static Object updaterealname(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.s("identity_name").isEmpty() || q.s("identity_card").isEmpty()) {
            return j(400, "请填写真实姓名和身份证号");
        }
        if (bankName(q, q.i("bank_id")) == null) {
            return j(400, "请选择银行");
        }
        if (!q.db.checkCode(q.s("bank_phone"), q.i("pc_id"), q.s("code"))) {
            return j(400, "验证码错误");
        }
        u.realName = q.s("identity_name");
        u.idCard = q.s("identity_card");
        u.bankId = q.i("bank_id");
        u.bankAccount = q.s("bank_account");
        u.bankPhone = q.s("bank_phone");
        u.ubId = q.db.next("bank_account");
        return ok("实名认证成功");
    }

    /** Takes amount_coupon tickets off the balance (never more than it); the fee is ceil(rate * amount). */
    static Object withdraw(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (u.realName == null) {
            return j(205, "请先完成实名认证").with("bank_list", banks(q));
        }
        int amount = q.i("amount_coupon");
        if (q.i("ub_id") != u.ubId) {
            return j(400, "提现账户不存在");
        }
        if (amount < 1) {
            return j(400, "请输入提现金额");
        }
        if (amount > u.coupon) {
            return j(400, "提现金额超出可提现余额");
        }
        int fee = (int) Math.ceil(amount * q.db.set.get("withdraw_rate").getAsDouble());
        u.coupon -= amount;
        q.db.withdrawals.add(new J().with("u_id", u.id).with("ub_id", u.ubId).with("amount", amount).with("fee", fee).with("time", Store.now()));
        q.db.message(u.id, 2, 0, 0, "提现申请已提交", "您申请提现 " + amount + " 元（手续费 " + fee + " 元），预计 1-3 个工作日到账。");
        return ok("提现申请已提交");
    }

    private static boolean mine(Message m, User u) {
        return m.userId == 0 || m.userId == u.id;
    }

    /** news_cate 2 "my messages", 1 system; start_id is the page. Reading marks them read; 201 when the page is empty. */
    static Object getmessages(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        List<Message> all = new ArrayList<>();
        for (int i = q.db.messages.size() - 1; i >= 0; i--) {
            Message m = q.db.messages.get(i);
            if (mine(m, u) && m.cate == q.i("news_cate")) {
                all.add(m);
            }
        }
        List<J> list = new ArrayList<>();
        for (Message m : q.db.page(all, q.i("start_id"))) {
            u.read.add(m.id);
            list.add(new J().with("news_type", m.type).with("goto_id", m.gotoId).with("news_url", abs(m.url)).with("classify_icon", m.icon)
                    .with("news_head", m.head).with("news_content", m.content).with("create_time", m.created).with("news_img", m.img));
        }
        return listed(list.isEmpty(), "暂无消息").with("data", list);
    }

    static Object messagenum(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        int n = 0;
        for (Message m : q.db.messages) {
            n += mine(m, u) && !u.read.contains(m.id) ? 1 : 0;
        }
        return ok("成功").with("data", new J().with("msg_num", n));
    }

    static Object feedback(Req q) throws Exception {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.s("message").isEmpty()) {
            return j(400, "请填写反馈内容");
        }
        List<String> pics = new ArrayList<>();
        for (Upload f : q.files) {
            pics.add(ApiServer.save(f, "feedback"));
        }
        q.db.feedback.add(new J().with("u_id", u.id).with("contact_phone", q.s("contact_phone")).with("message", q.s("message")).with("imgs", pics));
        return ok("反馈成功");
    }
}
