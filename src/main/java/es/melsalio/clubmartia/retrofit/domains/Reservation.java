/*
 * Holds a booking parsed from JSON: the id, the date and times as strings, and the booked
 * installation as a nested Instalacion. The strings stay unparsed; turning them into dates is left
 * to callers.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking of the member; date, start_time and end_time are yyyy-MM-dd'T'HH:mm:ss.
 */
public class Reservation {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("installation")
    private Instalacion installation;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Instalacion getInstallation() {
        return installation;
    }
}
