// Stand-in for the app's backend API: community (show-off posts with pictures, likes, comments, lucky records, collections, invitations).
package qmjx.bingde.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.ApiServer.Upload;
import qmjx.bingde.stub.Store.Comment;
import qmjx.bingde.stub.Store.Goods;
import qmjx.bingde.stub.Store.Invite;
import qmjx.bingde.stub.Store.Order;
import qmjx.bingde.stub.Store.Post;
import qmjx.bingde.stub.Store.Round;
import qmjx.bingde.stub.Store.Sheet;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.WRITE;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.listed;
import static qmjx.bingde.stub.ApiServer.needLogin;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;
import static qmjx.bingde.stub.Store.str;

final class CommunityApi {

    private CommunityApi() {
    }

    static void routes() {
        route(WRITE, "sunborn", CommunityApi::sunborn);
        route(API, "showsunborn", CommunityApi::showsunborn);
        route(WRITE, "sunbornlikes", CommunityApi::sunbornlikes);
        route(API, "seespeech", CommunityApi::seespeech);
        route(WRITE, "addcomments", CommunityApi::addcomments);
        route(API, "luckyrecord", CommunityApi::luckyrecord);
        route(WRITE, "collection", CommunityApi::collection);
        route(API, "goodscollection", CommunityApi::goodscollection);
        route(API, "userlink", CommunityApi::userlink);
        route(API, "invitationlist", CommunityApi::invitationlist);
    }

    /** A show-off of a won order: as_id = the winning lucky number's id, message, and the "file" pictures. */
    static Object sunborn(Req q) throws Exception {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Sheet s = q.db.sheets.get(q.i("as_id"));
        if (s == null || s.o.u != u || !s.o.won()) {
            return j(400, "只有中奖的订单才能晒单");
        }
        if (s.o.shown) {
            return j(400, "该订单已经晒过单了");
        }
        if (q.s("message").isEmpty()) {
            return j(400, "请填写晒单内容");
        }
        Post p = q.db.newPost(s.o, q.s("message"), Store.now());
        for (Upload f : q.files) {
            p.imgs.add(ApiServer.save(f, "sunborn"));
        }
        return ok("晒单成功");
    }

    /** All posts, or one user's (show_u_id), newest first, paged by p_num; sp_isset is the viewer's like; 201 when the page is empty. */
    static Object showsunborn(Req q) {
        User viewer = q.user();
        int of = q.i("show_u_id");
        List<Post> all = new ArrayList<>();
        for (Post p : q.db.posts.values()) {
            if (of == 0 || p.u.id == of) {
                all.add(p);
            }
        }
        all.sort(Comparator.comparingLong((Post p) -> -p.created).thenComparingInt(p -> -p.id));
        List<J> speech = new ArrayList<>();
        for (Post p : q.db.page(all, q.i("p_num"))) {
            speech.add(new J().with("s_id", p.id).with("u_id", p.u.id).with("head_icon", p.u.head).with("user_name", p.u.name)
                    .with("imgs", p.imgs).with("sp_isset", viewer != null && p.likes.contains(viewer.id) ? 1 : 0).with("spc", p.likes.size())
                    .with("ssc", p.comments.size()).with("message", p.message).with("a_id", p.o.r.id).with("d_name", p.o.r.g.name)
                    .with("create_time", p.created));
        }
        return listed(speech.isEmpty(), "暂无晒单").with("speech", speech);
    }

    /** s_isset is the state before the tap: 0 => like, 1 => unlike. */
    static Object sunbornlikes(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Post p = q.db.posts.get(q.i("s_id"));
        if (p == null) {
            return j(400, "晒单不存在");
        }
        if (q.i("s_isset") == 0) {
            p.likes.add(u.id);
        } else {
            p.likes.remove(u.id);
        }
        return ok(q.i("s_isset") == 0 ? "点赞成功" : "已取消点赞");
    }

    /** A post's comments, newest first; i_num 0 = first batch, else the ss_id of the last comment received; 201 when no older ones are left. */
    static Object seespeech(Req q) {
        Post p = q.db.posts.get(q.i("s_id"));
        if (p == null) {
            return j(400, "晒单不存在");
        }
        int cursor = q.i("i_num");
        List<J> list = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0; i--) {
            Comment c = p.comments.get(i);
            if (cursor == 0 || c.id < cursor) {
                list.add(new J().with("ss_id", c.id).with("head_icon", c.u.head).with("create_time", c.created).with("user_name", c.u.name)
                        .with("speech", c.text));
            }
        }
        return listed(list.isEmpty() && cursor != 0, "没有更多评论了").with("all_num", p.comments.size()).with("message", q.db.page(list, 0));
    }

    static Object addcomments(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Post p = q.db.posts.get(q.i("s_id"));
        if (p == null) {
            return j(400, "晒单不存在");
        }
        if (q.s("speech").isEmpty()) {
            return j(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = q.db.next("comment");
        c.u = u;
        c.text = q.s("speech");
        c.created = Store.now();
        p.comments.add(c);
        return ok("评论成功");
    }

    /** The rounds a user won (as_id carries the winning number, as the app shows it as "幸运号码"), paged by p_num; 201 when the page is empty. */
    static Object luckyrecord(Req q) {
        int of = q.i("show_u_id");
        List<J> list = new ArrayList<>();
        for (Round r : q.db.revealed()) {
            Order o = r.winner.o;
            if (o.u.id == of) {
                list.add(new J().with("a_id", r.id).with("overall_num", r.total).with("end_time", r.unveiled).with("d_id", r.g.id)
                        .with("name", r.g.name).with("icon_min", r.g.icon).with("as_id", Integer.parseInt(r.winner.number)));
            }
        }
        List<J> page = q.db.page(list, q.i("p_num"));
        return listed(page.isEmpty(), "暂无中奖记录").with("surprise", page);
    }

    /** c_isset is the current state: 0 => collect, 1 => remove. */
    static Object collection(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        Goods g = q.db.goods.get(q.i("d_id"));
        if (g == null) {
            return j(400, "商品不存在");
        }
        u.collected.remove((Integer) g.id);
        if (q.i("c_isset") == 0) {
            u.collected.add(0, g.id);
        }
        return ok(q.i("c_isset") == 0 ? "收藏成功" : "已取消收藏");
    }

    /** The user's collected goods, paged by p_num; 201 when the page is empty. */
    static Object goodscollection(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        List<J> list = new ArrayList<>();
        for (int id : u.collected) {
            Goods g = q.db.goods.get(id);
            Round r = q.db.shown(g);
            list.add(new J().with("a_id", r.id).with("d_id", g.id).with("icon_min", g.icon).with("name", g.name).with("unit_price", r.price));
        }
        List<J> page = q.db.page(list, q.i("p_num"));
        return listed(page.isEmpty(), "暂无收藏").with("collection", page);
    }

    /** The user's invitation link (…/quanminjingxi.com/home?pid=U_ID on this server) and the friends it brought. */
    static Object userlink(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        int total = 0;
        List<J> list = new ArrayList<>();
        for (Invite in : q.db.invites) {
            if (in.inviter == u) {
                total += in.bonus;
                list.add(new J().with("party_user_name", in.invitee.name).with("create_time", in.created).with("party_bonus", in.bonus));
            }
        }
        return ok("成功").with("invitation_url", q.db.base + "quanminjingxi.com/home?pid=" + u.id).with("invitation_code", String.valueOf(u.id))
                .with("inviation_icon", str(q.db.set, "share_icon")).with("invitation_text", str(q.db.set, "invitation_text"))
                .with("invitation_content", str(q.db.set, "invitation_content")).with("all_party_bonus", total).with("user_invitation", list);
    }

    /** The inviters' ranking by friends brought. */
    static Object invitationlist(Req q) {
        List<J> list = new ArrayList<>();
        for (User u : q.db.users.values()) {
            int n = 0, bonus = 0;
            for (Invite in : q.db.invites) {
                if (in.inviter == u) {
                    n++;
                    bonus += in.bonus;
                }
            }
            if (n > 0) {
                list.add(new J().with("u_id", u.id).with("head_icon", u.head).with("user_name", u.name).with("all_num", n).with("all_bonus", bonus));
            }
        }
        list.sort(Comparator.comparingInt((J x) -> -(Integer) x.get("all_num")).thenComparingInt(x -> -(Integer) x.get("all_bonus")));
        return ok("成功").with("invitation_list", list);
    }
}
