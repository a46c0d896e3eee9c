/*
 * Lists the user's bookings, creates one and cancels one, each call with the caller's token.
 */
package es.melsalio.clubmartia.retrofit;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.retrofit.domains.Reservation;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ReservasService {

    @GET("/api/v2.0/es/user/booking")
    Call<List<Reservation>> getReservas(
            @Header("Authorization") String token
    );

    /**
     * Creates a booking at a different path from the listing, with the booking fields as a JSON
     * body.
     */
    @PUT("/api/v2.0/es/booking")
    Call<JsonObject> putReserva(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> reservaMap
    );

    @DELETE("/api/v2.0/es/booking")
    Call<JsonObject> deleteReserva(
            @Header("Authorization") String token,
            @Query("idBooking") String idBooking
    );

}
