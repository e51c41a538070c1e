/*
 * Runs a filter screen for a product list, with price and diamond-weight range fields and four
 * checkbox lists for family, jewellery type, subgroup and location. onCreate fills the range
 * fields from intent extras, wires six header rows that each show one panel, and calls
 * getproducts; when that request ends, whether it succeeds or fails, the four lists are loaded
 * from intent extras and the rows named in the incoming comma-separated extras are checked. Each
 * adapter's checkbox handler rebuilds a shared string field for its list: the checked titles
 * joined with commas, ending in a comma. Submit and back both cut that last comma, strip the unit
 * text from the range fields, start ProductItems with the selections and the four lists, and then
 * finish. Clear starts ProductItems with every filter emptied.
 */
package com.telvirio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All state lives in fields that the listeners and the inner adapters share. The adapters are
 * inner, non-static classes, so their click handlers can write familydata and the other joined
 * strings directly.
 */
public class Filter extends Activity {
    Button mButtonSubmit;
    Button mButtoncleardata;
    EditText mEditTextlowprice, mEditTextMaxPrice, mEditTextlowdiamondwt,
            mEditTexthighdiamondwt;
    String priceminvalue = "", pricemaxvalue = "", lowdiwt = "", highwt = "";
    LinearLayout mTextViewprice, mTextViewdiamond, mTextViewFamily,
            mTextViewjewellery, mTextViewsubgroup,mTextViewlocation;
    LinearLayout mLinearLayoutpricelayout, mLinearLayoutdiamondlayout;
    ListView mListViewfamilylistview, mListViewjewellerytypelistview,
            mListViewsubgrouplistview,mListViewlocation;
    /**
     * face2 and face4 load the same regular font, and face3 and face5 load the same bold font.
     * face2 styles the range fields, face3 the two buttons, and face4 the row titles in all four
     * adapters.
     */
    Typeface face2, face3, face4, face5;
    FamilyAdapter familyAdapter;
    /**
     * Once the response listener runs, this field and FamilyAdapter's list are the same object.
     * Rows swapped by the adapter are therefore the rows that submit, back and clear send onward,
     * checked states included.
     */
    ArrayList<Filtertyperowitems> mArrayListfamily;
    JewelleryType jewellerytypeAdapter;
    ArrayList<Filtertyperowitems> mArrayListjewellerytype;
    ArrayList<Filtertyperowitems> mArrayListsubgroup;
    ArrayList<Filtertyperowitems> mArrayListlocation;
    SharedPreferences preferencesurlchk;
    /**
     * Holds the checked family titles joined with commas. The text is built by prepending, so the
     * last row in list order comes first and a trailing comma is always left: rows "A" then "B"
     * checked give "B,A,". Both exit paths cut that comma before sending.
     */
    String familydata = "";
    String familydata1 = "";
    /**
     * Works the same way as familydata for the subgroup list and is sent as the "subgroup" extra.
     */
    String subgroupdata = "";
    /**
     * Works the same way for the location list and is sent as the "location" extra.
     */
    String locationdata = "";
    String menuparvalue = "";
    /**
     * Works the same way for the jewellery-type list, but is sent under the key "menuname1" rather
     * than a key of its own.
     */
    String jewellerydata = "";
    SubGroup subGroupadapter;
    LocationAdapter locationadapter;
    SharedPreferences preferences;
    /**
     * These hold the incoming comma-separated extras split into single names, and they are used
     * only while checking the matching rows in the response listener.
     */
    String[] familyarray, jewelleryarray, subgrouparray,locationgrouparray;
    /**
     * The pattern "0.000" always prints at least one whole digit and exactly three decimals: 1.5
     * prints "1.500" and 0.25 prints "0.250".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter2);

        // This preferences handle supplies the "Serverip" value that is used as the base of the
        // request URL in getproducts.
        preferencesurlchk = PreferenceManager.getDefaultSharedPreferences(this);
        face2 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");
        face4 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face5 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");
        // These empty lists are replaced by the lists from the intent once the response listener
        // runs. Until then, the adapters are not attached.
        mArrayListjewellerytype = new ArrayList<Filtertyperowitems>();
        mArrayListfamily = new ArrayList<Filtertyperowitems>();
        mArrayListsubgroup = new ArrayList<Filtertyperowitems>();

        mEditTextlowprice = findViewById(R.id.editTextLowPrice);
        mEditTextMaxPrice = findViewById(R.id.editTextHighPrice);
        mEditTextlowdiamondwt = findViewById(R.id.editTextlowdiamondRANGE);
        mEditTexthighdiamondwt = findViewById(R.id.editTexthighdiamondRANGE);

        mEditTextlowprice.setTypeface(face2);
        mEditTextMaxPrice.setTypeface(face2);
        mEditTextlowdiamondwt.setTypeface(face2);
        mEditTexthighdiamondwt.setTypeface(face2);

        // This second handle reads the same default preferences, and only the clear handler uses
        // it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        mListViewfamilylistview = findViewById(R.id.familylistview);
        mListViewjewellerytypelistview = findViewById(R.id.jewellerytypelistview);
        mListViewsubgrouplistview = findViewById(R.id.subgrouplistview);
        mListViewlocation= findViewById(R.id.locationlistview);

        hideKeyboard(Filter.this);

        // getproducts shows a blocking dialog and returns at once. The lists get filled later,
        // when the request ends and Volley delivers the callback on the main thread.
        getproducts();

        hideKeyboard(Filter.this);
        // Each range extra is a string, and an empty string means no bound. A non-empty value must
        // parse as a double, or parseDouble throws before the screen is built.
        if (!getIntent().getStringExtra("from").equals("")) {
            // Math.round returns a long, and the cast back to double makes the string end in ".0".
            // For example, "1199.6" rounds to 1200, prints as "1200.0", and the substring below cuts
            // the last two characters to show "1200".
            String price = "" + (double)Math.round(Double.parseDouble(getIntent().getStringExtra("from")));
            price = price.substring(0, price.length() - 2);
            mEditTextlowprice.setText("$ " + price);
        } else {
            mEditTextlowprice.setText("$ ");
        }

        if (!getIntent().getStringExtra("to").equals("")) {
            // The high price is rounded in the same way as the low one: "250.4" becomes 250, then
            // "250.0", and the field shows "$ 250".
            String price = "" + (double)Math.round(Double.parseDouble(getIntent().getStringExtra("to")));
            price = price.substring(0, price.length() - 2);
            mEditTextMaxPrice.setText("$ " + price);
        } else {
            mEditTextMaxPrice.setText("$ ");
        }

        if (!getIntent().getStringExtra("dmin").equals("")) {

            // The weights keep three decimals and the unit: "1.5" shows as "1.500 Cts.". The
            // submit path later cuts this back to "1.500" at the space.
            mEditTextlowdiamondwt.setText("" + decimalFormat.format(Double.parseDouble(getIntent().getStringExtra("dmin"))) + " Cts.");
        } else {
            // The leading space keeps the unit apart from any digits the user types in front of
            // it.
            mEditTextlowdiamondwt.setText(" Cts.");
        }
        if (!getIntent().getStringExtra("dmax").equals("")) {
            mEditTexthighdiamondwt.setText("" + decimalFormat.format(Double.parseDouble(getIntent().getStringExtra("dmax"))) + " Cts.");
        } else {
            mEditTexthighdiamondwt.setText(" Cts.");
        }
        hideKeyboard(Filter.this);

        mButtoncleardata = findViewById(R.id.clear);
        mButtonSubmit = findViewById(R.id.submit);
        mButtoncleardata.setTypeface(face3);
        mButtonSubmit.setTypeface(face3);
        mEditTextMaxPrice.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Refilling an emptied field with "$ " keeps the prefix that the submit and back paths
            // strip. The setText call fires this watcher again, but the length is then nonzero,
            // so it does not loop.
            public void afterTextChanged(Editable s) {
                if (mEditTextMaxPrice.getText().length() == 0) {
                    mEditTextMaxPrice.setText("$ ");
                }

            }
        });
        mEditTextlowprice.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // This applies the same refill rule as the high-price field, so the low-price field is
            // never left empty.
            public void afterTextChanged(Editable s) {
                if (mEditTextlowprice.getText().length() == 0) {
                    mEditTextlowprice.setText("$ ");
                }


            }
        });
        // Refilling an emptied field with " Cts." keeps the suffix that the submit and back paths
        // remove.
        mEditTextlowdiamondwt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (mEditTextlowdiamondwt.getText().length() == 0) {
                    mEditTextlowdiamondwt.setText(" Cts.");
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mEditTexthighdiamondwt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (mEditTexthighdiamondwt.getText().length() == 0) {
                    mEditTexthighdiamondwt.setText(" Cts.");
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // These six header rows act as tabs. Each click handler below shades its own header
        // #eeeeee, turns the other five white, and shows only its own panel. Adding a section
        // therefore means updating all six handlers.
        mTextViewprice = findViewById(R.id.price);
        mTextViewdiamond = findViewById(R.id.diamond);
        mTextViewFamily = findViewById(R.id.Family);
        mTextViewjewellery = findViewById(R.id.jewellery);
        mTextViewsubgroup = findViewById(R.id.subgroup);
        mLinearLayoutpricelayout = findViewById(R.id.pricelayout);
        mLinearLayoutdiamondlayout = findViewById(R.id.diamondlayout);
        mTextViewlocation= findViewById(R.id.location);

        // The price tab shows the two price fields and hides the diamond panel and all four lists.
        mTextViewprice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#eeeeee"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLinearLayoutpricelayout.setVisibility(View.VISIBLE);
                mLinearLayoutdiamondlayout.setVisibility(View.GONE);
                mListViewfamilylistview.setVisibility(View.GONE);
                mListViewjewellerytypelistview.setVisibility(View.GONE);
                mListViewsubgrouplistview.setVisibility(View.GONE);
                mListViewlocation.setVisibility(View.GONE);

            }
        });
        // The diamond tab shows the two weight fields and hides everything else.
        mTextViewdiamond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#eeeeee"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLinearLayoutpricelayout.setVisibility(View.GONE);
                mLinearLayoutdiamondlayout.setVisibility(View.VISIBLE);
                mListViewfamilylistview.setVisibility(View.GONE);
                mListViewjewellerytypelistview.setVisibility(View.GONE);
                mListViewsubgrouplistview.setVisibility(View.GONE);
                mListViewlocation.setVisibility(View.GONE);
            }
        });
        // The family tab shows only the family list.
        mTextViewFamily.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#eeeeee"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLinearLayoutpricelayout.setVisibility(View.GONE);
                mLinearLayoutdiamondlayout.setVisibility(View.GONE);
                mListViewfamilylistview.setVisibility(View.VISIBLE);
                mListViewjewellerytypelistview.setVisibility(View.GONE);
                mListViewsubgrouplistview.setVisibility(View.GONE);
                mListViewlocation.setVisibility(View.GONE);

            }
        });
        // The jewellery tab shows only the jewellery-type list.
        mTextViewjewellery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#eeeeee"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLinearLayoutpricelayout.setVisibility(View.GONE);
                mLinearLayoutdiamondlayout.setVisibility(View.GONE);
                mListViewfamilylistview.setVisibility(View.GONE);
                mListViewjewellerytypelistview.setVisibility(View.VISIBLE);
                mListViewsubgrouplistview.setVisibility(View.GONE);
                mListViewlocation.setVisibility(View.GONE);
            }
        });
        // The subgroup tab shows only the subgroup list.
        mTextViewsubgroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#eeeeee"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLinearLayoutpricelayout.setVisibility(View.GONE);
                mLinearLayoutdiamondlayout.setVisibility(View.GONE);
                mListViewfamilylistview.setVisibility(View.GONE);
                mListViewjewellerytypelistview.setVisibility(View.GONE);
                mListViewsubgrouplistview.setVisibility(View.VISIBLE);
                mListViewlocation.setVisibility(View.GONE);

            }
        });
        // The location tab shows only the location list.
        mTextViewlocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTextViewprice.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewdiamond.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewFamily.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewjewellery.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewsubgroup.setBackgroundColor(Color.parseColor("#ffffff"));
                mTextViewlocation.setBackgroundColor(Color.parseColor("#eeeeee"));
                mLinearLayoutpricelayout.setVisibility(View.GONE);
                mLinearLayoutdiamondlayout.setVisibility(View.GONE);
                mListViewfamilylistview.setVisibility(View.GONE);
                mListViewjewellerytypelistview.setVisibility(View.GONE);
                mListViewsubgrouplistview.setVisibility(View.GONE);
                mListViewlocation.setVisibility(View.VISIBLE);
            }
        });
        // Clear goes back to the product list with every filter extra empty. The menu is reset to
        // "newarrivals", the location to "Jaipur" and the page size to "50". The four lists still
        // go along as they stand, with whatever rows are checked.
        mButtoncleardata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Filter.this, ProductItems.class);
                if (!getIntent().getStringExtra("menuname").equals("")) {
                    familydata = "";
                } else {
                    familydata = preferences.getString("familyname", null);
                }
                i.putExtra("menuname", "newarrivals");
                i.putExtra("menuname1", "");
                // An empty filterstate is sent here, while submit and back send "yes".
                i.putExtra("filterstate", "");
                i.putExtra("family", "");
                i.putExtra("location","Jaipur");
                i.putExtra("sort", "");
                i.putExtra("dmin", "");
                i.putExtra("dmax", "");
                i.putExtra("from", "");
                i.putExtra("to", "");
                i.putExtra("subgroup", "");
                i.putExtra("psizemax", "50");
                i.putParcelableArrayListExtra("familyarraylisi", mArrayListfamily);
                i.putParcelableArrayListExtra("jewelleryarraylist", mArrayListjewellerytype);
                i.putParcelableArrayListExtra("subgrouparraylist", mArrayListsubgroup);
                i.putParcelableArrayListExtra("locationarraylist", mArrayListlocation);
                startActivity(i);
                Filter.this.finish();
            }
        });
        // Submit sends the current selections. The incoming menu name, sort and page size pass
        // through unchanged.
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Drop the trailing comma from each joined selection
                if (!familydata.equals("")) {
                    // For example, "B,A," becomes "B,A". With nothing checked the string stays "",
                    // and it is sent empty.
                    familydata = familydata.substring(0, familydata.length() - 1);
                }
                if (!subgroupdata.equals("")) {
                    subgroupdata = subgroupdata.substring(0, subgroupdata.length() - 1);
                }
                if (!jewellerydata.equals("")) {
                    jewellerydata = jewellerydata.substring(0, jewellerydata.length() - 1);
                }
                if (!locationdata.equals("")){
                    locationdata=locationdata.substring(0,locationdata.length()-1);
                }


                Log.d("familydata", "" + familydata);
                Log.d("menuparvalue", "" + menuparvalue);
                Log.d("subgroupdata", "" + subgroupdata);


                Intent i = new Intent(Filter.this, ProductItems.class);
                i.putExtra("menuname", getIntent().getStringExtra("menuname"));
                // The jewellery-type selection goes out as "menuname1", the same key the response
                // listener reads to check rows again.
                i.putExtra("menuname1", jewellerydata);
                i.putExtra("filterstate", "yes");
                i.putExtra("family", familydata);
                i.putExtra("location",locationdata);
                i.putExtra("sort", getIntent().getStringExtra("sort"));
                // The diamond fields end with the suffix " Cts.", which is cut off here from the
                // first character after the number, even when the user has deleted part of it.
                // For example, "1.250 Cts." and "1.250 Ct" become "1.250" and a bare " Cts."
                // becomes "".
                i.putExtra("dmin", mEditTextlowdiamondwt.getText().toString().trim().replaceAll("[^0-9.].*", ""));
                i.putExtra("dmax", mEditTexthighdiamondwt.getText().toString().trim().replaceAll("[^0-9.].*", ""));
                // The price fields start with the prefix "$ ", which is dropped here with whatever
                // is left of it. For example, "$ 1200" and "$1200" become "1200" and a bare "$ "
                // or "$" becomes "".
                i.putExtra("from", mEditTextlowprice.getText().toString().replaceAll("[^0-9.]", ""));
                // Unlike the weight pattern, this one removes every character that is not a digit
                // or a dot, wherever it appears. So "$ 1,200" becomes "1200".
                i.putExtra("to", mEditTextMaxPrice.getText().toString().replaceAll("[^0-9.]", ""));
                i.putExtra("subgroup", subgroupdata);
                i.putExtra("psizemax", getIntent().getStringExtra("psizemax"));
                // The lists are sent under the same keys that getproducts reads them from, so the
                // checked states can be passed from one screen to the next.
                i.putParcelableArrayListExtra("familyarraylisi", mArrayListfamily);
                i.putParcelableArrayListExtra("jewelleryarraylist", mArrayListjewellerytype);
                i.putParcelableArrayListExtra("subgrouparraylist", mArrayListsubgroup);
                i.putParcelableArrayListExtra("locationarraylist", mArrayListlocation);

                startActivity(i);
                // finish closes this screen once the list screen has been started.
                Filter.this.finish();
            }
        });
    }

    /**
     * This adapter is for the jewellery-type list. Toggling a row rebuilds jewellerydata, which is
     * sent as "menuname1".
     */
    public class JewelleryType extends BaseAdapter {
        Activity context;
        /**
         * This is the same list object as the activity's mArrayListjewellerytype. Rows replaced
         * here are what submit and back send.
         */
        ArrayList<Filtertyperowitems> mArrayListjewellerytype;

        /**
         * The context is cast to Activity because getView needs its layout inflater. Passing any
         * other kind of Context throws ClassCastException.
         */
        public JewelleryType(Context context, ArrayList<Filtertyperowitems> mArrayListjewellerytype) {
            this.context = (Activity) context;
            this.mArrayListjewellerytype = mArrayListjewellerytype;
        }


        @Override
        public int getCount() {
            return mArrayListjewellerytype.size();
        }

        /**
         * Rows are read straight from the list by position, so getItem and getItemId carry no
         * data.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. Each row's title,
            // checkbox state and listener are rebuilt from the list each time the list redraws.
            convertView = context.getLayoutInflater().inflate(R.layout.filtertyperowitems, null);
            TextView textView = convertView.findViewById(R.id.texttitle);
            textView.setTypeface(face4);
            textView.setText(mArrayListjewellerytype.get(position).getTitle());
            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            // The checkbox shows the stored state, and its click handler flips that state in the
            // list rather than reading the checkbox itself.
            checkBox.setChecked(mArrayListjewellerytype.get(position).getState());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A click replaces the row with a new item that keeps the title and flips the
                    // state, then calls notifyDataSetChanged to redraw. It then rebuilds
                    // jewellerydata from every checked row in list order. For example, "Ring" at
                    // position 0 and "Chain" at position 3 give "Chain,Ring,".
                    if (mArrayListjewellerytype.get(position).getState()) {
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListjewellerytype.get(position).getTitle());
                        filtertyperowitems.setState(false);
                        mArrayListjewellerytype.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        // The string is reset before the rebuild so that unchecked titles drop
                        // out. If nothing is left checked, it stays "".
                        jewellerydata = "";
                        for (int i = 0; i < mArrayListjewellerytype.size(); i++) {

                            if (mArrayListjewellerytype.get(i).getState()) {
                                jewellerydata = mArrayListjewellerytype.get(i).getTitle() + "," + jewellerydata;
                            }
                        }
                    } else {
                        // Going from unchecked to checked uses the same replace-and-rebuild steps,
                        // with the state set to true.
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListjewellerytype.get(position).getTitle());
                        filtertyperowitems.setState(true);
                        mArrayListjewellerytype.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        jewellerydata = "";
                        for (int i = 0; i < mArrayListjewellerytype.size(); i++) {

                            if (mArrayListjewellerytype.get(i).getState()) {
                                jewellerydata = mArrayListjewellerytype.get(i).getTitle() + "," + jewellerydata;
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * This adapter for the subgroup list works like JewelleryType, but each toggle rebuilds
     * subgroupdata, which is sent as "subgroup".
     */
    public class SubGroup extends BaseAdapter {
        Activity context;
        /**
         * This shares the list object with the activity's mArrayListsubgroup.
         */
        ArrayList<Filtertyperowitems> mArrayListsubgroup;

        public SubGroup(Context context, ArrayList<Filtertyperowitems> mArrayListsubgroup) {
            this.context = (Activity) context;
            this.mArrayListsubgroup = mArrayListsubgroup;
        }


        @Override
        public int getCount() {
            return mArrayListsubgroup.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = context.getLayoutInflater().inflate(R.layout.filtertyperowitems, null);
            TextView textView = convertView.findViewById(R.id.texttitle);
            textView.setText(mArrayListsubgroup.get(position).getTitle());
            textView.setTypeface(face4);
            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            checkBox.setChecked(mArrayListsubgroup.get(position).getState());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Checked and unchecked clicks both rebuild subgroupdata from the whole list.
                    // For example, checked rows "X" then "Y" give "Y,X,".
                    if (mArrayListsubgroup.get(position).getState()) {
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListsubgroup.get(position).getTitle());
                        filtertyperowitems.setState(false);
                        mArrayListsubgroup.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        subgroupdata = "";
                        for (int i = 0; i < mArrayListsubgroup.size(); i++) {

                            if (mArrayListsubgroup.get(i).getState()) {
                                subgroupdata = mArrayListsubgroup.get(i).getTitle() + "," + subgroupdata;
                            }
                        }
                    } else {
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListsubgroup.get(position).getTitle());
                        filtertyperowitems.setState(true);
                        mArrayListsubgroup.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        subgroupdata = "";
                        for (int i = 0; i < mArrayListsubgroup.size(); i++) {

                            if (mArrayListsubgroup.get(i).getState()) {
                                subgroupdata = mArrayListsubgroup.get(i).getTitle() + "," + subgroupdata;
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * This adapter for the family list works the same way, and each toggle rebuilds familydata,
     * which is sent as "family".
     */
    public class FamilyAdapter extends BaseAdapter {
        Activity context;
        /**
         * This shares the list object with the activity's mArrayListfamily.
         */
        ArrayList<Filtertyperowitems> mArrayListfamily;

        public FamilyAdapter(Context context, ArrayList<Filtertyperowitems> mArrayListfamily) {
            this.context = (Activity) context;
            this.mArrayListfamily = mArrayListfamily;

        }


        @Override
        public int getCount() {
            return mArrayListfamily.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = context.getLayoutInflater().inflate(R.layout.filtertyperowitems, null);
            TextView textView = convertView.findViewById(R.id.texttitle);
            textView.setText(mArrayListfamily.get(position).getTitle());
            textView.setTypeface(face4);
            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            checkBox.setChecked(mArrayListfamily.get(position).getState());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each toggle rebuilds familydata from all rows, so a row unchecked here
                    // leaves the string even if it was first checked through the incoming "family"
                    // extra.
                    if (mArrayListfamily.get(position).getState()) {
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListfamily.get(position).getTitle());
                        filtertyperowitems.setState(false);
                        mArrayListfamily.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        familydata = "";
                        for (int i = 0; i < mArrayListfamily.size(); i++) {

                            if (mArrayListfamily.get(i).getState()) {
                                familydata = mArrayListfamily.get(i).getTitle() + "," + familydata;
                            }
                        }
                    } else {
                        Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListfamily.get(position).getTitle());
                        filtertyperowitems.setState(true);
                        mArrayListfamily.set(position, filtertyperowitems);
                        notifyDataSetChanged();
                        familydata = "";
                        for (int i = 0; i < mArrayListfamily.size(); i++) {

                            if (mArrayListfamily.get(i).getState()) {
                                familydata = mArrayListfamily.get(i).getTitle() + "," + familydata;
                            }
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * This adapter for the location list works the same way, and each toggle rebuilds
     * locationdata, which is sent as "location".
     */
    public class LocationAdapter extends BaseAdapter {
        Activity context;
        /**
         * This shares the list object with the activity's mArrayListlocation.
         */
        ArrayList<Filtertyperowitems> mArrayListlocation;
        public LocationAdapter(Context context,ArrayList<Filtertyperowitems> mArrayListlocation){
            this.context=(Activity) context;
            this.mArrayListlocation=mArrayListlocation;

        }

        @Override
        public int getCount() {
            return mArrayListlocation.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView=context.getLayoutInflater().inflate(R.layout.filtertyperowitems,null);
            TextView textView= convertView.findViewById(R.id.texttitle);
            textView.setText(mArrayListlocation.get(position).getTitle());
            textView.setTypeface(face4);
            CheckBox checkBox= convertView.findViewById(R.id.checkBox);
            checkBox.setChecked(mArrayListlocation.get(position).getState());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each click replaces the row with its state flipped and joins the checked
                    // titles again. For example, checked rows "P" then "Q" give "Q,P,".
                    if (mArrayListlocation.get(position).getState()){
                        Filtertyperowitems filtertyperowitems=new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListlocation.get(position).getTitle());
                        filtertyperowitems.setState(false);
                        mArrayListlocation.set(position,filtertyperowitems);
                        notifyDataSetChanged();
                        locationdata="";
                        for (int i=0;i<mArrayListlocation.size();i++){
                            if (mArrayListlocation.get(i).getState()){
                                locationdata=mArrayListlocation.get(i).getTitle()+","+locationdata;
                            }
                        }


                    }else{


                        Filtertyperowitems filtertyperowitems=new Filtertyperowitems();
                        filtertyperowitems.setTitle(mArrayListlocation.get(position).getTitle());
                        filtertyperowitems.setState(true);
                        mArrayListlocation.set(position,filtertyperowitems);
                        notifyDataSetChanged();
                        locationdata="";
                        for(int i=0;i<mArrayListlocation.size();i++){
                            if (mArrayListlocation.get(i).getState()){
                                locationdata=mArrayListlocation.get(i).getTitle()+","+locationdata;
                            }
                        }
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Back acts like submit and forwards the current filters to the product list instead of just
     * closing this screen.
     */
    @Override
    public void onBackPressed() {

        // When a family is selected, familydata is rebuilt from the checked rows before its last
        // comma is cut. For example, rows "A" and "C" checked give "C,A". The string then matches
        // the list exactly, even if the incoming extra named a title more than once.
        if (!familydata.equals("")) {
            familydata = "";
            for (int i = 0; i < mArrayListfamily.size(); i++) {

                if (mArrayListfamily.get(i).getState()) {
                    familydata = mArrayListfamily.get(i).getTitle() + "," + familydata;
                }
            }
            familydata = familydata.substring(0, familydata.length() - 1);
        }
        if (!subgroupdata.equals("")) {
            // The other three strings were already rebuilt by their adapters or the response
            // listener, so only their trailing comma is cut here.
            subgroupdata = subgroupdata.substring(0, subgroupdata.length() - 1);
        }
        if (!jewellerydata.equals("")) {
            jewellerydata = jewellerydata.substring(0, jewellerydata.length() - 1);
        }
        if (!locationdata.equals("")){
            locationdata=locationdata.substring(0,locationdata.length()-1);
        }


        Log.d("familydata", "" + familydata);
        Log.d("menuparvalue", "" + menuparvalue);
        Log.d("subgroupdata", "" + subgroupdata);


        Intent i = new Intent(Filter.this, ProductItems.class);
        i.putExtra("menuname", getIntent().getStringExtra("menuname"));
        i.putExtra("menuname1", jewellerydata);
        i.putExtra("filterstate", "yes");
        i.putExtra("family", familydata);
        i.putExtra("sort", getIntent().getStringExtra("sort"));
        // This uses the same weight and price stripping as submit: "1.250 Cts." becomes "1.250"
        // and "$ 1200" becomes "1200".
        i.putExtra("dmin", mEditTextlowdiamondwt.getText().toString().trim().replaceAll("[^0-9.].*", ""));
        i.putExtra("dmax", mEditTexthighdiamondwt.getText().toString().trim().replaceAll("[^0-9.].*", ""));
        i.putExtra("from", mEditTextlowprice.getText().toString().replaceAll("[^0-9.]", ""));
        i.putExtra("to", mEditTextMaxPrice.getText().toString().replaceAll("[^0-9.]", ""));
        i.putExtra("location",""+locationdata);
        i.putExtra("psizemax", getIntent().getStringExtra("psizemax"));
        i.putParcelableArrayListExtra("familyarraylisi", mArrayListfamily);
        i.putParcelableArrayListExtra("jewelleryarraylist", mArrayListjewellerytype);
        i.putParcelableArrayListExtra("subgrouparraylist", mArrayListsubgroup);
        i.putParcelableArrayListExtra("locationarraylist", mArrayListlocation);
        startActivity(i);
        finish();
    }


    /**
     * Shows a progress dialog and queues a POST to the saved server address. The lists are
     * attached when the request ends, either through the listener or through the error callback
     * that calls it.
     */
    public void getproducts() {
       final ProgressDialog pDialog = new ProgressDialog(this);
        // A non-cancelable dialog cannot be closed by back or by a touch outside it, so the screen
        // stays blocked until the lists are attached.
        pDialog.setCancelable(false);

        pDialog.show();
        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The lists shown on this screen come from the intent extras, not from the
                // response body, which is never read. The request only decides when the lists are
                // attached and when the dialog goes away; a failed request attaches them too. The
                // extra keys must match the ones the sender used, spelling included.
                mArrayListfamily = getIntent().getParcelableArrayListExtra("familyarraylisi");
                familyAdapter = new FamilyAdapter(Filter.this, mArrayListfamily);
                mListViewfamilylistview.setAdapter(familyAdapter);

                mArrayListjewellerytype = getIntent().getParcelableArrayListExtra("jewelleryarraylist");
                jewellerytypeAdapter = new JewelleryType(Filter.this, mArrayListjewellerytype);
                mListViewjewellerytypelistview.setAdapter(jewellerytypeAdapter);

                mArrayListsubgroup = getIntent().getParcelableArrayListExtra("subgrouparraylist");
                subGroupadapter = new SubGroup(Filter.this, mArrayListsubgroup);
                mListViewsubgrouplistview.setAdapter(subGroupadapter);

                mArrayListlocation=getIntent().getParcelableArrayListExtra("locationarraylist");
                locationadapter=new LocationAdapter(Filter.this,mArrayListlocation);
                mListViewlocation.setAdapter(locationadapter);

                // Each comma-separated name in the "family" extra is compared with every row
                // title, ignoring case. A match checks that row and prepends the row's own title.
                // For example, "ring,CHAIN" against rows "Ring" and "Chain" gives "Chain,Ring,",
                // and names with no matching row are ignored.
                if (!getIntent().getStringExtra("family").equals("")) {
                    familyarray = getIntent().getStringExtra("family").split(",");

                    for (int i = 0; i < familyarray.length; i++) {
                        for (int j = 0; j < mArrayListfamily.size(); j++) {

                            if (familyarray[i].equalsIgnoreCase(mArrayListfamily.get(j).getTitle())) {
                                Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                                filtertyperowitems.setTitle(mArrayListfamily.get(j).getTitle());
                                filtertyperowitems.setState(true);
                                mArrayListfamily.set(j, filtertyperowitems);
                                familyAdapter.notifyDataSetChanged();
                                familydata = mArrayListfamily.get(j).getTitle() + "," + familydata;
                            }
                        }
                    }
                }
                // The jewellery-type rows are checked from "menuname1" in the same way, and
                // jewellerydata is built in the same way.
                if (!getIntent().getStringExtra("menuname1").equals("")) {
                    jewelleryarray = getIntent().getStringExtra("menuname1").split(",");
                    for (int i = 0; i < jewelleryarray.length; i++) {
                        for (int j = 0; j < mArrayListjewellerytype.size(); j++) {
                            if (jewelleryarray[i].equalsIgnoreCase(mArrayListjewellerytype.get(j).getTitle())) {
                                Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                                filtertyperowitems.setTitle(mArrayListjewellerytype.get(j).getTitle());
                                filtertyperowitems.setState(true);
                                mArrayListjewellerytype.set(j, filtertyperowitems);
                                jewellerytypeAdapter.notifyDataSetChanged();
                                jewellerydata = mArrayListjewellerytype.get(j).getTitle() + "," + jewellerydata;
                            }
                        }
                    }

                }
                // The subgroup rows are checked from the "subgroup" extra in the same way.
                if (!getIntent().getStringExtra("subgroup").equals("")) {
                    subgrouparray = getIntent().getStringExtra("subgroup").split(",");
                    for (int i = 0; i < subgrouparray.length; i++) {
                        for (int j = 0; j < mArrayListsubgroup.size(); j++) {
                            if (subgrouparray[i].equalsIgnoreCase(mArrayListsubgroup.get(j).getTitle())) {
                                Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
                                filtertyperowitems.setTitle(mArrayListsubgroup.get(j).getTitle());
                                filtertyperowitems.setState(true);
                                mArrayListsubgroup.set(j, filtertyperowitems);
                                subGroupadapter.notifyDataSetChanged();
                                subgroupdata = mArrayListsubgroup.get(j).getTitle() + "," + subgroupdata;
                            }
                        }
                    }
                }
                // The location rows are checked from the "location" extra in the same way.
                if (!getIntent().getStringExtra("location").equals("")){
                    locationgrouparray=getIntent().getStringExtra("location").split(",");

                    for(int i=0;i<locationgrouparray.length;i++){
                        for(int j=0;j<mArrayListlocation.size();j++){

                            if(locationgrouparray[i].equalsIgnoreCase(mArrayListlocation.get(j).getTitle())){
                                Filtertyperowitems filtertyperowitems=new Filtertyperowitems();
                                filtertyperowitems.setTitle(mArrayListlocation.get(j).getTitle());
                                filtertyperowitems.setState(true);
                                mArrayListlocation.set(j,filtertyperowitems);
                                locationadapter.notifyDataSetChanged();
                                locationdata=mArrayListlocation.get(j).getTitle()+","+locationdata;
                            }
                        }
                    }
                }

                // Dismissing here ends the wait once all four lists are attached and checked.
                pDialog.dismiss();
                mListViewsubgrouplistview.setFocusable(false);
                mListViewfamilylistview.setFocusable(false);
                mListViewjewellerytypelistview.setFocusable(false);
            }
        };
        // The URL is the "Serverip" preference followed by the service path. With nothing saved,
        // the default "" leaves only the path.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesurlchk.getString("Serverip", "") + "/webservices/productfilter.aspx?", listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // null is passed on because onResponse never reads its argument. The lists are
                // still loaded after a failure.
                error.printStackTrace();
                pDialog.dismiss();
                listener.onResponse(null);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("menu", "newarrivals");
                params.put("family", "");
                params.put("subgroup", "");
                params.put("from", "");
                params.put("to", "");
                params.put("dmin", "");
                params.put("dmax", "");
                params.put("sort", "");
                params.put("psizemax", "21");
                Log.d("paams......:", "" + params);


                return params;
            }
        };
        // Turning off the cache means each opening of the screen sends a new request.
        stringRequest.setShouldCache(false);
        // The timeout is 500000 ms, about 8.3 minutes, with Volley's default retry count and
        // backoff multiplier. The blocking dialog stays up that long if the server does not
        // answer.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(stringRequest);

    }


    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
//Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
//If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 asks for the keyboard to be hidden even if the user opened it
        // explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
