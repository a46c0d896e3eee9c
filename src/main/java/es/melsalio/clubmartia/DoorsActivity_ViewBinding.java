/*
 * Assigns DoorsActivity's four annotated views by looking up each id in a source view and casting
 * it. The one-argument constructor uses the window's decor view, so it must run after
 * setContentView. Each lookup fails if the id is absent or the view has a different type.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DoorsActivity_ViewBinding implements Unbinder {
  private DoorsActivity target;

  public DoorsActivity_ViewBinding(DoorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorsActivity_ViewBinding(DoorsActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerDoor, "field 'recycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loading'", LinearLayout.class);
    target.doorRefreshLayout = Utils.findRequiredViewAsType(source, R.id.doorRefreshLayout, "field 'doorRefreshLayout'", SwipeRefreshLayout.class);
    target.noHayText = Utils.findRequiredViewAsType(source, R.id.noHayText, "field 'noHayText'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above and
    // throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.recycler = null;
    target.loading = null;
    target.doorRefreshLayout = null;
    target.noHayText = null;
  }
}
