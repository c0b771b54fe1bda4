// Stand-in for com.afollestad.materialdialogs.MaterialDialog (its served 0.9.x needs the pre-androidx
// support library): a progress dialog on android.app.ProgressDialog, built the same way.
package com.afollestad.materialdialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The Builder's title, content and progress mode go to ProgressDialog; only progress(false, max)
 * switches to a horizontal bar with that max. Only cancel() sets the flag isCancelled reads.
 */
public class MaterialDialog extends ProgressDialog {
    private boolean cancelled;

    MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setIndeterminate(builder.indeterminate);
        if (!builder.indeterminate) {
            setProgressStyle(STYLE_HORIZONTAL);
            setMax(builder.max);
        }
    }

    /** True once the user has cancelled the dialog (Back or a touch outside). */
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean indeterminate = true;
        private int max;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
