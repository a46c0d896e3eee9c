/*
 * Registers and removes a device by sending the same kind of key-value map as a JSON body, with
 * PUT and DELETE.
 */
package es.melsalio.clubmartia.retrofit;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface DeviceService {

    @PUT("/api/v2.0/es/device")
    Call<JsonObject> putDevice(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> deviceMap
    );

    @HTTP(method="DELETE", path="/api/v2.0/es/device", hasBody = true)
    Call<JsonObject> deleteDevice(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> deviceMap
    );

}
