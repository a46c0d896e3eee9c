package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One guest invitation: type 1 normal, 2 child under 3, 3 couple of a son or daughter; user is
 * the inviting member's name.
 */
public class Invitation {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("amount")
    private Double amount;

    @Expose
    @SerializedName("user")
    private String user;

    public String getDate() {
        return date;
    }

    public Integer getType() {
        return type;
    }

    public Double getAmount() {
        return amount;
    }

    public String getUser() {
        return user;
    }
}
