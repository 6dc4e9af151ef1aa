package com.ralbebex.radiofoorti.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends Volley string requests and hands response bodies to the given ServerResponse; headerRequest
 * hands it a failure's text too.
 */
public class VolleyCustomMethods {

    private Context mContext;
    private AlertDialog progressDialog;
    private ServerResponse serverResponse;
    private Snackbar snackbar;
    private static RequestQueue requestQueue;

    public VolleyCustomMethods(Context mContext, ServerResponse serverResponse) {
        this.mContext = mContext;
        this.serverResponse = serverResponse;
    }

    /*
     * @VOLLEY request method
     * @PARAMERTER method: HTTP method of the request
     * @PARAMERTER url:URl to request
     * @PARAMERTER requestBody:String needs to be passed as body
     * @PARAMETER header: Need to pass the authentication keys to access the user
     * @showProgress: currently unused
     * */
    public void headerRequest(int method, String url, final String requestBody, final HashMap<String, String> header, boolean showProgress) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.dismiss();

        // A failure reaches serverResponse too, as the error's text, which is not JSON, so callers
        // take the path they have for a reply they cannot parse.
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                serverResponse.getResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverResponse.getResponse(String.valueOf(error));
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // requestBody must not be null. It is encoded with the platform default charset,
                // which is UTF-8 on Android and matches the declared content type.
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The caller's map is sent unchanged as the request headers.
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        };
        RequestQueue queue = getRequestQueue(mContext);
        queue.add(stringRequest);
    }

    /**
     * The app's one request queue, on the application context, so its dispatcher threads are
     * started once and not again for every request.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * VOLLEY request method for the login activity
     *
     * @param method        int requestMethod
     * @param url           String url to access the server
     * @param requestBody   String contains the body to we need to passed
     * @param header        HashMap<String  ,       String>: Key value pause for header
     * @param ShowProgress  : Boolean: currently unused
     * @param emailEditText : EditText: to display Snakbar if request fail
     * @param loginButton   : Button login: to show button after request fail
     */
    public void headerRequestLogin(int method, String url, final String requestBody, final HashMap<String, String> header, boolean ShowProgress, final EditText emailEditText, final Button loginButton) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");

        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                serverResponse.getResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The login button is shown again so the user can retry. Every failure, including
                // network errors, shows the same invalid-credentials message.
                loginButton.setVisibility(View.VISIBLE);
                //Shows snackbar
                snackbar = Snackbar.make(emailEditText, "Invalid email or password", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        };
        RequestQueue queue = getRequestQueue(mContext);
        queue.add(stringRequest);

    }

}
