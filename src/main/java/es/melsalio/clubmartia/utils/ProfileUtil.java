/*
 * Static helpers that first get an access token from TokenUtil and then call the club server's
 * profile, purchases, invitations and password endpoints. Each one turns the HTTP result into a
 * call on the ClubListener it was given. Every method runs the same way: inside the token callback
 * it builds a new Retrofit client on the fixed base URL, using SelfSigningClientBuilder's client
 * and Gson conversion. It then puts "Bearer " in front of the access token and enqueues one call.
 * A switch on the status code sends the decoded body to onSuccess on 200 and an error text to
 * onFailure otherwise. The class has no fields, so calls share no state and may be made in any
 * order.
 */
package es.melsalio.clubmartia.utils;

import android.util.Log;

import com.google.gson.JsonObject;

import es.melsalio.clubmartia.ClubMartia86App;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.PasswordService;
import es.melsalio.clubmartia.retrofit.ProfileService;
import es.melsalio.clubmartia.retrofit.SelfSigningClientBuilder;
import es.melsalio.clubmartia.retrofit.domains.AuthToken;
import es.melsalio.clubmartia.retrofit.domains.CompraBar;
import es.melsalio.clubmartia.retrofit.domains.Invitation;
import es.melsalio.clubmartia.retrofit.domains.Profile;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The class has no instance state. Every method is static and returns at once, and results reach
 * the listener later from the enqueued call.
 */
public class ProfileUtil {


    /**
     * Fetches the member's profile. On 200 the listener receives a Profile. A 400 or 401 is
     * reported with the server's error_description text, any other status code with the HTTP
     * status text.
     */
    public static void loadProfile(final ClubListener listener) {

        //Obtenemos el Token a través de la Clase Utilitaria Auxiliar
        TokenUtil.getToken(new ClubListener() {
            // This runs when TokenUtil supplies a token. data is cast to AuthToken without a
            // check, so anything else passed here throws ClassCastException before any request is
            // built.
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                // A new Retrofit instance is built on every call. The client comes from
                // SelfSigningClientBuilder using the application Context from ClubMartia86App, and
                // the Gson converter turns the JSON body into a Profile.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ProfileService service = retrofit.create(ProfileService.class);
                // This is the Authorization value: an access token of abc123 becomes "Bearer
                // abc123". The single space separates the scheme from the token.
                String bearerToken = "Bearer " + token.getAccess_token();


                Call<Profile> call = service.getProfile(bearerToken);


                // enqueue runs the request off the calling thread, so loadProfile has already
                // returned before onResponse or onFailure runs.
                call.enqueue(new Callback<Profile>() {
                    @Override
                    public void onResponse(Call<Profile> call, Response<Profile> response) {

                        // Retrofit calls onResponse for every HTTP status, not just 2xx, so server
                        // errors are sorted here by code. Only a 200 carries a decoded body.
                        int code = response.code();



                        // A 403, 404, 500 or any other code not listed below is reported with
                        // the HTTP status text.
                        switch (code) {
                            case 200:

                                Profile data = response.body();
                                // The Profile reaches the listener typed as Object, so the caller
                                // has to cast it back to Profile.
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    // errorBody() can be read only once, so its text is parsed
                                    // straight into a JSONObject. If the body is not JSON or lacks
                                    // error_description, the exception is printed and the listener
                                    // hears the HTTP status text.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            // A 401 is read exactly like a 400, from a new parse of its own error
                            // body.
                            case 401:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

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

                    // This runs when no HTTP response could be used, such as a network or TLS
                    // error or a body Gson could not convert. getMessage() may be null, and that
                    // null is passed to the listener as it is.
                    @Override
                    public void onFailure(Call<Profile> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {

                // The error text from TokenUtil is dropped here. Whatever the cause, the listener
                // receives the fixed string "Token Null", and no request is sent.
                listener.onFailure("Token Null");
            }
        });



    }


    /**
     * Loads the member's bar purchases without paging arguments. 200 gives a list of CompraBar,
     * 400 its error_description, any other code the HTTP status text.
     */
    public static void loadPaidMoves(final ClubListener listener) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                // The client is set up the same way as in loadProfile, but here Gson decodes the
                // 200 body as a JSON array into List<CompraBar>.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ProfileService service = retrofit.create(ProfileService.class);
                String bearerToken = "Bearer " + token.getAccess_token();


                // This getPurchases overload takes only the bearer token and sends no page or size
                // values.
                Call<List<CompraBar>> call = service.getPurchases(bearerToken);


                call.enqueue(new Callback<List<CompraBar>>() {
                    @Override
                    public void onResponse(Call<List<CompraBar>> call, Response<List<CompraBar>> response) {

                        int code = response.code();

                        // Only 200 and 400 have cases here. A 401 falls through to default and
                        // reports the HTTP status text, not error_description as loadProfile does.
                        switch (code) {
                            case 200:

                                List<CompraBar> data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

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
                    public void onFailure(Call<List<CompraBar>> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {

                // A token failure gives the fixed text "Token Null", so the caller cannot tell it
                // apart from the same failure in the other methods.
                listener.onFailure("Token Null");

            }
        });
    }


    /**
     * This sends the same purchases request as the overload with no arguments, but adds page and
     * size. Both go out as decimal text from String.valueOf, so page 2 and size 10 are sent as "2"
     * and "10". The values are not checked here, so -1 goes out as "-1". The response is read as
     * in the other overload: 200 gives List<CompraBar>, 400 gives error_description, and any other
     * code gives the HTTP status text.
     */
    public static void loadPaidMoves(final ClubListener listener, int page, int size) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ProfileService service = retrofit.create(ProfileService.class);
                String bearerToken = "Bearer " + token.getAccess_token();


                //Ojo, enviar como String, no como Int
                Call<List<CompraBar>> call = service.getPurchases( bearerToken, String.valueOf(page), String.valueOf(size));


                // The paging values are already fixed in the call object, so a retry of this call
                // would ask for the same page.
                call.enqueue(new Callback<List<CompraBar>>() {
                    @Override
                    public void onResponse(Call<List<CompraBar>> call, Response<List<CompraBar>> response) {

                        int code = response.code();

                        // 401, 403 and every 5xx code have no case here and end in default with
                        // the HTTP status text.
                        switch (code) {
                            case 200:

                                List<CompraBar> data = response.body();
                                // An empty page arrives as an empty list through onSuccess, not as
                                // a failure, so the caller decides when to stop paging.
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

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
                    public void onFailure(Call<List<CompraBar>> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {

                // This is the same fixed "Token Null" text as in the other methods, and the
                // request for this page is never sent.
                listener.onFailure("Token Null");

            }
        });
    }


    /**
     * Loads the member's invitations one page at a time, with the same paging rules as the paged
     * loadPaidMoves. 200 and 400 are read as there; other codes give the HTTP status text.
     */
    public static void loadGuests(final ClubListener listener, int page, int size) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                // Here Gson decodes the 200 body as a JSON array of Invitation.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ProfileService service = retrofit.create(ProfileService.class);
                String bearerToken = "Bearer " + token.getAccess_token();


                //Ojo, enviar como String, no como Int
                Call<List<Invitation>> call = service.getGuests( bearerToken, String.valueOf(page), String.valueOf(size));


                call.enqueue(new Callback<List<Invitation>>() {
                    @Override
                    public void onResponse(Call<List<Invitation>> call, Response<List<Invitation>> response) {

                        int code = response.code();

                        // As with the paged purchases, only 200 and 400 are singled out, and a 401
                        // reports the status text.
                        switch (code) {
                            case 200:

                                List<Invitation> data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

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
                    public void onFailure(Call<List<Invitation>> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {

                // A token failure gives "Token Null", and the page and size passed in are not
                // used.
                listener.onFailure("Token Null");

            }
        });
    }



    /**
     * Fetches invitations through getGuestsClub, passing sAnno, sMes, sDia, fAnno, fMes and fDia
     * in that order, each as decimal text. String.valueOf adds no zero padding, so 5 is sent as
     * "5", not "05". Any width or format the server needs must come from the caller's ints, and no
     * range or order check is made here. 200 gives List<Invitation>, 400 gives error_description,
     * and any other code gives the HTTP status text.
     */
    public static void loadGuestsClub(final ClubListener listener, int sAnno, int sMes, int sDia, int fAnno, int fMes, int fDia) {
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {

                AuthToken token = (AuthToken) data;


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();

                ProfileService service = retrofit.create(ProfileService.class);
                String bearerToken = "Bearer " + token.getAccess_token();


                //Ojo, enviar como String, no como Int
                Call<List<Invitation>> call = service.getGuestsClub( bearerToken, String.valueOf(sAnno), String.valueOf(sMes), String.valueOf(sDia), String.valueOf(fAnno), String.valueOf(fMes), String.valueOf(fDia));


                call.enqueue(new Callback<List<Invitation>>() {
                    @Override
                    public void onResponse(Call<List<Invitation>> call, Response<List<Invitation>> response) {

                        int code = response.code();

                        // A 401 has no case here and falls to default, as in the other invitation
                        // call.
                        switch (code) {
                            case 200:

                                List<Invitation> data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("error_description") );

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
                    public void onFailure(Call<List<Invitation>> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {

                // A token failure gives the fixed text "Token Null", and the six values are never
                // sent.
                listener.onFailure("Token Null");

            }
        });
    }


    /**
     * Sends a password change. datos is passed to PasswordService as given, so the caller decides
     * which keys it holds. Unlike the load methods, 400, 401, 403 and 404 are all reported with
     * the server's message, and any other code with the HTTP status text.
     */
    public static void changePassword(final ClubListener listener, HashMap<String, Object> datos ) {

        //Obtenemos el Token a través de la Clase Utilitaria Auxiliar
        TokenUtil.getToken(new ClubListener() {
            @Override
            public void onSuccess(Object data) {



                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://reservas.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(SelfSigningClientBuilder.createClient(ClubMartia86App.getContext()))
                        .build();


                // This method creates PasswordService instead of ProfileService, on the same base
                // URL and client.
                PasswordService service = retrofit.create(PasswordService.class);

                // Here the AuthToken cast comes after the service is built. The order has no
                // effect, because nothing goes out until enqueue.
                AuthToken token = (AuthToken) data;
                String bearerToken = "Bearer " + token.getAccess_token();

                // datos is passed on unchanged. How its entries are encoded depends on how
                // PasswordService declares changePassword.
                Call<JsonObject> call = service.changePassword(bearerToken, datos);



                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        int code = response.code();


                        switch (code) {
                            case 200:

                                // On 200 the listener receives Gson's JsonObject as it is, not a
                                // typed domain object.
                                JsonObject data = response.body();
                                listener.onSuccess(data);

                                break;

                            case 400:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    // Password errors are read from the "message" key, not
                                    // "error_description". A body without that key falls into the
                                    // catch below, which reports the HTTP status text.
                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;

                            // 401, 403 and 404 repeat the 400 handling. Each case parses its own
                            // error body and reads "message".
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

                            case 404:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    listener.onFailure( jObjError.getString("message") );

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(response.message());
                                }

                                break;



                            // Only 200 counts as success here, so a 201 or 204 also reaches
                            // default. The listener then gets the status text through onFailure.
                            default:
                                listener.onFailure(response.message());
                                break;
                        }


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Log.e("error", t.toString());
                        listener.onFailure(t.getMessage());

                    }
                });


            }

            @Override
            public void onFailure(String errorMessage) {

                // The token error text is replaced by "Token Null", and datos is never sent.
                listener.onFailure("Token Null");
            }
        });




    }


}
