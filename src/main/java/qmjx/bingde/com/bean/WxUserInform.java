package qmjx.bingde.com.bean;

/**
 * WeChat user info; only used as a type (a field, a cast and a Gson target), no member is read.
 */
public class WxUserInform {
}
