/*
 * Loads the list of facilities from the booking server and returns it through a ClubListener.
 * TokenUtil.getToken runs first; only on its success is a Retrofit InstalacionesService built and
 * getInstalaciones enqueued with a "Bearer" header. The reply is mapped by status: 200 delivers
 * List<Instalacion>, 400 and 401 forward the error body's "error_description", and anything else
 * forwards the HTTP reason phrase.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.InstalacionesService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.Instalacion;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstalacionesUtil {

    public static void loadInstalaciones(ClubListener listener) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast expects getToken to deliver an AuthToken; any other type throws
                // ClassCastException.
                AuthToken token = (AuthToken) object;
                // Retrofit and its client are created anew on each call; Gson converts the JSON
                // array into List<Instalacion>.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                InstalacionesService service = retrofit.create(InstalacionesService.class);

                // The header reads "Bearer " plus the access token, e.g. "Bearer abc".
                String tokenHeader = "Bearer " + token.getAccess_token();
                Call<List<Instalacion>> call = service.getInstalaciones(tokenHeader);
                call.enqueue(new Callback<List<Instalacion>>() {
                    @Override
                    public void onResponse(Call<List<Instalacion>> call, Response<List<Instalacion>> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Only 200 counts as success; a 201 or 204 goes to the default branch
                            // as a failure.
                            case 200:
                                List<Instalacion> data = response.body();
                                listener.onSuccess(data);
                                break;
                            // 400 and 401 parse the error body and forward "error_description"; if
                            // the body is unreadable, not JSON or lacks that key, the catch
                            // forwards the reason phrase.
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
                            // Statuses such as 403, 404 or 500 forward only the reason phrase.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Instalacion>> call, Throwable t) {
                        // Runs when no HTTP response arrived; the throwable's message, which may
                        // be null, is passed on.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // TokenUtil's message is replaced by the fixed "Token Null" and no request is
                // sent.
                listener.onFailure("Token Null");
            }
        });
    }

}
