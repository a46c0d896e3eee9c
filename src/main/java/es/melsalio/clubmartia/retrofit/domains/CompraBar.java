/*
 * Gson maps a purchase's date string and amount into these fields; getters return them as read,
 * with null for absent keys.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bar purchase of the member.
 */
public class CompraBar {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("amount")
    private Double amount;

    public String getDate() {
        return date;
    }

    public Double getAmount() {
        return amount;
    }
}
