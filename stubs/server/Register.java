/*
 * Stand-in for the measurement account service's registration (measure-sync.example/api/register),
 * served by LocalServer. It reads the form the app posts (name, email, provider, photo_url), keeps each
 * account by its email address and answers responseCode 1 with the account's id (a known address gets
 * its id back), or 0 when the address or the provider is missing.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Register implements LocalServer.Handler {

    /** The accounts by email address: name, provider and photo. */
    public static final Map<String, Map<String, String>> ACCOUNTS = new LinkedHashMap<>();

    @Override
    public synchronized String answer(LocalServer.Request request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        String email = form.getOrDefault("email", "");
        if (!email.contains("@") || form.getOrDefault("provider", "").isEmpty()) return reply(0, "An email address and a provider are needed", 0);
        boolean known = ACCOUNTS.containsKey(email);
        ACCOUNTS.put(email, form);
        int id = new java.util.ArrayList<>(ACCOUNTS.keySet()).indexOf(email) + 1;
        return reply(1, known ? "Welcome back" : "Registered", id);
    }

    private static String reply(int code, String message, int id) {
        return "{\"responseCode\":" + code + ",\"responseMessage\":" + LocalServer.quote(message) + ",\"userId\":" + id + "}";
    }
}
