/*
 * Holds one notification as parsed from JSON: date and title as text, the message body, and a
 * numeric type. Nothing here checks the type's range; any value, or null, comes through unchanged.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification sent to members; type selects its colour in the list.
 */
public class Notification {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("type")
    private Integer type;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Integer getType() {
        return type;
    }
}
