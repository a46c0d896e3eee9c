/*
 * Shows the signed-in member's profile and offers password change and logout. The profile is read
 * as JSON from the shared-preferences file and decoded with Gson. Logout first asks DeviceUtil to
 * remove the device. Only when that succeeds is the preferences file emptied and LoginActivity
 * started in a fresh task. On failure the stored data is left as it is. ButterKnife binds the
 * fields after setContentView, and the fields must not be used before that.
 */
package es.melsalio.clubmartia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Profile;
import es.melsalio.clubmartia.utils.DeviceUtil;

public class DatosActivity extends AppCompatActivity {

    @BindView(R.id.socioNumberText) TextView socioNumberText;
    @BindView(R.id.nombreText)TextView nombreText;
    @BindView(R.id.apellidosText)TextView apellidosText;
    @BindView(R.id.dniText)TextView dniText;
    @BindView(R.id.emailText)TextView emailText;
    @BindView(R.id.teléfonoText)TextView telefonoText;
    @BindView(R.id.changePasswordButton) Button changePassword;
    @BindView(R.id.logoutButton) Button logoutButton;
    /**
     * Static, but reassigned on every onCreate. It points at the same file that DoorsActivity
     * reads.
     */
    private static SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The screen expects a "profile" entry to have been stored before it opens. The default
        // here is an empty string.
        String json = sharedPref.getString("profile", "");
        Profile profile = gson.fromJson(json, Profile.class);

        // A leading zero is added to the membership number, so 123 shows as 0123.
        socioNumberText.setText("0"+profile.getMembershipNumber());
        nombreText.setText(profile.getFirstName());
        apellidosText.setText(profile.getLastName());
        dniText.setText(profile.getNif());
        emailText.setText(profile.getEmail());
        telefonoText.setText(profile.getPhone1());

        // Opens PasswordActivity on top of this screen. This screen stays in the back stack.
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PasswordActivity.class);
                startActivity(intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preference changes are applied only in the success callback, so if device
                // removal fails the stored credentials stay in place and a toast says so.
                final SharedPreferences.Editor editor = sharedPref.edit();
                DeviceUtil.removeDevice(new ClubListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        editor.remove("authToken");
                        editor.remove("tokenDate");
                        editor.remove("username");
                        editor.remove("password");
                        editor.remove("saveCredentials");
                        editor.remove("profile");
                        editor.remove("instalaciones");
                        // clear() empties the whole file when committed, which already covers
                        // every key removed above. commit() writes synchronously, so the login
                        // screen starts with no stored credentials.
                        editor.clear();
                        editor.commit();

                        Intent intent = new Intent(ClubMartia86App.getContext(), LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK discards this screen and the ones below it, so
                        // Back cannot return to them. NEW_TASK is also required because the start
                        // goes through the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ClubMartia86App.getClubApplication().startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The failure message is ignored and a generic error string is shown
                        // instead.
                        Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Handles the up arrow enabled in onCreate by closing this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
