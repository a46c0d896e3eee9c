/*
 * Assigns InstalacionActivity's bound view fields from its layout and clears them in unbind,
 * following the same pattern as the other binding: look up each id, check its type, store it in
 * the field. The three-day-either-side TextViews, the month and day labels, a RelativeLayout, a
 * RecyclerView and a LinearLayout are all bound this way.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InstalacionActivity_ViewBinding implements Unbinder {
  private InstalacionActivity target;

  /**
   * Searches the activity window's root view, so the layout has to be set before binding.
   */
  public InstalacionActivity_ViewBinding(InstalacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required; any id missing from the layout, or of another type, makes the
   * constructor throw before the activity is usable.
   */
  public InstalacionActivity_ViewBinding(InstalacionActivity target, View source) {
    this.target = target;

    target.less2Day = Utils.findRequiredViewAsType(source, R.id.less2Day, "field 'less2Day'", TextView.class);
    target.less1Day = Utils.findRequiredViewAsType(source, R.id.less1Day, "field 'less1Day'", TextView.class);
    target.principalDay = Utils.findRequiredViewAsType(source, R.id.principalDay, "field 'principalDay'", TextView.class);
    target.more1Day = Utils.findRequiredViewAsType(source, R.id.more1Day, "field 'more1Day'", TextView.class);
    target.more2Day = Utils.findRequiredViewAsType(source, R.id.more2Day, "field 'more2Day'", TextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", TextView.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.daysLayout, "field 'daysLayout'", RelativeLayout.class);
    target.monthName = Utils.findRequiredViewAsType(source, R.id.monthName, "field 'monthName'", TextView.class);
    // Field and id names differ here: recycler reads R.id.recyclerPagos and loading reads
    // R.id.loadingLayout.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerPagos, "field 'recycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InstalacionActivity target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.less2Day = null;
    target.less1Day = null;
    target.principalDay = null;
    target.more1Day = null;
    target.more2Day = null;
    target.dayText = null;
    target.daysLayout = null;
    target.monthName = null;
    target.recycler = null;
    target.loading = null;
  }
}
