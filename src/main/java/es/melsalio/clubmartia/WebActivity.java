/*
 * Shows the layout holding the navegador web view and closes itself when the action bar's up arrow
 * is pressed. Other menu items get the default handling.
 */
package es.melsalio.clubmartia;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Screen holding a single WebView, with the up arrow that closes it.
 */
public class WebActivity extends AppCompatActivity {

    @BindView(R.id.navegador)
    WebView navegador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding must follow setContentView, since the web view is looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
