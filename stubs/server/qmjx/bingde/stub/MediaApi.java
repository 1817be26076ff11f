// Stand-in for the app's backend API: media (replay video of a revealed round and its comments, the live reveal show).
package qmjx.bingde.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.Store.Comment;
import qmjx.bingde.stub.Store.Round;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.HT;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.listed;
import static qmjx.bingde.stub.ApiServer.needLogin;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;

final class MediaApi {

    private MediaApi() {
    }

    static void routes() {
        route(HT, "selectplayback", MediaApi::selectplayback);
        route(API, "showcomment", MediaApi::showcomment);
        route(API, "addcomment", MediaApi::addcomment);
        route(HT, "playaddress", MediaApi::playaddress);
    }

    /** The replay video of a revealed round (issue = a_id), a small file this server serves under /video/. */
    static Object selectplayback(Req q) {
        Round r = q.db.rounds.get(q.i("issue"));
        if (r == null || r.state != 2) {
            return j(201, "暂无回放");
        }
        return ok("成功").with("data", new J().with("domainname", q.db.base + "video/").with("filename", "replay-" + r.id + ".mp4").with("issue", r.id));
    }

    /** A replay's comments, newest first; i_num 0 = first batch, else the floor of the last comment received; 201 when no older ones are left. */
    static Object showcomment(Req q) {
        List<Comment> all = q.db.videoComments.getOrDefault(q.i("detail_id"), new ArrayList<>());
        int cursor = q.i("i_num");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<J> list = new ArrayList<>();
        for (int floor = all.size(); floor >= 1; floor--) {
            Comment c = all.get(floor - 1);
            if (cursor == 0 || floor < cursor) {
                list.add(new J().with("floor", floor).with("user_head_icon", c.u.head).with("user_username", c.u.name).with("content", c.text)
                        .with("create_time", f.format(new Date(c.created * 1000))));
            }
        }
        return listed(list.isEmpty() && cursor != 0, "没有更多评论了").with("total", all.size()).with("data", q.db.page(list, 0));
    }

    static Object addcomment(Req q) {
        User u = q.user();
        if (u == null) {
            return needLogin();
        }
        if (!q.db.rounds.containsKey(q.i("detail_id"))) {
            return j(400, "该期活动不存在");
        }
        if (q.s("content").isEmpty()) {
            return j(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = q.db.next("video_comment");
        c.u = u;
        c.text = q.s("content");
        c.created = Store.now();
        q.db.videoComments.computeIfAbsent(q.i("detail_id"), k -> new ArrayList<>()).add(c);
        return ok("评论成功");
    }

    /** Live while a round counts down to its reveal: its stream (a file under /video/) and period; 201 otherwise. */
    static Object playaddress(Req q) {
        List<J> live = new ArrayList<>();
        for (Round r : q.db.rounds.values()) {
            if (r.state == 1) {
                live.add(new J().with("pullUrl", q.db.base + "video/live-" + r.id + ".mp4").with("isSue", String.valueOf(r.id)));
            }
        }
        return live.isEmpty() ? j(201, "暂无直播") : ok("成功").with("data", live);
    }
}
