/*
 * Collects a phone number and a birthday, then posts them with the email stored in preferences to
 * Config.UPDATE_URL through Volley. onCreate wires the views and makes this activity their only
 * click listener, and onClick tells them apart by reference. Saving checks that both fields are
 * non-blank, swaps the save button for the progress bar, and calls insertPhoneNumber. A "success"
 * reply stores both values in preferences and moves on to PlayRadioActivity. Any other reply or a
 * network error restores the button and shows a dialog.
 */
package com.ralbebex.radiofoorti.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralbebex.radiofoorti.PlayRadioActivity;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.dialog.DateDialog;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GetPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener {

    Button saveBtn;
    EditText phoneNumber;
    ImageView backBtn;
    ProgressBar progressBar;
    PreferenceManager preferenceManager;
    /**
     * Read once in onCreate with an empty-string default, then sent under KEY_EMAIL when the
     * request builds its parameters.
     */
    String email;
    RequestQueue requestQueue;
    /**
     * On save this is overwritten with the birthday label's trimmed text, so the server receives
     * the displayed day-month-year form.
     */
    String birthdateString;
    private TextView birthdayTextView;
    private Calendar newDate;
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHONE = "mobile_number";
    public static final String KEY_DOB = "dob";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_phone_number);

        saveBtn=findViewById(R.id.save_btn);
        backBtn=findViewById(R.id.back_button_phn);
        phoneNumber=findViewById(R.id.phone_number);
        birthdayTextView=findViewById(R.id.birthday);
        progressBar=findViewById(R.id.progress_bar_id);
        // The save button and this bar swap visibility as the busy indicator while a request is in
        // flight.
        progressBar.setVisibility(View.GONE);

        preferenceManager=new PreferenceManager(this);
        email =preferenceManager.getString("email","");
        preferenceManager.getString("id","");
        preferenceManager.getString("token_foorti","");

        requestQueue = VolleyCustomMethods.getRequestQueue(getApplicationContext());

        saveBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        birthdayTextView.setOnClickListener(this);

    }

    private void insertPhoneNumber(final String phoneNumber, final String birthdateString)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UPDATE_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String res = response.trim();
                        // Only the exact body "success", after trimming surrounding whitespace,
                        // counts as saved; every other body is reported as the number already
                        // being used.
                        if(res.equals("success"))
                        {

                            System.out.println("phoneNumber~> "+phoneNumber +"bday~> "+birthdateString);
                            preferenceManager.setString("mobile_number",phoneNumber);
                            preferenceManager.setString("birthday",birthdateString);

                            saveBtn.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            // The button is restored before leaving because openRadio finishes
                            // this activity.
                            openRadio();
                        }
                        else {
                            saveBtn.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            AlertDialog.Builder builder = new AlertDialog.Builder(GetPhoneNumberActivity.this);
                            builder.setMessage("Phone Number is Already Used");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures restore the save button so the user can retry.
                        saveBtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        AlertDialog.Builder builder = new AlertDialog.Builder(GetPhoneNumberActivity.this);
                        builder.setMessage(R.string.no_internet_connection);
                        builder.setCancelable(true);

                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }) {
            @Override
            protected Map<String,String> getParams() {

                HashMap<String,String> params = new HashMap<String, String>();
                params.put(KEY_EMAIL, email);
                params.put(KEY_PHONE, phoneNumber);
                params.put(KEY_DOB, birthdateString);
                return params;
            }
        };
        // This local queue shadows the requestQueue field set in onCreate.
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(GetPhoneNumberActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if(v==saveBtn)
        {

            // The button is hidden before validation so repeat taps can't send twice; the
            // blank-input branch, the success and failure replies and the error handler all show
            // it again.
            saveBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            String phone=phoneNumber.getText().toString().trim();
           // The label text is read here, not the value kept by the date listener.
           birthdateString=birthdayTextView.getText().toString().trim();

           // Both values must be non-empty after trimming; otherwise both fields get an error,
           // even when only one is blank.
           if (!phone.trim().equals("") && !birthdateString.trim().equals("")) {
               System.out.println("->phone"+phone);
                    insertPhoneNumber(phone,birthdateString);
                }

                else
                {
                    phoneNumber.setError("can't be blank");
                    birthdayTextView.setError("Can't be blank");
                    saveBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


        }
        if(v==backBtn)
        {
            openOnBoardScreen();
        }
        if(v==birthdayTextView)
        {
            DateDialog dateDialog = new DateDialog(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    newDate = Calendar.getInstance();
                    // Calendar.set keeps the current time of day and takes a zero-based month, so
                    // month 2 means March.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Date dateSpecified = newDate.getTime();
                    // Picking today is accepted, because today is created after dateSpecified with
                    // the same or a later time. A rejected date leaves the label unchanged, so its
                    // old text or blank stays.
                    Date today = new Date();

                    // a birthday in the future is rejected
                    if(today.compareTo(dateSpecified) < 0)
                    {

                        birthdayTextView.setError("Enter a valid Date");
                        Toast.makeText(GetPhoneNumberActivity.this, "Please Enter a Valid Date", Toast.LENGTH_SHORT).show();
                    }

                    else
                    {

                        // One is added to the zero-based month for display, so 5 March 2000 shows
                        // as "  5-3-2000". The leading spaces are trimmed on save, giving
                        // "5-3-2000".
                        birthdayTextView.setText("  " + dayOfMonth + "-" + (monthOfYear + 1)+ "-" + year);
                        birthdateString = year + "-" + dayOfMonth + "-" + monthOfYear + "1";
                    }

                }
            });

            dateDialog.show(getSupportFragmentManager(), "Birthdate");
        }
    }

    private void openRadio(){

        Intent intent = new Intent(this, PlayRadioActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the radio screen does
        // not return here.
        finish();

    }

    /**
     * Unlike openRadio, this does not finish, so this activity stays beneath the onboarding
     * screen.
     */
    private void openOnBoardScreen(){

        Intent intent = new Intent(this, OnboardingScreen.class);
        startActivity(intent);
    }
}
