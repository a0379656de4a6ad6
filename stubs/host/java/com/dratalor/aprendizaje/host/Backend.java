package com.dratalor.aprendizaje.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend, which cannot be had here: the login and user APIs, the licence
 * server and the package storage, on 127.0.0.1. It works from the data in stubs/host/data
 * (backend.json and the products' content) and keeps what the app sends it.
 *
 * Addresses: {url}api/ for the APIs (the login answer gives it as the user's urlBase), {url}storage/
 * for the packages (each one zipped when asked from products/{codProduct}/{name}), {url}login/ for
 * the login web pages and {url}web/ for the external addresses it hands out. An error answers with
 * its HTTP status and a body {"code": "..."}.
 */
public final class Backend {
    private HttpServer server;
    private final File data;
    private JsonObject config;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** What the app sent, by endpoint: activity states, accesses and annotations. */
    public final Map<String, List<JsonElement>> received = new ConcurrentHashMap<>();
    /** The path of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private Backend(File data, int port) throws IOException {
        this.data = data;
        reset();
        listen(port);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static Backend shared;

    /**
     * The one stand-in of this run, started on a free port from the data folder that the system
     * property backend.data names; the app is pointed at it through its aprendizaje.server setting.
     */
    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend(new File(System.getProperty("backend.data")), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("aprendizaje.server", shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private boolean downloadsHeld;

    /** While held, package downloads wait for the release, as on a slow network. */
    public synchronized void holdDownloads(boolean held) {
        downloadsHeld = held;
        notifyAll();
    }

    private synchronized void waitForDownloads() throws InterruptedException {
        while (downloadsHeld) {
            wait();
        }
    }

    /** Back to its data as stored, forgetting sessions, joined groups and what it was sent. */
    public void reset() throws IOException {
        holdDownloads(false);
        config = JsonParser.parseString(read(new File(data, "backend.json"))).getAsJsonObject();
        sessions.clear();
        received.clear();
        requests.clear();
    }

    /** Takes the server off the network, as when the device cannot reach it. */
    public void stop() {
        server.stop(0);
    }

    /** Puts it back on the network, at the same address. */
    public void restart() throws IOException {
        listen(server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            if (path.startsWith("/storage/")) {
                waitForDownloads();
                storage(exchange, path.substring("/storage/".length()));
            } else if (path.startsWith("/api/")) {
                api(exchange, path.substring("/api/".length()));
            } else {
                send(exchange, 200, "text/html", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            error(exchange, 500, "0");
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        switch (endpoint) {
            case "Login":
                login(exchange, body(exchange).getAsJsonObject(), false);
                return;
            case "LoginEducamos":
                login(exchange, body(exchange).getAsJsonObject(), true);
                return;
            case "UrlSchool": {
                JsonObject school = school(query.get("codSchool"));
                if (school == null) {
                    error(exchange, 404, "5");
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("Url", url() + "login/password?school=" + school.get("codSchool").getAsString());
                    json(exchange, answer);
                }
                return;
            }
            default:
                break;
        }
        JsonObject user = sessionUser(exchange);
        if (user == null) {
            error(exchange, 401, "401");
        } else if (endpoint.equals("Products")) {
            products(exchange, user);
        } else if (endpoint.startsWith("DetailsLicencia/") || endpoint.equals("ValidaLicencia")) {
            // A licence server: every code is refused, as one that does not exist.
            error(exchange, 404, "-404");
        } else if (endpoint.equals("UnirseGrupo")) {
            json(exchange, new com.google.gson.JsonPrimitive(joinGroup(user, query.get("idCourse"), query.get("keyGroup"))));
        } else if (endpoint.equals("Sync")) {
            sync(exchange, user, body(exchange).getAsJsonObject());
        } else if (endpoint.equals("SincronizaAccesos")) {
            keep("SincronizaAccesos", body(exchange));
            JsonObject answer = new JsonObject();
            answer.addProperty("Result", true);
            json(exchange, answer);
        } else if (endpoint.equals("SyncProduct")) {
            JsonElement annotations = body(exchange);
            keep("SyncProduct", annotations);
            json(exchange, annotations);
        } else if (endpoint.equals("UrlAprendizaje")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Url", url() + "web/" + query.get("type") + "?user=" + user.get("codUser").getAsString()
                    + "&idCourse=" + query.get("idCourse") + "&idUnit=" + query.get("idUnit") + "&idPieza=" + query.get("idPieza"));
            json(exchange, answer);
        } else {
            error(exchange, 404, "404");
        }
    }

    /**
     * Login checks the MD5 of the password; LoginEducamos the plain password and the school. A school
     * user is sent to the school login with code 13, an inactive account gets 452.
     */
    private void login(HttpExchange exchange, JsonObject input, boolean educamos) throws IOException {
        String name = input.get("User").getAsString();
        String pass = input.get("Pass").getAsString();
        if (educamos) {
            JsonObject school = school(input.get("codSchool").getAsString());
            if (school == null) {
                error(exchange, 404, "5");
                return;
            }
            JsonObject user = user(name);
            if (user == null || !input.get("codSchool").getAsString().equals(text(user, "codSchool"))) {
                error(exchange, 404, "1");
            } else if (!pass.equals(user.get("password").getAsString())) {
                error(exchange, 401, "2");
            } else {
                json(exchange, session(user));
            }
            return;
        }
        JsonObject user = user(name);
        if (user == null || !pass.equals(md5(user.get("password").getAsString()))) {
            error(exchange, 401, "1");
        } else if (user.has("codSchool")) {
            error(exchange, 401, "13");
        } else if (user.has("active") && !user.get("active").getAsBoolean()) {
            error(exchange, 403, "452");
        } else {
            json(exchange, session(user));
        }
    }

    private JsonObject session(JsonObject user) {
        String jwt = UUID.randomUUID().toString();
        sessions.put(jwt, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", jwt);
        for (String field : new String[]{"codUser", "codCountry", "idRol", "name", "surnames", "geographicalArea", "language", "charDecimal"}) {
            answer.add(field, user.get(field));
        }
        answer.addProperty("isUserEducamos", user.has("codSchool"));
        answer.add("baseDecimal", user.get("baseDecimal"));
        answer.add("numDecimales", user.get("numDecimales"));
        answer.addProperty("urlBase", url() + "api/");
        answer.addProperty("code", "0");
        return answer;
    }

    private JsonObject sessionUser(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? null : sessions.get(authorization.replace("Bearer ", ""));
    }

    /** The user's products, each with its courses (and the user's groups in them) and its packages. */
    private void products(HttpExchange exchange, JsonObject user) throws IOException {
        JsonArray answer = new JsonArray();
        for (JsonElement code : user.getAsJsonArray("products")) {
            JsonObject product = product(code.getAsString());
            JsonObject out = new JsonObject();
            out.add("codProduct", product.get("codProduct"));
            JsonArray courses = new JsonArray();
            for (JsonElement course : product.getAsJsonArray("cursos")) {
                JsonObject c = course.getAsJsonObject().deepCopy();
                JsonArray groups = new JsonArray();
                for (JsonElement group : c.getAsJsonArray("grupos")) {
                    if (user.getAsJsonArray("groups").contains(group.getAsJsonObject().get("keyGroup"))) {
                        groups.add(group);
                    }
                }
                c.add("grupos", groups);
                courses.add(c);
            }
            out.add("cursos", courses);
            out.add("fechaFin", product.get("fechaFin"));
            JsonArray packages = new JsonArray();
            for (JsonElement pack : product.getAsJsonArray("packages")) {
                JsonObject p = pack.getAsJsonObject().deepCopy();
                String name = p.get("name").getAsString();
                p.addProperty("id", code.getAsString() + name);
                p.addProperty("urlPacket", url() + "storage/" + code.getAsString() + "/" + name + ".zip");
                p.addProperty("nameStorage", name + ".zip");
                packages.add(p);
            }
            out.add("packages", packages);
            answer.add(out);
        }
        json(exchange, answer);
    }

    private boolean joinGroup(JsonObject user, String idCourse, String keyGroup) {
        for (JsonElement code : user.getAsJsonArray("products")) {
            for (JsonElement course : product(code.getAsString()).getAsJsonArray("cursos")) {
                if (!course.getAsJsonObject().get("idCurso").getAsString().equals(idCourse)) {
                    continue;
                }
                for (JsonElement group : course.getAsJsonObject().getAsJsonArray("grupos")) {
                    if (group.getAsJsonObject().get("keyGroup").getAsString().equals(keyGroup)) {
                        user.getAsJsonArray("groups").add(keyGroup);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps the activity states sent, and answers, for the units asked for, the user's states it
     * holds and the learning items that data/backend.json assigns to them.
     */
    private void sync(HttpExchange exchange, JsonObject user, JsonObject input) throws IOException {
        for (JsonElement state : input.getAsJsonArray("SyncActivityStates")) {
            keep("Sync", state);
        }
        JsonArray states = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement element : input.getAsJsonArray("SyncCustomElements")) {
            JsonObject unit = element.getAsJsonObject();
            for (JsonElement state : received.getOrDefault("Sync", new ArrayList<>())) {
                if (sameUnit(state.getAsJsonObject(), unit) && state.getAsJsonObject().get("CodUser").equals(user.get("codUser"))) {
                    states.add(state);
                }
            }
            JsonArray assigned = config.has("items") ? config.getAsJsonArray("items") : new JsonArray();
            for (JsonElement item : assigned) {
                if (sameUnit(item.getAsJsonObject(), unit)) {
                    JsonObject copy = item.getAsJsonObject().deepCopy();
                    copy.add("CodUser", user.get("codUser"));
                    items.add(copy);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("SyncActivityStates", states);
        answer.add("SyncItemsAprendizaje", items);
        answer.add("SyncCustomStates", new JsonArray());
        json(exchange, answer);
    }

    private static boolean sameUnit(JsonObject element, JsonObject unit) {
        String idUnit = element.has("IdUnit") ? element.get("IdUnit").getAsString() : "";
        return element.get("CodProduct").equals(unit.get("CodProduct")) && element.get("CourseId").equals(unit.get("CourseId"))
                && idUnit.equals(unit.get("UnitId").getAsString());
    }

    private void keep(String endpoint, JsonElement element) {
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(element);
    }

    /** A package: the folder products/{codProduct}/{name} zipped. */
    private void storage(HttpExchange exchange, String path) throws IOException {
        File folder = new File(new File(data, "products"), path.replaceAll("\\.zip$", ""));
        if (path.contains("..") || !folder.isDirectory()) {
            error(exchange, 404, "404");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip(folder, "", zip);
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void zip(File folder, String prefix, ZipOutputStream zip) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                zip(file, prefix + file.getName() + "/", zip);
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private JsonObject user(String name) {
        for (JsonElement user : config.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("user").getAsString().equals(name)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject school(String codSchool) {
        for (JsonElement school : config.getAsJsonArray("schools")) {
            if (school.getAsJsonObject().get("codSchool").getAsString().equals(codSchool)) {
                return school.getAsJsonObject();
            }
        }
        return null;
    }

    /** Publishes a new version of a package, as the editors do: its modification date moves on. */
    public synchronized void publish(String codProduct, String name, String modificationDate) {
        for (JsonElement pack : product(codProduct).getAsJsonArray("packages")) {
            if (pack.getAsJsonObject().get("name").getAsString().equals(name)) {
                pack.getAsJsonObject().addProperty("modificationDate", modificationDate);
            }
        }
    }

    private JsonObject product(String codProduct) {
        for (JsonElement product : config.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("codProduct").getAsString().equals(codProduct)) {
                return product.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(codProduct);
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : null;
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
