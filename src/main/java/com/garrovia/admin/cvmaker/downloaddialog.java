/*
 * Builds a two-button confirmation dialog whose Yes button calls back into the hosting activity.
 * onAttach casts the host context to ExampleDialogListener, so the host must implement that
 * interface or attaching fails. No has a null listener, so it only dismisses the dialog.
 */
package com.garrovia.admin.cvmaker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Asks whether to save the CV to the gallery. Yes calls the activity's onYesClicked; No only
 * closes the dialog.
 */
public class downloaddialog extends AppCompatDialogFragment {
    /**
     * Set in onAttach and null until then.
     */
    private ExampleDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Download")
                .setMessage("Save this CV to the gallery?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs after the fragment is attached, so listener is already set.
                        listener.onYesClicked();
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ExampleDialogListener) context;
    }

    /**
     * Implemented by the activity that shows this dialog.
     */
    public interface ExampleDialogListener {
        void onYesClicked();
    }
}
