/*
 * Builds an HTML catalogue of the products in the current cart, shows it in a WebView, writes the
 * same HTML to an A4 PDF on external storage and lets the user share that PDF. All work happens in
 * onCreate. Products come from DatabaseHelper for the cart named by the defaultCart preference.
 * Each product image is fetched synchronously from the Serverip base to choose its layout, and the
 * per-product rows are appended between a fixed header and a footer that holds the grand total.
 * StrictMode is relaxed so these network reads can run on the main thread.
 */
package com.telvirio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MakeInvoiceLiveCatalog extends Activity {
    WebView mWebView;
    TextView textView;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    /**
     * Set only once the PDF name has been built; the share button sends this path.
     */
    File pdfPath;
    ImageView mImageViewpdf;
    String fileName;
    String value;
    String itemprice;
    ArrayList<ProductModel> mArrayListWishList;
    DatabaseHelper dbhelper;
    SharedPreferences preferencesurlchk;
    File root;    File gpxfile = null;
    /**
     * format prints counts as whole numbers (3.0 → "3"), format1 forces two decimals on carat
     * weights (0.5 → "0.50"), and format7 forces three decimals on gram weights with no required
     * integer digit (0.25 → ".250").
     */
    DecimalFormat format = new DecimalFormat("##");
    DecimalFormat format1 = new DecimalFormat("0.00");
    DecimalFormat format7 = new DecimalFormat("##.000");

    private Handler handler= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livecatalogpdf);
        preferencesurlchk = PreferenceManager.getDefaultSharedPreferences(this);
        mImageViewpdf = findViewById(R.id.nxtIcon);
        mWebView = findViewById(R.id.webview);
        textView = findViewById(R.id.textViewtxt);
        dbhelper = new DatabaseHelper(MakeInvoiceLiveCatalog.this);
        progressBar = findViewById(R.id.progressBar);
        // Every later loop walks this list, so its order is the row order in the page and the PDF.
        mArrayListWishList = dbhelper.getAllWishlistProduct(preferencesurlchk.getString("defaultCart",null));
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The non-cancelable dialog blocks the screen until the WebView reports full progress.
        progressDialog.show();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Only a 100% progress report dismisses the dialog; lower values just update the
                // bar and the percent text.
                if (progress==100){
                    progressDialog.cancel();
                }
                textView.setText(progress + " %");
            }
        });

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        int sum =0;
        for(int i=0;i<mArrayListWishList.size();i++){
            // Quantity and price are parsed as int, so a non-numeric value throws
            // NumberFormatException out of onCreate. Example: qty 2 at price 150 plus qty 1 at
            // price 300 gives a sum of 600.
            sum = sum+ ((Integer.parseInt(mArrayListWishList.get(i).getQty())) * (Integer.parseInt(mArrayListWishList.get(i).getPrice())));
        }
        // The grand total is shown as sum × 100, so 600 becomes "60000"; each line's price and
        // subtotal below use the same × 100, so the columns agree.
        String grandtotal = ""+(sum * 100);
        // Serverip is joined here without a separator but with "/image/" for product images, so
        // the stored base value sets the slashes in both paths.
        String logourl = preferencesurlchk.getString("Serverip",null)+"image/logo.jpg";
        String header =  "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body><div align=\"center\"> <img src=\""+logourl+"\" /></div><table width=\"100%\" style=\"font-family:arial, Geneva, sans-serif; margin:0 auto; font-weight:normal; \" border=\"0\" cellspacing=\"0\" cellpadding=\"10\"><thead bgcolor=\"#000000\" style=\"color:#FFF;\"><tr bgcolor='black' color='white' align=\"left\"><th width=\"40%\">IMAGE</th><th>ITEM DETAILS</th></tr></thead><tbody>";
        String items="";

        for(int i1=0; i1<mArrayListWishList.size();i1++) {
            String skuname = mArrayListWishList.get(i1).getSkuName();
            String novalue = "-";
            // Slashes in the SKU become dashes so the name stays one path segment, e.g. "AB/12" →
            // "AB-12.jpg".
            String imgname = skuname.replaceAll("/","-");
            Log.d("urlimgda",""+imgname);
            String url = preferencesurlchk.getString("Serverip",null)+"/image/"+imgname+".jpg";
            Double NetWt = Double.parseDouble(mArrayListWishList.get(i1).getGrosswt());
            Log.d("dddd",url);
            Bitmap myBitmap = null;
            int w = 0;
            int h = 0;
            // Permits the network reads below on the main thread; it is set inside the loop, so it
            // is reapplied for each product.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL imageurl;
            try {

                imageurl = new URL(url);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // With a null URL, openConnection below throws, and that routes the product to the
                // placeholder branch.
                imageurl = null;
            }
            try {
                // The image is downloaded only to learn its width and height; the HTML still
                // refers to it by URL.
                myBitmap = BitmapFactory.decodeStream(imageurl.openConnection().getInputStream());
                w = myBitmap.getWidth();
                h = myBitmap.getHeight();
            } catch (Exception e) {
                // fall back to a placeholder image when the product image can't be loaded: no
                // address, no reply or a reply that is not an image
                url = "http://images.example/upload/products/noimg.jpg";
                try {
                    URL noImageUrl = new URL("http://images.example/upload/products/noimg.jpg");
                    myBitmap = BitmapFactory.decodeStream(noImageUrl.openConnection().getInputStream());
                    w = myBitmap.getWidth();
                    h = myBitmap.getHeight();
                } catch (Exception e2){
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
            String styleString;
            // A style of "-" prints as empty; otherwise only the text before the first slash is
            // kept, e.g. "Bridal/Gold" → "Bridal".
            if (mArrayListWishList.get(i1).getStyleName().equals(novalue)) {
                styleString = "";
            } else {
                styleString = mArrayListWishList.get(i1).getStyleName();
                if (mArrayListWishList.get(i1).getStyleName().contains("/")){

                    int indx = mArrayListWishList.get(i1).getStyleName().indexOf("/");
                    styleString = mArrayListWishList.get(i1).getStyleName().substring(0,indx);
                }
            }
            String sizeString;
            // Both branches yield the size name unchanged, with "-" printed as is.
            if (mArrayListWishList.get(i1).getSizeName().equals(novalue)) {
                sizeString = novalue;
            } else {
                sizeString = mArrayListWishList.get(i1).getSizeName();
            }
            String diastring;
            // Diamond weight: an empty value prints the zero text; a plain number is formatted to
            // two decimals with its piece count; a value containing "Cts" has its last four
            // characters removed first.
            if (!mArrayListWishList.get(i1).getTotalDiaWt().equals("")) {
                if (!mArrayListWishList.get(i1).getTotalDiaWt().contains("Cts")){
                    String stringTotalDiaamt = mArrayListWishList.get(i1).getTotalDiaWt();
                    String s = format1.format(Double.parseDouble(stringTotalDiaamt));
                    // Example: weight "1.5" with pieces "12" gives "1.50 Cts / 12 Pcs"; a weight
                    // that rounds to 0.00 prints the fixed zero text whatever the piece count.
                    if (!s.equals("0.00")) {
                        diastring = s + " Cts" + " / " + format.format(Double.parseDouble(mArrayListWishList.get(i1).getTotalDiaPcs())) + " Pcs";
                    } else {
                        diastring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
                    }

                } else {
                    String stringTotalDiaamt = mArrayListWishList.get(i1).getTotalDiaWt();
                    // strip the trailing " Cts" suffix
                    stringTotalDiaamt = stringTotalDiaamt.substring(0,stringTotalDiaamt.length() - 4);
                    // If the trimmed weight still doesn't parse, NumberFormatException leaves
                    // onCreate.
                    String s = format1.format(Double.parseDouble(stringTotalDiaamt));
                    if (!s.equals("0.00")) {
                        try {
                            diastring = s + " Cts" + " / " + format.format(Double.parseDouble(mArrayListWishList.get(i1).getTotalDiaPcs())) + " Pcs";
                        } catch (NumberFormatException e){

                            // When the piece count doesn't parse, only the formatted weight is
                            // shown, without the Cts label.
                            diastring= s;
                            e.printStackTrace();
                        }

                    } else {
                        diastring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
                    }
                }
            } else {
                diastring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
            }
            String csstring;
            // The Cs weight follows the same rules as the diamond weight, but in the suffixed case
            // the trimming and both parses are guarded.
            if (!mArrayListWishList.get(i1).getTotalCsWt().equals("")){
                if (!mArrayListWishList.get(i1).getTotalCsWt().contains("Cts")){
                    String stringTotalCsamt = mArrayListWishList.get(i1).getTotalCsWt();
                    String s = format1.format(Double.parseDouble(stringTotalCsamt));
                    if (!s.equals("0.00")) {
                        csstring = "" + s + " Cts" + " / " + format.format(Double.parseDouble(mArrayListWishList.get(i1).getTotalCsPcs())) + " Pcs";
                    } else {
                        csstring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
                    }
                } else {

                    String stringTotalCsamt = "";

                    try {

                        stringTotalCsamt = mArrayListWishList.get(i1).getTotalCsWt();
                        // strip the trailing " Cts" suffix
                        stringTotalCsamt = stringTotalCsamt.substring(0, stringTotalCsamt.length() - 4);

                    } catch (IndexOutOfBoundsException c){
                        c.printStackTrace();
                        stringTotalCsamt = "";
                    }

                    String s = stringTotalCsamt;
                    try {
                        s = format1.format(Double.parseDouble(stringTotalCsamt));
                    } catch (NumberFormatException n){
                        // On a parse failure s keeps the unparsed text; e.g. "" with pieces "2"
                        // prints " Cts / 2 Pcs", because "" is not "0.00".
                        n.printStackTrace();
                    }

                    if (!s.equals("0.00")) {
                        try {
                            csstring = s + " Cts" + " / " + format.format(Double.parseDouble(mArrayListWishList.get(i1).getTotalCsPcs())) + " Pcs";
                        } catch (NumberFormatException n){
                            n.printStackTrace();
                            // When the piece count doesn't parse, the Cs cell shows only s.
                            csstring = s;
                        }


                    } else {
                        csstring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
                    }
                }

            } else {
                csstring = "0.00" + " Cts" + " / " + format.format(Double.parseDouble("0")) + " Pcs";
            }
            // The line subtotal is qty × price, shown × 100 like the grand total; e.g. qty 2 at
            // price 150 shows price "15000" and subtotal "30000".
            int amt = (Integer.parseInt(mArrayListWishList.get(i1).getQty())) * (Integer.parseInt(mArrayListWishList.get(i1).getPrice()));
            itemprice = ""+(Integer.parseInt(mArrayListWishList.get(i1).getPrice()))*100;
            String total = ""+amt*100;
            // The Cs row is left out only when the Cs text is exactly the zero value; otherwise
            // both branches build the same markup. Images wider than tall get a 240px width and
            // all others a 240px height.
            if (csstring.equalsIgnoreCase("0.00 Cts / 0 Pcs")){
                items = items +
                        "  <tr>\n" +
                        "    <td style=\"width:1000px;\">"+   (w>h ? "<img width=\"240px\"   src=\""+url+"\"/>" :  "<img height=\"240px\"  src=\""+url+"\"/>" + "" ) +
                        "</td>\n    <td>\n    \t" +
                        "<table style=\"font-family:arial, Geneva, sans-serif; margin:0 auto; font-weight:normal; font-size:10px;\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n          <tr>\n            <td>SKU</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getSkuName()+"</td>\n          </tr>\n          <tr>\n            <td>Metal</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getMetalName()+"</td>\n          </tr>\n          <tr>\n            <td>Net Wt</td>\n            <td align=\"right\">"+format7.format(Double.parseDouble(mArrayListWishList.get(i1).getGrosswt()))+"Gms."+"</td>\n          </tr>\n          <tr>\n            <td>Collection</td>\n            <td align=\"right\">"+styleString+"</td>\n          </tr>\n          <tr>\n            <td>Item</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getItemName()+"</td>\n          </tr>\n          <tr>\n            <td>Size</td>\n            <td align=\"right\">"+sizeString+"</td>\n          </tr>\n          <tr>\n            <td>Dia</td>\n            <td align=\"right\">"+diastring+"</td>\n          </tr>\n          <tr>\n            <td>Price</td>\n            <td align=\"right\">"+itemprice+"</td>\n          </tr>\n        </table>\n        " +
                        "\n    </td>\n" +
                        "  </tr>\n  <tr>\n  <td><table width=\"100%\" style=\"font-family:arial, Geneva, sans-serif; margin:0 auto; font-weight:normal; font-size:20px;\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\"><tr><td bgcolor='gray' align=\"center\">"+mArrayListWishList.get(i1).getQty()+"</td><td></td></tr></table></td>\n  <td  align=\"right\">\n    <div style= font-size:20px;>" +
                        "Sub Total "+total+"</div>\n  </td>\n" +
                        "  </tr>\n" +
                        "  </tbody>\n";
            } else {
                items = items +
                        "  <tr>\n" +
                        "    <td style=\"width:1000px;\">"+ (w>h ? "<img width=\"240px\"   src=\""+url+"\"/>" : "<img height=\"240px\"  src=\""+url+"\"/>" + "" ) +
                        "   </td>\n    <td>\n    \t" +
                        "<table style=\"font-family:arial, Geneva, sans-serif; margin:0 auto; font-weight:normal; font-size:10px;\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n          <tr>\n            <td>SKU</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getSkuName()+"</td>\n          </tr>\n          <tr>\n            <td>Metal</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getMetalName()+"</td>\n          </tr>\n          <tr>\n            <td>Net Wt</td>\n            <td align=\"right\">"+format7.format(Double.parseDouble(mArrayListWishList.get(i1).getGrosswt()))+"Gms."+"</td>\n          </tr>\n          <tr>\n            <td>Collection</td>\n            <td align=\"right\">"+styleString+"</td>\n          </tr>\n          <tr>\n            <td>Item</td>\n            <td align=\"right\">"+mArrayListWishList.get(i1).getItemName()+"</td>\n          </tr>\n          <tr>\n            <td>Size</td>\n            <td align=\"right\">"+sizeString+"</td>\n          </tr>\n          <tr>\n            <td>Dia</td>\n            <td align=\"right\">"+diastring+"</td>\n          </tr>\n          <tr>\n            <td>Cs</td>\n            <td align=\"right\">"+csstring+"</td>\n          </tr>\n          <tr>\n            <td>Price</td>\n            <td align=\"right\">"+itemprice+"</td>\n          </tr>\n        </table>\n        " +
                        "\n    </td>\n" +
                        "  </tr>\n  <tr>\n  <td><table width=\"100%\" style=\"font-family:arial, Geneva, sans-serif; margin:0 auto; font-weight:normal; font-size:20px;\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\"><tr><td bgcolor='gray' align=\"center\">"+mArrayListWishList.get(i1).getQty()+"</td><td></td></tr></table></td>\n  <td  align=\"right\">\n    <div style= font-size:20px;>" +
                        "Sub Total "+total+"</div>\n  </td>\n" +
                        "  </tr>\n" +
                        "  </tbody>\n";
            }
        }
        // The footer closes the table and the document; header + items + footer is the whole page,
        // used for both the WebView and the PDF.
        String footer =  "<tfoot bgcolor='black' style=\"color:white; font-size:20px;\"><tr  bgcolor='black'><td bgcolor='black' color='white' align=\"right\">Grand Total</td><td color='white'  align=\"right\">"+grandtotal+"</td></tr></tfoot></table></body></html>";
        Log.d("footer",""+footer);
        String allDetails = header+items+footer;
        Log.d("before",""+allDetails);
        // Loading this page starts the progress callbacks that dismiss the wait dialog.
        mWebView.loadDataWithBaseURL(null, header+items+footer, "text/html", "UTF-8", null);
        value=items;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/JewelsPdf");
            // The result of mkdir is not checked; if the folder is missing, opening the output
            // stream throws and the catch below hides the share icon.
            myDir.mkdir();
            Calendar c = Calendar.getInstance();
            System.out.println("Current time =&gt; "+c.getTime());

            // Names have one-second resolution, so two runs in the same second write the same file
            // and the later run overwrites it.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            String formattedDate = df.format(c.getTime());
            System.out.println("formattedDate " + formattedDate);
            pdfPath=new File(myDir, formattedDate + ".pdf");


            Document document = new Document(PageSize.A4);
            // The writer must be attached before open(); HTMLWorker then renders the same HTML
            // into the document, and close() completes the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            htmlWorker.parse(new StringReader(allDetails));
            document.close();
            Toast.makeText(MakeInvoiceLiveCatalog.this,"Pdf successfully save",5000).show();
        } catch (Exception e) {
            e.printStackTrace();
            // No whole PDF to share
            Toast.makeText(MakeInvoiceLiveCatalog.this,"Pdf not saved",5000).show();
            mImageViewpdf.setVisibility(View.GONE);
        }


        mImageViewpdf.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
                StrictMode.setThreadPolicy(policy);
                Intent i = new Intent(Intent.ACTION_SEND);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfPath));
                // A wildcard type lets any activity that handles ACTION_SEND with a stream receive
                // the PDF.
                i.setType("*/*");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(i, 7);
            }

        });
    }

    /**
     * Link clicks stay inside this WebView because the client loads the URL itself and returns
     * true; the page start and finish overrides only call through to the superclass.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            view.loadUrl(request);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

}
