/*
 * Stand-in for the Google Directions web service (maps.googleapis.com/maps/api/directions/json), served by
 * LocalServer. It answers one route whose legs join origin, the stopover waypoints and destination in the
 * order given; each leg is the great-circle line between its points (a "via:" waypoint bends a leg
 * without splitting it), with distances from the coordinates, durations at a fixed speed per mode,
 * Google's encoded polylines and the route's bounds. A point is "lat,lng" or a place name found in
 * places.txt beside this file; any other name answers NOT_FOUND.
 */
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Directions implements LocalServer.Handler {

    private static final double EARTH_RADIUS = 6371009;
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final Map<String, Double> KM_PER_HOUR = Map.of("driving", 50.0, "walking", 5.0, "bicycling", 15.0, "transit", 30.0);
    private static final String[] HEADINGS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    /** A point of the route: its position, its address, and whether a leg ends there. */
    private static final class Point {
        final double lat, lng;
        final String address;
        boolean stopover = true;

        Point(double lat, double lng, String address) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    /** Known places by their name (the address up to the first comma, lower case). */
    private final Map<String, Point> places = new HashMap<>();

    Directions(File placesFile) throws Exception {
        for (String line : Files.readAllLines(placesFile.toPath())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.trim().split("\\s+", 3);
            Point place = new Point(Double.parseDouble(fields[0]), Double.parseDouble(fields[1]), fields[2]);
            places.put(fields[2].split(",")[0].trim().toLowerCase(Locale.ROOT), place);
        }
    }

    @Override
    public String answer(LocalServer.Request request) {
        // Only origin, destination, mode, waypoints and units are read, so departure_time, avoid
        // or alternatives change nothing and the answer always holds at most one route.
        String origin = request.query.getOrDefault("origin", ""), destination = request.query.getOrDefault("destination", "");
        String mode = request.query.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT);
        if (origin.isBlank() || destination.isBlank()) return invalid("Missing the 'origin' or 'destination' parameter.");
        if (!KM_PER_HOUR.containsKey(mode)) return invalid("Invalid 'mode' parameter.");
        List<Point> points = new ArrayList<>();
        points.add(find(origin));
        for (String waypoint : request.query.getOrDefault("waypoints", "").split("\\|")) {
            // Google's optimize:true reorders the stopover waypoints and reports waypoint_order;
            // here the flag is dropped and the waypoints keep the order given.
            if (waypoint.isBlank() || waypoint.startsWith("optimize:")) continue;
            boolean via = waypoint.startsWith("via:");
            Point point = find(via ? waypoint.substring(4) : waypoint);
            if (point != null) point.stopover = !via;
            points.add(point);
        }
        points.add(find(destination));
        if (points.contains(null)) return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";

        double metresPerSecond = KM_PER_HOUR.get(mode) / 3.6;
        // Without units=imperial the text here is metric, whereas Google defaults to the units of
        // the origin's country; the value fields stay in metres and seconds either way.
        boolean imperial = "imperial".equals(request.query.get("units"));
        StringBuilder legs = new StringBuilder();
        Point legStart = points.get(0);
        StringBuilder steps = new StringBuilder();
        long legMetres = 0, legSeconds = 0;
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1), to = points.get(i);
            long metres = Math.round(distance(from, to)), seconds = Math.round(metres / metresPerSecond);
            legMetres += metres;
            legSeconds += seconds;
            // Each step is one straight segment between consecutive points, so a leg has one step
            // more than its via waypoints, not Google's turn-by-turn road steps.
            steps.append(steps.length() == 0 ? "" : ",")
                    .append("{\"distance\":").append(distance(metres, imperial))
                    .append(",\"duration\":").append(duration(seconds))
                    .append(",\"end_location\":").append(location(to))
                    .append(",\"html_instructions\":").append(LocalServer.quote("Head <b>" + heading(from, to) + "</b> toward <b>" + to.address + "</b>"))
                    .append(",\"polyline\":{\"points\":").append(LocalServer.quote(encode(List.of(from, to))))
                    .append("},\"start_location\":").append(location(from))
                    .append(",\"travel_mode\":\"").append(mode.toUpperCase(Locale.ROOT)).append("\"}");
            if (!to.stopover) continue;
            legs.append(legs.length() == 0 ? "" : ",")
                    .append("{\"distance\":").append(distance(legMetres, imperial))
                    .append(",\"duration\":").append(duration(legSeconds))
                    .append(",\"end_address\":").append(LocalServer.quote(to.address))
                    .append(",\"end_location\":").append(location(to))
                    .append(",\"start_address\":").append(LocalServer.quote(legStart.address))
                    .append(",\"start_location\":").append(location(legStart))
                    .append(",\"steps\":[").append(steps).append("]}");
            legStart = to;
            steps.setLength(0);
            legMetres = 0;
            legSeconds = 0;
        }

        double north = -90, south = 90, east = -180, west = 180;
        for (Point p : points) {
            north = Math.max(north, p.lat);
            south = Math.min(south, p.lat);
            east = Math.max(east, p.lng);
            west = Math.min(west, p.lng);
        }
        return "{\"routes\":[{\"bounds\":{\"northeast\":" + location(new Point(north, east, null))
                + ",\"southwest\":" + location(new Point(south, west, null)) + "}"
                + ",\"legs\":[" + legs + "]"
                + ",\"overview_polyline\":{\"points\":" + LocalServer.quote(encode(points)) + "}"
                + ",\"summary\":" + LocalServer.quote(points.get(0).address + " to " + points.get(points.size() - 1).address)
                + "}],\"status\":\"OK\"}";
    }

    private static String invalid(String message) {
        return "{\"error_message\":" + LocalServer.quote("Invalid request. " + message) + ",\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
    }

    /** "lat,lng" as given, or a known place named by the text or by one of its comma-separated parts. */
    private Point find(String text) {
        Matcher m = LAT_LNG.matcher(text);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new Point(lat, lng, text.trim()) : null;
        }
        for (String part : text.split(",")) {
            Point place = places.get(part.trim().toLowerCase(Locale.ROOT));
            if (place != null) return new Point(place.lat, place.lng, place.address);
        }
        return null;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The initial bearing from a to b as one of eight compass headings. */
    private static String heading(Point a, Point b) {
        double lat1 = Math.toRadians(a.lat), lat2 = Math.toRadians(b.lat), dLng = Math.toRadians(b.lng - a.lng);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return HEADINGS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
    }

    private static String location(Point p) {
        return "{\"lat\":" + p.lat + ",\"lng\":" + p.lng + "}";
    }

    private static String distance(long metres, boolean imperial) {
        String text;
        if (!imperial) {
            text = metres < 1000 ? metres + " m" : String.format(Locale.US, metres < 100000 ? "%.1f km" : "%,.0f km", metres / 1000.0);
        } else {
            double miles = metres / 1609.344;
            text = miles < 0.1 ? Math.round(metres / 0.3048) + " ft" : String.format(Locale.US, miles < 100 ? "%.1f mi" : "%,.0f mi", miles);
        }
        return "{\"text\":\"" + text + "\",\"value\":" + metres + "}";
    }

    private static String duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long days = minutes / 1440, hours = minutes / 60 % 24, mins = minutes % 60;
        String text = days > 0 ? count(days, "day") + (hours > 0 ? " " + count(hours, "hour") : "")
                : hours > 0 ? count(hours, "hour") + (mins > 0 ? " " + count(mins, "min") : "")
                : count(mins, "min");
        return "{\"text\":\"" + text + "\",\"value\":" + seconds + "}";
    }

    private static String count(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    /** Google's encoded polyline format: rounded 1e-5 degree deltas in 5-bit chunks offset by 63. */
    private static String encode(List<Point> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (Point p : points) {
            long lat = Math.round(p.lat * 1e5), lng = Math.round(p.lng * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
