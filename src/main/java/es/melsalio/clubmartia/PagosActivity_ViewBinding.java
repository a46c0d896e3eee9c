/*
 * Connects PagosActivity's annotated fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView;
 * the two-argument form searches any given root. ButterKnife's findRequiredViewAsType fails when
 * an id is missing or its view has another type. unbind nulls the target reference and then every
 * field, and the null target blocks a second unbind.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PagosActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a repeated call.
   */
  private PagosActivity target;

  public PagosActivity_ViewBinding(PagosActivity target) {
    // The decor view is the window's root, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public PagosActivity_ViewBinding(PagosActivity target, View source) {
    this.target = target;

    // The quoted field name is only used to build the error message when the lookup fails.
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.showQr = Utils.findRequiredViewAsType(source, R.id.showQr, "field 'showQr'", TextView.class);
    target.ultimosPagos = Utils.findRequiredViewAsType(source, R.id.ultimosPagosButton, "field 'ultimosPagos'", Button.class);
    target.saldoText = Utils.findRequiredViewAsType(source, R.id.saldoText, "field 'saldoText'", TextView.class);
    target.euroText = Utils.findRequiredViewAsType(source, R.id.euroText, "field 'euroText'", TextView.class);
    target.importeText = Utils.findRequiredViewAsType(source, R.id.importeText, "field 'importeText'", TextView.class);
    target.cargandoText = Utils.findRequiredViewAsType(source, R.id.cargandoText, "field 'cargandoText'", TextView.class);
    target.abastecedorPhone = Utils.findRequiredViewAsType(source, R.id.abastecedorPhone, "field 'abastecedorPhone'", TextView.class);
    target.saldoLayout = Utils.findRequiredViewAsType(source, R.id.saldoLayout, "field 'saldoLayout'", LinearLayout.class);
    target.pagosFecha = Utils.findRequiredViewAsType(source, R.id.pagosfecha, "field 'pagosFecha'", TextView.class);
  }

  @Override
  public void unbind() {
    PagosActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released once bindings are
    // cleared.
    target.qrCode = null;
    target.showQr = null;
    target.ultimosPagos = null;
    target.saldoText = null;
    target.euroText = null;
    target.importeText = null;
    target.cargandoText = null;
    target.abastecedorPhone = null;
    target.saldoLayout = null;
    target.pagosFecha = null;
  }
}
