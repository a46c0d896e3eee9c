/*
 * Sends incident reports and reservation deletions to the booking server, each reporting back
 * through a ClubListener. Both methods share one shape: TokenUtil.getToken first, then inside its
 * success callback a new Retrofit instance, the service call with a "Bearer" header, and an
 * enqueued callback that maps the HTTP status to listener.onSuccess or listener.onFailure. Error
 * texts in this file come from a "message" field of the JSON error body, not "error_description".
 * A token failure stops before any request and reports the fixed text "Token Null".
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.IncidenciasService;
import es.melsalio.clubmartia.retrofit.ReservasService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IncidenciasUtil {

    /**
     * datos is handed to the service unchanged as the request payload. On 200 or 201 the listener
     * receives the response body as a JsonObject.
     */
    public static void putIncidencia(ClubListener listener, HashMap<String, Object> datos) {
        // No network work starts until getToken reports success; the caller's listener is captured
        // by the anonymous classes and used only from the inner Retrofit callback or the token
        // failure branch.
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes getToken hands over an AuthToken; another type would throw
                // ClassCastException here.
                AuthToken token = (AuthToken) object;
                // Retrofit and its client are rebuilt on every call; the service returns a raw
                // Gson JsonObject, so the reply is passed on without mapping to a domain type.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                IncidenciasService service = retrofit.create(IncidenciasService.class);

                // Produces "Bearer " followed by the access token, e.g. "Bearer abc" for token
                // "abc".
                String tokenHeader = "Bearer " + token.getAccess_token();
                Call<JsonObject> call = service.putIncidencia(tokenHeader, datos);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Only 200 and 201 are treated as success, each forwarding the
                            // JsonObject body.
                            case 200:
                                JsonObject data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 201:
                                JsonObject created = response.body();
                                listener.onSuccess(created);
                                break;
                            // 400, 403, 401, 500 and the default branch all run the same block:
                            // parse the error body with org.json and forward its "message" string,
                            // or, if that throws for any reason, forward the HTTP reason phrase
                            // instead.
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            case 403:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            case 500:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // Unlike the other handlers, the default case also tries the error
                            // body. A 2xx other than 200 or 201, such as 204, has no error body in
                            // Retrofit, so the exception lands in the catch and the reason phrase
                            // is reported as a failure.
                            default:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Transport-level failure with no HTTP response; the throwable's message,
                        // possibly null, is forwarded.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The TokenUtil message is discarded and no request is made.
                listener.onFailure("Token Null");
            }
        });
    }

    /**
     * Deletes a reservation through ReservasService rather than IncidenciasService; idReserva is
     * sent as its decimal string, so 42 becomes "42".
     */
    public static void removeReserva(ClubListener listener,int idReserva) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // Same cast rule as in putIncidencia: a non-AuthToken object throws here.
                AuthToken token = (AuthToken) object;
                // A new Retrofit instance per call, with the Gson converter for the JsonObject
                // reply.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ReservasService service = retrofit.create(ReservasService.class);

                String tokenHeader = "Bearer " + token.getAccess_token();
                // The id goes to deleteReserva together with the Bearer header built just above.
                Call<JsonObject> call = service.deleteReserva(tokenHeader, String.valueOf(idReserva));
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Only 200 is success here; a 201 or 204 falls to the default branch
                            // and is reported as a failure with the reason phrase.
                            case 200:
                                JsonObject data = response.body();
                                listener.onSuccess(data);
                                break;
                            // The 400 case and the grouped 403/404/401 case run identical code:
                            // the error body's "message" field, or the reason phrase if parsing
                            // fails.
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // 403 and 404 fall through to 401, so all three statuses share the
                            // block below.
                            case 403:
                            case 404:
                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // Any other status, including 500, forwards only the reason phrase,
                            // without reading the error body as putIncidencia does.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // No HTTP response was received; the throwable's message, possibly null,
                        // goes to the caller.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The caller always receives "Token Null" here, whatever TokenUtil reported.
                listener.onFailure("Token Null");
            }
        });
    }

}
