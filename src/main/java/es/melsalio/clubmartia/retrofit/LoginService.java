package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.AuthToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginService {

    @GET("/oauth/v2/token")
    Call<AuthToken> getAccessToken(
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("grant_type") String grant_type,
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/oauth/v2/token")
    Call<AuthToken> getRefreshToken(
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("grant_type") String grant_type,
            @Query("refresh_token") String refresh_token
    );
}
