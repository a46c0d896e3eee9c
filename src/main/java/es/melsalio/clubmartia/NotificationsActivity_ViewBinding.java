/*
 * Connects the notification screen's four annotated view fields to their layout views, and
 * releases them. Each lookup under the source root requires the id to exist with the given type
 * and names the field in its error. The one-argument constructor uses the window decor view as the
 * root. unbind may run once, clearing the target and each field, and it throws if called again.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerNotification, "field 'recycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loading'", LinearLayout.class);
    target.notificationRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notificationRefreshLayout, "field 'notificationRefreshLayout'", SwipeRefreshLayout.class);
    target.noHayText = Utils.findRequiredViewAsType(source, R.id.noHayText, "field 'noHayText'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading = null;
    target.notificationRefreshLayout = null;
    target.noHayText = null;
  }
}
