/*
 * Fills and clears the twelve LinearLayout fields of ListadoInstalacionesActivity by view id. The
 * one-argument constructor passes the activity's decor view as the root to search, and the
 * two-argument one accepts any root. Every lookup is required, so a missing id or a view that is
 * not a LinearLayout throws during binding, and the message names the field. unbind nulls all
 * twelve references so that a finished activity holds no views.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListadoInstalacionesActivity_ViewBinding implements Unbinder {
  private ListadoInstalacionesActivity target;

  public ListadoInstalacionesActivity_ViewBinding(ListadoInstalacionesActivity target) {
    // getDecorView() holds the content only after setContentView, so this constructor must run
    // after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public ListadoInstalacionesActivity_ViewBinding(ListadoInstalacionesActivity target,
      View source) {
    this.target = target;

    // The field name string is used only in the exception message when the lookup fails, so it
    // should match the field for clear errors.
    target.padel1Layout = Utils.findRequiredViewAsType(source, R.id.padel1Layout, "field 'padel1Layout'", LinearLayout.class);
    target.padel2Layout = Utils.findRequiredViewAsType(source, R.id.padel2Layout, "field 'padel2Layout'", LinearLayout.class);
    target.tenis1Layout = Utils.findRequiredViewAsType(source, R.id.tenis1Layout, "field 'tenis1Layout'", LinearLayout.class);
    target.tenis2Layout = Utils.findRequiredViewAsType(source, R.id.tenis2Layout, "field 'tenis2Layout'", LinearLayout.class);
    target.cespedLayout = Utils.findRequiredViewAsType(source, R.id.cespedLayout, "field 'cespedLayout'", LinearLayout.class);
    target.cementoLayout = Utils.findRequiredViewAsType(source, R.id.cementoLayout, "field 'cementoLayout'", LinearLayout.class);
    target.merenderoLayout = Utils.findRequiredViewAsType(source, R.id.merenderoLayout, "field 'merenderoLayout'", LinearLayout.class);
    target.salonLayout = Utils.findRequiredViewAsType(source, R.id.salonLayout, "field 'salonLayout'", LinearLayout.class);
    target.barbacoa1Layout = Utils.findRequiredViewAsType(source, R.id.barbacoa1Layout, "field 'barbacoa1Layout'", LinearLayout.class);
    target.barbacoa2Layout = Utils.findRequiredViewAsType(source, R.id.barbacoa2Layout, "field 'barbacoa2Layout'", LinearLayout.class);
    target.barbacoa3Layout = Utils.findRequiredViewAsType(source, R.id.barbacoa3Layout, "field 'barbacoa3Layout'", LinearLayout.class);
    target.barbacoa4Layout = Utils.findRequiredViewAsType(source, R.id.barbacoa4Layout, "field 'barbacoa4Layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListadoInstalacionesActivity target = this.target;
    // Reading target into a local and checking for null makes unbind fail fast on a second call
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding keeps no reference to the activity even
    // if a later line were to fail.
    this.target = null;

    target.padel1Layout = null;
    target.padel2Layout = null;
    target.tenis1Layout = null;
    target.tenis2Layout = null;
    target.cespedLayout = null;
    target.cementoLayout = null;
    target.merenderoLayout = null;
    target.salonLayout = null;
    target.barbacoa1Layout = null;
    target.barbacoa2Layout = null;
    target.barbacoa3Layout = null;
    target.barbacoa4Layout = null;
  }
}
