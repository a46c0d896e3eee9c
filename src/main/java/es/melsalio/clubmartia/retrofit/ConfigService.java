/*
 * Fetches the club configuration with a GET that sends the caller's token as the Authorization
 * header.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.Config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ConfigService {

    @GET("/api/v2.0/es/config")
    Call<Config> getConfig(
            @Header("Authorization") String token
    );
}
