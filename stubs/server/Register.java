/*
 * Stand-in for the measurement account service's registration (measure-sync.example/api/register),
 * served by LocalServer. It reads the form the app posts (name, email, provider, photo_url), keeps each
 * account by its email address and answers responseCode 1 with the account's id (a known address gets
 * its id back), or 0 when the address or the provider is missing. The accounts are also written to
 * target/accounts.txt (email address and provider, tab-separated), one a line.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Register implements LocalServer.Handler {

    /** The accounts by email address: name, provider and photo. */
    private static final Map<String, Map<String, String>> ACCOUNTS = new LinkedHashMap<>();

    private static final File STORE = new File("target", "accounts.txt");

    /** The accounts kept so far: "email address<TAB>provider" lines. */
    public static List<String> accounts() throws IOException {
        return STORE.isFile() ? Files.readAllLines(STORE.toPath()) : List.of();
    }

    @Override
    public synchronized String answer(LocalServer.Request request) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        String email = form.getOrDefault("email", "");
        if (!email.contains("@") || form.getOrDefault("provider", "").isEmpty()) return reply(0, "An email address and a provider are needed", 0);
        boolean known = ACCOUNTS.containsKey(email);
        ACCOUNTS.put(email, form);
        int id = new ArrayList<>(ACCOUNTS.keySet()).indexOf(email) + 1;
        List<String> lines = new ArrayList<>();
        ACCOUNTS.forEach((address, account) -> lines.add(address + "\t" + account.get("provider")));
        STORE.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(STORE.toPath(), lines, StandardCharsets.UTF_8);
        return reply(1, known ? "Welcome back" : "Registered", id);
    }

    private static String reply(int code, String message, int id) {
        return "{\"responseCode\":" + code + ",\"responseMessage\":" + LocalServer.quote(message) + ",\"userId\":" + id + "}";
    }
}
