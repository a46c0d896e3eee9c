/*
 * Keeps a static reference to the application object, set in its constructor, so other classes can
 * get a Context without having one passed to them. It also holds the shared-preferences file name
 * and the server connection constants, and checks connectivity through the system connectivity
 * service.
 */
package es.melsalio.clubmartia;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ClubMartia86App extends Application {
    public static final String AUTH_TOKEN_CACHED = "AUTH_TOKEN_CACHED";
    public static final String SERVER_HOST = "https://booking.example";
    public static final String SERVER_PORT = "80";
    public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
    public static final String SECRET = "CLIENT_SECRET_PLACEHOLDER";
    public static final String API_VERSION = "2.0";
    /**
     * Android builds the Application before any activity, so this is set by the time activities
     * call the static getters.
     */
    private static ClubMartia86App instance;

    public ClubMartia86App() {
        instance = this;
    }

    public static Application getClubApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Returns true only when there is an active network that is connected or still connecting, and
     * false when there is no active network.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }
}
