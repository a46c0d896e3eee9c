/*
 * Shows, as a list that can be refreshed, the invitations that ProfileUtil.loadGuestsClub returns
 * for a range from yesterday to today. onCreate binds the views, attaches an adapter over
 * listItems and makes one request with the year, month and day of each end of the range.
 * Pull-to-refresh posts loadInvitados, which works out the range again from the current clock and
 * replaces the list's contents. Each invitation's date string is split into a date and a time, and
 * its user goes into the item. Any failed request shows a generic error toast and closes the
 * screen.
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

import es.melsalio.clubmartia.invitadosclub.InvitadoClubAdapter;
import es.melsalio.clubmartia.invitadosclub.InvitadoClubItem;
import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.retrofit.domains.Invitation;
import es.melsalio.clubmartia.utils.ProfileUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListadoInvitadosClubActivity extends AppCompatActivity {
    @BindView(R.id.recyclerPagos)
    RecyclerView recycler;
    @BindView(R.id.loadingLayout)
    LinearLayout loading;
    @BindView(R.id.noHayText)
    TextView noHayText;
    @BindView(R.id.pagosRefreshLayout)
    SwipeRefreshLayout pagosRefreshLayout;

    private RecyclerView.LayoutManager lManager;
    /**
     * Backing list handed to the adapter. The first load adds to it and the refresh clears and
     * refills the same list object before notifying the adapter.
     */
    private List<InvitadoClubItem> listItems;
    private InvitadoClubAdapter adapter;
    /**
     * Created with no Looper argument, so it is tied to the main thread that creates the activity;
     * refresh posts loadInvitados through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the personal invitation list, so the same view ids are bound.
        setContentView(R.layout.activity_listado_invitados);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        listItems = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        adapter = new InvitadoClubAdapter(listItems, new InvitadoClubAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InvitadoClubItem item) {

            }
        });
        recycler.setAdapter(adapter);

        // Both ends of the range come from one Date, so yesterday and today are taken from the
        // same instant. Adding -1 to DAY_OF_YEAR also adjusts month and year: on the first day of
        // a month the start falls in the previous month, and on the first day of a year it falls
        // in the previous year.
        Date today = new Date();
        Calendar todayc = Calendar.getInstance();
        todayc.setTime(today);
        Calendar yesterdayc = Calendar.getInstance();
        yesterdayc.setTime(today);
        yesterdayc.add(Calendar.DAY_OF_YEAR, -1);

        int startYear = yesterdayc.get(Calendar.YEAR);
        // Calendar counts months from 0, so adding 1 sends 1 to 12. For example, the fourth month
        // reads 3 and is sent as 4.
        int startMonth = yesterdayc.get(Calendar.MONTH) + 1;
        int startDay = yesterdayc.get(Calendar.DAY_OF_MONTH);
        int endYear = todayc.get(Calendar.YEAR);
        int endMonth = todayc.get(Calendar.MONTH) + 1;
        int endDay = todayc.get(Calendar.DAY_OF_MONTH);

        // One request covers the whole range; no page number or page size is passed, and nothing
        // here loads more rows on scroll.
        ProfileUtil.loadGuestsClub(new ClubListener() {
            @Override
            public void onSuccess(Object response) {
                List<Invitation> invitations = (List<Invitation>) response;

                loading.animate().alpha(0).setDuration(500);

                // Each invitation is parsed on its own. A date that does not match
                // yyyy-MM-dd'T'HH:mm:ss is printed and left out, while the rest still load.
                for (Invitation invitation : invitations) {
                    try {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat df_hora = new SimpleDateFormat("HH:mm:ss");
                        Date r = df.parse(invitation.getDate());
                        // The last argument is the invitation's user, in place of the amount used
                        // by the personal list.
                        listItems.add(new InvitadoClubItem("#ffffff", df_fecha.format(r), df_hora.format(r), invitation.getType(), invitation.getUser()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The recycler is made transparent, told about every row added from position 0,
                // and faded in over 300 ms.
                recycler.setAlpha(0);
                adapter.notifyItemRangeInserted(0, listItems.size());

                recycler.animate().alpha(1).setDuration(300);

                // With no rows, the empty-list text fades in. Otherwise it is hidden with
                // INVISIBLE, so it keeps its space in the layout.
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
        }, startYear, startMonth, startDay, endYear, endMonth, endDay);

        // A pull posts the reload to handler instead of running it inside the listener.
        pagosRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.post(loadInvitados);
            }
        });
    }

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
     * Reload for pull-to-refresh. The range is worked out again on each run, so a refresh after
     * midnight moves both ends forward by a day.
     */
    private final Runnable loadInvitados = new Runnable() {

        @Override
        public void run() {
            Date today = new Date();
            Calendar todayc = Calendar.getInstance();
            todayc.setTime(today);
            Calendar yesterdayc = Calendar.getInstance();
            yesterdayc.setTime(today);
            yesterdayc.add(Calendar.DAY_OF_YEAR, -1);

            int startYear = yesterdayc.get(Calendar.YEAR);
            int startMonth = yesterdayc.get(Calendar.MONTH) + 1;
            int startDay = yesterdayc.get(Calendar.DAY_OF_MONTH);
            int endYear = todayc.get(Calendar.YEAR);
            int endMonth = 1 + todayc.get(Calendar.MONTH);
            int endDay = todayc.get(Calendar.DAY_OF_MONTH);
            ProfileUtil.loadGuestsClub(new ClubListener() {
                @Override
                public void onSuccess(Object response) {

                    List<Invitation> invitations = (List<Invitation>) response;

                    loading.animate().alpha(0).setDuration(500);

                    recycler.setAlpha(0);
                    // The clear happens only once the response arrives, so the old rows stay
                    // visible until then.
                    listItems.clear();
                    for (Invitation invitation : invitations) {
                        try {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            DateFormat df_fecha = new SimpleDateFormat("dd/MM/yyyy");
                            DateFormat df_hora = new SimpleDateFormat("HH:mm:ss");
                            Date r = df.parse(invitation.getDate());
                            listItems.add(new InvitadoClubItem("#ffffff", df_fecha.format(r), df_hora.format(r), invitation.getType(), invitation.getUser()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    recycler.setAlpha(0);
                    recycler.animate().alpha(0).setDuration(300);
                    // The whole list was replaced, so every row is redrawn.
                    adapter.notifyDataSetChanged();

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
            }, startYear, startMonth, startDay, endYear, endMonth, endDay);
        }
    };
}
