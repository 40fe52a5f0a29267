/*
 * Holds dialogs in a first-in, first-out queue and shows them one at a time. enqueue only adds a
 * dialog, so callers must call showNext to start the chain. Each shown dialog gets a dismiss
 * listener that clears currentDialog and calls showNext again.
 */
package com.norvanex.app.app_xnyw.utils;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Queue;

import org.eclipse.jetty.util.ArrayQueue;

/**
 * Shows queued dialogs one at a time; the next one appears when the current one is dismissed.
 */
public class DialogQueue {
    private static final String TAG = "DialogQueue";

    private Handler handler;

    private BaseDialog currentDialog;
    private final Queue<BaseDialog> pendingDialogs = new ArrayQueue<>();

    public DialogQueue() {
        handler = new Handler();
    }

    public void enqueue(BaseDialog baseDialog) {
        Log.d(TAG, "push dialog");
        pendingDialogs.add(baseDialog);
    }

    /**
     * Returns without doing anything if the queue is empty or a dialog is still on screen, so
     * repeated calls never stack dialogs.
     */
    public synchronized void showNext() {
        Log.d(TAG, "pop oneByOne");
        if (pendingDialogs.size() == 0) {
            return;
        }

        if (currentDialog != null) {
            return;
        }

        currentDialog = pendingDialogs.poll();
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Must be cleared before showNext, or the currentDialog guard would stop the
                // chain.
                currentDialog = null;
                showNext();
            }
        });
        currentDialog.show();
    }
}
