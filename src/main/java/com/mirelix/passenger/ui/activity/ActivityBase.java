/*
 * Base activity whose helpers look up views from the included title bar after setContentView; each
 * helper checks for null, so a layout without the bar simply skips it.
 */
package com.mirelix.passenger.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirelix.passenger.R;

/**
 * Base of the screens: the title bar their layouts include (layout/common_toolbar).
 */
public class ActivityBase extends AppCompatActivity {

    protected void initToolbar(String title) {
        TextView titleView = findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = findViewById(R.id.btn_back);
        // Leaves a listener a subclass already set on the back button in place; only a bare button
        // gets the default finish().
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    protected void hideLineView(int visibility) {
        View line = findViewById(R.id.toolbar_line);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    /**
     * Leaves the app: closes this screen and every screen below it in the task.
     */
    protected void exitAppComplete() {
        finishAffinity();
    }

    /**
     * Shorthand for findViewById; the caller casts the result.
     */
    public View $(int id) {
        return findViewById(id);
    }
}
