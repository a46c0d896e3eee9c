/*
 * Connects the four view fields of ListadoInvitadosClubActivity to the views with matching ids in
 * a view tree, and later clears them. The constructor does every lookup; unbind releases them and
 * can run only once.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListadoInvitadosClubActivity_ViewBinding implements Unbinder {
  private ListadoInvitadosClubActivity target;

  @UiThread
  public ListadoInvitadosClubActivity_ViewBinding(ListadoInvitadosClubActivity target) {
    // When only the activity is given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListadoInvitadosClubActivity_ViewBinding(ListadoInvitadosClubActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by its id and casts it to the field's type. The quoted text names
    // the field in the error raised when the view is missing or has the wrong type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerPagos, "field 'recycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loading'", LinearLayout.class);
    target.noHayText = Utils.findRequiredViewAsType(source, R.id.noHayText, "field 'noHayText'", TextView.class);
    target.pagosRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pagosRefreshLayout, "field 'pagosRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListadoInvitadosClubActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading = null;
    target.noHayText = null;
    target.pagosRefreshLayout = null;
  }
}
