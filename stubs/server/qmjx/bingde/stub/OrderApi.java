// Stand-in for the app's backend API: joining and paying (draft and submitted orders, addresses, recharge orders), the user's orders and logistics.
package qmjx.bingde.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.Store.Address;
import qmjx.bingde.stub.Store.Draft;
import qmjx.bingde.stub.Store.Order;
import qmjx.bingde.stub.Store.Round;
import qmjx.bingde.stub.Store.Sheet;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.HT;
import static qmjx.bingde.stub.ApiServer.S3;
import static qmjx.bingde.stub.ApiServer.WRITE;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.listed;
import static qmjx.bingde.stub.ApiServer.needLogin;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;
import static qmjx.bingde.stub.Store.str;

final class OrderApi {

    private OrderApi() {
    }

    static void routes() {
        route(WRITE, "draftorder", OrderApi::draftorder);
        route(WRITE, "submitorder", OrderApi::submitorder);
        route(API, "getaddress", OrderApi::getaddress);
        route(WRITE, "addaddress", OrderApi::addaddress);
        route(WRITE, "defaultaddress", OrderApi::defaultaddress);
        route(WRITE, "deleteaddress", OrderApi::deleteaddress);
        route(HT, "alipay", OrderApi::alipay);
        route(HT, "wxpay", OrderApi::wxpay);
        route(API, "userorder", OrderApi::userorder);
        route(API, "userorderdetail", OrderApi::userorderdetail);
        route(S3, "transport", OrderApi::transport);
    }

    private static double insuranceRate(Req q) {
        return q.db.set.get("insurance_rate").getAsDouble();
    }

    private static List<J> addresses(Req q, User u) {
        List<J> list = new ArrayList<>();
        for (Address a : q.db.addresses.values()) {
            if (a.u == u) {
                list.add(new J().with("id", a.id).with("address_name", a.name).with("address_phone", a.phone).with("a_address", a.a)
                        .with("b_address", a.b).with("is_default", a.def));
            }
        }
        return list;
    }

    /**
     * Opens the confirm screen: do_id 0 makes (or updates) the user's unpaid order for the round, do_id > 0 reopens one.
     * 302 when the draft or the round can't be used any more.
     */
    static Object draftorder(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Round r = q.db.rounds.get(q.i("a_id"));
        int doId = q.i("do_id"), num = Math.max(1, q.i("num"));
        Draft d = doId == 0 ? null : q.db.drafts.get(doId);
        if (doId != 0 && (d == null || d.u != u)) {
            return j(302, "订单不存在");
        }
        if (r == null) {
            return j(302, "该期活动不存在");
        }
        if (r.state != 0) {
            return j(302, "本期已满员，请参与最新一期");
        }
        if (num > r.total - r.joined) {
            return j(302, "本期剩余" + (r.total - r.joined) + "人次");
        }
        if (d == null) {
            for (Draft x : q.db.drafts.values()) {
                if (x.u == u && x.r == r) {
                    d = x;
                }
            }
        }
        if (d == null) {
            d = new Draft();
            d.id = q.db.next("draft");
            d.u = u;
            d.r = r;
            q.db.drafts.put(d.id, d);
        }
        d.num = num;
        d.created = Store.now();
        return ok("成功").with("do_id", d.id).with("max_num", r.total - r.joined).with("address", addresses(q, u))
                .with("pickup", str(q.db.set, "pickup")).with("u_amount", new J().with("bonus", u.bonus).with("coupon", u.coupon))
                .with("insurance_rate", insuranceRate(q));
    }

    /**
     * Pays num places of a round in tickets (u_coupon): num * price, less one ticket per 100 beans when is_deductible
     * (at most the value), plus ceil(value * insurance_rate) when is_insurance. 203 when the tickets don't cover it.
     */
    static Object submitorder(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Round r = q.db.rounds.get(q.i("a_id"));
        int num = q.i("num");
        if (r == null) {
            return j(400, "该期活动不存在");
        }
        if (r.state != 0) {
            return j(400, "本期已满员，请参与最新一期");
        }
        if (num < 1 || num > r.total - r.joined) {
            return j(400, "本期剩余" + (r.total - r.joined) + "人次");
        }
        if (q.s("address_info").isEmpty() || q.s("address_name").isEmpty()) {
            return j(400, "请先添加收货地址");
        }
        int value = num * r.price;
        int deduct = q.i("is_deductible") == 1 ? Math.min(u.bonus / 100, value) : 0;
        int insurance = q.i("is_insurance") == 1 ? (int) Math.ceil(value * insuranceRate(q)) : 0;
        int pay = value - deduct + insurance;
        if (u.coupon < pay) {
            return j(203, "惊喜券余额不足，请先充值");
        }
        u.coupon -= pay;
        u.bonus -= deduct * 100;
        q.db.drafts.values().removeIf(d -> d.u == u && d.r == r);
        Order o = q.db.buy(u, r, num, pay, deduct * 100, insurance, q.s("address_info"), q.s("address_name"), q.s("address_phone"), Store.now(), true);
        return ok("下单成功").with("order_status", true).with("rs_id", o.id);
    }

    /** The user's addresses; 201 when there are none. */
    static Object getaddress(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        List<J> list = addresses(q, u);
        return listed(list.isEmpty(), "暂无收货地址").with("address", list);
    }

    /** Adds an address (ad_id 0; the first one becomes the default) or edits the user's address ad_id. */
    static Object addaddress(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.s("a_address").isEmpty() || q.s("b_address").isEmpty() || q.s("address_name").isEmpty() || !q.s("address_phone").matches("1\\d{10}")) {
            return j(400, "请填写完整的收货信息");
        }
        Address a = q.db.addresses.get(q.i("ad_id"));
        if (q.i("ad_id") != 0 && (a == null || a.u != u)) {
            return j(400, "地址不存在");
        }
        if (a == null) {
            a = new Address();
            a.id = q.db.next("address");
            a.u = u;
            a.def = addresses(q, u).isEmpty();
            q.db.addresses.put(a.id, a);
        }
        a.a = q.s("a_address");
        a.b = q.s("b_address");
        a.name = q.s("address_name");
        a.phone = q.s("address_phone");
        return ok("保存成功").with("address", addresses(q, u));
    }

    static Object defaultaddress(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Address a = q.db.addresses.get(q.i("ad_id"));
        if (a == null || a.u != u) {
            return j(400, "地址不存在");
        }
        for (Address x : q.db.addresses.values()) {
            if (x.u == u) {
                x.def = x == a;
            }
        }
        return ok("设置成功").with("address", addresses(q, u));
    }

    static Object deleteaddress(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Address a = q.db.addresses.get(q.i("ad_id"));
        if (a == null || a.u != u) {
            return j(400, "地址不存在");
        }
        q.db.addresses.remove(a.id);
        if (a.def) {
            q.db.addresses.values().stream().filter(x -> x.u == u).findFirst().ifPresent(x -> x.def = true);
        }
        return ok("删除成功").with("address", addresses(q, u));
    }

    /** A recharge order, left unpaid (nothing here credits the balance). */
    private static J recharge(Req q, User u, String method) {
        J r = new J().with("no", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + q.db.next("recharge"))
                .with("u_id", u.id).with("amount", q.i("reCoupon")).with("method", method).with("paid", false);
        q.db.recharges.add(r);
        return r;
    }

    static Object alipay(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.i("reCoupon") <= 0) {
            return j(400, "充值金额有误");
        }
        J r = recharge(q, u, "alipay");
        // The order string ends in the fixed sign=unsigned. A real Alipay app payment carries an
        // RSA2 signature computed over these parameters, and the Alipay SDK rejects an order
        // without a valid one.
        String info = "app_id=" + str(q.db.set, "alipay_appid") + "&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + r.get("no")
                + "&total_amount=" + r.get("amount") + ".00&subject=惊喜券充值&sign_type=RSA2&sign=unsigned";
        return ok("成功").with("data", info);
    }

    static Object wxpay(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (q.i("reCoupon") <= 0) {
            return j(400, "充值金额有误");
        }
        J r = recharge(q, u, "wxpay");
        // The sign is the fixed text "unsigned" and prepayid is this server's own recharge number.
        // WeChat Pay's app payment instead expects a prepay id issued by WeChat's unified order
        // call and a sign computed over appid, partnerid, prepayid, package, noncestr and
        // timestamp.
        J data = new J().with("appid", str(q.db.set, "wx_appid")).with("partnerid", str(q.db.set, "wx_partnerid")).with("prepayid", r.get("no"))
                .with("package", "Sign=WXPay").with("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .with("timestamp", String.valueOf(Store.now())).with("sign", "unsigned");
        return ok("成功").with("data", data);
    }

    /** One row for every order tab (the fields of AllOrdersBean, NotPayOrdersBean and PayedOrdersBean rows). */
    private static J row(Round r, int id, int num, boolean paid, int prize, long created) {
        return new J().with("id", id).with(paid ? "rs_id" : "do_id", id).with("a_id", r.id).with("num", num).with("buy_num", num)
                .with("icon_min", r.g.icon).with("name", r.g.name).with("unit_price", r.price).with("is_record", paid ? 1 : 0)
                .with("state", r.state).with("prize", prize).with("create_time", created);
    }

    /** sort 0 all, 1 unpaid, 2 won, 3 being announced, 4 not won, 5 lost; paged by p_num; 201 when the page is empty. */
    static Object userorder(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        int sort = q.i("sort");
        List<J> rows = new ArrayList<>();
        if (sort <= 1) {
            for (Draft d : q.db.drafts.values()) {
                if (d.u == u) {
                    rows.add(row(d.r, d.id, d.num, false, 0, d.created));
                }
            }
        }
        if (sort != 1) {
            for (Order o : q.db.orders.values()) {
                int st = o.r.state;
                boolean take = sort == 0 || (sort == 2 && o.won()) || (sort == 3 && st < 2) || (sort == 4 && st == 2 && !o.won()) || (sort == 5 && st == 3);
                if (o.u == u && take) {
                    rows.add(row(o.r, o.id, o.num, true, o.won() ? 1 : 0, o.created));
                }
            }
        }
        rows.sort(Comparator.comparingLong((J x) -> -(Long) x.get("create_time")).thenComparingInt(x -> -(Integer) x.get("id")));
        List<J> page = q.db.page(rows, q.i("p_num"));
        return listed(page.isEmpty(), "暂无订单").with("user_order", page);
    }

    static Object userorderdetail(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Order o = q.db.orders.get(q.i("rs_id"));
        if (o == null || o.u != u) {
            return j(400, "订单不存在");
        }
        Round r = o.r;
        List<J> sheet = new ArrayList<>();
        for (Sheet s : o.sheets) {
            sheet.add(new J().with("as_id", s.id).with("prize", r.winner == s ? 1 : 0).with("surprise_number", s.number));
        }
        List<J> prize = new ArrayList<>();
        if (r.winner != null) {
            prize.add(q.db.prizeUser(r));
        }
        J d = new J().with("rs_create_time", o.created).with("unit_price", r.price).with("join_num", o.num).with("re_coupon", o.coupon)
                .with("re_bonus", o.bonus).with("a_id", r.id).with("user_num", r.joined).with("overall_num", r.total).with("state", r.state)
                .with("unveiled_time", r.unveiled).with("end_time", r.endTime).with("show_name", q.db.showName(r)).with("show_time", r.endTime)
                .with("icon_min", r.g.icon).with("name", r.g.name).with("activity_sheet", sheet).with("prize_users", prize);
        return ok("成功").with("order_details", d);
    }

    /** Logistics of a won order (shipped when revealed); 201 otherwise ("待发货"). */
    static Object transport(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Order o = q.db.orders.get(q.i("rs_id"));
        if (o == null || o.u != u || !o.won()) {
            return j(201, "暂无物流信息");
        }
        com.google.gson.JsonObject t = q.db.set.getAsJsonObject("transport");
        J data = new J().with("transport_icon", str(t, "icon")).with("transport_company", str(t, "company"))
                .with("transport_order", Store.transportNo(o)).with("transport_url", q.db.base + "html/transport?rs_id=" + o.id);
        return ok("成功").with("data", data);
    }
}
