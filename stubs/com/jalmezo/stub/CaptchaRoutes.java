package com.jalmezo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import app.message.DataMessage;
import app.message.RecordMessage;
import app.message.UserName;
import app.message.UserProfile;
import proto.CaptchaInfo;
import proto.ResponseMessage;

/**
 * Stand-in for the captcha server of the captcha library (/captcha/v2_1/get and /check). A get
 * makes a new slider puzzle or click-word captcha: PNG images served from /captcha/img/, the words
 * and their places, the keys. Each captcha is kept in memory until a check, which decrypts the
 * point, track or taps and compares them with what was handed out. The answer of a passed captcha
 * is kept for {@link #verify}.
 */
public final class CaptchaRoutes {
    static final int WIDTH = 310, HEIGHT = 155, PIECE = 50, TOLERANCE = 4;
    private static final String[] WORDS = {"SUN", "MAP", "KEY", "OAK", "FOX", "JAM", "BOX", "CUP"};
    private static final Map<String, Captcha> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, String> PASSED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A captcha handed out: the piece's place, or the words' boxes in tap order. */
    public static final class Captcha {
        public final String type;
        public int x;
        public int y;
        public final List<Rectangle> boxes = new ArrayList<>();
        final CaptchaInfo info = new CaptchaInfo();
        final Map<String, byte[]> images = new HashMap<>();

        Captcha(String type) {
            this.type = type;
        }
    }

    private CaptchaRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/captcha/v2_1/get", CaptchaRoutes::get);
        server.createContext("/captcha/v2_1/check", CaptchaRoutes::check);
        server.createContext("/captcha/img/", CaptchaRoutes::image);
    }

    /** The captcha handed out under this id and not checked yet, or null. */
    public static Captcha pending(String captchaId) {
        return PENDING.get(captchaId);
    }

    /** True once for the id and answer of a passed captcha (what a login server asks). */
    public static boolean verify(String captchaId, String answer) {
        return answer != null && answer.equals(PASSED.remove(captchaId));
    }

    private static void get(HttpExchange ex) throws IOException {
        UserProfile request = UserProfile.PARSER.parseFrom(Base64.getMimeDecoder().decode(StubServer.body(ex)));
        String type = String.valueOf(request.name);
        ResponseMessage reply = new ResponseMessage();
        if ("blockPuzzle".equals(type) || "clickWord".equals(type)) {
            Captcha captcha = new Captcha(type);
            String id = key();
            captcha.info.captchaId = id;
            captcha.info.pointKey = key();
            BufferedImage picture = picture();
            if ("blockPuzzle".equals(type)) puzzle(captcha, picture);
            else words(captcha, picture);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/captcha/img/" + id + "/";
            captcha.info.imageUrl = url(base, "bg");
            if (captcha.images.containsKey("word")) captcha.info.wordUrl = url(base, "word");
            if (captcha.images.containsKey("slice")) {
                captcha.info.sliceUrl = url(base, "slice");
                captcha.info.blockUrl = url(base, "block");
            }
            PENDING.put(id, captcha);
            reply.code = "0000";
            reply.data = captcha.info;
        } else {
            reply.code = "6100";
        }
        send(ex, reply.toByteArray());
    }

    private static void check(HttpExchange ex) throws IOException {
        RecordMessage request = RecordMessage.PARSER.parseFrom(Base64.getMimeDecoder().decode(StubServer.body(ex)));
        Captcha captcha = PENDING.remove(String.valueOf(request.field3));
        DataMessage reply = new DataMessage();
        if (captcha == null || !captcha.type.equals(request.field1)) {
            reply.content = "6110";
        } else if (passes(captcha, String.valueOf(request.field2), String.valueOf(request.field5))) {
            UserName answer = new UserName();
            answer.name = key() + key();
            PASSED.put(captcha.info.captchaId, (String) answer.name);
            reply.content = "0000";
            reply.userName = answer;
        } else {
            reply.content = "6111";
        }
        send(ex, reply.toByteArray());
    }

    private static boolean passes(Captcha captcha, String pointJson, String track) {
        try {
            JsonElement point = JsonParser.parseString(decrypt(pointJson, captcha.info.pointKey));
            if (captcha.type.equals("blockPuzzle")) {
                int x = point.getAsJsonObject().get("x").getAsInt();
                JsonArray moves = JsonParser.parseString(decrypt(track, captcha.info.trackKey)).getAsJsonArray();
                return Math.abs(x - captcha.x) <= TOLERANCE && moves.size() > 0
                        && Math.abs(moves.get(moves.size() - 1).getAsJsonArray().get(0).getAsInt() - x) <= TOLERANCE;
            }
            JsonArray taps = point.getAsJsonArray();
            if (taps.size() != captcha.boxes.size()) return false;
            for (int i = 0; i < taps.size(); i++) {
                JsonObject tap = taps.get(i).getAsJsonObject();
                if (!captcha.boxes.get(i).contains(tap.get("x").getAsInt(), tap.get("y").getAsInt())) return false;
            }
            return true;
        } catch (Exception unreadable) {
            return false;
        }
    }

    private static void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Captcha captcha = parts.length == 5 ? PENDING.get(parts[3]) : null;
        byte[] png = captcha == null ? null : captcha.images.get(parts[4].replace(".png", ""));
        if (png == null) StubServer.reply(ex, 404, "text/plain", new byte[0]);
        else StubServer.reply(ex, 200, "image/png", png);
    }

    /** A slider puzzle: the background with the hole, the piece and its slot as tall strips. */
    private static void puzzle(Captcha captcha, BufferedImage picture) throws IOException {
        captcha.info.trackKey = key();
        captcha.x = PIECE + 20 + RANDOM.nextInt(WIDTH - 2 * PIECE - 30);
        captcha.y = 10 + RANDOM.nextInt(HEIGHT - PIECE - 20);
        Area shape = new Area(new RoundRectangle2D.Float(0, 5, 40, 40, 8, 8));
        shape.add(new Area(new Ellipse2D.Float(34, 18, 14, 14)));
        Shape atStart = AffineTransform.getTranslateInstance(0, captcha.y).createTransformedShape(shape);
        Shape atHole = AffineTransform.getTranslateInstance(captcha.x, captcha.y).createTransformedShape(shape);

        BufferedImage slice = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(slice);
        g.setClip(atStart);
        g.drawImage(picture, -captcha.x, 0, null);
        g.setClip(null);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(2));
        g.draw(atStart);
        BufferedImage slot = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        g = graphics(slot);
        g.setColor(new Color(0, 0, 0, 60));
        g.fill(atStart);
        g = graphics(picture);
        g.setColor(new Color(0, 0, 0, 140));
        g.fill(atHole);
        g.setColor(Color.WHITE);
        g.draw(atHole);
        captcha.images.put("bg", png(picture));
        captcha.images.put("slice", png(slice));
        captcha.images.put("block", png(slot));
    }

    /** A click-word captcha: three words drawn apart; the reply lists them in tap order. */
    private static void words(Captcha captcha, BufferedImage picture) throws IOException {
        captcha.images.put("bg", png(picture));
        Graphics2D g = graphics(picture);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        List<String> pool = new ArrayList<>(List.of(WORDS));
        while (captcha.boxes.size() < 3) {
            String word = pool.remove(RANDOM.nextInt(pool.size()));
            Rectangle box = new Rectangle(g.getFontMetrics().stringWidth(word) + 12, 36);
            do {
                box.setLocation(RANDOM.nextInt(WIDTH - box.width), RANDOM.nextInt(HEIGHT - box.height));
            } while (overlaps(box, captcha.boxes));
            g.setColor(Color.getHSBColor(RANDOM.nextFloat(), 0.8f, 0.45f));
            g.drawString(word, box.x + 6, box.y + 27);
            captcha.boxes.add(box);
            captcha.info.words.add(word);
        }
        captcha.images.put("word", png(picture));
    }

    private static boolean overlaps(Rectangle box, List<Rectangle> boxes) {
        for (Rectangle other : boxes) {
            if (other.intersects(box)) return true;
        }
        return false;
    }

    /** A light background of soft random circles. */
    private static BufferedImage picture() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(image);
        float hue = RANDOM.nextFloat();
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.95f));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 14; i++) {
            g.setColor(Color.getHSBColor(hue + RANDOM.nextFloat() * 0.3f, 0.45f, 0.85f));
            int r = 15 + RANDOM.nextInt(40);
            g.fillOval(RANDOM.nextInt(WIDTH) - r, RANDOM.nextInt(HEIGHT) - r, 2 * r, 2 * r);
        }
        return image;
    }

    private static Graphics2D graphics(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String url(String base, String name) {
        return Base64.getEncoder().encodeToString((base + name + ".png").getBytes(StandardCharsets.UTF_8));
    }

    private static String key() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(32)));
        return key.toString();
    }

    /** AES/ECB of a Base64 text with the key, as the SDK encrypts (captcha points, passwords). */
    static String decrypt(String encrypted, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, byte[] message) throws IOException {
        StubServer.reply(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(message));
    }
}
