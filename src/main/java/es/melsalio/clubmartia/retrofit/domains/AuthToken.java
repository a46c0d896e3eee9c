/*
 * Holds the token endpoint's reply as Gson maps it: the access token, the refresh token and the
 * lifetime. Each is read through a getter and is null when the reply lacks its key.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth token as the token endpoint returns it; expires_in is in seconds.
 */
public class AuthToken {

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("expires_in")
    private Integer expires_in;

    @Expose
    @SerializedName("refresh_token")
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
