/*
 * Shows the member's notifications in a paged list with pull-to-refresh. onCreate binds the views,
 * asks for notification permission on Android 13 and later while it is denied, and loads page 1
 * into an empty list. Scrolling near the end calls loadNextData to append the next page, and a
 * pull posts a runnable that reloads page 1, replaces the list and resets the scroll listener. The
 * list, its adapter and the scroll listener are shared by all three paths, and any failed load
 * shows a general error toast and closes the screen.
 */
package es.melsalio.clubmartia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.notification.NotificationAdapter;
import es.melsalio.clubmartia.retrofit.domains.Notification;
import es.melsalio.clubmartia.utils.EndlessRecyclerViewScrollListener;
import es.melsalio.clubmartia.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends AppCompatActivity {

    @BindView(R.id.recyclerNotification)
    RecyclerView recycler;

    @BindView(R.id.loadingLayout)
    LinearLayout loading;

    @BindView(R.id.notificationRefreshLayout)
    SwipeRefreshLayout notificationRefreshLayout;

    @BindView(R.id.noHayText)
    TextView noHayText;

    private NotificationAdapter adapter;
    private RecyclerView.LayoutManager lManager;
    /**
     * Passed to the adapter; each load changes this list and then notifies the adapter of the
     * change.
     */
    private List<Notification> listItems;

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Created during field initialisation on the main thread, so the runnables posted to it run on
     * the main thread's loop.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recycler.setLayoutManager(linearLayoutManager);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_DENIED) {

                // Unlike the home screen, this prompt keeps no stored answer flag, so it appears
                // every time the screen opens while the permission is denied.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},124);
            }
        }

        listItems = new ArrayList<>();
        adapter = new NotificationAdapter(listItems, new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Notification item) {
            }
        });

        recycler.setAdapter(adapter);

        // Built on the same layout manager the list uses, so it can follow the scroll position;
        // onLoadMore passes its page number to loadNextData.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextData(page);
            }
        };

        NotificationUtil.loadNotifications((new ClubListener(){
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object object) {

                List<Notification> data = (List<Notification>)object;
                listItems.addAll(data);

                loading.animate().alpha(0).setDuration(500);
                recycler.setAlpha(0);
                // Rows are inserted from position 0 because the list was empty before this first
                // page; the list fades in while the loading view fades out.
                adapter.notifyItemRangeInserted(0, listItems.size());
                recycler.animate().alpha(1).setDuration(300);

                if (listItems.size() == 0) {
                    noHayText.setAlpha(0);
                    noHayText.setVisibility(View.VISIBLE);
                    noHayText.animate().alpha(1).setDuration(300);
                } else {
                    noHayText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String exception) {
                Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                finish();
            }
        }),1);

        notificationRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting delays the reload to the next pass of the main loop instead of
                    // running it inside the refresh callback.
                    handler.post(loadBNotification);
                }
        });

        recycler.addOnScrollListener(scrollListener);
    }

    /**
     * Reloads from page 1 and replaces everything shown, so rows added by later pages are dropped.
     */
    private final Runnable loadBNotification = new Runnable() {
        public void run() {

            NotificationUtil.loadNotifications((new ClubListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object object) {

                    List<Notification> data = (List<Notification>) object;

                    loading.animate().alpha(0).setDuration(500);
                    recycler.setAlpha(0);
                    recycler.animate().alpha(0).setDuration(300);

                    listItems.clear();
                    listItems.addAll(data);

                    // A full data-change notification fits a list that was cleared and refilled,
                    // where range inserts would not match the old rows.
                    adapter.notifyDataSetChanged();
                    recycler.animate().alpha(1).setDuration(300);

                    notificationRefreshLayout.setRefreshing(false);
                    // Resetting lets the scroll listener start paging from the beginning again,
                    // instead of keeping its counts from before the refresh.
                    scrollListener.resetState();

                    if (listItems.size() == 0) {
                        noHayText.setVisibility(View.VISIBLE);
                        noHayText.animate().alpha(1).setDuration(300);
                    } else {
                        noHayText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(String exception) {
                    Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                    finish();
                }

            }), 1);

        }
    };

    /**
     * Shows the refresh spinner while it appends the page after the one the scroll listener
     * reports; for example, page 3 from onLoadMore requests page 4.
     */
    public void loadNextData(int page) {

        notificationRefreshLayout.setRefreshing(true);

        NotificationUtil.loadNotifications((new ClubListener(){

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object object) {

                        List<Notification> data = (List<Notification>)object;

                        listItems.addAll(data);

                        notificationRefreshLayout.setRefreshing(false);

                        // The page's rows follow the ones already shown.
                        int cant = listItems.size() - data.size();
                        // With 20 rows shown and 10 arriving, the list holds 30, cant is 20, and
                        // rows 20 to 29 are announced as inserted.
                        adapter.notifyItemRangeInserted(cant, data.size());

                        if (listItems.size() == 0) {
                            noHayText.setVisibility(View.VISIBLE);
                        } else {
                            noHayText.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(String exception) {
                        Toast.makeText(ClubMartia86App.getContext(), ClubMartia86App.getContext().getString(R.string.error_general), Toast.LENGTH_LONG).show();
                        // A failure closes the screen instead of leaving a partly filled list.
                        finish();
                    }

                }),
                (page+1));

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
