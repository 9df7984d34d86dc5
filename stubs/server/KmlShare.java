/*
 * Stand-in for the KML link-share service (kml-share.example/api/uploadkml), served by LocalServer. It
 * takes the multipart upload the app sends (one file part), checks that the file is KML, keeps it as
 * target/kml-share/<file name> and answers responseCode 1 with the link under which it is kept, or 0
 * with what is wrong.
 */
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class KmlShare implements LocalServer.Handler {

    static final File STORE = new File("target", "kml-share");

    @Override
    public synchronized String answer(LocalServer.Request request) throws Exception {
        for (Map.Entry<String, byte[]> file : LocalServer.parts(request).values()) {
            String name = new File(file.getKey()).getName();
            if (name.isEmpty()) continue;
            if (!new String(file.getValue(), StandardCharsets.UTF_8).contains("<kml")) return reply(0, "The file '" + name + "' is no KML", "");
            STORE.mkdirs();
            Files.write(new File(STORE, name).toPath(), file.getValue());
            return reply(1, "Uploaded", "https://kml-share.example/kml/" + name);
        }
        return reply(0, "Send the KML file as multipart/form-data", "");
    }

    private static String reply(int code, String message, String url) {
        return "{\"responseCode\":" + code + ",\"responseMessage\":" + LocalServer.quote(message) + ",\"url\":" + LocalServer.quote(url) + "}";
    }
}
