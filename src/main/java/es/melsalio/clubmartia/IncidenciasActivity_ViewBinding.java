/*
 * Connects IncidenciasActivity's @BindView fields to its layout views and clears them again.
 * ButterKnife.bind finds this class by name, and the constructor looks up each id in the given
 * view tree and assigns the result straight to the activity field. unbind sets every field to null
 * and can run only once.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IncidenciasActivity_ViewBinding implements Unbinder {
  private IncidenciasActivity target;

  /**
   * Looks up views under the activity window's root view, so setContentView must already have run.
   */
  public IncidenciasActivity_ViewBinding(IncidenciasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IncidenciasActivity_ViewBinding(IncidenciasActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type; the quoted text names the field in that error.
    target.sendIncidenciaButton = Utils.findRequiredViewAsType(source, R.id.sendIncidenciaButton, "field 'sendIncidenciaButton'", Button.class);
    // The first photo slot uses id addImageIncidencia, with no number, unlike the other three.
    target.addImageIncidencia1 = Utils.findRequiredViewAsType(source, R.id.addImageIncidencia, "field 'addImageIncidencia1'", ImageView.class);
    target.addImageIncidencia2 = Utils.findRequiredViewAsType(source, R.id.addImageIncidencia2, "field 'addImageIncidencia2'", ImageView.class);
    target.addImageIncidencia3 = Utils.findRequiredViewAsType(source, R.id.addImageIncidencia3, "field 'addImageIncidencia3'", ImageView.class);
    target.addImageIncidencia4 = Utils.findRequiredViewAsType(source, R.id.addImageIncidencia4, "field 'addImageIncidencia4'", ImageView.class);
    target.inci_title = Utils.findRequiredViewAsType(source, R.id.inci_title, "field 'inci_title'", EditText.class);
    target.inci_text = Utils.findRequiredViewAsType(source, R.id.inci_text, "field 'inci_text'", EditText.class);
  }

  @Override
  public void unbind() {
    IncidenciasActivity target = this.target;
    // target is nulled on the first call, so a second call fails here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendIncidenciaButton = null;
    target.addImageIncidencia1 = null;
    target.addImageIncidencia2 = null;
    target.addImageIncidencia3 = null;
    target.addImageIncidencia4 = null;
    target.inci_title = null;
    target.inci_text = null;
  }
}
