package com.almefen.gps.navigation.map.location.route.measurement.utils;

import com.almefen.gps.navigation.map.location.route.utils.MyShare;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/** Small helpers of the measuring screens. */
public class Utils {

    /** The value rounded half up to the given decimals. */
    public static double round(double value, int places) {
        return MyShare.round(value, places);
    }

    /** The whole text of the file at path (UTF-8). */
    public static String readFile(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
            return out.toString("UTF-8");
        }
    }
}
