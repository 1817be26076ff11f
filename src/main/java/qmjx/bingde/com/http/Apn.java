package qmjx.bingde.com.http;

/**
 * Server addresses, endpoint names and preference names shared by all screens.
 * Request URLs are a base plus an endpoint name, e.g. SERVERURL + LOGIN. The bases are not final:
 * SelectAddressActivity rewrites them, and every base ends with "/".
 */
public class Apn {

    /** Server base address; set with the system property qmjx.base, loopback by default. */
    public static final String BASE = System.getProperty("qmjx.base", "http://127.0.0.1:8899/");

    public static String SERVERURL = BASE + "surprise/api/";
    public static String SERVERURL1 = BASE + "surprise/write/api/";
    public static String SERVERURL2 = BASE + "htsurprise/";
    public static String SERVERURL3 = BASE + "surprise/";
    /** Host of images and files; server image paths are relative to it. */
    public static String WEBURL = BASE + "img/";

    /** One-shot flag: set after login/posting, read and reset by the discovery list. */
    public static boolean ISREFRESH = false;
    /** Total comment count of the list shown last, used to number the floors. */
    public static int NUM;

    /** Value of the "device" request parameter. */
    public static final String DEVICE = "android";

    // Endpoints under SERVERURL
    public static final String DETAILSHOW = "detailshow";
    public static final String GETADDRESS = "getaddress";
    public static final String GETMESSAGES = "getmessages";
    public static final String GOODS = "goods";
    public static final String GOODSCLASSIFY = "goodsclassify";
    public static final String GOODSCOLLECTION = "goodscollection";
    public static final String GOODSDETAIL = "goodsdetail";
    public static final String GUIDE = "guide";
    public static final String HOTSEARCH = "hotsearch";
    public static final String INVITATIONLIST = "invitationlist";
    public static final String LATESTUNVEILED = "latestunveiled";
    public static final String LOGIN = "login";
    public static final String LUCKYRECORD = "luckyrecord";
    public static final String MESSAGENUM = "messagenum";
    public static final String PARTICIPATE = "participate";
    public static final String REGIST1 = "regist1";
    public static final String SEEHELP = "seehelp";
    public static final String SEESPEECH = "seespeech";
    public static final String SERVEREXPLAIN = "serverexplain";
    public static final String SHOWCOMMENT = "showcomment";
    public static final String SHOWPOPUP = "showpopup";
    public static final String SHOWSUNBORN = "showsunborn";
    public static final String SMALLSURPRISE = "smallsurprise";
    public static final String USERINFO = "userinfo";
    public static final String USERLINK = "userlink";
    public static final String USERORDER = "userorder";
    public static final String USERORDERDETAIL = "userorderdetail";
    public static final String WITHRAWINFO = "withrawinfo";
    public static final String WORDSEARCH = "wordsearch";
    public static final String ADDCOMMENT = "addcomment";

    // Endpoints under SERVERURL1
    public static final String ADDADDRESS = "addaddress";
    public static final String ADDCOMMENTS = "addcomments";
    public static final String BINDEXTERNAL = "bindexternal";
    public static final String BINDPHONE = "bindphone";
    public static final String COLLECTION = "collection";
    public static final String DEFAULTADDRESS = "defaultaddress";
    public static final String DELETEADDRESS = "deleteaddress";
    public static final String DRAFTORDER = "draftorder";
    public static final String FEEDBACK = "feedback";
    public static final String MODIFYPSW = "modifypsw";
    public static final String SIGNIN = "signin";
    public static final String SUBMITORDER = "submitorder";
    public static final String SUNBORN = "sunborn";
    public static final String SUNBORNLIKES = "sunbornlikes";
    public static final String UPDATEHEADICON = "updateheadicon";
    public static final String UPDATEREALNAME = "updaterealname";
    public static final String UPDATEUSERINFO = "updateuserinfo";
    public static final String VERIFICODE = "verificode";
    public static final String WITHDRAW = "withdraw";

    // Endpoints under SERVERURL2
    public static final String ALIPAY = "alipay";
    public static final String WXPAY = "wxpay";
    public static final String PLAYADDRESS = "playaddress";
    public static final String SELECTPLAYBACK = "selectplayback";

    // Endpoints under SERVERURL3
    public static final String TRANSPORT = "transport";

    // Preference file USER and its keys
    public static final String USER = "user";
    public static final String USERID = "userId";
    public static final String USERAUTHKEY = "userAuthkey";
    public static final String USERNAME = "userName";

    // Preference files that store their value under their own name as key
    public static final String TRACE = "trace";
    public static final String HISTORY = "history";
    public static final String NEWVERSION = "newVersion";
    public static final String VERSION1 = "version1";
    public static final String DEFAULTPAY = "defaultPay";
    public static final String USERPROTOCAL = "userProtocal";
    public static final String ABOUTUS = "aboutUs";
}
