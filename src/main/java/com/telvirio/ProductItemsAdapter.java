/*
 * Shows a list of ProductModel rows as grid cells and lets the user either open a product's detail
 * screen or add it to a wishlist. getView binds each row's text, its server image through Picasso
 * and a wish icon chosen from getStatusimage. Tapping the icon of a row marked "no" calls
 * getproductsdetail, which posts the row's id through Volley, builds a price from the stone, metal
 * and labour arrays in the reply and several percentage preferences, then replaces the row with a
 * copy marked "yes", stores it through DatabaseHelper and calls wishcount on the callback. Tapping
 * the row saves its id, position, pieces and location in the default SharedPreferences and starts
 * ProductDetailPage. The adapter keeps the caller's list object, so the row replaced after a
 * wishlist add is seen by the caller too.
 */
package com.telvirio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductItemsAdapter extends BaseAdapter {

    /**
     * Held as an Activity because getView needs getLayoutInflater and the click handlers call
     * startActivity on it.
     */
    Activity mContext;
    /**
     * The caller's list itself, not a copy, so set() in getproductsdetail changes the caller's
     * list too.
     */
    ArrayList<ProductModel> mArrayListProductModel;
    /**
     * The constructor gives both fields the default SharedPreferences, so Serverip reads the same
     * value through either one.
     */
    SharedPreferences preferences,preferencesurlchk;
    String menuname, location;
    DatabaseHelper dbhelper;
    Typeface face2;
    /**
     * Callback whose wishcount is called only after an item has been written to the wishlist
     * table.
     */
    com.telvirio.wishlistinterface wishlistinterface;
    /**
     * Shared editor for the row click handler, which commits its values before starting the detail
     * screen.
     */
    SharedPreferences.Editor editor;

    /**
     * The context is cast to Activity here, so passing any other Context throws
     * ClassCastException.
     */
    public ProductItemsAdapter(Context context, ArrayList<ProductModel> productModels, wishlistinterface listinterface, String menuname, String location) {
        mContext = (Activity) context;
        mArrayListProductModel = productModels;
        wishlistinterface = listinterface;
        dbhelper = new DatabaseHelper(context);
        this.menuname = menuname;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // The font is loaded from assets once for the adapter and then reused on every bound row.
        face2 = Typeface.createFromAsset(context.getAssets(), "font/Calibri.ttf");
        preferencesurlchk = PreferenceManager.getDefaultSharedPreferences(context);
        this.location = location;
    }

    @Override
    public int getCount() {
        // One grid cell per list entry; an empty list shows no cells.
        return mArrayListProductModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read mArrayListProductModel by position directly, so neither getItem nor getItemId
        // is used inside this class.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new cell is inflated and its five views are looked up once and cached in a ViewHolder
        // tag; a recycled cell reuses the tag.
        if (view == null) {

            holder = new ViewHolder();
            view = mContext.getLayoutInflater().inflate(R.layout.griditem, null);
            holder.mImageViewProduct = view.findViewById(R.id.picture);
            holder.mTextViewSkuName = view.findViewById(R.id.description);
            holder.mTextViewItemName = view.findViewById(R.id.rstag);
            holder.mTextViewPrice = view.findViewById(R.id.price_text);
            holder.mImageViewwish = view.findViewById(R.id.wish);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }


        // Set on every bind, because a recycled cell may come from any earlier position.
        holder.mTextViewItemName.setTypeface(face2);
        // Slashes are swapped for hyphens so the SKU name can sit in the image path, for example
        // "AB/12" becomes "AB-12" and the request asks for "~/image/AB-12.jpg".
        String imgname = mArrayListProductModel.get(position).getSkuName().replaceAll("/", "-");
        Log.d("urlimgda", "" + imgname);

        // The Serverip preference is joined directly to "testHandler.ashx", so it must already
        // hold any trailing slash; noimg shows while loading and if the load fails.
        Picasso.with(mContext).load(preferencesurlchk.getString("Serverip", null) + "testHandler.ashx?imgPath=~/image/" + imgname + ".jpg&width=300&height=201").placeholder(R.drawable.noimg).error(R.drawable.noimg).into(holder.mImageViewProduct);


        holder.mTextViewSkuName.setText(mArrayListProductModel.get(position).getSkuName());
        holder.mTextViewItemName.setText(mArrayListProductModel.get(position).getItemName());
        // The stored price string is shown as is after "$ ", with no number formatting.
        holder.mTextViewPrice.setText("$ " + mArrayListProductModel.get(position).getPrice());


        // Only the exact string "no" shows the empty icon; any other value shows the filled one,
        // and getStatusimage must not be null.
        if (mArrayListProductModel.get(position).getStatusimage().equals("no")) {
            holder.mImageViewwish.setImageResource(R.drawable.wishlist);
        } else {
            holder.mImageViewwish.setImageResource(R.drawable.fillwishlist);
        }
        Log.d("stockpcs111111111111", mArrayListProductModel.get(position).getStockPcs());


        // Listeners are set again on every bind so that a recycled cell answers for its new
        // position rather than its old one.
        holder.mImageViewwish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a row still marked "no" fetches details; once getproductsdetail marks it
                // "yes", later taps only show the toast.
                if (mArrayListProductModel.get(position).getStatusimage().equals("no")) {
                    String id = mArrayListProductModel.get(position).getId();
                    getproductsdetail(position, id);

                } else {
                    Toast.makeText(mContext, "Product has been already added in wishlist.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same values go both into the Intent extras and into preferences; the
                // position is a string in the extras but an int in preferences.
                String id = mArrayListProductModel.get(position).getId();
                Intent i = new Intent(mContext, ProductDetailPage.class);
                i.putExtra("productid", id);
                i.putExtra("position", position + "");
                i.putExtra("pcs", mArrayListProductModel.get(position).getStockPcs());
                editor.putString("productid", id);
                editor.putInt("position", position);
                editor.putString("pcs", mArrayListProductModel.get(position).getStockPcs());
                editor.putString("locationname", mArrayListProductModel.get(position).getLocationname());
                // commit writes synchronously, so the values are stored before ProductDetailPage
                // starts.
                editor.commit();
                mContext.startActivity(i);
            }
        });
        return view;
    }

    /**
     * Caches the five views found in a cell so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView mTextViewSkuName;
        TextView mTextViewItemName;
        TextView mTextViewPrice;
        ImageView mImageViewProduct;
        ImageView mImageViewwish;
    }

    /**
     * Posts skuid and domain to the Productdetail page, and on a JSON reply derives a price and
     * adds the row at pos to the wishlist for the default cart.
     */
    public void getproductsdetail(final int pos, final String skuid) {

        // The dialog cannot be cancelled, so the screen stays blocked until the response or error
        // listener dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setCancelable(false);
        pDialog.show();
        // The URL ends in "?" while skuid and domain travel as form fields supplied by getParams.
        StringRequest request = new StringRequest(Request.Method.POST, preferences.getString("Serverip", null) +"webservices/Productdetail.aspx?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();
                // The sums start at zero on every call and gather over every object and sub-array
                // in the reply.
                double skuPrice = 0.0, metalTotalPrice = 0.0, labourTotalPrice = 0.0, DiamondTotalPrice = 0.0, CsTotalPrice = 0.0;
                double CsAdj = 0.0, DiamondAdj = 0.0, netprice = 0.0;

                try {
                    // A reply holding an HTML doctype is not parsed, and the row and wishlist stay
                    // as they were.
                    if (response.contains("<!DOCTYPE html>")) {

                    } else {
                        // Each array element must hold stonedetail, metaldetail and Productdetail
                        // arrays; a missing key throws JSONException, which the catch below takes.
                        JSONArray jsonarray = new JSONArray(response);
                        Log.d("jsonarrayvalue.::::::", "" + jsonarray);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            pDialog.dismiss();
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            Log.d("jsonobject.::::::", "" + jsonobj);

                            JSONArray jsonarraydiamond = jsonobj.getJSONArray("stonedetail");
                            for (int d = 0; d < jsonarraydiamond.length(); d++) {
                                JSONObject jdiamond = jsonarraydiamond.getJSONObject(d);
                                // Every stone adds price times weight to skuPrice whatever its
                                // optdc, so a stone priced 470 with weight 0.5 adds 235.
                                double stonetotal = (Double.parseDouble(jdiamond.getString("StonePrice")) * Double.parseDouble(jdiamond.getString("StoneWeight")));
                                skuPrice = skuPrice + stonetotal;

                                // An optdc of "0" takes the diamond path with diaptxt and diamtxt;
                                // any other value takes the colour stone path with clrstxt and
                                // clrmtxt.
                                if (jdiamond.getString("optdc").equalsIgnoreCase("0")) {

                                    // diaptxt is used only when present, non-empty and above zero;
                                    // a value that is not a number throws NumberFormatException
                                    // and ends the whole add in the catch.
                                    if (preferences.getString("diaptxt", null) != null && !preferences.getString("diaptxt", null).equals("") && Double.parseDouble(preferences.getString("diaptxt", null)) > 0) {

                                        // The stone rate is grossed up by the diaptxt percentage,
                                        // then rounded up to a multiple of 100. With StonePrice
                                        // 470 and diaptxt 8, 470 / 0.92 = 510.87, so steps = 5 and roundedrate
                                        // = 600. With StonePrice 460, 460 / 0.92 = 500 exactly and
                                        // roundedrate stays 500. A diaptxt of 100 or more divides by zero
                                        // or by a negative number.
                                        double amount = Double.parseDouble(jdiamond.getString("StonePrice")) / ((100 - Double.parseDouble(preferences.getString("diaptxt", null))) / 100);

                                        // Round the grossed-up rate up to the next multiple of 100
                                        int roundedrate;
                                        // Both branches compute DiamondAdj the same way; they
                                        // differ only in whether the rate is already a multiple of
                                        // 100 or moves up to the next one.
                                        if (amount % 100 == 0) {

                                            int steps = (int) (amount / 100);
                                            Log.d("tc", "" + steps);
                                            roundedrate = steps * 100;
                                            Log.d("tc", "" + roundedrate);
                                            // DiamondAdj is the rounded rate times the weight,
                                            // less the stone amount the server already charged.
                                            // With roundedrate 600, StoneWeight 0.5 and StoneAmount 230,
                                            // this gives 300 - 230 = 70.
                                            DiamondAdj = roundedrate * Double.parseDouble(jdiamond.getString("StoneWeight")) - Double.parseDouble(jdiamond.getString("StoneAmount"));

                                        } else {

                                            int steps = (int) (amount / 100);
                                            Log.d("tc", "" + steps);
                                            roundedrate = (steps + 1) * 100;
                                            Log.d("tc", "" + roundedrate);
                                            DiamondAdj = roundedrate * Double.parseDouble(jdiamond.getString("StoneWeight")) - Double.parseDouble(jdiamond.getString("StoneAmount"));
                                        }

                                        // A positive diamtxt takes that percentage of the rounded
                                        // rate per unit of weight off DiamondAdj; with roundedrate
                                        // 600, diamtxt 10 and weight 0.5, 30 is taken off, so 70
                                        // becomes 40.
                                        if (preferences.getString("diamtxt", null) != null && !preferences.getString("diamtxt", null).equals("") && Double.parseDouble(preferences.getString("diamtxt", null)) > 0) {

                                            DiamondAdj = DiamondAdj - roundedrate * Double.parseDouble(preferences.getString("diamtxt", null)) / 100 * Double.parseDouble(jdiamond.getString("StoneWeight"));

                                        }
                                        DiamondTotalPrice += DiamondAdj;

                                    } else {
                                        if (preferences.getString("diamtxt", null) != null && !preferences.getString("diamtxt", null).equals("") && Double.parseDouble(preferences.getString("diamtxt", null)) > 0) {

                                            // Without diaptxt the discount is worked from the raw
                                            // StonePrice, so with StonePrice 470, diamtxt 10 and
                                            // weight 0.5 it subtracts 23.5.
                                            DiamondAdj = DiamondAdj - Double.parseDouble(jdiamond.getString("StonePrice")) * Double.parseDouble(preferences.getString("diamtxt", null)) / 100 * Double.parseDouble(jdiamond.getString("StoneWeight"));
                                        }
                                        DiamondTotalPrice = DiamondAdj;
                                    }
                                } else {

                                    // clrstxt must be present, non-empty and above zero, as
                                    // diaptxt must on the diamond path.
                                    if (preferences.getString("clrstxt", null) != null && !preferences.getString("clrstxt", null).equals("") && Double.parseDouble(preferences.getString("clrstxt", null)) > 0) {

                                        // Works like the diamond rate but uses clrstxt and steps
                                        // of 25. With StonePrice 95 and clrstxt 8, 95 / 0.92 =
                                        // 103.26, so steps = 4 and roundedrate = 125. With StonePrice 92 the
                                        // result is exactly 100 and roundedrate stays 100.
                                        double amount = Double.parseDouble(jdiamond.getString("StonePrice")) / ((100 - Double.parseDouble(preferences.getString("clrstxt", null))) / 100);
                                        // Round the grossed-up rate up to the next multiple of 25
                                        int roundedrate;
                                        // An exact multiple of 25 keeps its rate; any other value
                                        // moves up to the next multiple of 25.
                                        if (amount % 25 == 0) {

                                            int steps = (int) (amount / 25);
                                            Log.d("tc", "" + steps);
                                            roundedrate = steps * 25;
                                            Log.d("tc", "" + roundedrate);
                                            CsAdj = roundedrate * Double.parseDouble(jdiamond.getString("StoneWeight")) - Double.parseDouble(jdiamond.getString("StoneAmount"));

                                        } else {

                                            int steps = (int) (amount / 25);
                                            Log.d("tc", "" + steps);
                                            roundedrate = (steps + 1) * 25;
                                            Log.d("tc", "" + roundedrate);
                                            CsAdj = roundedrate * Double.parseDouble(jdiamond.getString("StoneWeight")) - Double.parseDouble(jdiamond.getString("StoneAmount"));
                                        }

                                        if (preferences.getString("clrmtxt", null) != null && !preferences.getString("clrmtxt", null).equals("") && Double.parseDouble(preferences.getString("clrmtxt", null)) > 0) {

                                            // With roundedrate 125, clrmtxt 4 and weight 2, 10 is
                                            // subtracted from CsAdj.
                                            CsAdj = CsAdj - roundedrate * Double.parseDouble(preferences.getString("clrmtxt", null)) / 100 * Double.parseDouble(jdiamond.getString("StoneWeight"));
                                        }
                                        CsTotalPrice += CsAdj;

                                    } else {
                                        if (preferences.getString("clrmtxt", null) != null && !preferences.getString("clrmtxt", null).equals("") && Double.parseDouble(preferences.getString("clrmtxt", null)) > 0) {

                                            // Without clrstxt the discount uses the raw
                                            // StonePrice, so StonePrice 95, clrmtxt 4 and weight 2
                                            // subtract 7.6.
                                            CsAdj = CsAdj - Double.parseDouble(jdiamond.getString("StonePrice")) * Double.parseDouble(preferences.getString("clrmtxt", null)) / 100 * Double.parseDouble(jdiamond.getString("StoneWeight"));
                                        }
                                        CsTotalPrice = CsAdj;
                                    }
                                }
                            }

                            JSONArray jsonarraymetal = jsonobj.getJSONArray("metaldetail");
                            for (int m = 0; m < jsonarraymetal.length(); m++) {
                                JSONObject jarraymetal = jsonarraymetal.getJSONObject(m);
                                // Each metal entry adds Price times weight, so Price 50 and weight
                                // 3.2 add 160.
                                double metaltotal = Double.parseDouble(jarraymetal.getString("Price")) * Double.parseDouble(jarraymetal.getString("weight"));
                                metalTotalPrice = metalTotalPrice + metaltotal;
                            }

                            JSONArray jsonarrayproduct = jsonobj.getJSONArray("Productdetail");
                            for (int pdct = 0; pdct < jsonarrayproduct.length(); pdct++) {
                                JSONObject jproduct = jsonarrayproduct.getJSONObject(pdct);
                                // Labour is LabourRate times Netwt for each Productdetail entry,
                                // summed over all entries.
                                double labourrate = Double.parseDouble(jproduct.getString("LabourRate")) * Double.parseDouble(jproduct.getString("Netwt"));
                                labourTotalPrice = labourTotalPrice + labourrate;
                            }
                        }

                        netprice = skuPrice + metalTotalPrice + labourTotalPrice + DiamondTotalPrice + CsTotalPrice;
                        Log.d("response1.:::::::", "" + netprice);
                        // The total is divided by 100 and rounded to the nearest whole number, so
                        // 123456 becomes 1234.56 and then 1235.0.
                        netprice = Math.round(netprice / 100);
                        Log.d("response1.:::::::", "" + netprice);

                        // The new model copies every field from the current row except price,
                        // which takes the derived value, and statusimage, which is set to "yes".
                        ProductModel productModel = new ProductModel();

                        productModel.setRowNum(mArrayListProductModel.get(pos).getRowNum());
                        productModel.setId(mArrayListProductModel.get(pos).getId());
                        productModel.setSkuId(mArrayListProductModel.get(pos).getSkuId());
                        productModel.setReadyId(mArrayListProductModel.get(pos).getReadyId());
                        productModel.setSkuName(mArrayListProductModel.get(pos).getSkuName());
                        productModel.setItemName(mArrayListProductModel.get(pos).getItemName());
                        productModel.setStyleName(mArrayListProductModel.get(pos).getStyleName());
                        productModel.setSgroupName(mArrayListProductModel.get(pos).getSgroupName());
                        productModel.setMetalName(mArrayListProductModel.get(pos).getMetalName());
                        productModel.setSizeName(mArrayListProductModel.get(pos).getSizeName());
                        productModel.setItemLength(mArrayListProductModel.get(pos).getItemLength());
                        productModel.setColorName(mArrayListProductModel.get(pos).getColorName());
                        productModel.setGrosswt(mArrayListProductModel.get(pos).getGrosswt());
                        productModel.setNetwt(mArrayListProductModel.get(pos).getNetwt());
                        productModel.setDesignno(mArrayListProductModel.get(pos).getDesignno());
                        productModel.setStockPcs(mArrayListProductModel.get(pos).getStockPcs());
                        // Drop the trailing ".0" of the rounded price
                        String price = netprice + "";
                        // The text "1235.0" loses its last two characters and becomes "1235".
                        String price1 = price.substring(0, (price.length()) - 2);
                        productModel.setPrice(price1);
                        productModel.setOfferprice(mArrayListProductModel.get(pos).getOfferprice());
                        productModel.setRemark(mArrayListProductModel.get(pos).getRemark());
                        productModel.setTotalDiaWt(mArrayListProductModel.get(pos).getTotalDiaWt());
                        productModel.setTotalDiaPcs(mArrayListProductModel.get(pos).getTotalDiaPcs());
                        productModel.setTotalCsWt(mArrayListProductModel.get(pos).getTotalCsWt());
                        productModel.setTotalCsPcs(mArrayListProductModel.get(pos).getTotalCsPcs());
                        productModel.setShowHide(mArrayListProductModel.get(pos).getShowHide());
                        productModel.setMDate(mArrayListProductModel.get(pos).getMDate());
                        productModel.setIsCommon(mArrayListProductModel.get(pos).getIsCommon());
                        // Marking "yes" makes the next bind show the filled icon and makes later
                        // icon taps show the toast instead of refetching.
                        productModel.setStatusimage("yes");
                        productModel.setLocationname(mArrayListProductModel.get(pos).getLocationname());

                        productModel.setQty(mArrayListProductModel.get(pos).getQty());

                        // The row is marked, the item stored and the wishlist count refreshed only
                        // when a default cart is chosen.
                        if (preferences.getString("defaultCart", null) != null) {
                            // The row is swapped before Add_wishdata, so the getters in that call
                            // read the new model with the derived price and "yes" status.
                            mArrayListProductModel.set(pos, productModel);
                            // Redraws the grid so the cell at pos shows the new price and the
                            // filled icon.
                            notifyDataSetChanged();


                            // Writes the row under the defaultCart preference value, with price1
                            // as the price and the literal "1" in the place after the status.
                            dbhelper.Add_wishdata(preferences.getString("defaultCart", null), mArrayListProductModel.get(pos).getRowNum(), mArrayListProductModel.get(pos).getId(), mArrayListProductModel.get(pos).getSkuId(), mArrayListProductModel.get(pos).getReadyId(), mArrayListProductModel.get(pos).getSkuName(), mArrayListProductModel.get(pos).getItemName(), mArrayListProductModel.get(pos).getStyleName(), mArrayListProductModel.get(pos).getSgroupName(), mArrayListProductModel.get(pos).getMetalName(), mArrayListProductModel.get(pos).getSizeName(), mArrayListProductModel.get(pos).getItemLength(), mArrayListProductModel.get(pos).getColorName(), mArrayListProductModel.get(pos).getGrosswt(), mArrayListProductModel.get(pos).getDesignno(), mArrayListProductModel.get(pos).getStockPcs(), price1, mArrayListProductModel.get(pos).getOfferprice(), mArrayListProductModel.get(pos).getRemark(), mArrayListProductModel.get(pos).getTotalDiaWt(), mArrayListProductModel.get(pos).getTotalDiaPcs(), mArrayListProductModel.get(pos).getTotalCsWt(), mArrayListProductModel.get(pos).getTotalCsPcs(), mArrayListProductModel.get(pos).getShowHide(), mArrayListProductModel.get(pos).getMDate(), mArrayListProductModel.get(pos).getIsCommon(), mArrayListProductModel.get(pos).getStatusimage(), "1", mArrayListProductModel.get(pos).getNetwt(), mArrayListProductModel.get(pos).getLocationname());

                            Toast.makeText(mContext, "Your Product has been added in wishlist.", Toast.LENGTH_SHORT).show();
                            // Lets the host update its wishlist count after the insert.
                            wishlistinterface.wishcount();
                        } else {
                            // With no default cart the list is left unchanged, so the row stays
                            // "no" and a later tap tries again.
                            Toast.makeText(mContext, "Please Choose defalut Cart", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    // Any JSON or number parse error ends here; the dialog was already dismissed
                    // at the top of onResponse and the row stays "no".
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network or server error the dialog is closed with no message to the user,
                // and the row stays unchanged.
                volleyError.printStackTrace();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // skuid is the row's getId value passed in from the click handler, and domain
                // repeats the Serverip preference.
                Map<String, String> params = new HashMap<>();
                params.put("skuid", skuid);
                params.put("domain", preferences.getString("Serverip", null));
                Log.d("Params:::::::::", "" + params);
                return params;

            }
        };
        // Caching is off, so each tap on the icon sends a fresh request.
        request.setShouldCache(false);
        // Each attempt may wait 500000 ms, that is 500 seconds, with Volley's default retry count
        // and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the shared queue returned by Controller.getInstance, and its
        // listeners fire later on the main thread.
        Controller.getInstance().addToRequestQueue(request);
    }
}
