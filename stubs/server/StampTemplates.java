/*
 * Stand-in for the stamp-template service (stamp-templates.example), served by LocalServer. api/stamps
 * lists the templates of stamps.txt as {"data":[{"zip_name":"<address of its zip>"}]}; stamps/<name>.zip
 * answers that template's zip, made from its files as stamps.txt gives them; an unknown name is an error.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StampTemplates implements LocalServer.Handler {

    /** Template name to its lines: file name, '=', the file's text ("\n" for a line break). */
    private final Map<String, String[]> templates = new LinkedHashMap<>();

    StampTemplates(File data) throws Exception {
        for (String line : Files.readAllLines(data.toPath())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\t");
            templates.put(fields[0], java.util.Arrays.copyOfRange(fields, 1, fields.length));
        }
    }

    @Override
    public String answer(LocalServer.Request request) {
        StringBuilder list = new StringBuilder("{\"data\":[");
        for (String name : templates.keySet()) {
            list.append(list.length() > 9 ? "," : "").append("{\"zip_name\":")
                    .append(LocalServer.quote("https://" + request.host + "/stamps/" + name + ".zip")).append('}');
        }
        return list.append("]}").toString();
    }

    @Override
    public byte[] bytes(LocalServer.Request request) throws Exception {
        if (!request.path.startsWith("/stamps/")) return answer(request).getBytes(StandardCharsets.UTF_8);
        String[] files = templates.get(request.path.substring("/stamps/".length()).replaceAll("\\.zip$", ""));
        if (files == null) throw new FileNotFoundException(request.path);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String file : files) {
                int equals = file.indexOf('=');
                out.putNextEntry(new ZipEntry(file.substring(0, equals)));
                out.write(file.substring(equals + 1).replace("\\n", "\n").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }

    @Override
    public String type() {
        return "application/octet-stream";
    }
}
