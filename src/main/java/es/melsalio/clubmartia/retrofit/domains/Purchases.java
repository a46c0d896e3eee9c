/*
 * Holds one purchase period parsed from a nested JSON object: start and end as unparsed strings,
 * and fee and expenditure as Doubles. Boxed types keep a missing key as null rather than zero.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's current purchase period: its fee and what has been spent in it.
 */
public class Purchases {

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("end")
    private String end;

    @Expose
    @SerializedName("fee")
    private Double fee;

    @Expose
    @SerializedName("expenditure")
    private Double expenditure;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public Double getFee() {
        return fee;
    }

    public Double getExpenditure() {
        return expenditure;
    }
}
