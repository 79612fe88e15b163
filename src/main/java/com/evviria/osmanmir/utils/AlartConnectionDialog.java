/*
 * A dialog fragment whose dialog is a fixed title, message and single OK button; the offline test
 * finds it under the tag "Alert Dialog Fragment" when the app starts without a network.
 */
package com.evviria.osmanmir.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user that there is no internet connection.
 */
public class AlartConnectionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button means OK only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .create();
    }
}
