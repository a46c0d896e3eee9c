/*
 * Login screen that trades an email and password for a session and then preloads the member's data
 * before opening MainActivity. After TokenUtil.doLogin succeeds, five calls run one after another:
 * profile, facilities, doors, device registration and config. Four of their results are written as
 * JSON to shared preferences under "profile", "instalaciones", "doors" and "config". When saved
 * credentials are flagged, onCreate starts this chain on its own with the stored username and
 * password; otherwise the button starts it after checking the fields and the connection. A failure
 * at any step stops the chain, sets the button back to "ACCEDER" and enables it again.
 */
package es.melsalio.clubmartia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.listeners.TokenListener;
import es.melsalio.clubmartia.utils.ConfigUtil;
import es.melsalio.clubmartia.utils.DeviceUtil;
import es.melsalio.clubmartia.utils.DoorUtil;
import es.melsalio.clubmartia.utils.InstalacionesUtil;
import es.melsalio.clubmartia.utils.ProfileUtil;
import es.melsalio.clubmartia.utils.TokenUtil;

public class LoginActivity
    extends AppCompatActivity
{

  @BindView(R.id.email)
  EditText email;

  @BindView(R.id.password)
  EditText password;

  @BindView(R.id.loginButton)
  Button loginButton;

  @BindView(R.id.saveCredentials)
  CheckBox saveCredentials;

  @BindView(R.id.politicaTextView)
  TextView politicaText;

  /**
   * Static preferences file used by every nested callback below. It is assigned in onCreate, so
   * every write in the chain goes to the same file.
   */
  private static SharedPreferences sharedPref;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);

    // The file is named by ClubMartia86App.AUTH_TOKEN_CACHED and opened in private mode.
    sharedPref = ClubMartia86App.getContext().getSharedPreferences(
        ClubMartia86App.AUTH_TOKEN_CACHED, Context.MODE_PRIVATE);

    // fromHtml turns the anchor into a link span, and the LinkMovementMethod set next is what
    // makes that span respond to taps.
    politicaText.setText(Html.fromHtml("<a href=\"https://www.sports.example/politica.html\">Politica de privacidad</a>"));
    politicaText.setMovementMethod(LinkMovementMethod.getInstance());


    // Auto-login runs only when the "saveCredentials" flag is true. The stored username and
    // password fill the fields, the checkbox is ticked and the button is disabled before the
    // request goes out.
    if(sharedPref.getBoolean("saveCredentials",false)){
      email.setText(sharedPref.getString("username",""));
      password.setText(sharedPref.getString("password",""));
      saveCredentials.setChecked(true);

      loginButton.setText("CONECTANDO...");
      loginButton.setEnabled(false);
      // Here the third argument is a fixed true, while the manual path passes the checkbox state.
      TokenUtil.doLogin(sharedPref.getString("username","")
          , sharedPref.getString("password",""),
          true, new TokenListener() {
            @Override
            public void onSuccess(int statusCode, Object content) {

              // Each step starts only inside the previous step's success callback, so the order is
              // token, profile, facilities, doors, device, config, and a failure ends the chain at
              // that step.
              ProfileUtil.loadProfile(new ClubListener() {
                @Override
                public void onSuccess(Object content) {
                  // Gson serialises whatever object the callback returned. commit writes
                  // synchronously, so the key is saved before the next request is issued.
                  Gson gson = new Gson();
                  String json = gson.toJson(content);
                  SharedPreferences.Editor prefsEditor = sharedPref.edit();
                  prefsEditor.putString("profile",json);
                  prefsEditor.commit();

                  InstalacionesUtil.loadInstalaciones(new ClubListener() {
                    @Override
                    public void onSuccess(Object content) {
                      Gson gson = new Gson();
                      String json = gson.toJson(content);
                      SharedPreferences.Editor prefsEditor = sharedPref.edit();
                      prefsEditor.putString("instalaciones",json);
                      prefsEditor.commit();

                      DoorUtil.loadDoors(new ClubListener() {
                        @Override
                        public void onSuccess(Object content) {
                          Gson gson = new Gson();
                          String json = gson.toJson(content);
                          SharedPreferences.Editor prefsEditor = sharedPref.edit();
                          prefsEditor.putString("doors",json);
                          prefsEditor.commit();

                          // Device registration stores nothing locally; its success only moves the
                          // chain on to loading the config.
                          DeviceUtil.putDevice(new ClubListener() {
                            @Override
                            public void onSuccess(Object content) {
                              // Config is the last step, and its success callback is the only
                              // place that leaves this screen.
                              ConfigUtil.loadConfig(new ClubListener() {
                                @Override
                                public void onSuccess(Object content) {
                                  Gson gson = new Gson();
                                  String json = gson.toJson(content);
                                  SharedPreferences.Editor prefsEditor = sharedPref.edit();
                                  prefsEditor.putString("config",json);
                                  prefsEditor.commit();

                                  // Reached only when every earlier step succeeded, so all four
                                  // keys have been written during this run.
                                  Intent menu = new Intent(ClubMartia86App.getContext(), MainActivity.class);
                                  startActivity(menu);
                                }

                                @Override
                                public void onFailure(String message) {
                                  // Failures in the auto-login chain show the message passed to
                                  // the callback, while the manual chain shows fixed string
                                  // resources.
                                  loginButton.setText("ACCEDER");
                                  loginButton.setEnabled(true);

                                  Toast.makeText(ClubMartia86App.getContext(),message,Toast
                                      .LENGTH_LONG).show();
                                }
                              });
                            }

                            @Override
                            public void onFailure(String message) {
                              loginButton.setText("ACCEDER");
                              loginButton.setEnabled(true);

                              Toast.makeText(ClubMartia86App.getContext(),message,Toast
                                  .LENGTH_LONG).show();
                            }
                          });
                        }

                        @Override
                        public void onFailure(String message) {
                          loginButton.setText("ACCEDER");
                          loginButton.setEnabled(true);

                          Toast.makeText(ClubMartia86App.getContext(),message,Toast
                              .LENGTH_LONG).show();
                        }
                      });
                    }

                    @Override
                    public void onFailure(String message) {
                      loginButton.setText("ACCEDER");
                      loginButton.setEnabled(true);

                      Toast.makeText(ClubMartia86App.getContext(),message,Toast
                          .LENGTH_LONG).show();
                    }
                  });
                }

                  @Override
                  public void onFailure(String message) {
                  loginButton.setText("ACCEDER");
                  loginButton.setEnabled(true);

                  Toast.makeText(ClubMartia86App.getContext(),message,Toast
                      .LENGTH_LONG).show();
                  }
              });
            }


            // If auto-login's token request is rejected, the button is only re-enabled and no
            // message appears. The stored credentials stay in the fields so the user can tap to
            // retry.
            @Override
            public void onFailure(int statusCode, String errorResponse) {
              loginButton.setText("ACCEDER");
              loginButton.setEnabled(true);
            }
          }
      );

    }

    // Manual login checks, in this order, for an empty email, an empty password and no connection,
    // each with its own toast. Only when all three pass does it call doLogin.
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This is an exact empty-string test, so a field holding only spaces passes and is sent as
        // typed.
        if(email.getText().toString().equals("")){
          Toast.makeText(LoginActivity.this,getString(R.string.error_empty_email),Toast
              .LENGTH_LONG).show();
        }else if(password.getText().toString().equals("")){
          Toast.makeText(LoginActivity.this,getString(R.string.error_empty_password),Toast
              .LENGTH_LONG).show();
        }else if(!ClubMartia86App.isOnline()){
          Toast.makeText(LoginActivity.this,getString(R.string.error_internet),Toast
              .LENGTH_LONG).show();
        }else{
          // The checkbox state is passed as the third argument; the nested chain below matches the
          // auto-login chain, with the same keys written in the same order.
          TokenUtil.doLogin(email.getText().toString(), password.getText().toString(),
              saveCredentials.isChecked(), new TokenListener() {
                @Override
                public void onSuccess(int statusCode, Object content) {

                  ProfileUtil.loadProfile(new ClubListener() {
                    @Override
                    public void onSuccess(Object content) {
                      Gson gson = new Gson();
                      String json = gson.toJson(content);
                      SharedPreferences.Editor prefsEditor = sharedPref.edit();
                      prefsEditor.putString("profile",json);
                      prefsEditor.commit();

                      InstalacionesUtil.loadInstalaciones(new ClubListener() {
                        @Override
                        public void onSuccess(Object content) {
                          Gson gson = new Gson();
                          String json = gson.toJson(content);
                          SharedPreferences.Editor prefsEditor = sharedPref.edit();
                          prefsEditor.putString("instalaciones",json);
                          prefsEditor.commit();

                          DoorUtil.loadDoors(new ClubListener() {
                            @Override
                            public void onSuccess(Object content) {
                              Gson gson = new Gson();
                              String json = gson.toJson(content);
                              SharedPreferences.Editor prefsEditor = sharedPref.edit();
                              prefsEditor.putString("doors",json);
                              prefsEditor.commit();

                              DeviceUtil.putDevice(new ClubListener() {
                                @Override
                                public void onSuccess(Object content) {
                                  ConfigUtil.loadConfig(new ClubListener() {
                                    @Override
                                    public void onSuccess(Object content) {
                                      Gson gson = new Gson();
                                      String json = gson.toJson(content);
                                      SharedPreferences.Editor prefsEditor = sharedPref.edit();
                                      prefsEditor.putString("config",json);
                                      prefsEditor.commit();

                                      Intent menu = new Intent(ClubMartia86App.getContext(), MainActivity.class);
                                      startActivity(menu);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                      loginButton.setText("ACCEDER");
                                      loginButton.setEnabled(true);

                                      // Failures after the profile step show the general error
                                      // string and ignore the callback's message.
                                      Toast.makeText(LoginActivity.this,getString(R.string.error_general),Toast
                                          .LENGTH_LONG).show();
                                    }
                                  });
                                }

                                @Override
                                public void onFailure(String message) {
                                  loginButton.setText("ACCEDER");
                                  loginButton.setEnabled(true);

                                  Toast.makeText(LoginActivity.this,getString(R.string
                                          .error_general),
                                      Toast
                                          .LENGTH_LONG).show();
                                }
                              });
                            }

                            @Override
                            public void onFailure(String message) {
                              loginButton.setText("ACCEDER");
                              loginButton.setEnabled(true);

                              Toast.makeText(LoginActivity.this,getString(R.string.error_general),Toast
                                  .LENGTH_LONG).show();
                            }
                          });
                        }

                        @Override
                        public void onFailure(String message) {
                          loginButton.setText("ACCEDER");
                          loginButton.setEnabled(true);

                          Toast.makeText(LoginActivity.this,getString(R.string.error_general),Toast
                              .LENGTH_LONG).show();
                        }
                      });
                    }

                    // A failed profile load after the token was accepted is reported as an invalid
                    // email or password, the same message as a rejected token.
                    @Override
                    public void onFailure(String message) {
                      loginButton.setText("ACCEDER");
                      loginButton.setEnabled(true);

                      Toast.makeText(LoginActivity.this,getString(R.string.error_invalid_emailorpassword),Toast
                          .LENGTH_LONG).show();
                    }
                  });
                }

                @Override
                public void onFailure(int statusCode, String errorResponse) {
                  loginButton.setText("ACCEDER");
                  loginButton.setEnabled(true);
                  Toast.makeText(LoginActivity.this,getString(R.string.error_invalid_emailorpassword),Toast
                      .LENGTH_LONG).show();
                }
            }
          );
          // The button is disabled right after the request is issued, so further taps cannot start
          // a second chain; each failure callback re-enables it.
          loginButton.setText("CONECTANDO...");
          loginButton.setEnabled(false);
        }
      }
    });

  }
}
