package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bookable installation; deadline is how many days ahead it can be booked, observations its
 * rules as HTML.
 */
public class Instalacion {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("deadline")
    private Integer deadline;

    @Expose
    @SerializedName("observations")
    private String observations;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getDeadline() {
        return deadline;
    }

    public String getObservations() {
        return observations;
    }
}
