/*
 * Connects PasswordActivity's three text fields and save button to views found by id, under the
 * window's decor view or a given root, and clears them. Lookups fail if an id is missing or has
 * another view type. unbind nulls the target first, so a second call throws.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the window's root view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    target.actualPassword = Utils.findRequiredViewAsType(source, R.id.actualPasswordText, "field 'actualPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPasswordText, "field 'newPassword'", EditText.class);
    target.verifyPassword = Utils.findRequiredViewAsType(source, R.id.verifyPasswordText, "field 'verifyPassword'", EditText.class);
    target.savePassword = Utils.findRequiredViewAsType(source, R.id.savePasswordButton, "field 'savePassword'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actualPassword = null;
    target.newPassword = null;
    target.verifyPassword = null;
    target.savePassword = null;
  }
}
