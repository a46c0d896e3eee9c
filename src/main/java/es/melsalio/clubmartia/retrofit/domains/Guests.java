/*
 * Carries one guest-related record decoded by Gson: two prices, a limit tied to the first price,
 * three counts, and start and end strings, each bound by its snake_case JSON key.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Guests {

    /**
     * Boxed Double, so a missing first_price key leaves null rather than 0.0, and unboxing that
     * null in arithmetic throws NullPointerException.
     */
    @Expose
    @SerializedName("first_price")
    private Double firstPrice;

    @Expose
    @SerializedName("second_price")
    private Double secondPrice;

    /**
     * Read from limit_first_price; like every field here it stays null when its key is absent from
     * the JSON.
     */
    @Expose
    @SerializedName("limit_first_price")
    private Integer limitFirstPrice;

    @Expose
    @SerializedName("normal_count")
    private Integer normalCount;

    @Expose
    @SerializedName("children_count")
    private Integer childrenCount;

    @Expose
    @SerializedName("twosome_count")
    private Integer twosomeCount;

    /**
     * start and end are kept as raw strings; this class does no date or time parsing.
     */
    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("end")
    private String end;

    public Double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(Double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public Double getSecondPrice() {
        return secondPrice;
    }

    public void setSecondPrice(Double secondPrice) {
        this.secondPrice = secondPrice;
    }

    public Integer getLimitFirstPrice() {
        return limitFirstPrice;
    }

    public void setLimitFirstPrice(Integer limitFirstPrice) {
        this.limitFirstPrice = limitFirstPrice;
    }

    public Integer getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(Integer normalCount) {
        this.normalCount = normalCount;
    }

    public Integer getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(Integer childrenCount) {
        this.childrenCount = childrenCount;
    }

    public Integer getTwosomeCount() {
        return twosomeCount;
    }

    public void setTwosomeCount(Integer twosomeCount) {
        this.twosomeCount = twosomeCount;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
