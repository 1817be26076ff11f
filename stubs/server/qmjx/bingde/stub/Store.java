// Stand-in for the app's backend API: the server's in-memory state (users, goods and rounds, orders, posts ...) seeded from data.json, and the work shared by the handlers.
package qmjx.bingde.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import qmjx.bingde.stub.ApiServer.J;

final class Store {

    static final class User {
        int id, coupon, bonus, inviter, signNum, bankId, ubId;
        long created, lastSignDay = Long.MIN_VALUE;
        String phone, password = "", name, head, authkey, wechat, qq, sex = "", birthday = "";
        String realName, idCard, bankPhone, bankAccount;
        final Set<Integer> read = new HashSet<>();
        final List<Integer> collected = new ArrayList<>();
    }

    static final class Goods {
        int id, cate, hot;
        String name, icon, text, brief;
        final List<String> pictures = new ArrayList<>();
    }

    /** One round (period, "期") of a goods: a_id. State 0 ongoing, 1 full and counting down, 2 revealed, 3 lost. */
    static final class Round {
        int id, price, total, joined, state;
        long created, endTime, unveiled;
        Goods g;
        Sheet winner;
        final List<Order> orders = new ArrayList<>();
    }

    /** A paid order (rs_id) and its lucky numbers. */
    static final class Order {
        int id, num, coupon, bonus, insurance;
        long created;
        User u;
        Round r;
        String addrInfo, addrName, addrPhone;
        boolean shown;
        final List<Sheet> sheets = new ArrayList<>();

        boolean won() {
            return r.winner != null && r.winner.o == this;
        }
    }

    /** One lucky number (as_id). */
    static final class Sheet {
        int id;
        String number;
        Order o;
    }

    /** An unpaid order (do_id). */
    static final class Draft {
        int id, num;
        long created;
        User u;
        Round r;
    }

    static final class Address {
        int id;
        User u;
        String a, b, name, phone;
        boolean def;
    }

    /** A show-off post (s_id). */
    static final class Post {
        int id;
        long created;
        User u;
        Order o;
        String message;
        final List<String> imgs = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id;
        long created;
        User u;
        String text;
    }

    /** A message; userId 0 = a system message for everybody. cate 2 = "my messages", 1 = system. */
    static final class Message {
        int id, userId, cate, type, gotoId;
        long created;
        String head, content, img, url, icon;
    }

    static final class Code {
        int id, event;
        String phone, code;
        boolean used;
    }

    static final class Invite {
        User inviter, invitee;
        int bonus;
        long created;
    }

    final JsonObject data, set;
    final String base;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Round> rounds = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Sheet> sheets = new HashMap<>();
    final Map<Integer, Draft> drafts = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, List<Comment>> videoComments = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Code> codes = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final List<J> feedback = new ArrayList<>(), recharges = new ArrayList<>(), withdrawals = new ArrayList<>();
    /** serial_code -> {"wechat"|"qq", openid} of a social login still waiting for BINDPHONE. */
    final Map<String, String[]> pendingSocial = new HashMap<>();
    /** Every picture path the data names; ApiServer draws one PNG for each. */
    final Set<String> images = new LinkedHashSet<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Random rnd;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Store(JsonObject data, String base) {
        this.data = data;
        this.set = data.getAsJsonObject("settings");
        this.base = base;
        this.rnd = new Random(num(set, "seed", 1));
        collectImages(data);
        images.add(str(set, "default_head_icon"));
        long now = now();
        for (JsonElement e : arr(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "phone"), str(o, "password"), num(o, "u_id", 0));
            u.name = str(o, "u_name");
            u.head = str(o, "head_icon");
            u.coupon = num(o, "coupon", 0);
            u.bonus = num(o, "bonus", 0);
            if (o.has("authkey")) {
                u.authkey = str(o, "authkey");
            }
        }
        for (JsonElement e : arr(data, "users")) {
            User inviter = users.get(num(e.getAsJsonObject(), "inviter", 0));
            if (inviter != null) {
                Invite in = new Invite();
                in.inviter = inviter;
                in.invitee = users.get(num(e.getAsJsonObject(), "u_id", 0));
                in.invitee.inviter = inviter.id;
                in.bonus = num(set, "invite_bonus", 0);
                in.created = now - 86400;
                invites.add(in);
            }
        }
        List<User> bots = new ArrayList<>(users.values());
        int bot = 0;
        for (JsonElement e : arr(data, "goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = num(o, "d_id", 0);
            g.cate = num(o, "cate", 0);
            g.hot = num(o, "hot", 0);
            g.name = str(o, "name");
            g.icon = str(o, "icon");
            g.text = str(o, "text");
            g.brief = str(o, "brief");
            for (JsonElement pic : arr(o, "pictures")) {
                g.pictures.add(pic.getAsString());
            }
            goods.put(g.id, g);
            for (JsonElement re : arr(o, "rounds")) {
                JsonObject ro = re.getAsJsonObject();
                Round r = newRound(g, num(ro, "price", 1), num(ro, "total", 10), num(ro, "a_id", 0));
                int state = num(ro, "state", 0);
                long ago = num(ro, "ago_seconds", 3600);
                int joined = state == 1 || state == 2 ? r.total : Math.min(num(ro, "joined", 0), r.total - 1);
                // Seeded participation: the seeded users buy the joined places in small orders.
                for (int left = joined, k = 0; left > 0 && !bots.isEmpty(); k++) {
                    int n = Math.min(left, 1 + k % 3);
                    buy(bots.get(bot++ % bots.size()), r, n, 0, 0, 0, "", "", "", now - ago - 600 + k, false);
                    left -= n;
                }
                if (state == 1) {
                    r.state = 1;
                    r.endTime = now + num(ro, "reveal_in_seconds", 300);
                } else if (state == 2) {
                    reveal(r, now - ago);
                    JsonObject show = ro.getAsJsonObject("show");
                    if (show != null) {
                        Post p = newPost(r.winner.o, str(show, "message"), now - ago + 60);
                        for (JsonElement pic : arr(show, "imgs")) {
                            p.imgs.add(pic.getAsString());
                        }
                    }
                } else if (state == 3) {
                    r.state = 3;
                    r.endTime = now - ago;
                }
            }
        }
        for (Goods g : goods.values()) {
            Round last = shown(g);
            if (last != null && last.state != 0) {
                newRound(g, last.price, last.total, 0);
            }
        }
        for (JsonElement e : arr(data, "system_messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = message(0, 1, num(o, "news_type", 0), 0, str(o, "news_head"), str(o, "news_content"));
            m.img = str(o, "news_img");
            m.url = str(o, "news_url");
        }
    }

    // ---- seed helpers ----

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k, int def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                collectImages(x.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectImages(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("(?i)[\\w./-]+\\.(png|jpe?g)")) {
            images.add(e.getAsString());
        }
    }

    int next(String kind) {
        int v = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, v);
        return v;
    }

    private int id(String kind, int wanted) {
        if (wanted <= 0) {
            return next(kind);
        }
        seq.put(kind, Math.max(wanted, seq.getOrDefault(kind, 0)));
        return wanted;
    }

    // ---- users, codes, messages ----

    User newUser(String phone, String password, int wantedId) {
        User u = new User();
        u.id = id("user", wantedId);
        u.phone = phone;
        u.password = password;
        u.name = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "用户" + u.id;
        u.head = str(set, "default_head_icon");
        u.authkey = UUID.randomUUID().toString().replace("-", "");
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User byOpenid(String kind, String openid) {
        for (User u : users.values()) {
            if (openid.equals("wechat".equals(kind) ? u.wechat : u.qq)) {
                return u;
            }
        }
        return null;
    }

    Code newCode(String phone, int event) {
        Code c = new Code();
        c.id = next("code");
        c.phone = phone;
        c.event = event;
        c.code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(c.id, c);
        return c;
    }

    String lastCode(String phone) {
        String last = null;
        for (Code c : codes.values()) {
            if (c.phone.equals(phone)) {
                last = c.code;
            }
        }
        return last;
    }

    /** Checks (and uses up) the SMS code: pc_id from VERIFICODE (0 = the phone's latest code). */
    boolean checkCode(String phone, int pcId, String code) {
        Code c = pcId > 0 ? codes.get(pcId) : null;
        if (pcId <= 0) {
            for (Code x : codes.values()) {
                if (x.phone.equals(phone)) {
                    c = x;
                }
            }
        }
        if (c == null || c.used || !c.phone.equals(phone) || !c.code.equals(code)) {
            return false;
        }
        c.used = true;
        return true;
    }

    Message message(int userId, int cate, int type, int gotoId, String head, String content) {
        Message m = new Message();
        m.id = next("message");
        m.userId = userId;
        m.cate = cate;
        m.type = type;
        m.gotoId = gotoId;
        m.head = head;
        m.content = content;
        m.icon = str(set, "message_icon");
        m.img = "";
        m.url = "";
        m.created = now();
        messages.add(m);
        return m;
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "";
    }

    // ---- rounds and orders ----

    Round newRound(Goods g, int price, int total, int wantedId) {
        Round r = new Round();
        r.id = id("round", wantedId);
        r.g = g;
        r.price = price;
        r.total = Math.max(1, total);
        r.created = now();
        r.endTime = r.created + 86400L * num(set, "round_days", 30);
        rounds.put(r.id, r);
        return r;
    }

    /** The goods' open round (lowest a_id in state 0), or null. */
    Round current(Goods g) {
        for (Round r : rounds.values()) {
            if (r.g == g && r.state == 0) {
                return r;
            }
        }
        return null;
    }

    /** The open round, else the newest one. */
    Round shown(Goods g) {
        Round c = current(g), last = null;
        for (Round r : rounds.values()) {
            if (r.g == g) {
                last = r;
            }
        }
        return c != null ? c : last;
    }

    /** Sells num places of an open round; a round that becomes full counts down (or reveals at once) and the next round opens. */
    Order buy(User u, Round r, int num, int coupon, int bonus, int insurance, String info, String name, String phone, long at, boolean live) {
        Order o = new Order();
        o.id = next("order");
        o.u = u;
        o.r = r;
        o.num = num;
        o.coupon = coupon;
        o.bonus = bonus;
        o.insurance = insurance;
        o.addrInfo = info;
        o.addrName = name;
        o.addrPhone = phone;
        o.created = at;
        for (int i = 0; i < num; i++) {
            Sheet s = new Sheet();
            s.id = next("sheet");
            s.number = String.valueOf(10000001 + r.joined);
            s.o = o;
            r.joined++;
            o.sheets.add(s);
            sheets.put(s.id, s);
        }
        r.orders.add(o);
        orders.put(o.id, o);
        if (live && r.joined >= r.total) {
            int delay = num(set, "reveal_after_seconds", 0);
            if (delay > 0) {
                r.state = 1;
                r.endTime = now() + delay;
            } else {
                reveal(r, now());
            }
            newRound(r.g, r.price, r.total, 0);
        }
        return o;
    }

    /** Draws the winner among the round's lucky numbers; its orders become won or lost. */
    void reveal(Round r, long at) {
        List<Sheet> all = new ArrayList<>();
        for (Order o : r.orders) {
            all.addAll(o.sheets);
        }
        r.state = 2;
        r.unveiled = r.endTime = at;
        if (all.isEmpty()) {
            return;
        }
        r.winner = all.get(rnd.nextInt(all.size()));
        Order w = r.winner.o;
        Message m = message(w.u.id, 2, 2, w.id, "恭喜您中奖了", "您参与的[第" + r.id + "期]" + r.g.name + "已揭晓，幸运号码 " + r.winner.number + "，我们将尽快为您发货。");
        m.created = at;
    }

    /** Reveals rounds whose countdown ended and closes ongoing rounds past their end (tickets go back). */
    void tick() {
        long now = now();
        for (Round r : new ArrayList<>(rounds.values())) {
            if (r.state == 1 && r.endTime <= now) {
                reveal(r, now);
            } else if (r.state == 0 && r.endTime <= now) {
                r.state = 3;
                for (Order o : r.orders) {
                    o.u.coupon += o.coupon;
                    o.u.bonus += o.bonus;
                }
                newRound(r.g, r.price, r.total, 0);
            }
        }
    }

    List<Round> revealed() {
        return rounds.values().stream().filter(r -> r.state == 2 && r.winner != null)
                .sorted(Comparator.comparingLong((Round r) -> -r.unveiled).thenComparing(r -> -r.id)).collect(Collectors.toList());
    }

    Post newPost(Order o, String message, long at) {
        Post p = new Post();
        p.id = next("post");
        p.u = o.u;
        p.o = o;
        p.message = message;
        p.created = at;
        o.shown = true;
        posts.put(p.id, p);
        return p;
    }

    /** The places a page p (0-based) of a list takes. */
    <T> List<T> page(List<T> all, int p) {
        int size = num(set, "page_size", 10);
        int from = Math.max(0, p) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Days since the epoch, for the daily sign-in. */
    static long today() {
        return LocalDate.now().toEpochDay();
    }

    // ---- reply pieces used by several groups ----

    /** A goods list entry (CommonGoods.DealBean / SmallSurprise.ActivityInfoBean). */
    J deal(Round r) {
        return new J().with("d_id", r.g.id).with("d_name", r.g.name).with("d_icon", r.g.icon).with("a_id", r.id)
                .with("a_user_num", r.joined).with("a_overall_num", r.total).with("a_state", r.state).with("a_unit", r.price).with("a_s_sort", 0);
    }

    /** The winner of a revealed round (prize_users entry). */
    J prizeUser(Round r) {
        User u = r.winner.o.u;
        return new J().with("u_id", u.id).with("user_name", u.name).with("head_icon", u.head).with("as_prize", 1)
                .with("as_id", r.winner.id).with("surprise_number", r.winner.number).with("user_phone", mask(u.phone));
    }

    String showName(Round r) {
        return new String[]{"距离本期结束", "即将揭晓", "已揭晓", "已流拍"}[r.state];
    }

    // ---- HTML pages the replies name ----

    byte[] page(String name, Map<String, String> p) {
        String body = null;
        JsonObject pages = data.getAsJsonObject("pages");
        if (pages != null && pages.has(name)) {
            body = pages.get(name).getAsString();
        } else if (name.equals("home")) {
            User u = users.get(ApiServer.toInt(p.getOrDefault("pid", ""), -1));
            body = "<h3>惊喜</h3><p>" + (u == null ? "" : u.name + " 邀请您加入惊喜，") + "下载 App 注册即送惊喜券。</p>";
        } else if (name.equals("goods")) {
            Round r = rounds.get(ApiServer.toInt(p.getOrDefault("a_id", ""), -1));
            body = r == null ? null : "<h3>[第" + r.id + "期]" + r.g.name + "</h3><img src=\"" + base + "img/" + r.g.icon + "\"/><p>"
                    + r.price + " 惊喜券/人次，已参与 " + r.joined + "/" + r.total + "</p>";
        } else if (name.equals("transport")) {
            Order o = orders.get(ApiServer.toInt(p.getOrDefault("rs_id", ""), -1));
            body = o == null || !o.won() ? null : "<h3>物流信息</h3><p>" + str(set.getAsJsonObject("transport"), "company") + " "
                    + transportNo(o) + "</p><p>收货人：" + o.addrName + " " + o.addrPhone + "</p><p>" + o.addrInfo + "</p>";
        }
        return body == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>惊喜</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String transportNo(Order o) {
        return String.format("QM%010d", o.id);
    }
}
