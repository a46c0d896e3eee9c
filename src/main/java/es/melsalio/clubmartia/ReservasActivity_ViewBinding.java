/*
 * Assigns the six ButterKnife-bound fields of ReservasActivity from views looked up by id, and
 * clears them again in unbind. The one-argument constructor searches the activity's decor view, so
 * the layout must already be set with setContentView.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReservasActivity_ViewBinding implements Unbinder {
  private ReservasActivity target;

  @UiThread
  public ReservasActivity_ViewBinding(ReservasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservasActivity_ViewBinding(ReservasActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated class;
    // the quoted text names the field in that error message.
    target.activasText = Utils.findRequiredViewAsType(source, R.id.activasText, "field 'activasText'", TextView.class);
    target.totalesText = Utils.findRequiredViewAsType(source, R.id.totalesText, "field 'totalesText'", TextView.class);
    target.ningunaActivaText = Utils.findRequiredViewAsType(source, R.id.ningunaActivaText, "field 'ningunaActivaText'", TextView.class);
    target.nuevaReservaButton = Utils.findRequiredViewAsType(source, R.id.nuevaReservaButton, "field 'nuevaReservaButton'", Button.class);
    target.cargandoLayout = Utils.findRequiredViewAsType(source, R.id.cargandoLayout, "field 'cargandoLayout'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.reservasActivasRecycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservasActivity target = this.target;
    // unbind works once per binding: target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activasText = null;
    target.totalesText = null;
    target.ningunaActivaText = null;
    target.nuevaReservaButton = null;
    target.cargandoLayout = null;
    target.recycler = null;
  }
}
