/*
 * Stand-in for the number-lookup and DND web services, served by LocalServer. Both read the number
 * sent ("+<dial code><national number>"), find its range in numbers.txt beside this file (dial code,
 * then the longest national prefix) and answer its operator, network type, area and coordinates;
 * the DND service adds the number's entry in the register dnd.txt (or "Not Registered"). A number
 * that is not '+' and 6 to 15 digits, or that no range serves, answers responseCode 0 with the reason.
 */
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NumberLookup implements LocalServer.Handler {

    private final List<String[]> ranges = new ArrayList<>();
    private final Map<String, String[]> register = new HashMap<>();
    private final boolean dnd;

    NumberLookup(File numbersFile, File dndFile, boolean dnd) throws Exception {
        this.dnd = dnd;
        for (String line : Files.readAllLines(numbersFile.toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) ranges.add(line.split("\\|"));
        }
        for (String line : Files.readAllLines(dndFile.toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) register.put(line.split("\\|")[0], line.split("\\|"));
        }
    }

    @Override
    public String answer(LocalServer.Request request) {
        String number = LocalServer.param(request, "number").replaceAll("[\\s-]", "");
        String country = LocalServer.param(request, "country");
        if (!number.matches("\\+\\d{6,15}")) return failure("Invalid mobile number: " + number);
        String[] best = null;
        for (String[] range : ranges) {
            if ((country.isEmpty() || range[0].equalsIgnoreCase(country)) && number.startsWith("+" + range[1] + range[2])
                    && (best == null || (range[1] + range[2]).length() > (best[1] + best[2]).length())) best = range;
        }
        if (best == null) return failure("No operator found for " + number);
        StringBuilder data = new StringBuilder("{\"mobile\":").append(LocalServer.quote(number))
                .append(",\"address\":").append(LocalServer.quote(best[5]))
                .append(",\"provider\":").append(LocalServer.quote(best[3]))
                .append(",\"operator_company\":").append(LocalServer.quote(best[4]));
        if (dnd) {
            String[] entry = register.get(number);
            data.append(",\"dnd_status\":").append(LocalServer.quote(entry == null ? "Not Registered" : entry[1]))
                    .append(",\"status\":").append(LocalServer.quote(entry == null ? "Not Active" : entry[2]));
        } else {
            data.append(",\"name\":\"\",\"lat\":").append(LocalServer.quote(best[6])).append(",\"lon\":").append(LocalServer.quote(best[7]));
        }
        return "{\"responseCode\":1,\"responseMessage\":\"Success\",\"data\":" + data + "}}";
    }

    private static String failure(String message) {
        return "{\"responseCode\":0,\"responseMessage\":" + LocalServer.quote(message) + "}";
    }
}
