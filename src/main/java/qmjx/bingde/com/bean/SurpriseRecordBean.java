/*
 * Holds five display strings for one record, set together by the constructor and changeable
 * afterwards through setters. Every value, including periodNum and required, is a String, so
 * numbers and statuses are kept as text with no parsing or checks.
 */
package qmjx.bingde.com.bean;

public class SurpriseRecordBean {
    private String imagUrl;
    private String goodsName;
    private String periodNum;
    private String required;
    private String status;

    /**
     * The only constructor takes all five values in field order, so there is no no-argument form;
     * because every parameter is a String, swapped arguments, such as passing status before
     * required, still compile and are stored in the wrong fields.
     */
    public SurpriseRecordBean(String imagUrl, String goodsName, String periodNum, String required, String status) {
        this.imagUrl = imagUrl;
        this.goodsName = goodsName;
        this.periodNum = periodNum;
        this.required = required;
        this.status = status;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SurpriseRecordBean{" +
                "imagUrl='" + imagUrl + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", required='" + required + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
