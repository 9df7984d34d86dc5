package com.almefen.gps.navigation.map.location.route.measurement.external_gps;

/** One fix of an external GPS receiver, from its NMEA GGA sentence. */
public class GPSPosition {
    public double lat, lon, altitude;
    /** Horizontal dilution of precision, taken as the accuracy in metres. */
    public double dilution;
    public int sattelites;
    public long time = System.currentTimeMillis();

    /**
     * Reads "$GPGGA,hhmmss,ddmm.mmmm,N,dddmm.mmmm,E,quality,satellites,hdop,altitude,M,...";
     * answers null for another sentence or one without a fix.
     */
    public static GPSPosition fromNmea(String line) {
        String[] f = line.trim().split("\\*")[0].split(",", -1);
        if (f.length < 10 || !f[0].endsWith("GGA") || f[2].isEmpty() || f[4].isEmpty() || f[6].isEmpty() || f[6].equals("0")) return null;
        try {
            GPSPosition p = new GPSPosition();
            p.lat = degrees(f[2], 2) * (f[3].equals("S") ? -1 : 1);
            p.lon = degrees(f[4], 3) * (f[5].equals("W") ? -1 : 1);
            p.sattelites = f[7].isEmpty() ? 0 : Integer.parseInt(f[7]);
            p.dilution = f[8].isEmpty() ? 0 : Double.parseDouble(f[8]);
            p.altitude = f[9].isEmpty() ? 0 : Double.parseDouble(f[9]);
            return p;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "ddmm.mmmm" (or "dddmm.mmmm") to decimal degrees. */
    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
    }

    @Override
    public String toString() {
        return "GPSPosition(" + lat + ", " + lon + ", hdop " + dilution + ", " + sattelites + " satellites)";
    }
}
