/*
 * Lists doors and requests that one be opened; both calls send the caller's token in the
 * Authorization header.
 */
package es.melsalio.clubmartia.retrofit;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.retrofit.domains.Door;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface DoorService {

    @GET("/api/v2.0/es/door")
    Call<List<Door>> getDoors(
            @Header("Authorization") String token
    );

    /**
     * The open request's fields travel as a JSON body built from the map.
     */
    @PUT("/api/v2.0/es/door/open")
    Call<JsonObject> putDoorAccess(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> deviceMap
    );
}
