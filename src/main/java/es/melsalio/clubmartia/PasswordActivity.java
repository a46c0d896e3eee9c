/*
 * Changes the user's password. On save it compares the new and repeated passwords. When they
 * match, it sends the old and new values as a map to ProfileUtil.changePassword and disables the
 * button while the request runs. Success opens a dialog whose Accept button closes the activity;
 * failure shows a toast and restores the button so the user can try again. A mismatch only shows a
 * toast and sends nothing.
 */
package es.melsalio.clubmartia;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.utils.ProfileUtil;

import java.util.HashMap;

public class PasswordActivity extends AppCompatActivity {

    @BindView(R.id.actualPasswordText)
    EditText actualPassword;
    @BindView(R.id.newPasswordText)
    EditText newPassword;
    @BindView(R.id.verifyPasswordText)
    EditText verifyPassword;
    @BindView(R.id.savePasswordButton)
    Button savePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        savePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exact, case-sensitive string comparison; two empty fields count as equal, so the
                // request goes ahead.
                if (newPassword.getText().toString().equals(verifyPassword.getText().toString()))
                {
                    // The keys old_password and new_password name the values in the data handed to
                    // changePassword.
                    HashMap<String, Object> datos = new HashMap<>();
                    datos.put("old_password", actualPassword.getText().toString());
                    datos.put("new_password", newPassword.getText().toString());

                    savePassword.setText("Guardando...");
                    // Disabling the button stops repeated taps from sending a second request while
                    // the first is pending.
                    savePassword.setEnabled(false);
                    ProfileUtil.changePassword(new ClubListener() {
                        @Override
                        public void onSuccess(Object obj) {

                            AlertDialog.Builder alert     = new AlertDialog.Builder(PasswordActivity.this);
                            alert.setTitle("Información");
                            // The message view is built with the application context, while the
                            // dialog itself uses the activity, which it needs to attach its
                            // window.
                            TextView myMsg = new TextView(ClubMartia86App.getContext());
                            myMsg.setText("\nSe ha cambiado la contraseña correctamente.\n");
                            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg.setTextSize(20);
                            myMsg.setTextColor(Color.BLACK);
                            alert.setView(myMsg);
                            alert.setIcon(R.drawable.confirmation);
                            alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The activity closes only from Accept, after the user has
                                    // seen the confirmation.
                                    finish();
                                }
                            });
                            alert.show();
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                            // Restores the label and enabled state set before the request, so the
                            // form can be submitted again.
                            savePassword.setText("Guardar cambios");
                            savePassword.setEnabled(true);
                        }
                    }, datos);
                }else{
                    // No request is sent, and the button was never disabled, so the user can
                    // correct the fields and retry.
                    Toast.makeText(PasswordActivity.this, "Contraseñas no coinciden", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow from the action bar closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
