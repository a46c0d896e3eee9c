package es.melsalio.clubmartia.retrofit;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface IncidenciasService {

    @PUT("/api/v2.0/es/issue")
    Call<JSONObject> putIncidencia(
            @Header("Authorization") String token,
            @Body() HashMap<String, Object> incidenciaMap
    );
}
