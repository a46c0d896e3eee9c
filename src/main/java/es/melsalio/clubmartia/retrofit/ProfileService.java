/*
 * Reads the user's profile, bar purchase history and guest invitations; each call carries the
 * caller's token in the Authorization header.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.CompraBar;
import es.melsalio.clubmartia.retrofit.domains.Invitation;
import es.melsalio.clubmartia.retrofit.domains.Profile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ProfileService {

    @GET("/api/v2.0/es/user")
    Call<Profile> getProfile(
            @Header("Authorization") String token
    );

    @GET("/api/v2.0/es/user/purchase")
    Call<List<CompraBar>> getPurchases(
            @Header("Authorization") String token
    );

    /**
     * Paged overload of getPurchases, with page and num as query strings.
     */
    @GET("/api/v2.0/es/user/purchase")
    Call<List<CompraBar>> getPurchases(
            @Header("Authorization") String token,
            @Query("page") String page,
            @Query("num") String num
    );

    /**
     * The range is sent as six separate query values, three for the start day and three for the
     * end day, to a different path from getGuests.
     */
    @GET("/api/v2.0/es/guest-date-range")
    Call<List<Invitation>> getGuestsClub(
            @Header("Authorization") String token,
            @Query("startYear") String startYear,
            @Query("startMonth") String startMonth,
            @Query("startDay") String startDay,
            @Query("endYear") String endYear,
            @Query("endMonth") String endMonth,
            @Query("endDay") String endDay
    );

    /**
     * Paged guest list, with page and num as query strings.
     */
    @GET("/api/v2.0/es/user/guests")
    Call<List<Invitation>> getGuests(
            @Header("Authorization") String token,
            @Query("page") String page,
            @Query("num") String num
    );
}
