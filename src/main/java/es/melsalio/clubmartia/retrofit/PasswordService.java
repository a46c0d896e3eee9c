/*
 * Changes the user's password with a PUT whose JSON body comes from the given map, sending the
 * caller's token.
 */
package es.melsalio.clubmartia.retrofit;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface PasswordService {

    @PUT("/api/v2.0/es/user/change-password")
    Call<JsonObject> changePassword(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> passwordMap
    );
}
