// Stand-in for the word server the writing screens call (GET <word.server>/getword?word=X, default
// http://203.0.113.4:3006): answers the WordDetailBean JSON (spell, stroke_bh, stroke_shape,
// stroke_name, radical, idiom) computed from its own small dictionary of the characters the
// app's data uses; an unknown character gets 404. Start: java -cp target/classes wordserver.WordServer 3006
package wordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordServer {

    /** Stroke code: shape glyph (CJK Strokes block) and name in pinyin. */
    private static final Map<String, String[]> STROKES = new HashMap<>();
    /** Character: pinyin, radical, stroke codes in writing order. */
    private static final Map<String, String[]> CHARS = new HashMap<>();
    private static final String[] WORDS = {"一月", "一日", "二月", "三月", "大人", "人口", "人马", "大山", "小山",
            "大火", "火山", "山水", "山口", "口水", "水牛", "小牛", "牛马", "木马", "日月", "大鱼", "小鱼", "木鱼", "大小"};

    static {
        // code shape name
        for (String row : ("H ㇐ héng;S ㇑ shù;P ㇒ piě;N ㇏ nà;D ㇔ diǎn;T ㇀ tí;HZ ㇕ héngzhé;SG ㇚ shùgōu;"
                + "HP ㇇ héngpiě;SZ ㇗ shùzhé;HZG ㇆ héngzhégōu;SZZG ㇉ shùzhézhégōu").split(";")) {
            String[] f = row.split(" ");
            STROKES.put(f[0], new String[]{f[1], f[2]});
        }
        // character pinyin radical stroke codes...
        for (String row : ("一 yī 一 H;二 èr 二 H H;三 sān 一 H H H;人 rén 人 P N;大 dà 大 H P N;小 xiǎo 小 SG D D;"
                + "口 kǒu 口 S HZ H;日 rì 日 S HZ H H;月 yuè 月 P HZG H H;山 shān 山 S SZ S;水 shuǐ 水 SG HP P N;"
                + "火 huǒ 火 D P P N;木 mù 木 H S P N;牛 niú 牛 P H H S;马 mǎ 马 HZ SZZG T;鱼 yú 鱼 P HP S HZ H S H H").split(";")) {
            String[] f = row.split(" ", 4);
            CHARS.put(f[0], new String[]{f[1], f[2], f[3]});
        }
    }

    /** The WordDetailBean JSON of one character, or null when the dictionary lacks it. */
    static String detail(String zi) {
        String[] c = CHARS.get(zi);
        if (c == null) {
            return null;
        }
        List<String> shapes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String code : c[2].split(" ")) {
            shapes.add(STROKES.get(code)[0]);
            names.add(STROKES.get(code)[1]);
        }
        List<String> idiom = new ArrayList<>();
        for (String w : WORDS) {
            if (w.contains(zi)) {
                idiom.add(w);
            }
        }
        return "{\"spell\":[" + q(c[0]) + "],\"stroke_bh\":[" + shapes.size() + "],\"stroke_shape\":[" + list(shapes)
                + "],\"stroke_name\":[" + list(names) + "],\"radical\":[" + q(c[1]) + "],\"idiom\":" + list(idiom) + "}";
    }

    private static String q(String s) {
        return "\"" + s + "\"";
    }

    private static String list(List<String> items) {
        List<String> quoted = new ArrayList<>();
        for (String s : items) {
            quoted.add(q(s));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    /** Starts the server on the loopback port given (0 = a free one); getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getword", WordServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String word = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("word=")) {
                    word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        String json = "GET".equals(exchange.getRequestMethod()) && word != null ? detail(word) : null;
        byte[] body = (json != null ? json : "{\"error\":\"unknown word\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3006;
        HttpServer server = start(port);
        System.out.println("word server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
