package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slot of an installation's schedule for a day. type: 1 past or beyond the deadline, 2 free,
 * 3 booked by the member (reservation_id set), 4 booked by another member (user set), 5 blocked
 * (title set).
 */
public class HorarioItem {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("end")
    private String end;

    @Expose
    @SerializedName("reservation_id")
    private Integer reservationId;

    @Expose
    @SerializedName("user")
    private String user;

    @Expose
    @SerializedName("title")
    private String title;

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public String getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }
}
