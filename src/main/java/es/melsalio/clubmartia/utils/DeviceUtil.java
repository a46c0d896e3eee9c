/*
 * Registers and unregisters this device with the server through the same chain: get an AuthToken
 * from TokenUtil, build a Retrofit client, send a bearer header and a map of device fields to
 * DeviceService, then turn the HTTP status into a ClubListener callback. The device is named by
 * the Android ANDROID_ID and a fixed device_type of "1", both read fresh on each call. putDevice
 * also attaches the current Firebase push token and enabled=true. Both methods are asynchronous,
 * return nothing and share no state, so each result arrives later through the listener.
 */
package es.melsalio.clubmartia.utils;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.DeviceService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceUtil {

    /**
     * Sends device id, device type, push token and an enabled flag. Success passes the response
     * JsonObject. 400, 401 and 403 pass the server's message field; other codes the status text.
     */
    public static void putDevice(final ClubListener listener) {

        // Get Token
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // Assumes TokenUtil delivers an AuthToken; any other object throws
                // ClassCastException before the device map is built.
                final AuthToken token = (AuthToken)object;

                // Built anew per call; the Gson converter parses each successful response into an
                // untyped JsonObject rather than a domain class.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.booking.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                // Read synchronously inside the token callback; FirebaseInstanceId.getToken() can
                // return null before a push token exists, and that null is then stored as
                // notification_token.
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                // removeDevice reads ANDROID_ID the same way, so on the same install both methods
                // send the same device_id.
                String deviceId = Settings.Secure.getString(ClubMartia86App.getContext().getContentResolver(),Settings.Secure.ANDROID_ID);

                // Values are mixed (String and Boolean), hence Object as the value type; the map
                // is handed to putDevice unchanged.
                final HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                deviceMap.put("device_id",deviceId);
                // device_type is the string "1", not a number, and removeDevice uses the same
                // value, so keep the two in step.
                deviceMap.put("device_type","1");
                deviceMap.put("notification_token",refreshedToken);
                // Stored as a Boolean, unlike device_type, which is a String.
                deviceMap.put("enabled",true);

                DeviceService deviceService = retrofit.create(DeviceService.class);

                String header = "Bearer " + token.getAccess_token();

                Call<JsonObject> call = deviceService.putDevice(header,deviceMap);
                // Returns immediately; the listener is reached only from these callbacks, which
                // Retrofit runs on the main thread on Android.
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Only 200 counts as success: a 201 or 204 falls to default and reaches
                        // onFailure with the status text, e.g. "No Content".
                        switch (response.code()) {
                            case 200:
                                JsonObject data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // If the error body is not JSON or has no message key, the
                                    // listener receives the HTTP status text instead.
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            // 401 and 403 parse the body the same way as 400; errorBody().string()
                            // consumes the stream, so each branch reads it exactly once.
                            case 401:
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
                            default:
                                // Only the status text is passed; any error body on these codes is
                                // never read.
                                listener.onFailure(response.message());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Error log
                        Log.e("error", t.toString());
                        // Network and conversion failures land here; Throwable.getMessage() can be
                        // null, and the listener then receives that null.
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String message) {
                // The token failure's message is discarded and replaced by the fixed text "Token
                // Null".
                listener.onFailure("Token Null");
            }
        });
    }

    /**
     * Unregisters using only device_id and device_type, with no push token or enabled flag.
     * Success passes the response JsonObject. 400, 401, 403 and 404 pass the server's message
     * field; other codes the status text.
     */
    public static void removeDevice(final ClubListener listener) {

        // Get Token
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object object) {
                // Same AuthToken cast as putDevice, with the same ClassCastException if TokenUtil
                // passes anything else.
                final AuthToken token = (AuthToken)object;

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.booking.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                // Same ANDROID_ID lookup as putDevice, so the device_id matches the one that
                // method sent on this install.
                String deviceId = Settings.Secure.getString(ClubMartia86App.getContext().getContentResolver(),Settings.Secure.ANDROID_ID);

                // Firebase is not called on this path, so removal does not depend on a push token
                // being available.
                final HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                deviceMap.put("device_id",deviceId);
                deviceMap.put("device_type","1");

                DeviceService deviceService = retrofit.create(DeviceService.class);

                String header = "Bearer " + token.getAccess_token();

                // Same header and map handling as putDevice, but sent through deleteDevice.
                Call<JsonObject> call = deviceService.deleteDevice(header,deviceMap);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // 404 also has its error body parsed here; putDevice has no 404 case, so a
                        // 404 there reports only the status text.
                        switch (response.code()) {
                            case 200:
                                JsonObject data = response.body();
                                listener.onSuccess(data);
                                break;
                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // A failed parse of the error body is printed and reported
                                    // with the HTTP status text.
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
                            case 403:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    listener.onFailure(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }
                                break;
                            case 404:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // A 404 body such as {"message":"x"} gives the listener "x"; a
                                    // non-JSON body throws and gives the status text.
                                    listener.onFailure(jObjError.getString("message"));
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
                    public void onFailure(Call<JsonObject> call, Throwable t) {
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
                // As in putDevice, the token failure's message is dropped in favour of "Token
                // Null".
                listener.onFailure("Token Null");
            }
        });
    }
}
