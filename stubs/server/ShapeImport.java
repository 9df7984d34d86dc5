/*
 * Stand-in for the shape-file import service (geo-import.example/api/shape), served by LocalServer. The
 * request's body is an ESRI shape file (.shp); the answer is a GeoJSON FeatureCollection computed from
 * it: each record of type point, polyline or polygon (plain, Z or M) becomes a Point, LineString or
 * Polygon feature ([longitude, latitude] pairs, the first ring of a polygon) named "Shape <record
 * number>". A body that is no shape file is answered with an error.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ShapeImport implements LocalServer.Handler {

    @Override
    public String answer(LocalServer.Request request) {
        ByteBuffer shp = ByteBuffer.wrap(request.body);
        if (request.body.length < 100 || shp.getInt(0) != 9994) throw new IllegalArgumentException("The upload is no shape file");
        StringBuilder features = new StringBuilder();
        for (int at = 100; at + 12 <= request.body.length; ) {
            int number = shp.order(ByteOrder.BIG_ENDIAN).getInt(at), length = shp.getInt(at + 4) * 2, content = at + 8;
            at = content + length;
            int type = shp.order(ByteOrder.LITTLE_ENDIAN).getInt(content) % 10;
            String geometry;
            if (type == 1) {
                geometry = "{\"type\":\"Point\",\"coordinates\":" + point(shp, content + 4) + "}";
            } else if (type == 3 || type == 5) {
                int parts = shp.getInt(content + 36), points = shp.getInt(content + 40), first = content + 44 + 4 * parts;
                int end = parts > 1 ? shp.getInt(content + 48) : points;
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < end; i++) line.append(i > 0 ? "," : "").append(point(shp, first + 16 * i));
                geometry = type == 3 ? "{\"type\":\"LineString\",\"coordinates\":[" + line + "]}"
                        : "{\"type\":\"Polygon\",\"coordinates\":[[" + line + "]]}";
            } else {
                continue;
            }
            features.append(features.length() > 0 ? "," : "").append("{\"type\":\"Feature\",\"properties\":{\"name\":\"Shape ")
                    .append(number).append("\"},\"geometry\":").append(geometry).append('}');
        }
        return "{\"type\":\"FeatureCollection\",\"features\":[" + features + "]}";
    }

    private static String point(ByteBuffer shp, int at) {
        return "[" + shp.getDouble(at) + "," + shp.getDouble(at + 8) + "]";
    }
}
