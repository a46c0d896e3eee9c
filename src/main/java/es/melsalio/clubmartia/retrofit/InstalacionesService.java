/*
 * Fetches the installation list with a GET that carries the caller's token as the Authorization
 * header.
 */
package es.melsalio.clubmartia.retrofit;

import es.melsalio.clubmartia.retrofit.domains.Instalacion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface InstalacionesService {

    @GET("/api/v2.0/es/installation")
    Call<List<Instalacion>> getInstalaciones(
            @Header("Authorization") String token
    );
}
