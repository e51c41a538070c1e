/*
 * Lists every table in the app database as a selectable cart and lets the user add a new cart or
 * choose the default one. onCreate reads the table names through DatabaseHelper.getAllTableName
 * and binds them to CartRoomAdapter. The "defaultCart" key in the default SharedPreferences is the
 * state shared between the create dialog and each row's checkbox: the dialog writes it after a new
 * table is made, and a checkbox tap writes it for its own row. Creating a cart finishes this
 * activity and relaunches it with its own intent, so the list is rebuilt from the database.
 * Picking a cart opens ProductItems and closes this screen.
 */
package com.telvirio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Create_Cart extends AppCompatActivity {
    SharedPreferences preferences;
    /**
     * The dialog and the adapter's checkbox listener both use this editor to write "defaultCart"
     * and call commit, so the value is on disk before this activity is finished.
     */
    SharedPreferences.Editor editor;
    /**
     * face2 is the regular Calibri asset and is applied to each row's name when the row is
     * inflated; it is loaded once here rather than on every row.
     */
    Typeface face2, face1;
    Button mButtonViewCollection, createcart;
    LinearLayout noproductfound;

    /**
     * Assigned only when the table list is non-empty; the create dialog and the checkbox listener
     * both call notifyDataSetChanged on it.
     */
    CartRoomAdapter cartAdapter;
    /**
     * Holds one CartRoomModel per database table, in the order the sqlite_master query returns
     * them, including internal tables such as android_metadata.
     */
    ArrayList<CartRoomModel> mArrayListWishList;
    ListView mListView;
    DatabaseHelper dbhelper;

    /* Oncreate method.
     * @param savedInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_cart);

        // Shared Preference.
        preferences = PreferenceManager.getDefaultSharedPreferences(Create_Cart.this);
        editor = preferences.edit();

        // Font Style.
        face2 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");


        dbhelper = new DatabaseHelper(this);
        // Read once per activity instance and not changed afterwards, so a new cart only shows up
        // after the relaunch in the dialog's OK handler.
        mArrayListWishList = dbhelper.getAllTableName();

        mListView = findViewById(R.id.wishlistitems);
        noproductfound = findViewById(R.id.noproductfound);

        mButtonViewCollection = findViewById(R.id.collectionview);
        createcart = findViewById(R.id.createcart);

        createcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, so its views and listeners are looked up
                // again every time.
                final Dialog mDialog = new Dialog(Create_Cart.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.create_cart_dailog);
                mDialog.show();
                final EditText carttext = mDialog.findViewById(R.id.carttext);
                final Button cancel = mDialog.findViewById(R.id.Cancel);
                final Button ok = mDialog.findViewById(R.id.Ok);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mDialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Only a completely empty name is rejected; a name made of spaces passes
                        // and becomes a table name, quoted by DatabaseHelper.
                        if (carttext.getText().toString().equals("")) {
                            Toast.makeText(Create_Cart.this, "Enter Cart Name", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            // CreateNew_Table returns true when a table with exactly this name is
                            // already in sqlite_master, and then creates nothing; false means the
                            // table was just created. For example, entering "wishlist" finds the
                            // existing table and shows "Cart Already Exist".
                            boolean checkcart = dbhelper.CreateNew_Table(carttext.getText()
                                    .toString());
                            if (checkcart) {
                                Toast.makeText(Create_Cart.this, "Cart Already Exist",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The new cart becomes the default, so after the relaunch its row
                                // shows the checked image.
                                editor.putString("defaultCart",
                                        carttext.getText().toString());
                                editor.commit();
                                Toast.makeText(Create_Cart.this, "Cart Create",
                                        Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                                cartAdapter.notifyDataSetChanged();

                                // Restart the activity without animation to reload the cart list.
                                Intent intent = getIntent();
                                // Reusing getIntent passes on the extras this screen was opened
                                // with, and the new instance runs onCreate again, which re-reads
                                // the table names.
                                Create_Cart.this.finish();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }
                        }

                    }
                });

            }
        });

        // With no tables the ListView gets no adapter and stays empty.
        if (mArrayListWishList.size() > 0) {
            cartAdapter = new CartRoomAdapter(this, mArrayListWishList);
            mListView.setAdapter(cartAdapter);

        }

    }

    public class CartRoomAdapter extends BaseAdapter {

        Activity mContext;
        ArrayList<CartRoomModel> mArrayListWishList;

        public CartRoomAdapter(Context context, ArrayList<CartRoomModel> arraylist) {
            // The context is cast to Activity because getView needs its getLayoutInflater; passing
            // a context that is not an Activity throws ClassCastException here.
            mContext = (Activity) context;
            mArrayListWishList = arraylist;
        }

        @Override
        public int getCount() {
            return mArrayListWishList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return fixed values; getView reads rows directly from
            // mArrayListWishList by position.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            View v = convertView;
            // Rows are recycled: a new view is inflated and its child views are cached in a
            // ViewHolder tag only when convertView is null; otherwise the cached holder is reused.
            if (v == null) {

                viewHolder = new ViewHolder();
                v = mContext.getLayoutInflater().inflate(R.layout.newcart_rowitem, null);
                viewHolder.cartname = v.findViewById(R.id.room_name);
                viewHolder.checkbox = v.findViewById(R.id.checkbox);
                viewHolder.layouthead = v.findViewById(R.id.layouthead);

                // The font is set only at inflation, and recycled rows keep it.
                viewHolder.cartname.setTypeface(face2);

                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();

            }

            // System tables are listed too; hide them.
            if (mArrayListWishList.get(position).getCartname().equals("android_metadata")) {
                viewHolder.checkbox.setVisibility(View.GONE);
                viewHolder.cartname.setVisibility(View.GONE);
            } else if (mArrayListWishList.get(position).getCartname().equals("list")) {
                viewHolder.checkbox.setVisibility(View.GONE);
                viewHolder.cartname.setVisibility(View.GONE);
            } else {
                // Each visible row resets its text, visibility and image, because a recycled view
                // may still carry the hidden state or checkbox image of another position.
                viewHolder.cartname.setText(mArrayListWishList.get(position).getCartname());
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                viewHolder.cartname.setVisibility(View.VISIBLE);
                // With no default stored this is null; equals(null) then returns false and every
                // row shows the unchecked image.
                String cartname = preferences.getString("defaultCart", null);
                if (mArrayListWishList.get(position).getCartname().equals(cartname)) {
                    viewHolder.checkbox.setImageResource(R.drawable.checkbox);
                } else {
                    viewHolder.checkbox.setImageResource(R.drawable.uncheckbox);
                }
            }
            // The listener is set again on each bind so that it captures the current position;
            // hidden rows also get one, but their checkbox is GONE and cannot be tapped.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // commit writes synchronously, so ProductItems, started below, already sees
                    // the new default.
                    editor.putString("defaultCart", mArrayListWishList.get(position)
                            .getCartname());
                    editor.commit();
                    viewHolder.checkbox.setImageResource(R.drawable.checkbox);
                    cartAdapter.notifyDataSetChanged();

                    // Opens the product list with fixed arguments: menu "newarrivals", filter
                    // state "no", empty strings for the filter and search fields, and psizemax
                    // "50", all passed as strings.
                    Intent mIntent = new Intent(CartRoomAdapter.this.mContext, ProductItems.class);
                    mIntent.putExtra("menuname", "newarrivals");
                    mIntent.putExtra("filterstate", "no");
                    mIntent.putExtra("menuname1", "");
                    mIntent.putExtra("family", "");
                    mIntent.putExtra("sort", "");
                    mIntent.putExtra("dmin", "");
                    mIntent.putExtra("dmax", "");
                    mIntent.putExtra("from", "");
                    mIntent.putExtra("to", "");
                    mIntent.putExtra("search", "");
                    mIntent.putExtra("subgroup", "");
                    mIntent.putExtra("psizemax", "50");
                    mIntent.putExtra("location", "");
                    startActivity(mIntent);
                    // This is the outer activity's finish, so choosing a cart closes this screen
                    // instead of leaving it on the back stack.
                    finish();
                }
            });

            return v;
        }

        class ViewHolder {
            TextView cartname, totalitem;
            LinearLayout layouthead;
            ImageView checkbox;
        }

    }

}
