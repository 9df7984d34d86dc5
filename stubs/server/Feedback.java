/*
 * Stand-in for the feedback web service (feedback.example/api/feedback), served by LocalServer. It reads
 * the multipart report the app sends (package_name, review, ratings, contact_information, version_name,
 * version_code and up to four image[] files), checks it (a text, a rating of 1 to 5, an email address or
 * a phone number as contact, files that are images by their first bytes), keeps each accepted report as a
 * line of target/feedback-reports.txt (its fields and image names, tab-separated) and answers
 * responseCode 1 with the report's number, or 0 with what is wrong.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Feedback implements LocalServer.Handler {

    /** An accepted report: its text fields by name and its images' file names. */
    public static final class Report {
        public final Map<String, String> fields = new HashMap<>();
        public final List<String> images = new ArrayList<>();
    }

    /** Where the reports are kept, one a line. */
    private static final File STORE = new File("target", "feedback-reports.txt");

    /** The reports kept so far, oldest first: name to value, "images" the file names joined by ','. */
    public static List<Map<String, String>> received() throws IOException {
        List<Map<String, String>> reports = new ArrayList<>();
        if (!STORE.isFile()) return reports;
        for (String line : Files.readAllLines(STORE.toPath())) {
            Map<String, String> report = new HashMap<>();
            for (String field : line.split("\t")) {
                int equals = field.indexOf('=');
                report.put(field.substring(0, equals), field.substring(equals + 1).replace("\\n", "\n"));
            }
            reports.add(report);
        }
        return reports;
    }

    @Override
    public synchronized String answer(LocalServer.Request request) throws IOException {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!"POST".equals(request.method) || at < 0) return reply(0, "Send the report as multipart/form-data");
        Report report = new Report();
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        for (int start = LocalServer.indexOf(body, delimiter, 0); start >= 0; ) {
            int next = LocalServer.indexOf(body, delimiter, start + delimiter.length);
            if (next < 0) break;
            String error = part(Arrays.copyOfRange(body, start + delimiter.length + 2, next - 2), report);
            if (error != null) return reply(0, error);
            start = next;
        }
        Map<String, String> f = report.fields;
        String rating = f.getOrDefault("ratings", "");
        if (f.getOrDefault("package_name", "").isEmpty()) return reply(0, "The package name is missing");
        if (f.getOrDefault("review", "").trim().isEmpty()) return reply(0, "The review is empty");
        if (!rating.matches("[1-5]")) return reply(0, "The rating must be 1 to 5, not '" + rating + "'");
        String contact = f.getOrDefault("contact_information", "").trim();
        if (!contact.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") && !contact.replaceAll("[^0-9]", "").matches("\\d{7,15}"))
            return reply(0, "The contact '" + contact + "' is no email address or phone number");
        if (report.images.size() > 4) return reply(0, "At most 4 images, not " + report.images.size());
        StringBuilder line = new StringBuilder("images=" + String.join(",", report.images));
        for (Map.Entry<String, String> field : f.entrySet()) {
            line.append('\t').append(field.getKey()).append('=').append(field.getValue().replace("\t", " ").replace("\n", "\\n"));
        }
        STORE.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(STORE.toPath(), List.of(line.toString()), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return reply(1, "Feedback " + received().size() + " received: rating " + rating + ", " + report.images.size() + " image(s)");
    }

    /** Reads one part into the report; answers what is wrong with it, or null. */
    private static String part(byte[] part, Report report) {
        int split = LocalServer.indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (split < 0) return "A part without headers";
        String headers = new String(part, 0, split, StandardCharsets.UTF_8);
        byte[] value = Arrays.copyOfRange(part, split + 4, part.length);
        String name = attribute(headers, "name"), file = attribute(headers, "filename");
        if (name == null) return "A part without a name";
        if (file == null) {
            report.fields.put(name, new String(value, StandardCharsets.UTF_8));
        } else if (!isImage(value)) {
            return "The file '" + file + "' is no image";
        } else {
            report.images.add(file);
        }
        return null;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    /** PNG, JPEG, GIF or WebP by the file's first bytes. */
    private static boolean isImage(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") || head.startsWith("\u00ff\u00d8\u00ff") || head.startsWith("GIF8")
                || (head.startsWith("RIFF") && head.endsWith("WEBP"));
    }

    private static String reply(int code, String message) {
        return "{\"responseCode\":" + code + ",\"responseMessage\":" + LocalServer.quote(message) + "}";
    }
}
