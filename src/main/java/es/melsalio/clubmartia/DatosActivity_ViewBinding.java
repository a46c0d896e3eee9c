/*
 * Assigns each of DatosActivity's annotated view fields by finding its id in a source view and
 * casting it to the field's type. It also clears all of them on unbind. The one-argument
 * constructor searches the window's decor view, so it only works after setContentView.
 * findRequiredViewAsType fails if an id is missing or the view has another type.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DatosActivity_ViewBinding implements Unbinder {
  private DatosActivity target;

  public DatosActivity_ViewBinding(DatosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DatosActivity_ViewBinding(DatosActivity target, View source) {
    this.target = target;

    target.socioNumberText = Utils.findRequiredViewAsType(source, R.id.socioNumberText, "field 'socioNumberText'", TextView.class);
    target.nombreText = Utils.findRequiredViewAsType(source, R.id.nombreText, "field 'nombreText'", TextView.class);
    target.apellidosText = Utils.findRequiredViewAsType(source, R.id.apellidosText, "field 'apellidosText'", TextView.class);
    target.dniText = Utils.findRequiredViewAsType(source, R.id.dniText, "field 'dniText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", TextView.class);
    // The resource id contains an accented letter while the field name does not. Each must match
    // the layout and DatosActivity respectively.
    target.telefonoText = Utils.findRequiredViewAsType(source, R.id.teléfonoText, "field 'telefonoText'", TextView.class);
    target.changePassword = Utils.findRequiredViewAsType(source, R.id.changePasswordButton, "field 'changePassword'", Button.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.logoutButton, "field 'logoutButton'", Button.class);
  }

  @Override
  public void unbind() {
    DatosActivity target = this.target;
    // unbind may run once. A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socioNumberText = null;
    target.nombreText = null;
    target.apellidosText = null;
    target.dniText = null;
    target.emailText = null;
    target.telefonoText = null;
    target.changePassword = null;
    target.logoutButton = null;
  }
}
