/*
 * Shows themed feedback: a dialog with a status icon and an OK button that dismisses it, and a
 * centred toast using a custom layout. Both inflate their layouts afresh on each call.
 */
package org.selnolin.poultrymanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.selnolin.poultrymanager.R;

public class CustomUtils {

    /**
     * Global mutable flag, not read in this class; it keeps its value for the life of the process
     * until reassigned.
     */
    public static boolean isItemEdit = false;

    public static void showCustomAlert(Context context, String title, String message, int status) {

        final Dialog dialog = new Dialog(context, R.style.AppThemeDialog);
        View viewCustomAlert = View.inflate(context, R.layout.activity_custom_alert, null);

        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        messageView.setText(message);

        ImageView iconView = (ImageView) viewCustomAlert.findViewById(R.id.img_alert_icon);

        // Status 0 (both ACTION_ERROR and ACTION_FAIL) shows the fail icon, 1 the success icon,
        // and any other value, including ACTION_WARN, the warn icon.
        switch (status) {
            case Constants.ACTION_ERROR:
                iconView.setBackgroundResource(R.drawable.fail);
                break;

            case Constants.ACTION_SUCCESS:
                iconView.setBackgroundResource(R.drawable.success);
                break;

            default:
                iconView.setBackgroundResource(R.drawable.warn);
                break;
        }

        Button btnOk = (Button) viewCustomAlert.findViewById(R.id.btn_ok);
        // The dialog variable is final so this listener can capture it and close that same dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(title);
        dialog.show();
    }

    public static void showCustomToast(Context context, String message, int length) {

        View view = View.inflate(context, R.layout.toast_view, null);

        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(message);

        Toast t = new Toast(context);
        t.setView(view);
        // Toast.setDuration expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG, not a time in
        // milliseconds.
        t.setDuration(length);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

}
