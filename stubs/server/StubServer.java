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
 * GET  /sticker/catalogue  the sticker store's catalogue (app setting SplashCfg "StickerUrl"), built from the
 *                        packs the server holds: {"banner":[pack..],"group":[{"name":..,"packs":[pack..]}],
 *                        "recommend":[pack..]}, each pack {"title": banner URL, "subtitle": preview prefix
 *                        (+ "1.png".."N.png"), "description": thumbnail URL, "iconUrl": name, "material": its
 *                        material (icon) image URL, "path": archive URL, "zipName", "version": N}.
 * GET  /sticker/<name>/<file>  a pack's files: <name>.zip (stickers 1.png..N.png), material.png, banner.png,
 *                        thumb.png and the previews 1.png..N.png. The packs are generated at start (PACKS):
 *                        plain placeholder images, one solid shape each in the pack's colour.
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
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final Path HOME = Path.of(System.getProperty("stub.home", "stubs/server"));

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getSegment", StubServer::segment);
        server.createContext("/Material_library/public/V1/Keying/postImg", StubServer::keying);
        for (String[] pack : PACKS) {
            STICKERS.put(pack[1], makePack(pack[1], Integer.parseInt(pack[2]), new Color(Integer.parseInt(pack[3], 16))));
        }
        server.createContext("/sticker/", StubServer::sticker);
        server.start();
        System.out.println("port " + server.getAddress().getPort());
        System.out.flush();
    }

    /** The sticker packs the server holds: group, name, sticker count, colour. */
    static final String[][] PACKS = {{"Warm", "Red", "5", "E53935"}, {"Warm", "Orange", "3", "FB8C00"},
            {"Cool", "Blue", "10", "1E88E5"}};
    /** Pack name to its files (file name to bytes). */
    static final Map<String, Map<String, byte[]>> STICKERS = new LinkedHashMap<>();

    static Map<String, byte[]> makePack(String name, int count, Color colour) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 1; i <= count; i++) {
                // Sticker i: a disc on a transparent square, its shade stepping with i.
                byte[] png = png(64, 64, new Color(Math.max(0, colour.getRed() - 12 * i), Math.max(0, colour.getGreen() - 12 * i), Math.max(0, colour.getBlue() - 12 * i)), true);
                files.put(i + ".png", png);
                out.putNextEntry(new ZipEntry(i + ".png"));
                out.write(png);
                out.closeEntry();
            }
        }
        files.put(name + ".zip", zip.toByteArray());
        files.put("material.png", png(48, 48, colour, false));
        files.put("banner.png", png(240, 136, colour, false));
        files.put("thumb.png", png(96, 96, colour, false));
        return files;
    }

    static byte[] png(int w, int h, Color colour, boolean disc) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        if (disc) g.fillOval(4, 4, w - 8, h - 8); else g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void sticker(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/sticker/".length()).split("/");
        if (parts.length == 1 && parts[0].equals("catalogue")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sticker/";
            StringBuilder all = new StringBuilder();
            Map<String, StringBuilder> groups = new LinkedHashMap<>();
            for (String[] pack : PACKS) {
                String dir = base + pack[1] + "/";
                String json = "{\"title\":\"" + dir + "banner.png\",\"subtitle\":\"" + dir + "\",\"description\":\"" + dir
                        + "thumb.png\",\"iconUrl\":\"" + pack[1] + "\",\"material\":\"" + dir + "material.png\",\"path\":\"" + dir
                        + pack[1] + ".zip\",\"zipName\":\"" + pack[1] + ".zip\",\"version\":" + pack[2] + "}";
                all.append(all.length() == 0 ? "" : ",").append(json);
                StringBuilder group = groups.computeIfAbsent(pack[0], k -> new StringBuilder());
                group.append(group.length() == 0 ? "" : ",").append(json);
            }
            StringBuilder groupJson = new StringBuilder();
            for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
                groupJson.append(groupJson.length() == 0 ? "" : ",").append("{\"name\":\"").append(group.getKey())
                        .append("\",\"packs\":[").append(group.getValue()).append("]}");
            }
            send(exchange, "{\"banner\":[" + all + "],\"group\":[" + groupJson + "],\"recommend\":[" + all + "]}");
            return;
        }
        byte[] file = parts.length == 2 && STICKERS.containsKey(parts[0]) ? STICKERS.get(parts[0]).get(parts[1]) : null;
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", parts[1].endsWith(".zip") ? "application/zip" : "image/png");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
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
