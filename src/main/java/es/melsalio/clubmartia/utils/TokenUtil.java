/*
 * Obtains an access token with a password grant, keeps it in private SharedPreferences, and later
 * hands it out again, refreshing it once it has expired. doLogin posts the credentials through
 * LoginService and stores the token JSON, the time it was saved and the username, plus the
 * password when asked to. It then reports to a TokenListener. getToken reads the stored token and
 * save time back and works out when the token expires. It then either returns the cached token to
 * a ClubListener or asks for a refresh, and when the refresh answers 400 it logs in again or opens
 * LoginActivity. Both methods reassign the static sharedPref, which their asynchronous callbacks
 * read later.
 */
package es.melsalio.clubmartia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.LoginActivity;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.listeners.TokenListener;
import es.melsalio.clubmartia.retrofit.LoginService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;

import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TokenUtil {

    /**
     * Reassigned at the start of each method and read later inside the Retrofit callbacks to write
     * the results.
     */
    private static SharedPreferences sharedPref;

    public static void doLogin(final String username, final String password, final boolean saveCredentials, final TokenListener listener) {


        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);

        // A new Retrofit instance is built on each call, with a Gson converter so the response
        // body becomes an AuthToken and an HTTP client from SelfSigningClientBuilder.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                .build();

        LoginService loginService = retrofit.create(LoginService.class);

        // Uses grant type "password", sending the member's username and password.
        Call<AuthToken> call = loginService.getAccessToken("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET","password", username, password);
        // Runs asynchronously, so doLogin returns before the listener is called.
        call.enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {

                switch (response.code()) {
                    case 200:
                        AuthToken data = response.body();
                        SharedPreferences.Editor editor = sharedPref.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        editor.putString("authToken", json);
                        // The save time is written with Gson so getToken can read it back with
                        // Gson in the same format.
                        String date = gson.toJson(new Date());
                        editor.putString("tokenDate", date);
                        // The username is stored on every successful login so getToken can log in
                        // again later.
                        editor.putString("username", username);
                        // Kept only when the member asks for the credentials to be saved.
                        if (saveCredentials) {
                            editor.putString("password", password);
                        } else {
                            editor.remove("password");
                        }
                        // getToken reads this flag to decide whether it may log in again without
                        // the user.
                        editor.putBoolean("saveCredentials", saveCredentials);
                        // commit writes synchronously, so everything is stored before the listener
                        // runs.
                        editor.commit();
                        listener.onSuccess(200,data);
                        break;
                    case 400:
                        try {
                            // Expects a JSON error body with an error_description field; a missing
                            // body, non-JSON text or a missing key lands in the catch block.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            listener.onFailure(500, jObjError.getString("error_description"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Falls back to the HTTP code and reason phrase when the error body
                            // cannot be read.
                            listener.onFailure(response.code(), response.message());
                        }
                        break;
                    default:
                        // Any other status passes its HTTP code and reason phrase through
                        // unchanged.
                        listener.onFailure(response.code(), response.message());
                        break;
                }
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                Log.e("error", t.toString());
                // Network and conversion failures are reported with status 500 and the exception
                // message.
                listener.onFailure(500, t.getMessage());
            }
        });



    }

    public static void getToken(final ClubListener listener) {


        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);
        // A stored tokenDate exists only after at least one successful login or refresh.
        if (sharedPref.contains("tokenDate")) {

            Gson gson = new Gson();

            String json = sharedPref.getString("tokenDate", "");

            Date tokenDate = gson.fromJson(json, Date.class);

            json = sharedPref.getString("authToken", "");

            final AuthToken authtoken = gson.fromJson(json, AuthToken.class);

            // set dateToken + expires_in
            tokenDate.setTime(tokenDate.getTime() + (authtoken.getExpires_in()*1000));

            // For example, if the token was saved at T and expires_in is 3600, the expiry is T +
            // 3,600,000 ms, so the cached token is served for one hour.
            Date date = new Date();

            // At or after the expiry moment, a refresh is requested instead.
            if (date.before(tokenDate)) {
                listener.onSuccess(authtoken);
            } else {

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                LoginService loginService = retrofit.create(LoginService.class);

                // Sends the stored refresh token with grant type "refresh_token".
                Call<AuthToken> call = loginService.getRefreshToken("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET","refresh_token", authtoken.getRefresh_token());
                call.enqueue(new Callback<AuthToken>() {
                    @Override
                    public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                        switch (response.code()) {
                            case 200:
                                AuthToken data = response.body();
                                SharedPreferences.Editor editor = sharedPref.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(data);
                                // Only the token and its save time are replaced; the username,
                                // password and saveCredentials entries stay as they were.
                                editor.putString("authToken", json);
                                String date = gson.toJson(new Date());
                                editor.putString("tokenDate", date);
                                editor.commit();
                                listener.onSuccess(data);
                                break;
                            case 400:
                                if (sharedPref.getBoolean("saveCredentials", false)) {
                                    // Logs in again with the stored credentials, passing true so
                                    // the password stays stored; on success the new token goes to
                                    // the original ClubListener.
                                    doLogin(sharedPref.getString("username", ""), sharedPref.getString("password", ""), true, new TokenListener() {
                                        @Override
                                        public void onSuccess(int statusCode, Object o) {
                                            listener.onSuccess(o);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String message) {
                                            // If logging in again fails, the ClubListener gets no
                                            // callback; the app is sent to the login screen
                                            // instead.
                                            Intent intent = new Intent(ClubMartia86App.getContext(), LoginActivity.class);
                                            // NEW_TASK is required to start an activity from the
                                            // application context, and CLEAR_TASK removes the
                                            // existing task so LoginActivity is the only screen
                                            // left.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ClubMartia86App.getClubApplication().startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Without saved credentials, a 400 on refresh leads straight
                                    // to the login screen.
                                    Intent intent = new Intent(ClubMartia86App.getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    ClubMartia86App.getClubApplication().startActivity(intent);
                                }

                                break;
                            default:
                                // Other status codes pass only the reason phrase to the
                                // ClubListener.
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthToken> call, Throwable t) {
                        Log.e("error", t.toString());
                        // Network and conversion failures pass only the exception message.
                        listener.onFailure(t.getMessage());
                    }
                });
            }
        }
    }
}
