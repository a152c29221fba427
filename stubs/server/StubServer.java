/*
 * Stand-in for the program's outside servers (plain JDK, one file): the segmentation endpoint that
 * CutEffectActivity posts to, and the keying endpoint of MaskEditActivity. Both compute a real mask
 * of the posted image: each pixel's alpha grows with its colour distance from the mean colour of the
 * image's border (the background), answered as a grey PNG (grey = alpha) of the posted size.
 *
 *   java stubs/server/StubServer.java [port]        (port 0 or none: a free port; prints "port N")
 *
 * POST /api/getSegment   form: img = base64 PNG, data = base64 RSA-OAEP ciphertext made by libOpenSLL
 *                        with the public key res/raw; data is decrypted with private_key.pem beside
 *                        this file. Answers {"status":200,"data":{"scoremap":"<base64 PNG>"},"msg":"ok"}
 *                        or a failure status (400 bad form or image, 401 undecryptable data).
 * POST /Material_library/public/V1/Keying/postImg   form: img = base64 PNG.
 *                        Answers {"result":"<base64 PNG>","time_used":ms,"key":"<id>"}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    static final Path HOME = Path.of(System.getProperty("stub.home", "stubs/server"));

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getSegment", StubServer::segment);
        server.createContext("/Material_library/public/V1/Keying/postImg", StubServer::keying);
        server.start();
        System.out.println("port " + server.getAddress().getPort());
        System.out.flush();
    }

    static void segment(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        BufferedImage image = decodeImage(form.get("img"));
        if (image == null || form.get("data") == null) {
            send(exchange, "{\"status\":400,\"msg\":\"img and data are required\"}");
            return;
        }
        try {
            decrypt(Base64.getDecoder().decode(form.get("data")));
        } catch (Exception e) {
            send(exchange, "{\"status\":401,\"msg\":\"data cannot be decrypted\"}");
            return;
        }
        send(exchange, "{\"status\":200,\"data\":{\"scoremap\":\"" + encodePng(mask(image)) + "\"},\"msg\":\"ok\"}");
    }

    static void keying(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        BufferedImage image = decodeImage(readForm(exchange).get("img"));
        if (image == null) {
            send(exchange, "{\"error\":\"img is required\"}");
            return;
        }
        String result = encodePng(mask(image));
        send(exchange, "{\"result\":\"" + result + "\",\"time_used\":" + (System.currentTimeMillis() - start)
                + ",\"key\":\"" + UUID.randomUUID() + "\"}");
    }

    /** Grey mask: 0 at the border's mean colour, 255 from a distance of 96 on, linear between 32 and 96. */
    static BufferedImage mask(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = image.getRGB(x, y);
                    r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = image.getRGB(x, y);
                double dr = ((c >> 16) & 0xFF) - r / (double) n, dg = ((c >> 8) & 0xFF) - g / (double) n, db = (c & 0xFF) - b / (double) n;
                out.setRGB(x, y, 0x010101 * alpha(Math.sqrt(dr * dr + dg * dg + db * db)));
            }
        }
        return out;
    }

    static int alpha(double distance) {
        return (int) Math.round(Math.max(0, Math.min(1, (distance - 32) / 64)) * 255);
    }

    static byte[] decrypt(byte[] data) throws Exception {
        String pem = Files.readString(HOME.resolve("private_key.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        int block = 256;
        if (data.length == 0 || data.length % block != 0) throw new IllegalArgumentException("length " + data.length);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            cipher.init(Cipher.DECRYPT_MODE, key);
            plain.write(cipher.doFinal(data, i, block));
        }
        return plain.toByteArray();
    }

    static BufferedImage decodeImage(String base64) {
        try {
            return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    static String encodePng(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
