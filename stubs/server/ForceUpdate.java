/*
 * Stand-in for the force-update service (app-update.example/api/force-update), served by LocalServer. It
 * compares the version the app sends (package_name, version) with the lowest version still allowed, the
 * stand-in's setting app.update.minimum (a system property, e.g. -Dapp.update.minimum=9.0 on the start
 * command; none allowed lower when unset), and answers is_need_to_update with a message.
 */
package server;

public final class ForceUpdate implements LocalServer.Handler {

    @Override
    public String answer(LocalServer.Request request) {
        String app = LocalServer.param(request, "package_name");
        if (app.isEmpty()) throw new IllegalArgumentException("package_name is missing");
        double version = Double.parseDouble(LocalServer.param(request, "version"));
        double minimum = Double.parseDouble(System.getProperty("app.update.minimum", "0"));
        boolean update = version < minimum;
        String message = update ? app + " " + version + " is older than " + minimum + ": update needed" : "Up to date";
        return "{\"message\":" + LocalServer.quote(message) + ",\"is_need_to_update\":" + update + "}";
    }
}
