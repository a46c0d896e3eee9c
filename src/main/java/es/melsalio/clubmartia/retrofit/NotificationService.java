/*
 * Fetches the user's notifications, either in one unpaged call or one page at a time.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.Notification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface NotificationService {

    @GET("/api/v2.0/es/user/notification")
    Call<List<Notification>> getNotifications(
            @Header("Authorization") String token
    );

    /**
     * page and num are sent as query strings; Retrofit drops a query whose value is null.
     */
    @GET("/api/v2.0/es/user/notification")
    Call<List<Notification>> getNotifications(
            @Header("Authorization") String token,
            @Query("page") String page,
            @Query("num") String num
    );
}
