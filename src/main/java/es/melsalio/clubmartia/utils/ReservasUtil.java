/*
 * Reservation calls to the club server: listing them, creating or updating one with putReserva,
 * and deleting one by id, each after TokenUtil supplies an access token. Every method builds a new
 * Retrofit client on the fixed base URL with SelfSigningClientBuilder's client and Gson
 * conversion. It sends "Bearer " plus the access token and enqueues one ReservasService call. The
 * switch on the status code sends the body to onSuccess on 200, and also on 201 for putReserva and
 * removeReserva. Some error codes report a text read from the JSON error body, and every other
 * code reports the HTTP status text. loadReservas reads the error_description key, while
 * putReserva and removeReserva read message.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.ReservasService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.Reservation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The class has no fields. Each static method returns at once and reports to its own listener
 * later.
 */
public class ReservasUtil {

    /**
     * Lists the member's reservations. On 200 the listener receives a List of Reservation. A 400
     * or 401 gives the server's error_description text. Other codes give the HTTP status text.
     */
    public static void loadReservas(final ClubListener listener) {

        //Obtenemos el Token a través de la Clase Utilitaria Auxiliar
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                // The unchecked cast expects TokenUtil to pass an AuthToken. Any other object
                // throws ClassCastException before the request is built.
                AuthToken token = (AuthToken) data;


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ReservasService service = retrofit.create(ReservasService.class);
                String bearerToken =  "Bearer " + token.getAccess_token();

                // getReservas takes only the bearer token, so no filter or paging values are sent.
                Call<List<Reservation>> call = service.getReservas(bearerToken);



                call.enqueue(new Callback<List<Reservation>>() {
                    @Override
                    public void onResponse(Call<List<Reservation>> call, Response<List<Reservation>> response) {

                        int code = response.code();

                        switch (code) {
                            case 200:

                                List<Reservation> data = response.body();
                                // An empty list from the server still goes to onSuccess, so the
                                // caller has to handle zero reservations itself.
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    // The error body is consumed by string(), so it is parsed only
                                    // once. Non-JSON text or a missing error_description key ends
                                    // in the catch, which reports the HTTP status text.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;


                            // 403, 404 and 500 have no case here, so they report the HTTP status
                            // text, not the server's error_description.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }


                    }

                    @Override
                    public void onFailure(Call<List<Reservation>> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {

                // The token error text is dropped, and the listener always gets "Token Null" for
                // this path.
                listener.onFailure("Token Null");
            }
        });


    }


    /**
     * Sends datos through ReservasService.putReserva and reports the outcome. 200 and 201 both
     * pass the JsonObject body to onSuccess. 400, 401, 403 and 500 read the "message" key from the
     * error body, falling back to the status text if it cannot be read. A 404 has no case here, so
     * it goes to default and reports the HTTP status text.
     */
    public static void putReserva(final ClubListener listener, HashMap<String, Object> datos) {

        //Obtenemos el Token a través de la Clase Utilitaria Auxiliar
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ReservasService service = retrofit.create(ReservasService.class);
                String bearerToken = "Bearer " + token.getAccess_token();

                // datos is handed over unchanged, so the caller chooses its keys and values.
                Call<JsonObject> call = service.putReserva(bearerToken, datos);


                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        int code = response.code();

                        switch (code) {
                            case 200:

                                JsonObject data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 201:

                                JsonObject created = response.body();
                                // The callback for a 201 is the same as for a 200, so the listener
                                // cannot tell the two codes apart.
                                listener.onSuccess(created);

                                break;

                            // A 500 is reported like the client errors, from the "message" key of
                            // the error body. If that body is not JSON, the listener gets the
                            // HTTP status text.
                            case 500:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;


                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;


                            case 403:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            default:
                                listener.onFailure(response.message());
                                break;
                        }

                    }

                    // This runs on network or conversion failure. The Throwable's message, which
                    // may be null, is passed on unchanged.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {

                // A token failure gives the fixed text "Token Null", and datos is not sent.
                listener.onFailure("Token Null");
            }
        });

    }


    //DELETE REQUEST RESERVA
    public static void removeReserva(final ClubListener listener, int idReserva) {

        //Obtenemos el Token a través de la Clase Utilitaria Auxiliar
        TokenUtil.getToken(new ClubListener() {
            // Deletes the reservation whose id is idReserva, sent as decimal text, so 42 becomes
            // "42". 200 and 201 count as success. 400, 401, 403 and 404 report the "message" text.
            // A 500 or any other code reports the HTTP status text.
            @Override
            public void onSuccess(Object data) {

                // As in the other methods, a value that is not an AuthToken makes this cast throw
                // before any request.
                AuthToken token = (AuthToken) data;


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();


                ReservasService service = retrofit.create(ReservasService.class);
                String bearerToken = "Bearer " + token.getAccess_token();

                // The id is already text here, so deleteReserva in ReservasService takes a String.
                Call<JsonObject> call = service.deleteReserva(bearerToken, String.valueOf(idReserva));


                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        int code = response.code();


                        switch (code) {
                            case 200:

                                JsonObject data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 201:

                                final JsonObject created = response.body();
                                // created is handed to onSuccess exactly as the 200 body is, so
                                // both codes look alike to the caller.
                                listener.onSuccess(created);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    // Delete errors use the "message" key. A body that is not JSON
                                    // or lacks that key ends in the catch, which reports the HTTP
                                    // status text.
                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;


                            case 403:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            // putReserva has no case for 404, but here a 404 is read from the
                            // error body's "message" key like the other client errors.
                            case 404:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            default:
                                listener.onFailure(response.message());
                                break;
                        }


                    }

                    // This runs when the delete gets no usable HTTP response. The listener
                    // receives t.getMessage(), which may be null.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {

                // The token error text is not passed on. The listener gets "Token Null", and no
                // delete is sent.
                listener.onFailure("Token Null");
            }
        });


    }


}
