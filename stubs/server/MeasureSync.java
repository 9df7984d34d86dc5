/*
 * Stand-in for the measurement cloud sync (measure-sync.example/api/sync), served by LocalServer. It
 * reads the multipart request the app sends: the part "data" (JSON: email, MeasurementDeleteIds,
 * GroupDeleteId, Groups, Measurement with imageDesc) and one file part per uploaded photo, named as its
 * imageDesc entry's imgParamName. It keeps each account's groups and measurements by unique id, drops
 * the deleted ones, keeps the photos as target/measure-sync/<file> with a link, and answers
 * responseCode 1 with the account's whole copy (data.Groups, data.Measurement with imageData), which
 * the app then stores in place of its own.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class MeasureSync implements LocalServer.Handler {

    private static final File STORE = new File("target", "measure-sync");

    /** Per email address: groups and measurements by unique id. */
    private final Map<String, Map<String, JsonObject>> groups = new HashMap<>(), measures = new HashMap<>();

    private int images;

    @Override
    public synchronized String answer(LocalServer.Request request) throws Exception {
        Map<String, Map.Entry<String, byte[]>> parts = LocalServer.parts(request);
        if (!parts.containsKey("data")) return "{\"responseCode\":0,\"responseMessage\":\"The part 'data' is missing\"}";
        JsonObject data = JsonParser.parseString(new String(parts.get("data").getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
        String email = data.get("email").getAsString();
        if (!email.contains("@")) return "{\"responseCode\":0,\"responseMessage\":\"No account\"}";
        Map<String, JsonObject> myGroups = groups.computeIfAbsent(email, e -> new LinkedHashMap<>());
        Map<String, JsonObject> myMeasures = measures.computeIfAbsent(email, e -> new LinkedHashMap<>());
        for (JsonElement id : array(data, "GroupDeleteId")) myGroups.remove(id.getAsJsonObject().get("uniqueId").getAsString());
        for (JsonElement id : array(data, "MeasurementDeleteIds")) myMeasures.remove(id.getAsJsonObject().get("uniqueId").getAsString());
        for (JsonElement g : array(data, "Groups")) {
            JsonObject in = g.getAsJsonObject(), group = new JsonObject();
            String id = in.get("uniqueId").getAsString();
            if (in.has("deleted") && in.get("deleted").getAsBoolean()) {
                myGroups.remove(id);
                continue;
            }
            group.addProperty("name", in.get("name").getAsString());
            group.addProperty("color", in.get("color").getAsString());
            group.addProperty("uniqueid", id);
            myGroups.put(id, group);
        }
        for (JsonElement m : array(data, "Measurement")) {
            JsonObject in = m.getAsJsonObject(), out = new JsonObject();
            String id = in.has("uniqueId") ? in.get("uniqueId").getAsString() : in.get("rlUniqueId").getAsString();
            for (String key : new String[]{"type", "name", "coordinates", "dateAndTime", "descriptionString", "nameString",
                    "groupName", "unitTypeArea", "unitTypeDistance"}) {
                if (in.has(key)) out.add(key, in.get(key));
            }
            out.addProperty("uniqueId", id);
            JsonObject old = myMeasures.get(id);
            Map<String, JsonObject> kept = new HashMap<>();
            if (old != null) for (JsonElement image : old.getAsJsonArray("imageData")) kept.put(image.getAsJsonObject().get("imgId").getAsString(), image.getAsJsonObject());
            JsonArray imageData = new JsonArray();
            for (JsonElement d : array(in, "imageDesc")) {
                JsonObject desc = d.getAsJsonObject(), image;
                String part = desc.has("imgParamName") ? desc.get("imgParamName").getAsString() : "";
                if (parts.containsKey(part)) {
                    String name = ++images + "-" + new File(parts.get(part).getKey()).getName();
                    STORE.mkdirs();
                    Files.write(new File(STORE, name).toPath(), parts.get(part).getValue());
                    image = new JsonObject();
                    image.addProperty("imgId", String.valueOf(images));
                    image.addProperty("image", "https://measure-sync.example/images/" + name);
                } else if ((image = kept.get(desc.get("imgId").getAsString())) == null) {
                    continue;
                }
                image.addProperty("description", desc.has("desc") ? desc.get("desc").getAsString() : "");
                imageData.add(image);
            }
            out.add("imageData", imageData);
            myMeasures.put(id, out);
        }
        JsonObject reply = new JsonObject(), copy = new JsonObject();
        JsonArray groupList = new JsonArray(), measureList = new JsonArray();
        myGroups.values().forEach(groupList::add);
        myMeasures.values().forEach(measureList::add);
        copy.add("Groups", groupList);
        copy.add("Measurement", measureList);
        reply.addProperty("responseCode", 1);
        reply.addProperty("responseMessage", "Synced");
        reply.add("data", copy);
        return reply.toString();
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }
}
