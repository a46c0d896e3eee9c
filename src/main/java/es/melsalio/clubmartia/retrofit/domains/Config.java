/*
 * Holds the bar phone number decoded by Gson from the JSON key bar_phone_number.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @Expose
    @SerializedName("bar_phone_number")
    private String bar_phone_number;


    /**
     * Gson binds the field, not this getter, so the getter's name does not affect the JSON.
     */
    public String getBarPhone() {
        return bar_phone_number;
    }

    public void setBarPhone(String barPhone) {
        this.bar_phone_number = barPhone;
    }
}
