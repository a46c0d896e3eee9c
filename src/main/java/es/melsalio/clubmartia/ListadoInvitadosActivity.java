/*
 * Shows the user's guest invitations as a paged list that can be refreshed. onCreate binds the
 * views, sets up a RecyclerView over the shared listItems list and asks ProfileUtil.loadGuests for
 * page 1. Scrolling near the end calls loadNextData to append later pages. Pull-to-refresh posts
 * loadInvitados, which reloads page 1 and replaces the list's contents. Every response is handled
 * the same way: each invitation's date string is parsed and split into a date and a time for an
 * InvitadoItem, and any failed request shows a generic error toast and closes the screen.
 */
package es.melsalio.clubmartia;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.melsalio.clubmartia.invitados.InvitadoAdapter;
import es.melsalio.clubmartia.invitados.InvitadoItem;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Invitation;
import es.melsalio.clubmartia.utils.EndlessRecyclerViewScrollListener;
import es.melsalio.clubmartia.utils.ProfileUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListadoInvitadosActivity extends AppCompatActivity {
    @BindView(R.id.recyclerPagos)
    RecyclerView recycler;
    @BindView(R.id.loadingLayout)
    LinearLayout loading;
    @BindView(R.id.noHayText)
    TextView noHayText;
    @BindView(R.id.pagosRefreshLayout)
    SwipeRefreshLayout pagosRefreshLayout;
    /**
     * Built in onCreate around the same LinearLayoutManager the recycler uses. loadInvitados calls
     * its resetState once a refresh has reloaded page 1.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Number of invitations requested per call.
     */
    private static Integer PAGE_SIZE = 20;

    private RecyclerView.LayoutManager lManager;
    /**
     * Backing list handed to the adapter in onCreate. All three loaders add to this same list
     * object, or clear it, and then notify the adapter; none of them assigns a new list.
     */
    private List<InvitadoItem> listItems;
    private InvitadoAdapter adapter;
    /**
     * Created with no Looper argument, so it is tied to the thread that creates the activity, the
     * main thread. The refresh listener posts loadInvitados through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_invitados);
        // The up arrow shown here is handled in onOptionsItemSelected, where it closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come after setContentView, because binding looks the annotated views up in the
        // layout just set and the lines below use recycler straight away.
        ButterKnife.bind(this);

        listItems = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        adapter = new InvitadoAdapter(listItems, new InvitadoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InvitadoItem item) {

            }
        });
        // onLoadMore receives the listener's own page number, and loadNextData turns that into the
        // page it requests.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                loadNextData(page);
            }
        };
        recycler.setAdapter(adapter);

        // First load asks for page 1 with PAGE_SIZE items. The response comes in as Object and is
        // cast to a list of Invitation.
        ProfileUtil.loadGuests(new ClubListener() {
            @Override
            public void onSuccess(Object response) {
                List<Invitation> invitations = (List<Invitation>) response;

                // Fades the loading panel out over 500 ms.
                loading.animate().alpha(0).setDuration(500);

                for (Invitation invitation : invitations) {
                    try {
                        // Each invitation is parsed on its own. A date string that does not match
                        // yyyy-MM-dd'T'HH:mm:ss throws ParseException, which is printed, and only
                        // that invitation is left out while the rest still load.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat df_hora = new SimpleDateFormat("HH:mm:ss");
                        Date r = df.parse(invitation.getDate());
                        // The parsed instant is shown as two strings, day/month/year and
                        // hours:minutes:seconds. The colour argument is white for every row.
                        listItems.add(new InvitadoItem("#ffffff", df_fecha.format(r), df_hora.format(r), invitation.getType(), invitation.getAmount()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The recycler is made transparent before the new rows are announced and is then
                // faded in over 300 ms. The insert covers positions 0 up to the number of rows
                // just added.
                recycler.setAlpha(0);
                adapter.notifyItemRangeInserted(0, listItems.size());

                recycler.animate().alpha(1).setDuration(300);

                // An empty result, meaning no invitations or none that parsed, fades the
                // empty-list text in. Otherwise the text is hidden with INVISIBLE, so it still
                // keeps its space in the layout.
                if (listItems.size() == 0) {
                    noHayText.setAlpha(0f);
                    noHayText.setVisibility(View.VISIBLE);
                    noHayText.animate().alpha(1).setDuration(300);
                } else {
                    noHayText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                // Any failure shows a generic error and closes the screen; the request is not
                // retried.
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        }, 1, PAGE_SIZE);

        // A pull posts the full reload to handler, so it runs on a later turn of the main thread's
        // message loop.
        pagosRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.post(loadInvitados);
            }
        });

        // Attached last; from here on, scrolling near the end calls onLoadMore above.
        recycler.addOnScrollListener(scrollListener);
    }

    /**
     * Appends one more page. It turns the spinner on and requests the listener's page plus one
     * with the same PAGE_SIZE, so a listener page of 1 fetches page 2.
     */
    public void loadNextData(final int page) {
        pagosRefreshLayout.setRefreshing(true);
        ProfileUtil.loadGuests(new ClubListener() {
            @Override
            public void onSuccess(Object response) {
                List<Invitation> invitations = (List<Invitation>) response;
                // start marks where the new rows begin. With 20 rows shown and 20 new invitations
                // that parse, rows 20 to 39 are inserted; an empty page inserts zero rows.
                int start = listItems.size();
                for (Invitation invitation : invitations) {
                    try {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat df_hora = new SimpleDateFormat("HH:mm:ss");
                        Date r = df.parse(invitation.getDate());
                        listItems.add(new InvitadoItem("#ffffff", df_fecha.format(r), df_hora.format(r), invitation.getType(), invitation.getAmount()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                pagosRefreshLayout.setRefreshing(false);
                // The rows added after the ones already shown.
                adapter.notifyItemRangeInserted(start, listItems.size() - start);
                // Unlike the first load, the empty-list text appears here without a fade.
                if (listItems.size() == 0) {
                    noHayText.setVisibility(View.VISIBLE);
                } else {
                    noHayText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        }, page + 1, PAGE_SIZE);
    }

    /**
     * The home (up) item closes this screen; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Full reload for pull-to-refresh. It fetches page 1 again, rebuilds listItems from the
     * response and redraws every row.
     */
    private final Runnable loadInvitados = new Runnable() {

        @Override
        public void run() {
            ProfileUtil.loadGuests(new ClubListener() {
                @Override
                public void onSuccess(Object response) {

                    List<Invitation> invitations = (List<Invitation>) response;

                    loading.animate().alpha(0).setDuration(500);

                    recycler.setAlpha(0);
                    // The clear happens inside the success callback, so the old rows stay on
                    // screen until the new data arrives. On failure the screen closes with the old
                    // rows still shown.
                    listItems.clear();
                    for (Invitation invitation : invitations) {
                        try {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
                            DateFormat df_hora = new SimpleDateFormat("HH:mm:ss");
                            Date r = df.parse(invitation.getDate());
                            listItems.add(new InvitadoItem("#ffffff", df_fecha.format(r), df_hora.format(r), invitation.getType(), invitation.getAmount()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    recycler.setAlpha(0);
                    recycler.animate().alpha(0).setDuration(300);
                    // The whole list was replaced, so every row is redrawn instead of announcing a
                    // range insert.
                    adapter.notifyDataSetChanged();

                    // Clears the scroll listener's stored state now that only page 1 is loaded.
                    scrollListener.resetState();
                    // Stops the spinner that the swipe gesture started.
                    pagosRefreshLayout.setRefreshing(false);

                    recycler.animate().alpha(1).setDuration(300);

                    if (listItems.size() == 0) {
                        noHayText.setAlpha(0f);
                        noHayText.setVisibility(View.VISIBLE);
                        noHayText.animate().alpha(1).setDuration(300);
                    } else {
                        noHayText.setVisibility(View.INVISIBLE);
                    }
                }
                @Override
                public void onFailure(String message) {
                    Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                    finish();
                }
            }, 1, PAGE_SIZE);
        }
    };
}
