/*
 * onCreateDialog builds a fresh DatePickerDialog whenever the fragment creates its dialog, reading
 * the current date at that moment and passing the constructor's listener on to it.
 */
package com.ralbebex.radiofoorti.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker that opens on today and hands the chosen date to the given listener.
 */
public class DateDialog extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public DateDialog(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, as DatePickerDialog expects, so March is passed as 2.
        // The listener's month argument uses the same zero-based count.
        return new DatePickerDialog(requireActivity(), onDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
