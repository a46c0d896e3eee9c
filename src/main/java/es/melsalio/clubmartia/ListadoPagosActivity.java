/*
 * Shows the member's paid movements in a paged list with pull-to-refresh. onCreate asks
 * ProfileUtil.loadPaidMoves for page 1 with PAGE_SIZE records. Each returned CompraBar becomes a
 * PagoItem holding a formatted day, time and amount, is appended to listItems and is reported to
 * the adapter. Scrolling near the end calls loadNextData, which appends the following page. A
 * swipe posts loadPagos, which clears the list, reloads page 1 and resets the scroll listener. All
 * three paths share listItems, the adapter and the empty-list label, and a failed request in any
 * of them shows a toast and closes the screen.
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

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.pagos.PagoAdapter;
import es.melsalio.clubmartia.pagos.PagoItem;
import es.melsalio.clubmartia.retrofit.domains.CompraBar;
import es.melsalio.clubmartia.utils.EndlessRecyclerViewScrollListener;
import es.melsalio.clubmartia.utils.ProfileUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListadoPagosActivity extends AppCompatActivity {
    /**
     * Row data for the adapter. It is created empty in onCreate, grows with the first load and
     * with each next-page load, and is cleared only by a successful refresh.
     */
    private List<PagoItem> listItems;
    /**
     * Number of records asked for per request; each of the three loadPaidMoves calls passes it.
     */
    private static Integer PAGE_SIZE = 20;

    private RecyclerView.LayoutManager lManager;
    @BindView(R.id.recyclerPagos)
    RecyclerView recycler;

    @BindView(R.id.loadingLayout)
    LinearLayout loading;

    @BindView(R.id.noHayText)
    TextView noHayText;

    @BindView(R.id.pagosRefreshLayout)
    SwipeRefreshLayout pagosRefreshLayout;

    /**
     * Reports when the user scrolls near the end of the list. loadPagos calls resetState on it
     * after a refresh, so paging starts over alongside the reloaded first page.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    private PagoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_pagos);
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views have to be bound before the lines below use recycler, loading, noHayText and
        // pagosRefreshLayout.
        ButterKnife.bind(this);
        listItems = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);

        // The adapter is given listItems, the same list that each load callback changes
        // afterwards; every change is followed by a notify call so the rows redraw.
        adapter = new PagoAdapter(listItems,
            new PagoAdapter.OnItemClickListener(){

                @Override
                public void onItemClick(PagoItem item) {

                }
            });
        // The listener uses the same LinearLayoutManager as the recycler, so its position checks
        // match the rows on screen; it is attached only at the end of onCreate.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextData(page);
            }
        };

        recycler.setAdapter(adapter);
        // First load, for page 1. On success the loading overlay fades out over 500 ms and the
        // rows fade in over 300 ms. If no row was added, the empty-list text fades in from
        // transparent.
        ProfileUtil.loadPaidMoves(new ClubListener() {
            @Override
            public void onSuccess(Object o) {
                List<CompraBar> list = (List<CompraBar>) o;
                loading.animate().alpha(0).setDuration(500);

                for(CompraBar cb: list){
                    try {
                        // The input is a timestamp with a 'T' between date and time and no zone.
                        // Its time part, for example 14:05:30, is shown unchanged by the hour
                        // format, and the day is rewritten as dd/MM/yyyy. A record whose date
                        // fails to parse is logged and skipped, so the list can hold fewer rows
                        // than the server sent.
                        DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat hour = new SimpleDateFormat("HH:mm:ss");

                        Date parse = date.parse(cb.getDate());

                        // The first argument is a fixed white colour string, the same for every
                        // row.
                        listItems.add(new PagoItem("#ffffff", outputFormat.format(parse),hour.format(parse),
                            cb.getAmount().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                recycler.setAlpha(0);
                // Insertion starts at position 0 because the list was empty before this first
                // load.
                adapter.notifyItemRangeInserted(0,listItems.size());
                recycler.animate().alpha(1).setDuration(300);
                // Emptiness is checked after parsing, so a page made only of unparseable records
                // also shows the label.
                if(listItems.size() == 0){
                    noHayText.setAlpha(0);
                    noHayText.setVisibility(View.VISIBLE);
                    noHayText.animate().alpha(1).setDuration(300);
                }else noHayText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ClubMartia86App.getContext(),
                               ClubMartia86App.getContext().getString(R.string.error_general),Toast
                                   .LENGTH_LONG).show();
                // On failure the screen closes rather than staying open with an empty list.
                finish();
            }
        },1,PAGE_SIZE);

        pagosRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting to the handler queues the reload on the main thread instead of running
                // it inside the refresh callback.
                handler.post(loadPagos);
            }
        });

        recycler.addOnScrollListener(scrollListener);

    }

    /**
     * Appends the page after the given one. It shows the refresh spinner, requests page+1 with
     * PAGE_SIZE records and adds whatever parses at the end of listItems.
     */
    public void loadNextData(int page) {
        pagosRefreshLayout.setRefreshing(true);
        ProfileUtil.loadPaidMoves(new ClubListener() {
            @Override
            public void onSuccess(Object o) {
                List<CompraBar> list = (List<CompraBar>) o;
                // Keeps the old size so that only the new tail is reported. For example, 20 rows
                // already present and 15 parsed now gives an insert of 15 items at positions 20 to
                // 34.
                int start = listItems.size();
                for(CompraBar cb: list){
                    try {
                        DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat hour = new SimpleDateFormat("HH:mm:ss");

                        Date parse = date.parse(cb.getDate());

                        listItems.add(new PagoItem("#ffffff", outputFormat.format(parse),hour.format(parse),
                            cb.getAmount().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                pagosRefreshLayout.setRefreshing(false);
                adapter.notifyItemRangeInserted(start, listItems.size()-start);
                if(listItems.size() == 0)noHayText.setVisibility(View.VISIBLE);
                else noHayText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ClubMartia86App.getContext(),
                               ClubMartia86App.getContext().getString(R.string.error_general),Toast
                                   .LENGTH_LONG).show();
                // Any failure during paging closes the whole screen, the same as a failed first
                // load.
                finish();
            }
        },page+1,PAGE_SIZE);
    }

    /**
     * The up arrow closes the screen; every other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created along with the activity on the main thread, so the runnables it posts run on the
     * main looper.
     */
    Handler handler = new Handler();

    /**
     * Full reload for pull-to-refresh. It fetches page 1 again, replaces the contents of
     * listItems, reports the whole data set as changed and resets the scroll listener.
     */
    private final Runnable loadPagos = new Runnable() {
        @Override
        public void run() {
            ProfileUtil.loadPaidMoves(new ClubListener() {
                @Override
                public void onSuccess(Object o) {
                    List<CompraBar> list = (List<CompraBar>) o;
                    loading.animate().alpha(0).setDuration(500);
                    recycler.setAlpha(0);
                    // The list is cleared only after a successful response, so on failure the old
                    // rows stay until finish closes the screen.
                    listItems.clear();
                    for(CompraBar cb: list){
                        try {
                            DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                            DateFormat hour = new SimpleDateFormat("HH:mm:ss");

                            Date parse = date.parse(cb.getDate());

                            listItems.add(new PagoItem("#ffffff", outputFormat.format(parse),hour.format(parse),
                                cb.getAmount().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    recycler.setAlpha(0);
                    recycler.animate().alpha(0).setDuration(300);
                    adapter.notifyDataSetChanged();
                    // The reset comes right after the list is rebuilt, so the next onLoadMore
                    // counts from the new first page.
                    scrollListener.resetState();

                    // Stops the spinner that the swipe gesture started.
                    pagosRefreshLayout.setRefreshing(false);
                    recycler.animate().alpha(1).setDuration(300);
                    if(listItems.size() == 0){
                        noHayText.setAlpha(0);
                        noHayText.setVisibility(View.VISIBLE);
                        noHayText.animate().alpha(1).setDuration(300);
                    }else noHayText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(ClubMartia86App.getContext(),
                                   ClubMartia86App.getContext().getString(R.string.error_general),Toast
                                       .LENGTH_LONG).show();
                    finish();
                }
            },1,PAGE_SIZE);

        }
    };


}
