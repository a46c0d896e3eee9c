package es.melsalio.clubmartia.retrofit;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface PasswordService {

    @PUT("/api/v2.0/es/user/change-password")
    Call<JSONObject> changePassword(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> passwordMap
    );
}
