/*
 * Shows a menu of club facilities in which each of twelve layouts opens InstalacionActivity with a
 * fixed integer extra under "idInstalacion". The ids run from 2 to 13, and each one is used by
 * exactly one layout. onCreate also loads a font from assets into a public static field. The home
 * arrow closes the screen.
 */
package es.melsalio.clubmartia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ListadoInstalacionesActivity extends AppCompatActivity {

    /**
     * Public and static, so other classes can read it without an instance. It is null until the
     * first onCreate, and each onCreate replaces it.
     */
    public static Typeface face;

    @BindView(R.id.padel1Layout)
    LinearLayout padel1Layout;
    @BindView(R.id.padel2Layout)
    LinearLayout padel2Layout;
    @BindView(R.id.tenis1Layout)
    LinearLayout tenis1Layout;
    @BindView(R.id.tenis2Layout)
    LinearLayout tenis2Layout;
    @BindView(R.id.cespedLayout)
    LinearLayout cespedLayout;
    @BindView(R.id.cementoLayout)
    LinearLayout cementoLayout;
    @BindView(R.id.merenderoLayout)
    LinearLayout merenderoLayout;
    @BindView(R.id.salonLayout)
    LinearLayout salonLayout;
    @BindView(R.id.barbacoa1Layout)
    LinearLayout barbacoa1Layout;
    @BindView(R.id.barbacoa2Layout)
    LinearLayout barbacoa2Layout;
    @BindView(R.id.barbacoa3Layout)
    LinearLayout barbacoa3Layout;
    @BindView(R.id.barbacoa4Layout)
    LinearLayout barbacoa4Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_instalaciones);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding has to follow setContentView, because every lookup is required and searches the
        // inflated layout.
        ButterKnife.bind(this);

        // The asset path is relative to the app's assets folder. Renaming or moving the file
        // breaks this call.
        face = Typeface.createFromAsset(getAssets(), "fonts/futur.ttf");

        // Each listener builds a fresh Intent, so the extra never leaks between taps. Changing the
        // key or a number changes which facility InstalacionActivity receives.
        padel1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 9);
                startActivity(intent);
            }
        });

        padel2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 10);
                startActivity(intent);
            }
        });

        tenis1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 11);
                startActivity(intent);
            }
        });

        tenis2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 12);
                startActivity(intent);
            }
        });

        // The ids are not in layout order; for example, cespedLayout sends 8 while cementoLayout
        // sends 7, and the four barbecue layouts send 2 to 5.
        cespedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 8);
                startActivity(intent);
            }
        });

        cementoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 7);
                startActivity(intent);
            }
        });

        merenderoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 6);
                startActivity(intent);
            }
        });

        // salonLayout sends 13, the highest id in the set, even though it is declared before the
        // barbecue layouts.
        salonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 13);
                startActivity(intent);
            }
        });

        barbacoa1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 2);
                startActivity(intent);
            }
        });

        barbacoa2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 3);
                startActivity(intent);
            }
        });

        barbacoa3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 4);
                startActivity(intent);
            }
        });

        barbacoa4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), InstalacionActivity.class);
                intent.putExtra("idInstalacion", 5);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes the activity. Other items get the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
