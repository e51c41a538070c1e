/*
 * Stand-in for the firm's catalogue web service, which can't be had here. It answers the requests
 * the app makes (sign-in, product filter, product detail, pieces summaries, images) as
 * ../shared/APP.md describes, computing every reply from catalogue.json and the JPEG files in
 * image/ beside it. It listens on 127.0.0.1 only.
 *
 * Run: CatalogueService [port] [data folder]; port 0 takes a free port, which it prints.
 */
package catalogueservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CatalogueService {

    /** The product columns productfilter.aspx sends, as the app's list table has them. */
    static final String[] COLUMNS = {"Id", "SkuId", "ReadyId", "SkuName", "ItemName", "StyleName", "SgroupName",
            "MetalName", "SizeName", "ItemLength", "colorName", "Grosswt", "Designno", "StockPcs", "Price", "Offerprice",
            "Remark", "TotalDiaWt", "TotalDiaPcs", "TotalCsWt", "TotalCsPcs", "ShowHide", "MDate", "IsCommon", "NetWT", "location"};

    private final File folder;
    private final JSONObject data;
    private final HttpServer server;

    public CatalogueService(int port, File folder) throws IOException, JSONException {
        this.folder = folder;
        data = new JSONObject(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app takes as Serverip. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = new File(args.length > 1 ? args[1] : "stubs/catalogue-service");
        System.out.println("Catalogue service stand-in at " + new CatalogueService(port, folder).getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The app joins Serverip both with and without a "/", so "//" counts as "/". The raw
            // form is read, since a URI would take "//webservices/..." for a host name.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            String route = path.toLowerCase();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (route.equals("/webservices/login.aspx")) {
                send(exchange, 200, "text/plain", login(form).getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("/webservices/productfilter.aspx")) {
                send(exchange, 200, "text/plain", productfilter(form).getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("/webservices/productdetail.aspx")) {
                send(exchange, 200, "text/plain", productdetail(form).getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("/webservices/pcsdetail.aspx")) {
                send(exchange, 200, "text/plain", pcsdetail(form).getBytes(StandardCharsets.UTF_8));
            } else if (route.startsWith("/image/")) {
                image(exchange, path.substring("/image/".length()), 0, 0);
            } else if (route.equals("/testhandler.ashx")) {
                String imgPath = query.getOrDefault("imgPath", "");
                image(exchange, imgPath.substring(imgPath.lastIndexOf('/') + 1),
                        Integer.parseInt(query.get("width")), Integer.parseInt(query.get("height")));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The client went away, or the service was stopped, in the middle of the reply.
            exchange.close();
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String login(Map<String, String> form) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(form.get("username")) && user.getString("password").equals(form.get("password"))) {
                return new JSONObject().put("Response", "1").put("UserId", user.getString("UserId"))
                        .put("UserName", user.getString("UserName")).put("LocationName", user.getString("LocationName"))
                        .put("Message", "success").toString();
            }
        }
        return new JSONObject().put("Response", "0").put("Message", "Invalid user name or password").toString();
    }

    String productfilter(Map<String, String> form) throws JSONException {
        List<JSONObject> all = products();
        List<JSONObject> matches = new ArrayList<>();
        String menu = form.getOrDefault("menu", "");
        for (JSONObject product : all) {
            if ((menu.equalsIgnoreCase("newarrivals") || menu.equals("") || menu.equalsIgnoreCase(product.getString("ItemName")))
                    && inList(form.get("family"), product.getString("StyleName"))
                    && inList(form.get("menuname1"), product.getString("ItemName"))
                    && inList(form.get("subgroup"), product.getString("SgroupName"))
                    && inList(form.get("location"), product.getString("location"))
                    && product.getString("SkuName").toLowerCase().contains(form.getOrDefault("search", "").toLowerCase())
                    && inRange(product.getString("Price"), form.get("from"), form.get("to"))
                    && inRange(product.getString("TotalDiaWt"), form.get("dmin"), form.get("dmax"))) {
                matches.add(product);
            }
        }
        if (matches.isEmpty()) {
            return "No Record(s) Found";
        }
        if (menu.equalsIgnoreCase("newarrivals")) {
            matches.sort(Comparator.comparing((JSONObject product) -> product.optString("MDate")).reversed());
        }
        String psizemax = form.getOrDefault("psizemax", "");
        int cap = psizemax.equals("") ? matches.size() : Math.min(matches.size(), Integer.parseInt(psizemax));
        JSONArray table = new JSONArray();
        for (int i = 0; i < cap; i++) {
            JSONObject row = new JSONObject().put("RowNum", "" + (i + 1));
            for (String column : COLUMNS) {
                row.put(column, matches.get(i).getString(column));
            }
            table.put(row);
        }
        return new JSONObject().put("Table", table)
                .put("Table1", names(all, "StyleName")).put("Table2", names(all, "ItemName"))
                .put("Table3", names(all, "SgroupName")).put("Table4", names(all, "location"))
                .put("Table5", new JSONArray().put(new JSONObject().put("Count", "" + matches.size())))
                .toString();
    }

    String productdetail(Map<String, String> form) throws JSONException {
        JSONObject product = product(form.get("skuid"));
        if (product == null) {
            return "[]";
        }
        String domain = form.getOrDefault("domain", "");
        JSONObject detail = new JSONObject()
                .put("SkuId", product.getString("Id")).put("Sku", product.getString("SkuName"))
                .put("Itemname", product.getString("ItemName"))
                .put("Producttitle", product.getString("StyleName") + " " + product.getString("ItemName"))
                .put("Price", product.getString("Price")).put("offerprice", product.getString("Offerprice"))
                .put("Metal", product.getString("MetalName")).put("Collection", product.getString("StyleName"))
                .put("Grosswt", product.getString("Grosswt")).put("Netwt", product.getString("NetWT"))
                .put("SgroupName", product.getString("SgroupName")).put("size", product.getString("SizeName"))
                .put("StockPcs", product.getString("StockPcs")).put("LabourRate", product.getString("LabourRate"))
                .put("AprovalPcs", "" + product.getJSONArray("approval").length())
                .put("SalePcs", "" + product.getJSONArray("sale").length())
                .put("totdiawt", product.getString("TotalDiaWt")).put("totdiapcs", product.getString("TotalDiaPcs"))
                .put("totcswt", product.getString("TotalCsWt")).put("totcspcs", product.getString("TotalCsPcs"));
        JSONArray stones = new JSONArray();
        for (int i = 0; i < product.getJSONArray("stones").length(); i++) {
            JSONObject stone = new JSONObject(product.getJSONArray("stones").getJSONObject(i).toString());
            // The amount already charged for the stone: its rate times its weight.
            double amount = Double.parseDouble(stone.getString("StonePrice")) * Double.parseDouble(stone.getString("StoneWeight"));
            stones.put(stone.put("StoneAmount", "" + amount));
        }
        JSONArray otherImages = new JSONArray();
        for (int i = 0; i < product.getJSONArray("otherimages").length(); i++) {
            otherImages.put(new JSONObject().put("bigurl", domain + "image/" + product.getJSONArray("otherimages").getString(i) + ".jpg"));
        }
        return new JSONArray().put(new JSONObject().put("Productdetail", new JSONArray().put(detail))
                .put("stonedetail", stones).put("metaldetail", product.getJSONArray("metals"))
                .put("OtherImages", otherImages)).toString();
    }

    String pcsdetail(Map<String, String> form) throws JSONException {
        JSONObject product = product(form.get("skuid"));
        String type = form.getOrDefault("type", "");
        JSONArray rows = new JSONArray();
        if (product != null && Arrays.asList("approval", "sale", "stock").contains(type)) {
            for (int i = 0; i < product.getJSONArray(type).length(); i++) {
                rows.put(new JSONObject(product.getJSONArray(type).getJSONObject(i).toString())
                        .put("SkuName", product.getString("SkuName")));
            }
        }
        return new JSONArray().put(new JSONObject().put("Detail", rows)).toString();
    }

    /** Sends image/name as it is, or scaled to width x height when both are given. */
    private void image(HttpExchange exchange, String name, int width, int height) throws IOException {
        File file = new File(new File(folder, "image"), new File(name).getName());
        if (!name.endsWith(".jpg") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (width > 0 && height > 0) {
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(ImageIO.read(file), 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "jpg", out);
            bytes = out.toByteArray();
        }
        send(exchange, 200, "image/jpeg", bytes);
    }

    private List<JSONObject> products() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < data.getJSONArray("products").length(); i++) {
            list.add(data.getJSONArray("products").getJSONObject(i));
        }
        return list;
    }

    private JSONObject product(String id) throws JSONException {
        for (JSONObject product : products()) {
            if (product.getString("Id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The distinct values of key over all products, as rows of one key each. */
    private static JSONArray names(List<JSONObject> products, String key) throws JSONException {
        Set<String> values = new LinkedHashSet<>();
        for (JSONObject product : products) {
            values.add(product.getString(key));
        }
        JSONArray rows = new JSONArray();
        for (String value : values) {
            rows.put(new JSONObject().put(key, value));
        }
        return rows;
    }

    /** An empty list matches everything; otherwise the value must be one of its comma-joined names. */
    private static boolean inList(String list, String value) {
        if (list == null || list.trim().equals("")) {
            return true;
        }
        for (String name : list.split(",")) {
            if (name.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Either bound may be empty; an empty value counts as 0. */
    private static boolean inRange(String value, String min, String max) {
        double number = value.equals("") ? 0 : Double.parseDouble(value);
        return (min == null || min.trim().equals("") || number >= Double.parseDouble(min.trim()))
                && (max == null || max.trim().equals("") || number <= Double.parseDouble(max.trim()));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.equals("")) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
