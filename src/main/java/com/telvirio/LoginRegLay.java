/*
 * Validates the three sign-in fields, then posts the user name and password to login.aspx on the
 * entered server. The request goes through the shared Volley queue behind a dialog that cannot be
 * cancelled. A reply with Response "1" stores the server, the user's details and a default cart in
 * default shared preferences. It then opens ProductItems on new arrivals and finishes. Any other
 * reply, a parse failure or a network error shows an ErrorToast and leaves the screen open.
 */
package com.telvirio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in: the server address, user name and password. A good pair stores the user and the
 * server in preferences and opens the product list.
 */
public class LoginRegLay extends AppCompatActivity {
    EditText mEditTextServer, mEditTextUsername, mEditTextPassword;
    Button mButtonSignin;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginreglay);
        preferences = PreferenceManager.getDefaultSharedPreferences(LoginRegLay.this);
        editor = preferences.edit();
        // Root view of the window, which every ErrorToast on this screen is given.
        mView = getWindow().getDecorView().getRootView();

        mEditTextServer = findViewById(R.id.serverip);
        mEditTextUsername = findViewById(R.id.username);
        mEditTextPassword = findViewById(R.id.password);
        mButtonSignin = findViewById(R.id.signin);

        mButtonSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the server address is trimmed. The user name and password are sent exactly
                // as typed and are checked only for being empty.
                String server = mEditTextServer.getText().toString().trim();
                // The checks run in order: server, user name, password. Only the first empty field
                // is reported.
                if (server.equals("")) {
                    new ErrorToast(LoginRegLay.this, mView, "Enter Server Address");
                } else if (mEditTextUsername.getText().toString().equals("")) {
                    new ErrorToast(LoginRegLay.this, mView, "Enter User Name");
                } else if (mEditTextPassword.getText().toString().equals("")) {
                    new ErrorToast(LoginRegLay.this, mView, "Enter Password");
                } else {
                    // The other screens join paths straight onto Serverip, so it ends with "/".
                    if (!server.endsWith("/")) {
                        server = server + "/";
                    }
                    login(server, mEditTextUsername.getText().toString(), mEditTextPassword.getText().toString());
                }
            }
        });
    }

    /**
     * The dialog is dismissed on both the reply and the error path before anything else is shown.
     */
    public void login(final String server, final String username, final String password) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, server + "webservices/login.aspx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is the string "1" in Response. A missing Response, UserId, UserName
                    // or LocationName throws JSONException, which reaches the "Internal Error!"
                    // toast, and in that case nothing is committed.
                    if (jsonObject.getString("Response").equals("1")) {
                        editor.putString("Serverip", server);
                        editor.putString("UserId", jsonObject.getString("UserId"));
                        editor.putString("UserName", jsonObject.getString("UserName"));
                        editor.putString("LocationName", jsonObject.getString("LocationName"));
                        // Several screens read defaultCart without a null check.
                        if (preferences.getString("defaultCart", null) == null) {
                            editor.putString("defaultCart", "wishlist");
                        }
                        // commit writes synchronously, so ProductItems can read Serverip and
                        // LocationName as soon as it starts.
                        editor.commit();

                        Intent openProductItems = new Intent(LoginRegLay.this, ProductItems.class);
                        // The grid opens on "newarrivals" with a page size of "50", the stored
                        // location and every other filter extra empty.
                        openProductItems.putExtra("menuname", "newarrivals");
                        openProductItems.putExtra("filterstate", "no");
                        openProductItems.putExtra("menuname1", "");
                        openProductItems.putExtra("family", "");
                        openProductItems.putExtra("sort", "");
                        openProductItems.putExtra("dmin", "");
                        openProductItems.putExtra("dmax", "");
                        openProductItems.putExtra("from", "");
                        openProductItems.putExtra("to", "");
                        openProductItems.putExtra("search", "");
                        openProductItems.putExtra("subgroup", "");
                        openProductItems.putExtra("psizemax", "50");
                        openProductItems.putExtra("location", preferences.getString("LocationName", null));
                        startActivity(openProductItems);
                        // Removes the sign-in screen from the back stack once the grid is started.
                        finish();
                    } else {
                        new ErrorToast(LoginRegLay.this, mView, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ErrorToast(LoginRegLay.this, mView, "Internal Error!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
                new ErrorToast(LoginRegLay.this, mView, "Could not reach the server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form body of the POST under the keys username and password.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);
                Log.d("params", "" + params);
                return params;
            }
        };
        // Turns off Volley's response cache for this request, so each sign-in goes to the server.
        stringRequest.setShouldCache(false);
        // Initial timeout of 50000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // getInstance returns the Application set in Controller.onCreate, which runs before any
        // activity.
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
