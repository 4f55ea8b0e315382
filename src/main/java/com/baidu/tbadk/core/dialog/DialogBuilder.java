/*
 * Wraps AlertDialog.Builder in a chain of setters. create then builds the dialog that show and
 * dismiss act on, so both need create to have run first. Button listeners get this wrapper, not
 * the platform DialogInterface, so a handler can call dismiss or other methods here.
 */
package com.baidu.tbadk.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.tbadk.TbPageContext;

/**
 * A message with a positive and a negative button.
 */
public class DialogBuilder {
    public interface DialogClickListener {
        void onClick(DialogBuilder dialog);
    }

    private final AlertDialog.Builder builder;
    /**
     * Null until create. Messages or buttons set after create don't reach the dialog already
     * built.
     */
    private AlertDialog dialog;

    public DialogBuilder(Activity activity) {
        this.builder = new AlertDialog.Builder(activity);
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(int textRes, DialogClickListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The platform also dismisses an AlertDialog after one of its buttons is clicked,
                // so the listener need not.
                listener.onClick(DialogBuilder.this);
            }
        });
        return this;
    }

    public DialogBuilder setNegativeButton(int textRes, DialogClickListener listener) {
        builder.setNegativeButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(DialogBuilder.this);
            }
        });
        return this;
    }

    public DialogBuilder create(TbPageContext pageContext) {
        dialog = builder.create();
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
