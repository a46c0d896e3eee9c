/*
 * Gets one installation's schedule for a single day.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.HorarioItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HorarioService {

    /**
     * installation fills the path segment and is URL-encoded by Retrofit. year, month and day go
     * as separate query strings, and a null one is left out.
     */
    @GET("/api/v2.0/es/schedule/{installation}")
    Call<List<HorarioItem>> getHorarios(
            @Header("Authorization") String token,
            @Path("installation") String installation,
            @Query("year") String year,
            @Query("month") String month,
            @Query("day") String day
    );
}
