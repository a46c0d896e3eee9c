/*
 * Lists doors decoded from the "doors" JSON in shared preferences. Tapping a door sends an open
 * command through DoorUtil, with a progress dialog followed by a result dialog. Pull-to-refresh
 * posts loadBDoors to the main-thread handler. That runnable fetches doors from DoorUtil and
 * refills the same list object the adapter holds, so notifyDataSetChanged shows the new entries. A
 * successful opening closes the screen when its dialog is accepted. A failed reload shows a toast
 * and closes it.
 */
package es.melsalio.clubmartia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.melsalio.clubmartia.door.DoorAdapter;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Door;
import es.melsalio.clubmartia.utils.DoorUtil;
import es.melsalio.clubmartia.utils.EndlessRecyclerViewScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoorsActivity extends AppCompatActivity {

    @BindView(R.id.recyclerDoor)
    RecyclerView recycler;
    @BindView(R.id.loadingLayout) LinearLayout loading;
    @BindView(R.id.doorRefreshLayout) SwipeRefreshLayout doorRefreshLayout;
    @BindView(R.id.noHayText)
    TextView noHayText;
    private RecyclerView.LayoutManager lManager;
    private DoorAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private List<Door> listItems;
    private static SharedPreferences sharedPref;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);

        sharedPref = ClubMartia86App.getContext().getSharedPreferences(ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The list comes from a "doors" entry that must already have been stored.
        String json = sharedPref.getString("doors", "");

        Type listType = new TypeToken<ArrayList<Door>>() {}.getType();

        // listItems is the very list handed to the adapter. Refreshes mutate it in place rather
        // than replacing it.
        listItems = gson.fromJson(json, listType);

        adapter = new DoorAdapter(listItems, new DoorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Door item) {

                // The request body holds a single key, "door", whose value is the tapped door's
                // id.
                HashMap<String, Object> datos = new HashMap<String, Object>();

                // The dialog is shown before the request, and both callbacks dismiss it.
                final ProgressDialog loadingA = ProgressDialog.show(DoorsActivity.this, "Sports Club",
                        "Enviando orden de apertura...\nPor favor espere un instante...");

                datos.put("door", item.getId());

                DoorUtil.putDoorOpen(new ClubListener() {
                    @Override
                    public void onSuccess(Object obj) {

                        loadingA.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(DoorsActivity.this);
                        alert.setTitle("Información");
                        TextView myMsg = new TextView(ClubMartia86App.getContext());
                        myMsg.setText("\n" + "Apertura de puerta correcta." + "\n");
                        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                        myMsg.setTextSize(20);
                        myMsg.setTextColor(Color.BLACK);
                        alert.setView(myMsg);

                        alert.setIcon(R.drawable.confirmation);

                        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Accepting the success dialog closes DoorsActivity.
                                finish();
                            }
                        });
                        alert.show();
                    }

                    @Override
                    public void onFailure(String message) {

                        loadingA.dismiss();

                        AlertDialog.Builder alert3 = new AlertDialog.Builder(DoorsActivity.this);
                        alert3.setTitle("Error");

                        TextView myMsg3 = new TextView(ClubMartia86App.getContext());

                        alert3.setIcon(R.drawable.warning);
                        myMsg3.setText("Se ha producido un error");
                        // This setText replaces the previous one, so the dialog shows only the
                        // failure message after a newline.
                        myMsg3.setText("\n" + message);
                        myMsg3.setTextSize(16);
                        myMsg3.setPadding(50, 10, 50, 10);
                        myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                        myMsg3.setTextColor(Color.BLACK);
                        alert3.setView(myMsg3);
                        // The listener does nothing beyond the default dismissal of the dialog.
                        alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alert3.show();
                    }
                }, datos);
            }
        });

        recycler.setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }
        };

        // Refresh work is posted rather than run inline, so the swipe callback returns at once.
        doorRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.post(loadBDoors);
            }
        });

        recycler.addOnScrollListener(scrollListener);
        // Fades the loading overlay to transparent over 500 ms once the list is in place. The view
        // stays in the layout.
        loading.animate().alpha(0f).setDuration(500);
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

    /**
     * Reloads doors from DoorUtil. On success the list is replaced and the empty-state text
     * updated. On failure the screen closes.
     */
    private final Runnable loadBDoors = new Runnable() {
        @Override
        public void run() {

            DoorUtil.loadDoors(new ClubListener() {
                @Override
                public void onSuccess(Object obj) {

                    // Assumes DoorUtil delivers a List<Door>. Any other type fails at runtime when
                    // the list is used.
                    List<Door> selectedItems = (List<Door>) obj;

                    loading.animate().alpha(0f).setDuration(500);
                    // Alpha is set to 0 at once. The later animate() call replaces the pending
                    // fade, so the net effect is a 300 ms fade-in from transparent.
                    recycler.setAlpha(0f);
                    recycler.animate().alpha(0f).setDuration(300);
                    // The old entries are cleared before the new ones are added. For example, 3
                    // old doors and 5 fetched leave exactly 5.
                    listItems.clear();
                    listItems.addAll(selectedItems);
                    adapter.notifyDataSetChanged();
                    recycler.animate().alpha(1f).setDuration(300);
                    doorRefreshLayout.setRefreshing(false);
                    // Resets the scroll listener's paging state so it matches the rebuilt list.
                    scrollListener.resetState();

                    // An empty result reveals and fades in the "none" text. Any entries hide it
                    // again.
                    if (listItems.size() == 0){
                        noHayText.setVisibility(View.VISIBLE);
                        noHayText.animate().alpha(1f).setDuration(300);
                    }
                    else {
                        noHayText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(String message) {

                    Toast toast = Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG);
                    toast.show();
                    finish();

                }
            });
        }
    };

}
