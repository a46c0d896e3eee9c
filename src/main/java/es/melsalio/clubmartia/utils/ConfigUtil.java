/*
 * Fetches the server's configuration through a two-stage asynchronous chain. TokenUtil.getToken
 * runs first, and only when it succeeds is a Retrofit client built, ConfigService called with a
 * bearer header, and the request enqueued. Each outcome, whether token failure, HTTP status or
 * network error, ends in a call to the caller's ClubListener. Nothing is returned synchronously,
 * and no state is kept between calls.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.ConfigService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.Config;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigUtil {

    /**
     * The result arrives asynchronously. onSuccess receives a Config on 200, and onFailure
     * receives a message on 400 or 401. Any other status, or an error body that is not JSON or
     * lacks error_description, gives onFailure the HTTP status text.
     */
    public static void loadConfig(final ClubListener listener) {

        // Get Token
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast relies on TokenUtil handing an AuthToken to onSuccess; any other type
                // throws ClassCastException here, before a request is made.
                final AuthToken token = (AuthToken)object;

                // A new Retrofit instance and HTTP client are built on every call, so nothing is
                // reused between loads; GsonConverterFactory turns the 200 body into a Config.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.booking.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ConfigService configService = retrofit.create(ConfigService.class);

                // Gives a value such as "Bearer abc123" from the token's access_token; it is
                // passed with each request rather than set on the client.
                String header = "Bearer " + token.getAccess_token();

                Call<Config> call = configService.getConfig(header);
                // enqueue returns at once, and on Android Retrofit runs these callbacks on the
                // main thread.
                call.enqueue(new Callback<Config>() {

                    @Override
                    public void onResponse(Call<Config> call, Response<Config> response) {

                        switch (response.code()) {
                            case 200:
                                Config data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 400:
                                try {
                                    // errorBody().string() reads the whole error stream, so the
                                    // body can be read only once per response.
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
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<Config> call, Throwable t) {
                        // Error log
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // The token failure's own message is dropped; in this branch the caller always
                // sees the fixed text "Token Null".
                listener.onFailure("Token Null");
            }
        });
    }
}
