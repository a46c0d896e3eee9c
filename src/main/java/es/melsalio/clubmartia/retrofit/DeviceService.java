package es.melsalio.clubmartia.retrofit;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface DeviceService {

    @PUT("/api/v2.0/es/device")
    Call<JSONObject> putDevice(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> deviceMap
    );

    @HTTP(method="DELETE", path="/api/v2.0/es/device", hasBody = true)
    Call<JSONObject> deleteDevice(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> deviceMap
    );

}
