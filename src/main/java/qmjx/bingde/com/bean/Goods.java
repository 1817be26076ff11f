/*
 * Plain holder for one goods entry: name, property text, image URL and two counts, set together by
 * the constructor and changeable through setters.
 */
package qmjx.bingde.com.bean;

public class Goods {
    private String goodsName;
    private String property;
    private String imageUrl;//商品图片
    /**
     * attend and remain are independent ints; nothing here keeps their sum fixed.
     */
    private int attend;
    private int remain;

    /**
     * The name argument is stored as goodsName; attend and remain are kept as given, with no check
     * on range or sign.
     */
    public Goods(String name, String property, String imageUrl, int attend, int remain)
    {
        this.goodsName = name;
        this.property = property;
        this.imageUrl = imageUrl;
        this.attend = attend;
        this.remain = remain;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAttend() {
        return attend;
    }

    public void setAttend(int attend) {
        this.attend = attend;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    /**
     * Lists all five fields and quotes the strings, so a null name prints as goodsName='null'.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "goodsName='" + goodsName + '\'' +
                ", property='" + property + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", attend=" + attend +
                ", remain=" + remain +
                '}';
    }
}
