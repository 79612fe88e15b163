/*
 * A dialog fragment with a fixed title, message and OK button; the contact test waits for it under
 * the tag "Alert Dialog Fragment" after a send.
 */
package com.evviria.osmanmir.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Confirms that the contact message was sent.
 */
public class AlertDFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null listener, OK only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Thank You")
                .setMessage("Your message has been sent.")
                .setPositiveButton("OK", null)
                .create();
    }
}
