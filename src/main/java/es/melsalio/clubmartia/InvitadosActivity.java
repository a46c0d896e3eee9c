/*
 * Shows the member's guest screen: a QR code drawn from the profile cached as JSON in shared
 * preferences, which a tap enlarges in a dialog, two links to guest list screens, and three guest
 * counts. The counts come from ProfileUtil.loadProfile, called once in onCreate and again through
 * refreshInvitados on every onResume and on any tap on a count. refreshInvitados fades the counts
 * out, reloads, and fades them back in. A failed load in either path shows a toast and closes the
 * activity.
 */
package es.melsalio.clubmartia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Profile;
import es.melsalio.clubmartia.utils.ProfileUtil;

import net.glxn.qrgen.android.QRCode;

public class InvitadosActivity extends AppCompatActivity {

    /**
     * Static, so one reference is shared by all instances; each onCreate reassigns it from the
     * same preferences file.
     */
    private static SharedPreferences sharedPref;

    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.showQr)
    TextView showQr;
    @BindView(R.id.ultimosPagosButton)
    Button ultimosPagos;
    @BindView(R.id.invitadosClub)
    TextView invitadosClub;
    @BindView(R.id.invitadosEdit)
    TextView normalEdit;
    @BindView(R.id.invitadosChildrenEdit)
    TextView childrenEdit;
    @BindView(R.id.invitadosParejaEdit)
    TextView parejaEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitados);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, because the binding searches the window's decor view and
        // every lookup is required, so an empty view tree would make it throw.
        ButterKnife.bind(this);

        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);

        final Gson gson = new Gson();
        // Falls back to an empty string when no profile is cached. The QR content always comes
        // from this cached copy, never from the network loads below.
        String json = sharedPref.getString("profile", "");
        final Profile profile = gson.fromJson(json, Profile.class);

        // Small 250x250 preview; the enlarged version in the click handler uses the same two
        // colours, so both images look alike.
        Bitmap qr = QRCode.from(profile.getQrCode()).withColor(0xFF000B73, 0x00FFFFFF).withSize(250, 250).bitmap();
        qrCode.setImageBitmap(qr);

        ultimosPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ListadoInvitadosActivity.class);
                startActivity(intent);
            }
        });

        String udata="Pulse aquí para ver los invitados en el club de las últimas 48 horas";
        SpannableString content = new SpannableString(udata);
        // The underline spans the whole text, from index 0 to udata.length(), so the entire
        // sentence reads as a link.
        content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
        invitadosClub.setText(content);

        invitadosClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ListadoInvitadosClubActivity.class);
                startActivity(intent);
            }
        });

        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Regenerated at 1000x1000 on every tap rather than scaled up from the preview, so
                // the enlarged code stays sharp.
                Bitmap qr = QRCode.from(profile.getQrCode()).withColor(0xFF000B73, 0x00FFFFFF).withSize(1000, 1000).bitmap();

                final Dialog qrDialog = new Dialog(InvitadosActivity.this);
                // A transparent window background leaves only the image visible.
                qrDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // requestFeature has to run before setContentView on the next line; Android throws
                // if content has already been added.
                qrDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                qrDialog.setContentView(getLayoutInflater().inflate(R.layout.alertqrlayout, null));

                ImageView qrAlert = qrDialog.findViewById(R.id.qrAlertImage);
                qrAlert.setImageBitmap(qr);
                // Tapping the enlarged image is the way to close the dialog.
                qrAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qrDialog.dismiss();
                    }
                });

                qrDialog.show();
            }
        });

        // First load of the counts. Unlike refreshInvitados it changes no alpha and shows a fixed
        // message instead of R.string.error_general on failure.
        ProfileUtil.loadProfile(new ClubListener() {
            @Override
            public void onSuccess(Object data) {
                Profile f = (Profile) data;
                Integer normal = f.getGuests().getNormalCount();
                Integer children = f.getGuests().getChildrenCount();
                Integer pareja = f.getGuests().getTwosomeCount();
                normalEdit.setText(String.valueOf(normal));
                childrenEdit.setText(String.valueOf(children));
                parejaEdit.setText(String.valueOf(pareja));
            }

            @Override
            public void onFailure(String error) {
                // Uses the application context for the toast, because finish() closes this
                // activity right after.
                Toast.makeText(ClubMartia86App.getContext(), "Se ha producido un error\nCompruebe su conexión", Toast.LENGTH_LONG).show();
                finish();
            }
        });


        // All three counts share this handler: tapping any one reloads all three.
        normalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshInvitados();
            }
        });

        childrenEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshInvitados();
            }
        });

        parejaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshInvitados();
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // onResume also runs right after the first onCreate, so on first display the counts are
        // requested twice. It also reloads them on return from either list screen.
        refreshInvitados();
    }

    /**
     * Fades the three counts to invisible over 200 ms, then fetches the profile. Only onSuccess
     * fades them back in over 300 ms, so on failure they stay hidden while the activity finishes.
     */
    public void refreshInvitados(){
        normalEdit.animate().alpha(0f).setDuration(200);
        childrenEdit.animate().alpha(0f).setDuration(200);
        parejaEdit.animate().alpha(0f).setDuration(200);
        ProfileUtil.loadProfile(new ClubListener() {
            @Override
            public void onSuccess(Object data) {
                Profile f = (Profile) data;
                Integer normal = f.getGuests().getNormalCount();
                Integer children = f.getGuests().getChildrenCount();
                Integer pareja = f.getGuests().getTwosomeCount();
                normalEdit.setText(String.valueOf(normal));
                childrenEdit.setText(String.valueOf(children));
                parejaEdit.setText(String.valueOf(pareja));
                normalEdit.animate().alpha(1f).setDuration(300);
                childrenEdit.animate().alpha(1f).setDuration(300);
                parejaEdit.animate().alpha(1f).setDuration(300);

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen and returns to the one below.
        // Every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
