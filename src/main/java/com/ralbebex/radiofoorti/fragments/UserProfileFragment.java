/*
 * Reads the stored name, email, phone, birthday and gender once, when the view is created, and
 * puts each into its TextView. Any key not stored shows as an empty text. Values saved while the
 * view is showing appear only after the view is created again.
 */
package com.ralbebex.radiofoorti.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

/**
 * Shows the details stored at sign-up and on the phone screen.
 */
public class UserProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        PreferenceManager preferenceManager = new PreferenceManager(inflater.getContext());
        ((TextView) view.findViewById(R.id.profile_name)).setText(preferenceManager.getString("name", ""));
        ((TextView) view.findViewById(R.id.profile_email)).setText(preferenceManager.getString("email", ""));
        ((TextView) view.findViewById(R.id.profile_phone)).setText(preferenceManager.getString("mobile_number", ""));
        ((TextView) view.findViewById(R.id.profile_birthday)).setText(preferenceManager.getString("birthday", ""));
        ((TextView) view.findViewById(R.id.profile_gender)).setText(preferenceManager.getString("gender", ""));
        return view;
    }
}
