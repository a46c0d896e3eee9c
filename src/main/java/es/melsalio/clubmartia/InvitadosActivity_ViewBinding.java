/*
 * Fills and clears the seven view fields of InvitadosActivity. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any given root.
 * Utils.findRequiredViewAsType throws if an id is missing or has the wrong view type, and it names
 * the field in the message.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvitadosActivity_ViewBinding implements Unbinder {
  private InvitadosActivity target;

  public InvitadosActivity_ViewBinding(InvitadosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitadosActivity_ViewBinding(InvitadosActivity target, View source) {
    this.target = target;

    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.showQr = Utils.findRequiredViewAsType(source, R.id.showQr, "field 'showQr'", TextView.class);
    target.ultimosPagos = Utils.findRequiredViewAsType(source, R.id.ultimosPagosButton, "field 'ultimosPagos'", Button.class);
    target.invitadosClub = Utils.findRequiredViewAsType(source, R.id.invitadosClub, "field 'invitadosClub'", TextView.class);
    target.normalEdit = Utils.findRequiredViewAsType(source, R.id.invitadosEdit, "field 'normalEdit'", TextView.class);
    target.childrenEdit = Utils.findRequiredViewAsType(source, R.id.invitadosChildrenEdit, "field 'childrenEdit'", TextView.class);
    target.parejaEdit = Utils.findRequiredViewAsType(source, R.id.invitadosParejaEdit, "field 'parejaEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitadosActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCode = null;
    target.showQr = null;
    target.ultimosPagos = null;
    target.invitadosClub = null;
    target.normalEdit = null;
    target.childrenEdit = null;
    target.parejaEdit = null;
  }
}
