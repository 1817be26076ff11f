// Stand-in for the app's backend API: browsing (categories/banners/notices/settings, goods lists, search, round detail, help texts, guide, popup, join choices).
package qmjx.bingde.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import qmjx.bingde.stub.ApiServer.J;
import qmjx.bingde.stub.ApiServer.Req;
import qmjx.bingde.stub.Store.Goods;
import qmjx.bingde.stub.Store.Round;
import qmjx.bingde.stub.Store.User;

import static qmjx.bingde.stub.ApiServer.API;
import static qmjx.bingde.stub.ApiServer.abs;
import static qmjx.bingde.stub.ApiServer.j;
import static qmjx.bingde.stub.ApiServer.listed;
import static qmjx.bingde.stub.ApiServer.ok;
import static qmjx.bingde.stub.ApiServer.route;
import static qmjx.bingde.stub.Store.arr;
import static qmjx.bingde.stub.Store.num;
import static qmjx.bingde.stub.Store.str;

final class BrowseApi {

    private BrowseApi() {
    }

    static void routes() {
        route(API, "goodsclassify", BrowseApi::goodsclassify);
        route(API, "goods", BrowseApi::goods);
        route(API, "latestunveiled", BrowseApi::latestunveiled);
        route(API, "hotsearch", BrowseApi::hotsearch);
        route(API, "wordsearch", BrowseApi::wordsearch);
        route(API, "goodsdetail", BrowseApi::goodsdetail);
        route(API, "detailshow", BrowseApi::detailshow);
        route(API, "seehelp", BrowseApi::seehelp);
        route(API, "serverexplain", BrowseApi::serverexplain);
        route(API, "guide", BrowseApi::guide);
        route(API, "showpopup", BrowseApi::showpopup);
        route(API, "participate", BrowseApi::participate);
    }

    /** App settings (instructions), categories, banners (index_sowing) and the winners' marquee (index_horn). */
    static Object goodsclassify(Req q) {
        J ins = new J();
        for (Map.Entry<String, JsonElement> e : q.db.data.getAsJsonObject("instructions").entrySet()) {
            ins.with(e.getKey(), e.getValue().getAsString());
        }
        ins.with("android_download", abs((String) ins.get("android_download"))).with("user_protocol", abs((String) ins.get("user_protocol")));
        List<J> cate = new ArrayList<>();
        for (JsonElement e : arr(q.db.data, "categories")) {
            cate.add(new J().with("c_id", num(e.getAsJsonObject(), "c_id", 0)).with("c_name", str(e.getAsJsonObject(), "c_name")));
        }
        List<J> sowing = new ArrayList<>();
        for (JsonElement e : arr(q.db.data, "banners")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = q.db.goods.get(num(o, "d_id", 0));
            sowing.add(new J().with("iw_id", num(o, "iw_id", 0)).with("iw_src", str(o, "iw_src"))
                    .with("iw_url", o.has("iw_url") ? abs(str(o, "iw_url")) : null).with("a_id", g == null ? 0 : q.db.shown(g).id));
        }
        JsonObject notice = q.db.set.getAsJsonObject("notice");
        List<J> horn = new ArrayList<>();
        for (Round r : q.db.page(q.db.revealed(), 0)) {
            User u = r.winner.o.u;
            horn.add(new J().with("ih_id", r.id).with("u_id", u.id).with("u_name", u.name).with("head_icon", u.head).with("d_id", r.g.id)
                    .with("d_name", r.g.name).with("head_news", str(notice, "head_news")).with("middle_news", str(notice, "middle_news"))
                    .with("tail_news", str(notice, "tail_news")));
        }
        return ok("成功").with("instructions", ins).with("cate", cate).with("index_sowing", sowing).with("index_horn", horn);
    }

    /** Open rounds, paged by p, filtered by cate, sorted: 0 popularity, 1 fewest places left, 2 progress, 3 total places desc, 4 total places asc; 201 for an empty page past the first. */
    static Object goods(Req q) {
        int cate = ApiServer.toInt(q.s("cate"), 0);
        List<Round> open = new ArrayList<>();
        for (Goods g : q.db.goods.values()) {
            Round r = q.db.current(g);
            if (r != null && (cate == 0 || g.cate == cate)) {
                open.add(r);
            }
        }
        Comparator<Round> by;
        switch (q.i("sort")) {
            case 1:
                by = Comparator.comparingInt(r -> r.total - r.joined);
                break;
            case 2:
                by = Comparator.comparingDouble(r -> -(double) r.joined / r.total);
                break;
            case 3:
                by = Comparator.comparingInt(r -> -r.total);
                break;
            case 4:
                by = Comparator.comparingInt(r -> r.total);
                break;
            default:
                by = Comparator.comparingInt(r -> -popularity(q.db, r.g));
        }
        open.sort(by.thenComparingInt(r -> r.id));
        List<J> deal = new ArrayList<>();
        for (Round r : q.db.page(open, q.i("p"))) {
            deal.add(q.db.deal(r));
        }
        return listed(deal.isEmpty() && q.i("p") > 0, "没有更多商品了").with("deal", deal);
    }

    private static int popularity(Store db, Goods g) {
        int n = g.hot;
        for (Round r : db.rounds.values()) {
            n += r.g == g ? r.joined : 0;
        }
        return n;
    }

    /** Revealed rounds, newest first, paged by p_num; 201 for an empty page past the first. */
    static Object latestunveiled(Req q) {
        List<J> list = new ArrayList<>();
        for (Round r : q.db.page(q.db.revealed(), q.i("p_num"))) {
            list.add(new J().with("a_id", r.id).with("end_time", r.unveiled).with("d_name", r.g.name).with("d_icon", r.g.icon)
                    .with("user_name", r.winner.o.u.name).with("surprise_number", r.winner.number));
        }
        return listed(list.isEmpty() && q.i("p_num") > 0, "没有更多揭晓了").with("activity_info", list);
    }

    static Object hotsearch(Req q) {
        List<J> help = new ArrayList<>();
        for (JsonElement e : arr(q.db.data, "hot_search")) {
            help.add(new J().with("search_words", e.getAsString()));
        }
        return ok("成功").with("help", help);
    }

    /** Goods whose name contains the words; their shown round (open, else newest). */
    static Object wordsearch(Req q) {
        String words = q.s("words").toLowerCase();
        List<J> found = new ArrayList<>();
        for (Goods g : q.db.goods.values()) {
            if (!words.isEmpty() && g.name.toLowerCase().contains(words)) {
                found.add(q.db.deal(q.db.shown(g)));
            }
        }
        return listed(found.isEmpty(), "没有搜到相关数据").with("activity_info", found);
    }

    static Object goodsdetail(Req q) {
        Round r = q.db.rounds.get(q.i("a_id"));
        if (r == null) {
            return j(201, "该期活动不存在");
        }
        User viewer = q.user();
        J basic = new J().with("d_id", r.g.id).with("d_name", r.g.name).with("d_icon", r.g.icon).with("a_id", r.id)
                .with("a_user_num", r.joined).with("a_overall", r.total).with("a_state", r.state).with("a_unit_price", r.price)
                .with("a_unveiled_time", r.unveiled).with("a_end_time", r.endTime).with("a_show_name", q.db.showName(r))
                .with("a_show_time", r.endTime).with("d_text", r.g.text).with("d_link", q.db.base + "quanminjingxi.com/goods?a_id=" + r.id);
        List<J> prize = new ArrayList<>();
        if (r.winner != null) {
            prize.add(q.db.prizeUser(r));
        }
        List<String> pictures = new ArrayList<>(r.g.pictures);
        if (pictures.isEmpty()) {
            pictures.add(r.g.icon);
        }
        J info = new J().with("basic", basic).with("c_isset", viewer != null && viewer.collected.contains(r.g.id) ? 1 : 0)
                .with("prize_users", prize).with("broadcast", pictures);
        return ok("成功").with("activity_info", info);
    }

    /** The goods' rich text (HTML) with its pictures. */
    static Object detailshow(Req q) {
        Goods g = q.db.goods.get(q.i("d_id"));
        if (g == null) {
            return j(400, "商品不存在");
        }
        StringBuilder html = new StringBuilder("<p>").append(g.brief.isEmpty() ? g.text : g.brief).append("</p>");
        for (String p : g.pictures) {
            html.append("<img style=\"width:100%\" src=\"").append(q.db.base).append("img/").append(p).append("\"/>");
        }
        return ok("成功").with("d_brief", html.toString());
    }

    static Object seehelp(Req q) {
        List<J> help = new ArrayList<>();
        int id = 0;
        for (JsonElement e : arr(q.db.data.getAsJsonObject("help"), q.s("help_cate"))) {
            JsonObject o = e.getAsJsonObject();
            help.add(new J().with("hp_id", ++id).with("hp_title", str(o, "hp_title")).with("hp_sketch", str(o, "hp_sketch")).with("hp_text", str(o, "hp_text")));
        }
        return ok("成功").with("help", help);
    }

    static Object serverexplain(Req q) {
        List<J> list = new ArrayList<>();
        for (JsonElement e : arr(q.db.set, "serve_explain")) {
            list.add(new J().with("sc_title", e.getAsString()));
        }
        return ok("成功").with("serve_content", list);
    }

    static Object guide(Req q) {
        List<String> pics = new ArrayList<>();
        for (JsonElement e : arr(q.db.data, "guide")) {
            pics.add(e.getAsString());
        }
        return ok("成功").with("data", new J().with("launchImgList", pics));
    }

    /** The start popup; type 3 points at a goods ("d_id" in the data), its content is that goods' shown a_id. */
    static Object showpopup(Req q) {
        JsonObject o = q.db.data.getAsJsonObject("popup");
        if (o == null) {
            return j(201, "暂无活动");
        }
        Goods g = q.db.goods.get(num(o, "d_id", 0));
        J data = new J().with("img_url", str(o, "img_url")).with("type", num(o, "type", 0)).with("url", abs(str(o, "url")))
                .with("content", g == null ? str(o, "content") : String.valueOf(q.db.shown(g).id));
        return ok("成功").with("data", data);
    }

    /** The goods' open rounds to join. */
    static Object participate(Req q) {
        Goods g = q.db.goods.get(q.i("d_id"));
        if (g == null) {
            return j(400, "商品不存在");
        }
        List<J> list = new ArrayList<>();
        for (Round r : q.db.rounds.values()) {
            if (r.g == g && r.state == 0) {
                list.add(new J().with("a_id", r.id).with("a_unit_price", r.price).with("a_overall_num", r.total).with("a_user_num", r.joined));
            }
        }
        return list.isEmpty() ? j(201, "暂无可参与的期次") : ok("成功").with("activity_info", list);
    }
}
