/*
 * Stand-in for the app's backend, the server behind rest.RestClient's fixed host, which can't be had
 * here. A small local HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only, that
 * answers the paths of RestClient.RestService with its own in-memory state (Backend), seeded from
 * stubs/stubserver/seed.json. The SMS side of the backend is this process's stdout. Vehicle commands
 * are only recorded and payments stay unpaid until a payment-success endpoint or payNotify says so.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirelix.passenger.rest.model.Route;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    private static StubServer instance;

    private final HttpServer http;
    private final Backend backend;
    private String failPath;
    private int failStatus;

    private StubServer() throws IOException {
        backend = new Backend(System.getProperty("passenger.seed", "stubs/stubserver/seed.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the one server of this JVM (once) and points passenger.baseUrl, passenger.idServiceUrl and passenger.trackerUrl at it. */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("passenger.baseUrl", "http://127.0.0.1:" + instance.port() + "/");
            System.setProperty("passenger.idServiceUrl", "http://127.0.0.1:" + instance.port() + "/apistore/idservice/id");
            System.setProperty("passenger.trackerUrl", "http://127.0.0.1:" + instance.port() + "/");
        }
        return instance;
    }

    public static StubServer get() {
        return ensureStarted();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops all state and loads the seed file again. */
    public void reset() {
        synchronized (backend) {
            backend.load();
        }
        failNext(null, 0);
    }

    /** The code last "sent" by SMS to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (backend) {
            return backend.smsCodes.get(mobile);
        }
    }

    /** Registers an uncertified account with no balance or deposit; returns its account id. */
    public String createUser(String mobile) {
        synchronized (backend) {
            return backend.newUser(mobile, "123456", 0).id;
        }
    }

    /** Registers an account recommended by the account userId; returns the new account's id. */
    public String recommend(String userId, String mobile) {
        synchronized (backend) {
            return backend.recommend(backend.users.get(userId), mobile).userId;
        }
    }

    public void setBalance(String userId, double balance) {
        synchronized (backend) {
            backend.users.get(userId).balance = balance;
        }
    }

    public void setDeposit(String userId, double deposit) {
        synchronized (backend) {
            backend.users.get(userId).deposit = deposit;
        }
    }

    /** Real-name certification passed (true) or not yet submitted (false). */
    public void setCertified(String userId, boolean certified) {
        synchronized (backend) {
            backend.users.get(userId).idCardState = certified ? 1 : 3;
        }
    }

    /** Moves the server's clock on, so rides get longer without waiting. */
    public void advanceMinutes(long minutes) {
        synchronized (backend) {
            backend.clockOffset += minutes * 60_000L;
        }
    }

    /** The commands recorded on the car with this controller id, oldest first. */
    public List<String> commands(String controllerId) {
        synchronized (backend) {
            return List.copyOf(backend.commands.getOrDefault(controllerId, List.of()));
        }
    }

    /** Publishes a newer app version (name, code as text, the lines of what is new). */
    public void publishVersion(String versionName, String versionCode, String... description) {
        synchronized (backend) {
            JsonObject v = backend.seed.getAsJsonObject("version");
            v.addProperty("versionName", versionName);
            v.addProperty("versionCode", versionCode);
            com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
            for (String line : description) lines.add(line);
            v.add("description", lines);
        }
    }

    /** The driver's side (another machine): moves a taxi trip to a state, 1 accepted (by a driver) to 4 arrived and to pay. */
    public void setTaxiTripState(String tripId, int state) {
        synchronized (backend) {
            Route trip = backend.taxiTrips.get(tripId);
            trip.state = state;
            if (state >= 1 && trip.driver == null) trip.driver = backend.driver(trip);
        }
    }

    /** The evaluation given to a trip, as "stars|text", or null. */
    public String evaluation(String tripId) {
        synchronized (backend) {
            return backend.evaluations.get(tripId);
        }
    }

    /**
     * The payment provider's notice that the signed order outTradeNo (the "prepayid" or the
     * out_trade_no of a sign) was paid; a deposit or a member card bought that way is recorded then.
     */
    public void payNotify(String outTradeNo) {
        synchronized (backend) {
            backend.paid(outTradeNo);
        }
    }

    /** The next call to a path ending in pathEnd answers with this HTTP status, as a server in trouble does. */
    public synchronized void failNext(String pathEnd, int status) {
        failPath = pathEnd;
        failStatus = status;
    }

    private synchronized boolean failing(String path) {
        boolean fail = failPath != null && path.endsWith(failPath);
        if (fail) failPath = null;
        return fail;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/pay/")) {
            payCode(ex);
            return;
        }
        byte[] out;
        int status;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            JsonObject body = readBody(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) body.addProperty("_authorization", auth);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    body.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            Backend.Answer answer;
            synchronized (backend) {
                answer = backend.call(ex.getRequestMethod(), path, body);
            }
            status = failing(path) ? failStatus : answer.status;
            out = answer.json.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"errorCode\":\"12\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A delivery order's pay link (Backend.payLink) answers with the QR code of that link, as a PNG. */
    private void payCode(HttpExchange ex) throws IOException {
        JsonObject order;
        synchronized (backend) {
            order = backend.orders.get(ex.getRequestURI().getPath().substring("/pay/".length()));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (order != null) {
            try {
                BitMatrix code = new QRCodeWriter().encode(backend.payLink(order), BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < code.getWidth(); x++) {
                    for (int y = 0; y < code.getHeight(); y++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ImageIO.write(image, "png", png);
            } catch (WriterException e) {
                throw new IOException(e);
            }
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(order == null ? 404 : 200, png.size() == 0 ? -1 : png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /**
     * A JSON body as it is; a multipart body as one object: its "params" part (JSON) merged in,
     * other text parts as strings and the file parts' names in the array "_files".
     */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(head, "name");
                String file = attribute(head, "filename");
                if (file != null) {
                    if (!body.has("_files")) body.add("_files", new com.google.gson.JsonArray());
                    body.getAsJsonArray("_files").add(file);
                } else if (name != null) {
                    String text = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    JsonElement json = parseOrNull(text);
                    if ("params".equals(name) && json != null && json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            body.add(e.getKey(), e.getValue());
                        }
                    } else {
                        body.addProperty(name, json != null && json.isJsonPrimitive() ? json.getAsString() : text);
                    }
                }
            }
        } else if (raw.length > 0) {
            JsonElement json = parseOrNull(new String(raw, StandardCharsets.UTF_8));
            if (json != null && json.isJsonObject()) body = json.getAsJsonObject();
        }
        return body;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static JsonElement parseOrNull(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs the server alone until killed: prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stand-in backend at " + System.getProperty("passenger.baseUrl"));
        Thread.currentThread().join();
    }
}
