/*
 * Stand-in for the exam portal, which can't be had here: a small HTTP server on the JDK's own
 * com.sun.net.httpserver that answers the two calls LoginScreenActivity makes, from the data in
 * portal-data.txt beside this file.
 *   POST /app_login  {"username", "password", "mac_id"}: a seat number and password found among the
 *                    students answer status 1 with the student, the questions with their options,
 *                    the previous-exam questions with theirs and the sections, each section_count
 *                    counted from its questions; anything else answers status 0 with a msg.
 *   /get_version     {"version"} from the data file.
 * Start it with: java stubs/examportal/ExamPortalStub.java [port, 8089] [data file]
 */
package examportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamPortalStub {

    private static final String[] STUDENT_KEYS = {"inst_name", "inst_code", "stud_id", "stud_name",
            "stud_last_name", "course_full_name", "stud_photo", "stud_mail", "type"};

    private String version = "";
    private final List<String[]> students = new ArrayList<>();
    private final List<String[]> sections = new ArrayList<>();
    private final List<String[]> questions = new ArrayList<>();
    private final List<String[]> previous = new ArrayList<>();

    ExamPortalStub(List<String> lines) {
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            switch (fields[0]) {
                case "version": version = fields[1]; break;
                case "student": students.add(fields); break;
                case "section": sections.add(fields); break;
                case "question": questions.add(fields); break;
                case "previous": previous.add(fields); break;
                default: throw new IllegalArgumentException("unknown record: " + line);
            }
        }
    }

    /** Starts the portal on 127.0.0.1; port 0 takes a free one, which getAddress() tells. */
    public static HttpServer start(int port, Path data) throws IOException {
        final ExamPortalStub portal = new ExamPortalStub(Files.readAllLines(data, StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app_login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                send(exchange, portal.login(field(body, "username"), field(body, "password")));
            }
        });
        server.createContext("/get_version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                readAll(exchange.getRequestBody());
                send(exchange, "{\"version\":" + quote(portal.version) + "}");
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/examportal/portal-data.txt");
        start(port, data);
        System.out.println("Exam portal stand-in on http://127.0.0.1:" + port);
    }

    String login(String seatNumber, String password) {
        for (String[] student : students) {
            if (student[1].equals(seatNumber) && student[2].equals(password)) {
                return "{\"status\":1,\"json_data\":{\"stud_data\":" + studentData(student)
                        + ",\"question_data\":" + questionData()
                        + ",\"previous_data\":" + previousData()
                        + ",\"section_data\":" + sectionData() + "}}";
            }
        }
        return "{\"status\":0,\"msg\":\"Invalid seat number or password\"}";
    }

    private String studentData(String[] student) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < STUDENT_KEYS.length; i++) {
            json.append(i > 0 ? "," : "").append(quote(STUDENT_KEYS[i])).append(':').append(quote(student[3 + i]));
        }
        return json.append('}').toString();
    }

    // question <id> <section> <right> <question> <question_mar> <4 options>
    private String questionData() {
        List<String> items = new ArrayList<>();
        for (String[] q : questions) {
            items.add("{\"question\":{\"question_id\":" + quote(q[1]) + ",\"section_id\":" + quote(q[2])
                    + ",\"question\":" + quote(q[4]) + ",\"question_mar\":" + quote(q[5])
                    + ",\"option_id\":" + quote(optionId(q[1], Integer.parseInt(q[3]))) + "},\"option\":" + options(q, 6) + "}");
        }
        return array(items);
    }

    // previous <id> <exam_type> <batch> <right> <question> <4 options>
    private String previousData() {
        List<String> items = new ArrayList<>();
        for (String[] q : previous) {
            items.add("{\"question\":{\"question_id\":" + quote(q[1]) + ",\"exam_type\":" + quote(q[2])
                    + ",\"batch\":" + quote(q[3]) + ",\"question\":" + quote(q[5])
                    + ",\"option_id\":" + quote(optionId(q[1], Integer.parseInt(q[4]))) + "},\"option\":" + options(q, 6) + "}");
        }
        return array(items);
    }

    private String sectionData() {
        List<String> items = new ArrayList<>();
        for (String[] s : sections) {
            int count = 0;
            for (String[] q : questions) {
                if (q[2].equals(s[1])) {
                    count++;
                }
            }
            items.add("{\"section_id\":" + quote(s[1]) + ",\"section_name\":" + quote(s[2])
                    + ",\"section_img\":" + quote(s[3]) + ",\"section_count\":" + quote(String.valueOf(count)) + "}");
        }
        return array(items);
    }

    private static String options(String[] record, int first) {
        List<String> items = new ArrayList<>();
        for (int n = 1; n <= 4; n++) {
            items.add("{\"option_id\":" + quote(optionId(record[1], n)) + ",\"question_id\":" + quote(record[1])
                    + ",\"option\":" + quote(record[first + n - 1]) + "}");
        }
        return array(items);
    }

    private static String optionId(String questionId, int place) {
        return String.valueOf(Integer.parseInt(questionId) * 10 + place);
    }

    private static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    /** The string value of one key of a flat JSON object, unescaped; null when it is absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1));
        StringBuffer value = new StringBuffer();
        while (escape.find()) {
            String e = escape.group(1);
            char c = e.length() == 5 ? (char) Integer.parseInt(e.substring(1), 16) : e.charAt(0);
            escape.appendReplacement(value, Matcher.quoteReplacement(String.valueOf(c)));
        }
        escape.appendTail(value);
        return value.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
