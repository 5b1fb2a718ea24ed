/*
 * Stand-in for the bird-banding web service, written from the app's calls (ApiService, the request
 * maps the screens build and the models that read the answers), not from any real service. It
 * keeps users, tokens, uploads and birds in memory and computes every answer from them; the
 * reference lists are the JSON files next to this class.
 */
package bandserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 picks a free port), hand {@link #url()} to the app as the
 * system property band.api.url, and {@link #stop()} when done. main(port) runs it alone.
 */
public class BandServer {

    /** Reference lists, read relative to the working directory (the project base dir). */
    private static final String DATA_DIR = "stubs/bandserver/";

    /** birdInfo request key (BirdInfoFragment) -> key BirdInfoResponse.Data reads. */
    private static final String[][] BIRD_KEYS = {
            {"birdName", "bird"}, {"birdNameId", "birdNameUid"}, {"birdStatus", "status"},
            {"sntfcName", "sntfcName"}, {"family", "family"}, {"dateObserverd", "dateObserverd"},
            {"location", "location"}, {"locationAddress", "locationAddress"}, {"village", "village"},
            {"district", "district"}, {"state", "state"}, {"stateUid", "stateUid"},
            {"landmark", "landmark"}};

    /** tagInfo request key (TagInfoFragment) -> key BirdInfoResponse.TagsList reads. */
    private static final String[][] TAG_KEYS = {
            {"tagType", "tagName"}, {"tagPosition", "position"}, {"birdTagPosition", "birdTagPosition"},
            {"tagColor", "tagColor"}, {"inscriptionColor", "inscriptionColour"}, {"metalRing", "metalRing"},
            {"inscriptionDetails", "inscriptionDetails"}, {"additionalDetails", "additionalDetails"},
            {"deviceDesc", "deviceDescription"}, {"inscriptionDevice", "inscriptionDevice"},
            {"inscriptionText", "inscriptionText"}, {"ringNumber", "ringNumber"},
            {"addDetailsMetal", "addDetailsMetal"}};

    /** Registration / profile request keys stored as sent. */
    private static final String[] USER_KEYS = {"full_name", "login_id", "email", "gender", "role",
            "phone", "alternate_number", "house_number", "street", "city", "pincode"};

    /** Request key -> data.errors key for the values only one user may have. */
    private static final String[][] UNIQUE_KEYS = {{"email", "email"}, {"login_id", "loginId"}, {"phone", "phone"}};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray names, states, professions, genders;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Bird> birds = new LinkedHashMap<>();
    /** Counts changes to birds, so birds changed within the same second still sort apart. */
    private long changeCount;

    private static class Upload {
        String uuid, name, type;
        byte[] bytes;
    }

    private static class Bird {
        String uid, owner, updatedTime;
        long changeNo;
        /** Bird fields under the response keys, attachments as {files: [...]}. */
        JsonObject info = new JsonObject();
        List<JsonObject> tags = new ArrayList<>();
    }

    /** Carries an HTTP status other than 200 out of the routing. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BandServer(int port) throws IOException {
        names = readList("names.json");
        states = readList("states.json");
        professions = readList("professions.json");
        genders = readList("genders.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "band-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BandServer start(int port) throws IOException {
        BandServer bandServer = new BandServer(port);
        bandServer.server.start();
        return bandServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL with the trailing slash Retrofit needs. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Records a bird's banding details. The app only reads them (getBird's addInfoUid,
     * dateOfBinding, placeOfBinding, remarks) and sends none, so they are set here.
     */
    public synchronized void addBandingInfo(String birdUid, String dateOfBinding, String placeOfBinding, String remarks) {
        JsonObject info = birds.get(birdUid).info;
        info.addProperty("addInfoUid", newId());
        info.addProperty("dateOfBinding", dateOfBinding);
        info.addProperty("placeOfBinding", placeOfBinding);
        info.addProperty("remarks", remarks);
    }

    public static void main(String[] args) throws IOException {
        BandServer bandServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Band stand-in server at " + bandServer.url());
    }

    private static JsonArray readList(String file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(DATA_DIR + file)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("data");
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body);
            }
        } catch (Status s) {
            code = s.code;
            reply = fail(s.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = fail("Bad request: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String method, String path, Headers headers, byte[] body) {
        String call = method + " " + path;
        // Calls the app makes without a session
        switch (call) {
            case "POST userRegistration":
                return register(json(body));
            case "POST user/login":
                return login(json(body));
            case "POST bbforgotPassword":
                return forgotPassword(json(body));
            case "GET profession/options/employee":
                return list(professions);
            case "POST birds/masters":
                return masters(json(body));
            // The sign-up form uploads its photo before the user exists
            case "POST uploadRawFiles":
                return upload(headers.getFirst("Content-Type"), body);
            default:
                break;
        }
        JsonObject user = sessionUser(headers.getFirst("Authorization"));
        if (user == null) {
            throw new Status(401, "Invalid session");
        }
        String[] p = path.split("/");
        switch (call) {
            case "GET getUserProfile":
                return profile(user);
            case "POST getUserAdditionalInfo":
                return userDetails(str(json(body), "email"));
            case "PUT updateUserProfile":
                return updateUser(json(body));
            case "PATCH user/updatePassword":
                return changePassword(user, json(body));
            case "GET names":
                return list(names);
            case "GET states":
                return list(states);
            case "POST saveBird":
                return saveBird(user, json(body));
            case "POST list":
                return birdList(user, json(body));
            default:
                break;
        }
        if (method.equals("PUT") && p.length == 2 && p[0].equals("updateBird")) {
            return updateBird(user, p[1], json(body));
        }
        if (method.equals("PATCH") && p.length == 3 && p[0].equals("delete")) {
            return deleteTag(user, p[1], p[2]);
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("getBird")) {
            Bird bird = ownBird(user, p[1]);
            if (bird == null) {
                return fail("Bird not found");
            }
            JsonObject res = ok(null);
            res.add("data", birdJson(bird));
            return res;
        }
        throw new Status(404, "No such call: " + call);
    }

    private JsonObject sessionUser(String authorization) {
        if (authorization == null || !authorization.toLowerCase(Locale.ROOT).startsWith("bearer ")) {
            return null;
        }
        String uid = tokens.get(authorization.substring("bearer ".length()).trim());
        return uid == null ? null : users.get(uid);
    }

    // ---- users ----

    private JsonObject register(JsonObject req) {
        JsonObject errors = clashes(req, null);
        if (errors.size() > 0) {
            return failWithErrors("Registration failed", errors);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", newId());
        user.addProperty("password", str(req, "password"));
        user.add("pic", new JsonArray());
        copyUser(req, user);
        users.put(str(user, "uid"), user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(user, "uid"));
        JsonObject res = ok("Registration successful");
        res.add("data", data);
        return res;
    }

    private JsonObject updateUser(JsonObject req) {
        JsonObject user = users.get(String.valueOf(str(req, "uid")));
        if (user == null) {
            return fail("User not found");
        }
        JsonObject errors = clashes(req, user);
        if (errors.size() > 0) {
            return failWithErrors("Profile not updated", errors);
        }
        copyUser(req, user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(user, "uid"));
        JsonObject res = ok("Profile updated successfully");
        res.add("data", data);
        return res;
    }

    /** Copies the sent profile fields; a sent pic list replaces the stored one (deleted entries go). */
    private void copyUser(JsonObject req, JsonObject user) {
        for (String key : USER_KEYS) {
            if (req.has(key)) {
                user.add(key, req.get(key).deepCopy());
            }
        }
        if (req.has("pic") && req.get("pic").isJsonArray()) {
            user.add("pic", files(req.get("pic")));
        }
    }

    /** data.errors for an e-mail, login id or phone that is missing or belongs to another user. */
    private JsonObject clashes(JsonObject req, JsonObject self) {
        JsonObject errors = new JsonObject();
        for (String[] k : UNIQUE_KEYS) {
            String value = str(req, k[0]);
            if (value == null || value.trim().isEmpty()) {
                errors.addProperty(k[1], "is required");
                continue;
            }
            for (JsonObject other : users.values()) {
                if (other != self && value.trim().equalsIgnoreCase(String.valueOf(str(other, k[0])).trim())) {
                    errors.addProperty(k[1], "already exists");
                    break;
                }
            }
        }
        return errors;
    }

    private JsonObject login(JsonObject req) {
        String name = str(req, "appUserName");
        String password = str(req, "appPassword");
        for (JsonObject user : users.values()) {
            boolean known = name != null && (name.equalsIgnoreCase(str(user, "email"))
                    || name.equalsIgnoreCase(str(user, "login_id")));
            if (known && password != null && password.equals(str(user, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(user, "uid"));
                JsonObject data = new JsonObject();
                data.addProperty("email", str(user, "email"));
                data.addProperty("token", token);
                JsonObject res = ok("Login successful");
                res.add("data", data);
                return res;
            }
        }
        return fail("Invalid user name or password");
    }

    private JsonObject forgotPassword(JsonObject req) {
        JsonObject user = userByEmail(str(req, "email"));
        if (user == null) {
            JsonObject errors = new JsonObject();
            errors.addProperty("email", "is not registered");
            return failWithErrors("No account with this e-mail", errors);
        }
        return ok("Password reset instructions sent to " + str(user, "email"));
    }

    private JsonObject changePassword(JsonObject user, JsonObject req) {
        String newPassword = str(req, "new");
        JsonObject errors = new JsonObject();
        if (!String.valueOf(str(req, "old")).equals(str(user, "password"))) {
            errors.addProperty("oldpassword", "does not match the current password");
        }
        if (newPassword == null || !newPassword.equals(str(req, "confirm"))) {
            errors.addProperty("newpassword", "does not match the confirmation");
        }
        if (errors.size() > 0) {
            return failWithErrors("Password not changed", errors);
        }
        user.addProperty("password", newPassword);
        return ok("Password changed successfully");
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** UserDetails of the user with the given e-mail. */
    private JsonObject userDetails(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) {
            return fail("User not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(user, "uid"));
        data.addProperty("firstName", str(user, "full_name"));
        data.addProperty("loginId", str(user, "login_id"));
        data.addProperty("email", str(user, "email"));
        data.addProperty("gender", str(user, "gender"));
        data.addProperty("profession", str(user, "role"));
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("alternatePhone", str(user, "alternate_number"));
        data.addProperty("houseNo", str(user, "house_number"));
        data.addProperty("street", str(user, "street"));
        data.addProperty("city", str(user, "city"));
        data.addProperty("pincode", str(user, "pincode"));
        data.add("pic", attachments(user.getAsJsonArray("pic")));
        JsonObject res = ok(null);
        res.add("data", data);
        return res;
    }

    /** ProfileResponse: the user's fields plus counts computed from the user's birds and tags. */
    private JsonObject profile(JsonObject user) {
        int total = 0, metal = 0, colour = 0, device = 0;
        for (Bird bird : birds.values()) {
            if (!bird.owner.equals(str(user, "uid"))) {
                continue;
            }
            total++;
            for (JsonObject tag : bird.tags) {
                String tagName = String.valueOf(str(tag, "tagName"));
                if (tagName.equalsIgnoreCase("Metal Ring")) {
                    metal++;
                } else if (tagName.equalsIgnoreCase("Colour Tag") || tagName.equalsIgnoreCase("Color Tag")) {
                    colour++;
                } else if (tagName.equalsIgnoreCase("Device")) {
                    device++;
                }
            }
        }
        JsonObject role = find(professions, "value", str(user, "role"));
        JsonObject gender = find(genders, "value", str(user, "gender"));
        JsonObject data = new JsonObject();
        data.addProperty("Total Birds", total);
        data.addProperty("Metal Ring", metal);
        data.addProperty("Colour Tag", colour);
        data.addProperty("Device", device);
        data.addProperty("Name", str(user, "full_name"));
        data.addProperty("gender", gender != null ? str(gender, "label") : str(user, "gender"));
        data.addProperty("EMail", str(user, "email"));
        data.addProperty("Phone", str(user, "phone"));
        data.addProperty("Profession", role != null ? str(role, "label") : str(user, "role"));
        data.addProperty("Lives In", str(user, "city"));
        if (role != null) {
            data.add("role", role.deepCopy());
        }
        data.add("pic", attachments(user.getAsJsonArray("pic")));
        JsonObject res = ok(null);
        res.add("data", data);
        return res;
    }

    // ---- reference lists ----

    private JsonObject list(JsonArray items) {
        JsonObject res = ok(null);
        res.add("data", items.deepCopy());
        return res;
    }

    /** {references: ["gender", ...]}: data holds one list per known reference asked for. */
    private JsonObject masters(JsonObject req) {
        Map<String, JsonArray> known = new HashMap<>();
        known.put("gender", genders);
        JsonObject data = new JsonObject();
        JsonElement refs = req.get("references");
        if (refs != null && refs.isJsonArray()) {
            for (JsonElement ref : refs.getAsJsonArray()) {
                JsonArray items = known.get(ref.getAsString());
                if (items != null) {
                    data.add(ref.getAsString(), items.deepCopy());
                }
            }
        }
        JsonObject res = ok(null);
        res.add("data", data);
        return res;
    }

    // ---- uploads ----

    private JsonObject upload(String contentType, byte[] body) {
        JsonArray data = new JsonArray();
        for (Part part : Part.parse(contentType, body)) {
            if (!"files".equals(part.name) || part.filename == null) {
                continue;
            }
            Upload upload = new Upload();
            upload.uuid = newId();
            upload.name = part.filename;
            upload.type = part.contentType;
            upload.bytes = part.content;
            uploads.put(upload.uuid, upload);
            JsonObject item = new JsonObject();
            item.addProperty("success", true);
            item.addProperty("name", upload.name);
            item.addProperty("uuid", upload.uuid);
            data.add(item);
        }
        if (data.size() == 0) {
            return fail("No files were sent");
        }
        JsonObject res = ok(data.size() + " file(s) uploaded");
        res.add("data", data);
        return res;
    }

    /**
     * The stored uploads named by a sent file list (upload results or Files entries): entries
     * flagged deleted and unknown uuids are left out.
     */
    private JsonArray files(JsonElement sent) {
        JsonArray files = new JsonArray();
        if (sent == null || !sent.isJsonArray()) {
            return files;
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject entry = e.getAsJsonObject();
            Upload upload = uploads.get(String.valueOf(str(entry, "uuid")));
            if (upload == null || "true".equals(str(entry, "deleted"))) {
                continue;
            }
            JsonObject file = new JsonObject();
            file.addProperty("uuid", upload.uuid);
            file.addProperty("name", upload.name);
            file.addProperty("type", upload.type);
            file.addProperty("size", String.valueOf(upload.bytes.length));
            file.addProperty("originalSrc", "files/" + upload.uuid);
            files.add(file);
        }
        return files;
    }

    private static JsonObject attachments(JsonArray files) {
        JsonObject attachments = new JsonObject();
        attachments.add("files", files == null ? new JsonArray() : files.deepCopy());
        return attachments;
    }

    // ---- birds ----

    private JsonObject saveBird(JsonObject user, JsonObject req) {
        Bird bird = new Bird();
        bird.uid = newId();
        bird.owner = str(user, "uid");
        bird.info.add("attachments", attachments(null));
        copyBird(obj(req, "birdInfo"), bird);
        for (JsonElement tag : array(req, "tagInfo")) {
            bird.tags.add(newTag(tag.getAsJsonObject()));
        }
        touch(bird);
        birds.put(bird.uid, bird);
        JsonObject data = new JsonObject();
        data.addProperty("uid", bird.uid);
        JsonObject res = ok("Bird saved successfully");
        res.add("data", data);
        return res;
    }

    /** Updates the bird, updates each sent tag that has a uid and adds each one without. */
    private JsonObject updateBird(JsonObject user, String uid, JsonObject req) {
        Bird bird = ownBird(user, uid);
        if (bird == null) {
            return fail("Bird not found");
        }
        JsonArray tagInfo = array(req, "tagInfo");
        for (JsonElement tag : tagInfo) {
            String tagUid = str(tag.getAsJsonObject(), "uid");
            if (tagUid != null && !tagUid.isEmpty() && findTag(bird, tagUid) == null) {
                return fail("Tag not found");
            }
        }
        copyBird(obj(req, "birdInfo"), bird);
        for (JsonElement e : tagInfo) {
            JsonObject sent = e.getAsJsonObject();
            String tagUid = str(sent, "uid");
            if (tagUid != null && !tagUid.isEmpty()) {
                copyTag(sent, findTag(bird, tagUid));
            } else {
                bird.tags.add(newTag(sent));
            }
        }
        touch(bird);
        JsonObject data = new JsonObject();
        data.addProperty("uid", bird.uid);
        JsonObject res = ok("Bird updated successfully");
        res.add("data", data);
        return res;
    }

    private JsonObject deleteTag(JsonObject user, String birdUid, String tagUid) {
        Bird bird = ownBird(user, birdUid);
        JsonObject tag = bird == null ? null : findTag(bird, tagUid);
        if (tag == null) {
            return fail(bird == null ? "Bird not found" : "Tag not found");
        }
        bird.tags.remove(tag);
        touch(bird);
        return ok("Tag deleted successfully");
    }

    /** The user's birds, filtered on the bird name, ordered by updatedTime, one page of them. */
    private JsonObject birdList(JsonObject user, JsonObject req) {
        String filter = str(req, "globalFilter");
        List<Bird> mine = new ArrayList<>();
        for (Bird bird : birds.values()) {
            String name = String.valueOf(str(bird.info, "bird")).toLowerCase(Locale.ROOT);
            if (bird.owner.equals(str(user, "uid"))
                    && (filter == null || name.contains(filter.trim().toLowerCase(Locale.ROOT)))) {
                mine.add(bird);
            }
        }
        boolean ascending = "asc".equalsIgnoreCase(str(req, "sort"));
        mine.sort((a, b) -> ascending ? Long.compare(a.changeNo, b.changeNo) : Long.compare(b.changeNo, a.changeNo));
        int rowsPerPage = req.has("rows") ? req.get("rows").getAsInt() : 0;
        int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
        int from = rowsPerPage > 0 ? Math.min(mine.size(), (page - 1) * rowsPerPage) : 0;
        int to = rowsPerPage > 0 ? Math.min(mine.size(), from + rowsPerPage) : mine.size();
        JsonArray rows = new JsonArray();
        for (Bird bird : mine.subList(from, to)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", bird.uid);
            row.addProperty("bird", str(bird.info, "bird"));
            row.addProperty("village", str(bird.info, "village"));
            row.addProperty("dateObserverd", str(bird.info, "dateObserverd"));
            row.addProperty("updatedTime", bird.updatedTime);
            row.addProperty("tagsCount", bird.tags.size());
            row.add("tagsList", tagsJson(bird));
            rows.add(row);
        }
        JsonObject listData = new JsonObject();
        listData.add("rows", rows);
        JsonObject data = new JsonObject();
        data.add("listData", listData);
        JsonObject res = ok(null);
        res.add("data", data);
        return res;
    }

    /** BirdInfoResponse.Data of a stored bird. */
    private JsonObject birdJson(Bird bird) {
        JsonObject data = bird.info.deepCopy();
        data.addProperty("uid", bird.uid);
        JsonObject name = find(names, "uid", str(bird.info, "birdNameUid"));
        if (name != null) {
            data.addProperty("glbIucn", str(name, "glbIucn"));
        }
        data.add("tagsList", tagsJson(bird));
        return data;
    }

    private static JsonArray tagsJson(Bird bird) {
        JsonArray tags = new JsonArray();
        for (JsonObject tag : bird.tags) {
            tags.add(tag.deepCopy());
        }
        return tags;
    }

    private void copyBird(JsonObject sent, Bird bird) {
        copyKeys(BIRD_KEYS, sent, bird.info);
        if (sent.has("attachments")) {
            bird.info.add("attachments", attachments(files(sent.get("attachments"))));
        }
    }

    private JsonObject newTag(JsonObject sent) {
        JsonObject tag = new JsonObject();
        tag.addProperty("uid", newId());
        tag.add("attachments", attachments(null));
        copyTag(sent, tag);
        return tag;
    }

    private void copyTag(JsonObject sent, JsonObject tag) {
        copyKeys(TAG_KEYS, sent, tag);
        if (sent.has("attachments")) {
            tag.add("attachments", attachments(files(sent.get("attachments"))));
        }
    }

    private static void copyKeys(String[][] keys, JsonObject from, JsonObject to) {
        for (String[] k : keys) {
            if (from.has(k[0])) {
                to.add(k[1], from.get(k[0]).deepCopy());
            }
        }
    }

    private Bird ownBird(JsonObject user, String uid) {
        Bird bird = birds.get(uid);
        return bird != null && bird.owner.equals(str(user, "uid")) ? bird : null;
    }

    private static JsonObject findTag(Bird bird, String tagUid) {
        for (JsonObject tag : bird.tags) {
            if (tagUid.equals(str(tag, "uid"))) {
                return tag;
            }
        }
        return null;
    }

    /** Stamps a change, in the yyyy-MM-dd'T'HH:mm:ss (UTC) form the app parses. */
    private void touch(Bird bird) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        bird.updatedTime = format.format(new Date());
        bird.changeNo = ++changeCount;
    }

    // ---- JSON helpers ----

    private static JsonObject ok(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        if (message != null) {
            res.addProperty("message", message);
        }
        return res;
    }

    private static JsonObject fail(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", false);
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject failWithErrors(String message, JsonObject errors) {
        JsonObject data = new JsonObject();
        data.add("errors", errors);
        JsonObject res = fail(message);
        res.add("data", data);
        return res;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** A primitive value as text; null when missing, JSON null or not a primitive. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equalsIgnoreCase(str(item.getAsJsonObject(), key))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One part of a multipart/form-data body. */
    private static class Part {
        String name, filename, contentType;
        byte[] content;

        /** Splits the body on the boundary named in the Content-Type. */
        static List<Part> parse(String contentType, byte[] body) {
            List<Part> parts = new ArrayList<>();
            String boundary = param(contentType, "boundary");
            if (boundary == null) {
                return parts;
            }
            byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, first, 0);
            int start = at < 0 ? -1 : at + first.length;
            while (start >= 0 && start + 2 <= body.length && body[start] != '-') {
                int headersEnd = indexOf(body, blank, start);
                int end = indexOf(body, next, start);
                if (headersEnd < 0 || end < 0 || headersEnd > end) {
                    break;
                }
                Part part = new Part();
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    int colon = line.indexOf(':');
                    String header = colon < 0 ? "" : line.substring(0, colon).trim();
                    if (header.equalsIgnoreCase("Content-Disposition")) {
                        part.name = param(line.substring(colon + 1), "name");
                        part.filename = param(line.substring(colon + 1), "filename");
                    } else if (header.equalsIgnoreCase("Content-Type")) {
                        part.contentType = line.substring(colon + 1).trim();
                    }
                }
                part.content = Arrays.copyOfRange(body, headersEnd + blank.length, end);
                parts.add(part);
                start = end + next.length;
            }
            return parts;
        }

        /** The value of key=value (quotes removed) among the ;-separated header parameters. */
        static String param(String header, String key) {
            if (header == null) {
                return null;
            }
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                    String value = p.substring(key.length() + 1).trim();
                    return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                            ? value.substring(1, value.length() - 1) : value;
                }
            }
            return null;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
