/*
 * Talks to the door endpoints: loadDoors fetches the door list, and putDoorOpen sends a
 * caller-built map to putDoorAccess. Both first get an AuthToken from TokenUtil, then build a
 * Retrofit client with a Gson converter, attach a bearer header and enqueue the call; the outcome
 * reaches the caller only through the ClubListener. Error text comes from different JSON keys:
 * loadDoors reads error_description and putDoorOpen reads message. Both fall back to the HTTP
 * status text when that read fails. The two methods share no state.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.DoorService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.Door;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DoorUtil {

    /**
     * onSuccess receives a List of Door on 200 or 201. 400, 401 and 500 pass error_description.
     * Any other status passes the HTTP status text.
     */
    public static void loadDoors(final ClubListener listener) {

        // Get Token
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes TokenUtil passes an AuthToken; anything else throws
                // ClassCastException before the request is built.
                final AuthToken token = (AuthToken)object;

                // Built anew per call, so no client, connection pool or converter is reused
                // between door loads.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.booking.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                DoorService doorService = retrofit.create(DoorService.class);

                String header = "Bearer " + token.getAccess_token();

                // The List<Door> type parameter lets the Gson converter build Door objects from a
                // JSON array response.
                Call<List<Door>> call = doorService.getDoors(header);
                call.enqueue(new Callback<List<Door>>() {

                    @Override
                    public void onResponse(Call<List<Door>> call, Response<List<Door>> response) {

                        // 200 and 201 both succeed with the same body type; any other 2xx, such as
                        // 204, falls to default and is reported as a failure.
                        switch (response.code()) {
                            case 200:
                                List<Door> data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 201:
                                List<Door> created = response.body();
                                listener.onSuccess(created);
                                break;
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // An error body that is not JSON or lacks error_description is
                                    // printed, and the listener hears the HTTP status text.
                                    listener.onFailure(jObjError.getString("error_description"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("error_description"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // 500 is also parsed for error_description; if the server's 500 body
                            // is HTML or empty, the JSONObject constructor throws and the status
                            // text is used.
                            case 500:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("error_description"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            default:
                                // Codes such as 403 or 404 get no body parsing in this method,
                                // unlike putDoorOpen, so they surface only as status text.
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Door>> call, Throwable t) {
                        // Error log
                        Log.e("error", t.toString());
                        // Throwable.getMessage() can be null, and the listener then receives that
                        // null.
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // The token error's message is dropped; the caller always sees "Token Null" for
                // this path.
                listener.onFailure("Token Null");
            }
        });
    }

    /**
     * datos is passed straight to putDoorAccess; this method adds no keys, so the caller decides
     * the payload. Success passes the response JsonObject on 200 or 201.
     */
    public static void putDoorOpen(final ClubListener listener,final HashMap<String, Object> datos) {

        // Get Token
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // Same AuthToken cast as loadDoors, with the same ClassCastException if TokenUtil
                // passes another type.
                final AuthToken token = (AuthToken)object;

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.booking.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                DoorService doorService = retrofit.create(DoorService.class);

                String header = "Bearer " + token.getAccess_token();

                // datos is the caller's own map, used only after the token arrives, so changes the
                // caller makes to it before then are included in what is sent.
                Call<JsonObject> call = doorService.putDoorAccess(header,datos);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Same success rule as loadDoors: 200 and 201 both pass the JsonObject
                        // body to onSuccess.
                        switch (response.code()) {
                            case 200:
                                JsonObject data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 201:
                                JsonObject created = response.body();
                                listener.onSuccess(created);
                                break;
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // Reads message, not error_description as loadDoors does; a
                                    // body like {"error_description":"x"} throws here and yields
                                    // the status text.
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // Case order inside a switch has no effect, so 403 sitting before 401
                            // changes nothing.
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
                            // Every status not listed above also tries to read message from the
                            // error body. If that read or parse throws, the listener gets the
                            // HTTP status text.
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
                        // Error log
                        Log.e("error", t.toString());
                        // Network and conversion failures land here; Throwable.getMessage() can be
                        // null, and that null is passed on.
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // The token failure's message is replaced by the fixed text "Token Null", so its
                // cause never reaches the caller.
                listener.onFailure("Token Null");
            }
        });
    }
}
