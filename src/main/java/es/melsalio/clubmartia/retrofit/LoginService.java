/*
 * Obtains OAuth tokens from one form-encoded endpoint, either from user credentials or from an
 * earlier refresh token.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.AuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @FormUrlEncoded
    @POST("/oauth/v2/token")
    Call<AuthToken> getAccessToken(
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("grant_type") String grant_type,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Uses the same endpoint and client fields as the login call. The caller's grant_type must
     * match the refresh_token field, which is sent in place of username and password.
     */
    @FormUrlEncoded
    @POST("/oauth/v2/token")
    Call<AuthToken> getRefreshToken(
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("grant_type") String grant_type,
            @Field("refresh_token") String refresh_token
    );
}
