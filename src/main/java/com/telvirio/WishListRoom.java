/*
 * Lists the carts kept by DatabaseHelper, one row per name from getAllTableName, and lets the user
 * open or delete one. The default cart named wishlist is not drawn as a list row; instead the
 * adapter copies its name and item count into a fixed header. Tapping either that header or a row
 * stores the chosen cart name under select_room_cart in default shared preferences before opening
 * WishList. Deleting a cart drops it through DatabaseHelper and restarts this activity so the list
 * is read again from the database.
 */
package com.telvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class WishListRoom extends AppCompatActivity {

    ArrayList<CartRoomModel> mArrayListWishList;
    Typeface face1,face2;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    DatabaseHelper dbhelper;
    CartRoomAdapter cartAdapter;
    ListView mListView;
    TextView defaultcartname,totaldefaultitem;
    LinearLayout noproductfound,layoutheaddefault;
    Button mButtonViewCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list_room);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        face2 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");
        dbhelper = new DatabaseHelper(WishListRoom.this);
        // The list is read once here; later changes show only after the activity is recreated,
        // which is why deletion restarts it.
        mArrayListWishList = dbhelper.getAllTableName();
        mListView= findViewById(R.id.wishlistitems);
        defaultcartname= findViewById(R.id.defaultcartname);
        totaldefaultitem= findViewById(R.id.totaldefaultitem);
        noproductfound= findViewById(R.id.noproductfound);
        layoutheaddefault= findViewById(R.id.layoutheaddefault);
        mButtonViewCollection= findViewById(R.id.collectionview);
        defaultcartname.setTypeface(face2);
        totaldefaultitem.setTypeface(face2);
        // With no names the adapter is never set, so the list stays empty and the header texts are
        // never filled by the adapter.
        if(mArrayListWishList.size()>0){
            cartAdapter = new CartRoomAdapter(WishListRoom.this,mArrayListWishList);
            mListView.setAdapter(cartAdapter);
        }
        // The header always opens the wishlist cart, whatever is stored as defaultCart.
        layoutheaddefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("select_room_cart", "wishlist");
                // commit writes the preference synchronously, before the next activity is started.
                editor.commit();
                Intent mintent = new Intent(WishListRoom.this, WishList.class);
                mintent.putExtra("classname","productitems");
                startActivity(mintent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Binds each cart name to a recycled row view; it also writes into the activity's header views
     * and uses its dbhelper, preferences and typeface, so it relies on being an inner class of
     * WishListRoom.
     */
    public class CartRoomAdapter extends BaseAdapter {
        Activity mContext;
        ArrayList<CartRoomModel> mArrayListWishList;
        public CartRoomAdapter(Context mcontext,ArrayList<CartRoomModel> arraylist){
            mContext = (Activity) mcontext;
            this.mArrayListWishList = arraylist;
        }
        @Override
        public int getCount() {
            return mArrayListWishList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; rows are bound only by position into
            // mArrayListWishList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // ViewHolder caches the row's child views in the view tag so findViewById runs only
            // when a row is first inflated.
            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mContext.getLayoutInflater().inflate(R.layout.wishlist_room_rowitem, null);
                mViewHolder.cartname = view.findViewById(R.id.room_name);
                mViewHolder.totalitem = view.findViewById(R.id.totalitem);
                mViewHolder.layouthead= view.findViewById(R.id.layouthead);
                mViewHolder.removecart= view.findViewById(R.id.removecart);
                mViewHolder.cartname.setTypeface(face2);
                mViewHolder.totalitem.setTypeface(face2);

                view.setTag(mViewHolder);
            }
            else{
                // Get our ViewHolder back to get fast access to the TextView
                // and the ImageView.
                mViewHolder = (ViewHolder) view.getTag();
            }
            // android_metadata is the table Android adds to its SQLite databases, so it and list
            // are hidden rather than shown as carts; their rows still count toward getCount.
            if(mArrayListWishList.get(position).getCartname().equals("android_metadata")){
                mViewHolder.cartname.setVisibility(View.GONE);
                mViewHolder.totalitem.setVisibility(View.GONE);
                mViewHolder.removecart.setVisibility(View.GONE);
            }
            else if(mArrayListWishList.get(position).getCartname().equals("list")){
                mViewHolder.cartname.setVisibility(View.GONE);
                mViewHolder.totalitem.setVisibility(View.GONE);
                mViewHolder.removecart.setVisibility(View.GONE);
            }
            else{
                // Any exception from the name or count lookup is ignored, leaving whatever text
                // the reused row held.
                try {
                    mViewHolder.cartname.setText(mArrayListWishList.get(position).getCartname());
                    mViewHolder.totalitem.setText("" + dbhelper.gettotalcount(mArrayListWishList.get(position).getCartname()));
                }
                catch (Exception e){

                }
                // Visibility is reset on every bind because a recycled view may come from a row
                // that was hidden.
                mViewHolder.cartname.setVisibility(View.VISIBLE);
                mViewHolder.totalitem.setVisibility(View.VISIBLE);
                mViewHolder.removecart.setVisibility(View.VISIBLE);
                // The wishlist row is hidden and its name and count go to the header instead, so
                // the header is filled only when the adapter binds this position.
                if(mArrayListWishList.get(position).getCartname().equals("wishlist")){
                    mViewHolder.removecart.setVisibility(View.GONE);
                    mViewHolder.cartname.setVisibility(View.GONE);
                    mViewHolder.totalitem.setVisibility(View.GONE);
                    defaultcartname.setText(mArrayListWishList.get(position).getCartname());
                    totaldefaultitem.setText("" + dbhelper.gettotalcount(mArrayListWishList.get(position).getCartname()));
                }

            }
            mViewHolder.removecart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the cart being deleted is the stored defaultCart, defaultCart falls back
                    // to wishlist first so it no longer names the dropped table.
                    if(preferences.getString("defaultCart",null).equals(mArrayListWishList.get(position).getCartname())){
                        editor.putString("defaultCart","wishlist");
                        editor.commit();
                    }
                    dbhelper.deleteTable(mArrayListWishList.get(position).getCartname());
                    // Restarts with the same intent and no transition, rebuilding the list from
                    // the database after the delete.
                    Intent intent = getIntent();
                    finish();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
            mViewHolder.layouthead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped cart's name as select_room_cart, then opens WishList with
                    // classname productitems, as the header does for wishlist.
                    editor.putString("select_room_cart", mArrayListWishList.get(position).getCartname());
                    editor.commit();
                    Intent mintent = new Intent(mContext, WishList.class);
                    mintent.putExtra("classname","productitems");
                    startActivity(mintent);
                }
            });
            return view;
        }
        class ViewHolder {
            TextView  cartname,totalitem;
            LinearLayout layouthead;
            ImageView removecart;
        }
    }
}
