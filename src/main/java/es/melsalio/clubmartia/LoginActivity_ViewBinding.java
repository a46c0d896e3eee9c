/*
 * Connects a LoginActivity's five view fields to the views of its layout, and later clears them.
 * The one-argument constructor searches the activity's decor view. The two-argument constructor
 * fills email, password, login button, save-credentials box and policy text from the root it is
 * given. unbind() nulls those same fields. Construction must come after the layout is set, and
 * unbind works once.
 */
package es.melsalio.clubmartia;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent under source or
    // the view has another class.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
    target.saveCredentials = Utils.findRequiredViewAsType(source, R.id.saveCredentials, "field 'saveCredentials'", CheckBox.class);
    target.politicaText = Utils.findRequiredViewAsType(source, R.id.politicaTextView, "field 'politicaText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail at the check above instead of running
    // again.
    this.target = null;

    target.email = null;
    target.password = null;
    target.loginButton = null;
    target.saveCredentials = null;
    target.politicaText = null;
  }
}
