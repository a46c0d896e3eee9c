/*
 * Fetches the user's notifications either in one request or one page at a time; both overloads
 * return List<Notification> through a ClubListener. They differ only in the service call: each
 * gets an AuthToken through TokenUtil.getToken, builds a new Retrofit NotificationService in its
 * success callback, and enqueues the request with a "Bearer" header. Status mapping is the same in
 * both: 200 goes to onSuccess, 400 and 401 forward the error body's "error_description", and any
 * other status forwards the reason phrase. A token failure is reported as "Token Null" with no
 * request sent.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.NotificationService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.Notification;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationUtil {

    /**
     * Unpaged overload: calls getNotifications with the header only.
     */
    public static void loadNotifications(ClubListener listener) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast relies on getToken reporting an AuthToken; any other type throws here.
                AuthToken token = (AuthToken) object;
                // A fresh Retrofit instance and client for this call only; Gson maps the JSON
                // array to List<Notification>.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                NotificationService service = retrofit.create(NotificationService.class);

                // Header format is "Bearer " plus the token, e.g. "Bearer abc".
                String tokenHeader = "Bearer " + token.getAccess_token();
                Call<List<Notification>> call = service.getNotifications(tokenHeader);
                call.enqueue(new Callback<List<Notification>>() {
                    @Override
                    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Only 200 is success; other 2xx codes reach the default branch as
                            // failures.
                            case 200:
                                List<Notification> data = response.body();
                                listener.onSuccess(data);
                                break;
                            // For 400 and 401 the error body's "error_description" is forwarded,
                            // or the reason phrase if parsing throws.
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
                            // Any other status, e.g. 500, forwards only the reason phrase.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Notification>> call, Throwable t) {
                        // No HTTP response was received; the throwable's message, possibly null,
                        // is forwarded.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The TokenUtil message is dropped in favour of the fixed text.
                listener.onFailure("Token Null");
            }
        });
    }

    /**
     * Paged overload. page must not be null: page.toString() runs only after the token arrives, so
     * a null page throws inside the token callback rather than when this method is called.
     */
    public static void loadNotifications(ClubListener listener, Integer page) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // Same AuthToken cast as the unpaged overload.
                AuthToken token = (AuthToken) object;
                // Retrofit is rebuilt for each page request; nothing is shared with earlier pages.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://bookings.sports-center.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                NotificationService service = retrofit.create(NotificationService.class);

                // Produces "Bearer abc" for an access token "abc".
                String tokenHeader = "Bearer " + token.getAccess_token();
                // page and the page size are sent as decimal strings, and the size is always 6, so
                // page 2 sends "2" and "6".
                Call<List<Notification>> call = service.getNotifications(tokenHeader, page.toString(),String.valueOf(6));
                call.enqueue(new Callback<List<Notification>>() {
                    @Override
                    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            // A 200 reply hands over that page's list; other 2xx codes fall to the
                            // default branch.
                            case 200:
                                List<Notification> data = response.body();
                                listener.onSuccess(data);
                                break;
                            // 400 and 401 forward "error_description" from the error body, falling
                            // back to the reason phrase if parsing throws.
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
                            // Remaining statuses forward only the reason phrase.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Notification>> call, Throwable t) {
                        // Transport failure with no HTTP response; the throwable's message may be
                        // null.
                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The caller gets "Token Null" and no page request is made.
                listener.onFailure("Token Null");
            }
        });
    }


}
