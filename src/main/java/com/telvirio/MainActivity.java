/*
 * Hosts the main screen. It installs a toolbar as the action bar, answers the settings menu item
 * with a toast, and replaces the default Back behaviour with a confirmation dialog. Only the
 * dialog's OK button closes the app's activities.
 */
package com.telvirio;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MainActivity extends AppCompatActivity {
    private TextView mCounter;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Profile");
        setSupportActionBar(toolbar);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Only action_settings is consumed here; every other item, including Home/Up, is passed to
        // the superclass.
        if(id==R.id.action_settings){


            Toast.makeText(MainActivity.this,"hello",Toast.LENGTH_LONG).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        final Dialog mDialog = new Dialog(MainActivity.this);
        // Dialog only accepts this request before setContentView, so the order of these two calls
        // must stay.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.customdialogforremovelogout);
        mDialog.show();
        // The views are looked up on the dialog rather than the activity because they belong to
        // the layout the dialog inflated above.
        TextView textView = mDialog.findViewById(R.id.texttitle);
        TextView msgview = mDialog.findViewById(R.id.msgtext);
        Button cancel = mDialog.findViewById(R.id.Cancel);
        Button ok = mDialog.findViewById(R.id.Ok);
        textView.setText("Exit Confirmation");
        msgview.setText("Are you sure to close app ?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the activity running.
                mDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the current
                // task that shares its affinity.
                finishAffinity();
            }
        });


    }
}
