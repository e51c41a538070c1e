package com.telvirio;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows an error message in a custom toast at the top of the screen.
 */
class ErrorToast {
    /*@param context
      @param currentview
      @param message
    */
    public ErrorToast(Context context, View currentview, String message) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Inflating errormessage.xml file for generating a Toast.
        View layout = inflater.inflate(R.layout.errormessage,
                currentview.findViewById(R.id.toast_root));

        //Finding the textview id and setting the error message to it.
        TextView text = layout.findViewById(R.id.toast_error);
        text.setText(message);
        Toast toast = new Toast(context);
        // FILL_HORIZONTAL with TOP stretches the toast across the full width at the top edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
