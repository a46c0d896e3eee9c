/*
 * Fetches the schedule entries for one facility on one date and hands them to a caller's
 * ClubListener. Two asynchronous steps are nested: TokenUtil.getToken first supplies an AuthToken,
 * and only inside its success callback is a Retrofit HorarioService built and the request
 * enqueued. The HTTP status then decides the branch, and each branch ends in one call to the
 * caller's onSuccess or onFailure, so callers must wait for that callback rather than a return
 * value.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.HorarioService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.HorarioItem;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HorariosUtil {

    /**
     * instalacion, year, month and day are passed to HorarioService.getHorarios as given, with no
     * checking or formatting here.
     */
    public static void loadHorarios(String instalacion, String year, String month, String day, ClubListener listener) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast relies on getToken reporting an AuthToken on success; any other object
                // type would throw ClassCastException at this point.
                AuthToken token = (AuthToken) object;
                // A new Retrofit instance and HTTP client are built on every call and nothing is
                // kept between calls; the Gson converter turns the JSON reply into
                // List<HorarioItem>.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                HorarioService service = retrofit.create(HorarioService.class);

                // The header is the word "Bearer", a space, then the access token, so a token
                // "abc" gives "Bearer abc".
                String tokenHeader = "Bearer " + token.getAccess_token();
                Call<List<HorarioItem>> call = service.getHorarios(tokenHeader, instalacion, year, month, day);
                call.enqueue(new Callback<List<HorarioItem>>() {
                    @Override
                    public void onResponse(Call<List<HorarioItem>> call, Response<List<HorarioItem>> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Both 200 and 201 count as success and forward the parsed list
                            // unchanged.
                            case 200:
                                List<HorarioItem> data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 201:
                                List<HorarioItem> created = response.body();
                                listener.onSuccess(created);
                                break;
                            // For 400, 401 and 500 the error body is parsed as JSON and its
                            // "error_description" text is forwarded. If reading or parsing fails
                            // or the key is absent, the catch falls back to the HTTP reason
                            // phrase.
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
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
                            case 500:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("error_description"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // Any other status, such as 403 or 404, skips the error body and
                            // forwards only the reason phrase.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HorarioItem>> call, Throwable t) {
                        // This path runs when no HTTP response arrived at all (for example no
                        // connection or a timeout); the throwable's message, which can be null,
                        // goes to the listener.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The message from TokenUtil is dropped; the caller gets the fixed text "Token
                // Null" and no request is sent.
                listener.onFailure("Token Null");
            }
        });
    }

}
