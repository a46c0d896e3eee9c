/*
 * Connects the four view fields of ListadoPagosActivity to the layout views with matching ids and
 * later releases them. The one-argument constructor searches the activity's decor view. unbind
 * sets the fields back to null and rejects a second call.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListadoPagosActivity_ViewBinding implements Unbinder {
  private ListadoPagosActivity target;

  public ListadoPagosActivity_ViewBinding(ListadoPagosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListadoPagosActivity_ViewBinding(ListadoPagosActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // a different type, so the layout ids and the fields must stay in step.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerPagos, "field 'recycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loading'", LinearLayout.class);
    target.noHayText = Utils.findRequiredViewAsType(source, R.id.noHayText, "field 'noHayText'", TextView.class);
    target.pagosRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pagosRefreshLayout, "field 'pagosRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ListadoPagosActivity target = this.target;
    // A second unbind throws rather than doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading = null;
    target.noHayText = null;
    target.pagosRefreshLayout = null;
  }
}
