/*
 * Stand-in for the app-center web service (app-center.example/api/AdvertiseNewApplications/17/<package>),
 * served by LocalServer. It answers the maker's apps listed in apps.txt beside this file (package name,
 * tab, app name), in the file's order, less the app whose package name ends the request's path: each as
 * an entry of "data" and as a row of the one "more_apps" category, with its store link made from its
 * package name.
 */
package server;

import java.io.File;
import java.nio.file.Files;

final class AppCenter implements LocalServer.Handler {
    private final File apps;

    AppCenter(File apps) {
        this.apps = apps;
    }

    @Override
    public String answer(LocalServer.Request request) throws Exception {
        String asking = request.path.substring(request.path.lastIndexOf('/') + 1);
        StringBuilder data = new StringBuilder(), rows = new StringBuilder();
        int position = 0;
        for (String line : Files.readAllLines(apps.toPath())) {
            String[] fields = line.split("\t");
            if (fields.length < 2 || line.startsWith("#") || fields[0].equals(asking)) continue;
            String app = "\"package_name\":" + LocalServer.quote(fields[0]) + ",\"name\":" + LocalServer.quote(fields[1])
                    + ",\"app_link\":" + LocalServer.quote("https://play.google.com/store/apps/details?id=" + fields[0]);
            data.append(data.length() > 0 ? "," : "").append('{').append(app).append('}');
            rows.append(rows.length() > 0 ? "," : "").append("{\"id\":").append(++position).append(",\"position\":")
                    .append(position).append(',').append(app).append('}');
        }
        return "{\"status\":1,\"is_home_enable\":false,\"message\":\"success\",\"data\":[" + data
                + "],\"app_center\":[],\"home\":[],\"more_apps\":[{\"id\":1,\"position\":1,\"name\":\"More Apps\","
                + "\"is_active\":1,\"catgeory\":\"more_apps\",\"sub_category\":[" + rows + "]}]}";
    }
}
