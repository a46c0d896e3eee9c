/*
 * Connects the home activity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the whole window decor view. The two-argument
 * constructor looks up each id under the given root and fails if a view is missing or has another
 * type, naming the field in the error message. unbind may run once: it drops the target reference
 * and nulls every bound field, and a second call throws.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The description string is used only in the error raised when the id is absent or the view is
    // not a LinearLayout.
    target.pagosItem = Utils.findRequiredViewAsType(source, R.id.pagosItem, "field 'pagosItem'", LinearLayout.class);
    target.reservasItem = Utils.findRequiredViewAsType(source, R.id.reservasItem, "field 'reservasItem'", LinearLayout.class);
    target.invitadosItem = Utils.findRequiredViewAsType(source, R.id.invitadosItem, "field 'invitadosItem'", LinearLayout.class);
    target.incidenciasItem = Utils.findRequiredViewAsType(source, R.id.incidenciasItem, "field 'incidenciasItem'", LinearLayout.class);
    target.notificacionesItem = Utils.findRequiredViewAsType(source, R.id.notificacionesItem, "field 'notificacionesItem'", LinearLayout.class);
    target.webItem = Utils.findRequiredViewAsType(source, R.id.webItem, "field 'webItem'", LinearLayout.class);
    target.datosItem = Utils.findRequiredViewAsType(source, R.id.datosItem, "field 'datosItem'", LinearLayout.class);
    target.pagosTitle = Utils.findRequiredViewAsType(source, R.id.pagosTitle, "field 'pagosTitle'", TextView.class);
    target.reservasTitle = Utils.findRequiredViewAsType(source, R.id.reservasTitle, "field 'reservasTitle'", TextView.class);
    target.invitadosTitle = Utils.findRequiredViewAsType(source, R.id.invitadosTitle, "field 'invitadosTitle'", TextView.class);
    target.incidenciasTitle = Utils.findRequiredViewAsType(source, R.id.incidenciasTitle, "field 'incidenciasTitle'", TextView.class);
    target.notificacionesTitle = Utils.findRequiredViewAsType(source, R.id.notificacionesTitle, "field 'notificacionesTitle'", TextView.class);
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.webTitle, "field 'webTitle'", TextView.class);
    target.datosTitle = Utils.findRequiredViewAsType(source, R.id.datosTitle, "field 'datosTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means the bindings were already released, so a second call to unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagosItem = null;
    target.reservasItem = null;
    target.invitadosItem = null;
    target.incidenciasItem = null;
    target.notificacionesItem = null;
    target.webItem = null;
    target.datosItem = null;
    target.pagosTitle = null;
    target.reservasTitle = null;
    target.invitadosTitle = null;
    target.incidenciasTitle = null;
    target.notificacionesTitle = null;
    target.webTitle = null;
    target.datosTitle = null;
  }
}
