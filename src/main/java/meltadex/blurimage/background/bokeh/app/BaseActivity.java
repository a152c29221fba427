/*
 * An abstract activity base that builds a non-cancelable "Progressing" dialog in onCreate and
 * exposes showProgress and dismissProgress to subclasses. It also publishes itself through the
 * public context field. Subclasses must call super.onCreate before using either the dialog methods
 * or context, because both are null until then.
 */
package meltadex.blurimage.background.bokeh.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Logger;
import unnamed.StoreFactory;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate right after the dialog is built, so subclass code reads it only after
     * calling super.onCreate.
     */
    public Context context;
    private ProgressDialog progressDialog;

    private StoreFactory helper;

    /**
     * Static, so one value is shared by every activity built on this class, and each flip below
     * affects all of them.
     */
    private static boolean trace = true;

    private final boolean ready = false;

    @Override
    public void onStart() {
        super.onStart();
        trace = !trace;
    }

    @Override
    public void onStop() {
        super.onStop();
        trace = !trace;
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before super.onDestroy, while the activity window still exists.
        // This relies on onCreate having created the dialog.
        progressDialog.dismiss();
        super.onDestroy();
        trace = !trace;
        Logger.logTestInfo("Activity onDestroy!");
        trace = !trace;
    }

    /**
     * Both parameters are ignored; only the dialog is closed.
     */
    public void dismissProgress(int mask, char unused) {
        trace = !trace;
        progressDialog.dismiss();
        trace = !trace;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three arguments are not read by initProgressDialog.
        initProgressDialog(846, 912, 882);
        context = this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showProgress(int mask, float q) {
        trace = !trace;
        progressDialog.show();
        trace = !trace;
    }

    @Override
    public void onPause() {
        super.onPause();
        trace = !trace;
    }

    private void initProgressDialog(int a, int b, int c) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Progressing");
        // Not cancelable, so the back key does not close it; only dismissProgress or onDestroy
        // does.
        progressDialog.setCancelable(false);
    }
}
