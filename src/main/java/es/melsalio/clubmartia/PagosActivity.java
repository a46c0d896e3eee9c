/*
 * Shows the member's balance screen. It first draws the QR code and the supplier phone number from
 * the profile and config JSON cached in shared preferences. It then calls ProfileUtil.loadProfile
 * for fresh data, which replaces the cached profile and fills in the end date of the purchase
 * period and the balance (fee minus expenditure). The load started in onCreate fades the loading
 * text out and the balance in. onResume and taps on the balance area call refreshSaldo, which
 * reloads and swaps the views with no animation. Any failed load shows a toast and closes the
 * activity.
 */
package es.melsalio.clubmartia;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Config;
import es.melsalio.clubmartia.retrofit.domains.Profile;
import es.melsalio.clubmartia.utils.ProfileUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.glxn.qrgen.android.QRCode;

public class PagosActivity extends AppCompatActivity {


    /**
     * Static, so all instances share it; each onCreate reassigns it to the preferences file named
     * by AUTH_TOKEN_CACHED, which holds the "profile" and "config" JSON strings.
     */
    private static SharedPreferences sharedPref;

    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.showQr)
    TextView showQr;
    @BindView(R.id.ultimosPagosButton)
    Button ultimosPagos;
    @BindView(R.id.saldoText)
    TextView saldoText;
    @BindView(R.id.euroText)
    TextView euroText;
    @BindView(R.id.importeText)
    TextView importeText;
    @BindView(R.id.cargandoText)
    TextView cargandoText;
    @BindView(R.id.abastecedorPhone)
    TextView abastecedorPhone;
    @BindView(R.id.saldoLayout)
    LinearLayout saldoLayout;
    @BindView(R.id.pagosfecha)
    TextView pagosFecha;

    /**
     * Starts as the cached copy parsed in onCreate and is replaced by every successful load; the
     * QR click handler reads it at click time, so the enlarged code follows the latest loaded
     * profile.
     */
    private Profile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);

        Gson gsonProfile = new Gson();
        String jsonProfile = sharedPref.getString("profile", "");
        profile = gsonProfile.fromJson(jsonProfile, Profile.class);

        Gson gsonConfig = new Gson();
        String jsonConfig = sharedPref.getString("config", "");
        Config config = gsonConfig.fromJson(jsonConfig, Config.class);
        abastecedorPhone.setText("Teléfono abastecedor: "+config.getBarPhone());

        // Colours are ARGB: an opaque foreground and a background with alpha 00, so the layout
        // behind the 250x250 pixel image shows through.
        Bitmap bitmap = QRCode.from(profile.getQrCode()).withColor(0xFF000B73,0x00FFFFFF).withSize(250,250).bitmap();
        qrCode.setImageBitmap(bitmap);

        ultimosPagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment list with no extras; tapping the button again starts another
                // instance.
                Intent intent = new Intent(getBaseContext() , ListadoPagosActivity.class);
                startActivity(intent);
            }
        });

        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt at 1000x1000 on every tap instead of scaling the small bitmap, so the
                // enlarged code stays sharp.
                Bitmap bitmapAlert = QRCode.from(profile.getQrCode()).withColor(0xFF000B73,0x00FFFFFF).withSize(1000,1000).bitmap();
                final Dialog qrAlert = new Dialog(PagosActivity.this);
                qrAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Android requires requestFeature before any content is set on the window, so this
                // call must stay ahead of setContentView.
                qrAlert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                qrAlert.setContentView(getLayoutInflater().inflate(R.layout.alertqrlayout, null));
                ImageView qrAlertImage = qrAlert.findViewById(R.id.qrAlertImage);
                qrAlertImage.setImageBitmap(bitmapAlert);
                // Tapping the enlarged code closes the dialog; the dialog has no other close
                // control of its own.
                qrAlertImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qrAlert.dismiss();
                    }
                });
                qrAlert.show();
            }
        });

        // First network refresh; on first launch onResume follows onCreate and starts a second
        // load, and each callback overwrites the field and the views when it returns.
        ProfileUtil.loadProfile(new ClubListener() {
            @Override
            public void onSuccess(Object obj) {
                final Profile profile = (Profile) obj;

                PagosActivity.this.profile = profile;

                // Both formats use the device's default locale and time zone; an end value in the
                // form yyyy-MM-dd'T'HH:mm:ss is shown as day/month/year after the localized label.
                final DateFormat formatinicio = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                final DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // The start date is only parsed; just the end date is shown
                    formatinicio.parse(profile.getPurchases().getStart());
                    Date fecha_fin = formatinicio.parse(profile.getPurchases().getEnd());
                    pagosFecha.setText(getResources().getString(R.string.incidencias_fecha_limite)+fecha.format(fecha_fin));
                } catch (ParseException e) {
                    // On a parse error the date label keeps its previous text; the balance is
                    // still shown, because the fade below runs after the try block.
                    e.printStackTrace();
                }

                // The balance views are prepared only in onAnimationEnd, so they appear after the
                // 500 ms fade-out of the loading text.
                cargandoText.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Alpha is set to 0 before the views become visible so that they fade in
                        // instead of appearing at full opacity.
                        saldoText.setAlpha(0f);
                        importeText.setAlpha(0f);
                        euroText.setAlpha(0f);
                        saldoText.setVisibility(View.VISIBLE);
                        importeText.setVisibility(View.VISIBLE);
                        euroText.setVisibility(View.VISIBLE);
                        cargandoText.setVisibility(View.GONE);
                        saldoText.animate().alpha(1f).setDuration(500);

                        // Example: fee 50.0 and expenditure 12.5 give 37.5. The format uses the
                        // default locale, so it shows "37.50", or "37,50" in a Spanish locale.
                        Double saldo = profile.getPurchases().getFee()-profile.getPurchases().getExpenditure();
                        importeText.setText(String.format("%.2f",saldo));
                        importeText.animate().alpha(1f).setDuration(500);
                        euroText.animate().alpha(1f).setDuration(500);

                        // Redraws the small QR code from the freshly loaded profile, replacing the
                        // one drawn from the cache.
                        Bitmap bitmap = QRCode.from(PagosActivity.this.profile.getQrCode()).withColor(0xFF000B73,0x00FFFFFF).withSize(250,250).bitmap();
                        qrCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Closes the screen instead of showing a balance that may be stale.
                Toast.makeText(ClubMartia86App.getContext(), "Se ha producido un error\nCompruebe su conexión", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        saldoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user reload the balance on demand with a tap.
                refreshSaldo();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on first start and whenever the screen returns to the foreground, for example back
        // from the payment list, so the balance is reloaded each time.
        refreshSaldo();

    }

    public void refreshSaldo(){
        // Resets alpha because the fade in onCreate leaves the loading text at 0; without this it
        // would become visible but stay transparent.
        cargandoText.setAlpha(1);
        saldoText.setVisibility(View.GONE);
        importeText.setVisibility(View.GONE);
        euroText.setVisibility(View.GONE);
        cargandoText.setVisibility(View.VISIBLE);

        ProfileUtil.loadProfile(new ClubListener() {
            @Override
            public void onSuccess(Object obj) {
                final Profile profile = (Profile) obj;

                PagosActivity.this.profile = profile;

                // Shows the result at once, with none of the fades used by the first load.
                cargandoText.setVisibility(View.GONE);
                saldoText.setVisibility(View.VISIBLE);
                importeText.setVisibility(View.VISIBLE);
                Double saldo = profile.getPurchases().getFee() - profile.getPurchases().getExpenditure();

                importeText.setText(String.format("%.2f", saldo));
                euroText.setVisibility(View.VISIBLE);

                // Redrawn here too, so a QR code that changed on the server shows after every
                // refresh.
                Bitmap bitmap = QRCode.from(PagosActivity.this.profile.getQrCode()).withColor(0xFF000B73, 0x00FFFFFF).withSize(250, 250).bitmap();
                qrCode.setImageBitmap(bitmap);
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
        switch (item.getItemId()) {
            // Handles the Up arrow enabled in onCreate by closing the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
