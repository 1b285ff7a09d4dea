/*
 * Stand-in for Google's Places web service (no Places web service here): answers the nearby
 * search, geocoding, autocomplete and place details requests from a tab-separated data file of
 * made-up places, on 127.0.0.1. JDK only, so it can run as a single source file:
 *     java stubs/server/placesstub/PlacesServer.java <port> [dataFile]
 * (dataFile defaults to stubs/server/places.tsv, relative to the working directory). Tests start it
 * in-process with start(0, dataFile), read getAddress().getPort() and call stop(0) when done.
 */
package placesstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlacesServer {
    private static final double EARTH_RADIUS_METRES = 6371000;

    private record Place(String id, String name, String address, double lat, double lng,
            Double rating, List<String> types) {
    }

    private final List<Place> places;

    private PlacesServer(List<Place> places) {
        this.places = places;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java PlacesServer.java <port> [dataFile]");
            System.exit(2);
        }
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/places.tsv");
        HttpServer server = start(Integer.parseInt(args[0]), dataFile);
        System.out.println("Places stand-in serving " + dataFile + " on http://127.0.0.1:"
                + server.getAddress().getPort());
    }

    /**
     * Reads the data file and starts answering on 127.0.0.1 at the given port (0: any free port).
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        PlacesServer places = new PlacesServer(readPlaces(dataFile));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", places::handle);
        server.start();
        return server;
    }

    /**
     * Columns: id, name, address, latitude, longitude, rating (empty when unknown), types
     * (comma-separated). Blank lines and lines starting with # are skipped.
     */
    private static List<Place> readPlaces(Path dataFile) throws IOException {
        List<Place> places = new ArrayList<>();
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] columns = line.split("\t", -1);
            if (columns.length != 7) {
                throw new IOException(dataFile + ":" + (i + 1) + ": expected 7 tab-separated columns");
            }
            try {
                Double rating = columns[5].isBlank() ? null : Double.valueOf(columns[5].trim());
                List<String> types = new ArrayList<>();
                for (String type : columns[6].split(",")) {
                    if (!type.isBlank()) {
                        types.add(type.trim());
                    }
                }
                places.add(new Place(columns[0].trim(), columns[1].trim(), columns[2].trim(),
                        Double.parseDouble(columns[3].trim()), Double.parseDouble(columns[4].trim()),
                        rating, types));
            } catch (NumberFormatException e) {
                throw new IOException(dataFile + ":" + (i + 1) + ": bad number: " + e.getMessage());
            }
        }
        return places;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body;
            try {
                Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                switch (path) {
                    case "/maps/api/place/nearbysearch/json":
                        body = nearbySearch(params);
                        break;
                    case "/maps/api/geocode/json":
                        body = geocode(params);
                        break;
                    case "/maps/api/place/autocomplete/json":
                        body = autocomplete(params);
                        break;
                    case "/maps/api/place/details/json":
                        body = details(params);
                        break;
                    default:
                        send(exchange, 404, "text/plain; charset=UTF-8", "Not found: " + path + "\n");
                        return;
                }
            } catch (IllegalArgumentException e) {
                body = failure("INVALID_REQUEST", "Malformed query: " + e.getMessage(), null);
            }
            send(exchange, 200, "application/json; charset=UTF-8", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=UTF-8",
                    failure("UNKNOWN_ERROR", String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Decodes name=value pairs ('+' is a space); empty pairs such as the one in "?&a=b" are
     * skipped and the first value of a repeated name is kept.
     */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }

    /**
     * Places of the given type, nearest first. The key is checked before the location; any
     * non-empty key is accepted. Results are always ranked by distance, whatever rankby says.
     */
    private String nearbySearch(Map<String, String> params) {
        if (isEmpty(params.get("key"))) {
            return failure("REQUEST_DENIED", "You must use an API key to authenticate each request.", "results");
        }
        double[] location = parseLocation(params.get("location"));
        if (location == null) {
            return failure("INVALID_REQUEST", "location must be given as latitude,longitude.", "results");
        }
        String type = params.get("type");
        if (isEmpty(type)) {
            return failure("INVALID_REQUEST", "rankby=distance needs a type.", "results");
        }
        // Every match comes back in one list, with no radius filter and no next_page_token. The
        // real service pages its results twenty at a time.
        List<String> results = new ArrayList<>();
        places.stream()
                .filter(p -> p.types().contains(type))
                .sorted(Comparator.comparingDouble(p -> distanceMetres(location[0], location[1], p)))
                .forEach(p -> results.add(obj(
                        "geometry", obj("location", latLng(p)),
                        "name", str(p.name()),
                        "vicinity", str(p.address()),
                        "reference", str("ref_" + p.id()),
                        "place_id", str(p.id()),
                        "rating", p.rating() == null ? null : num(p.rating()),
                        "types", strings(p.types()))));
        return answer("results", results);
    }

    /**
     * Places whose name or address contains the address given, ignoring case: exact name matches
     * first, then names containing it, then addresses containing it (file order within each).
     */
    private String geocode(Map<String, String> params) {
        // The real service answers REQUEST_DENIED when the key is missing, but here geocode,
        // autocomplete and details check no key. Only nearbySearch does.
        String address = params.get("address");
        if (address == null || address.isBlank()) {
            return failure("INVALID_REQUEST", "address is missing.", "results");
        }
        String wanted = address.trim().toLowerCase(Locale.ROOT);
        List<String> results = new ArrayList<>();
        places.stream()
                .filter(p -> geocodeRank(p, wanted) < 3)
                .sorted(Comparator.comparingInt(p -> geocodeRank(p, wanted)))
                .forEach(p -> results.add(obj(
                        "formatted_address", str(p.address()),
                        "geometry", obj("location", latLng(p)),
                        "place_id", str(p.id()),
                        "types", strings(p.types()))));
        return answer("results", results);
    }

    private static int geocodeRank(Place place, String wanted) {
        String name = place.name().toLowerCase(Locale.ROOT);
        if (name.equals(wanted)) {
            return 0;
        } else if (name.contains(wanted)) {
            return 1;
        } else if (place.address().toLowerCase(Locale.ROOT).contains(wanted)) {
            return 2;
        }
        return 3;
    }

    /**
     * Places whose name contains the input, ignoring case, names starting with it first. types
     * "(cities)" keeps only localities, "establishment" only the rest; no types keeps all.
     */
    private String autocomplete(Map<String, String> params) {
        String input = params.get("input");
        if (input == null || input.isBlank()) {
            return failure("INVALID_REQUEST", "input is missing.", "predictions");
        }
        String types = params.get("types");
        Boolean wantLocalities;
        if (types == null) {
            wantLocalities = null;
        } else if (types.equals("(cities)")) {
            wantLocalities = true;
        } else if (types.equals("establishment")) {
            wantLocalities = false;
        } else {
            // This stub refuses, as INVALID_REQUEST, other filters that the real service takes,
            // such as geocode, address or (regions).
            return failure("INVALID_REQUEST", "Unknown types: " + types, "predictions");
        }
        String wanted = input.trim().toLowerCase(Locale.ROOT);
        List<String> predictions = new ArrayList<>();
        // Predictions here carry no matched_substrings or terms, which the real service adds to
        // each one.
        places.stream()
                .filter(p -> p.name().toLowerCase(Locale.ROOT).contains(wanted))
                .filter(p -> wantLocalities == null || wantLocalities == p.types().contains("locality"))
                .sorted(Comparator.comparingInt(p -> p.name().toLowerCase(Locale.ROOT).startsWith(wanted) ? 0 : 1))
                .forEach(p -> predictions.add(obj(
                        "description", str(p.name() + ", " + p.address()),
                        "place_id", str(p.id()),
                        "structured_formatting", obj(
                                "main_text", str(p.name()),
                                "secondary_text", str(p.address())),
                        "types", strings(p.types()))));
        return answer("predictions", predictions);
    }

    private String details(Map<String, String> params) {
        String placeId = params.get("place_id");
        if (isEmpty(placeId)) {
            return failure("INVALID_REQUEST", "place_id is missing.", null);
        }
        for (Place p : places) {
            if (p.id().equals(placeId)) {
                return obj("result", obj(
                                "place_id", str(p.id()),
                                "name", str(p.name()),
                                "formatted_address", str(p.address()),
                                "geometry", obj("location", latLng(p)),
                                "rating", p.rating() == null ? null : num(p.rating()),
                                "types", strings(p.types())),
                        "status", str("OK"));
            }
        }
        return failure("NOT_FOUND", "No place has the id " + placeId + ".", null);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * "latitude,longitude" in degrees, or null when missing, garbled or out of range.
     */
    private static double[] parseLocation(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",", -1);
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || Double.isNaN(lat) || Double.isNaN(lng)) {
                return null;
            }
            return new double[] {lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Great-circle distance (haversine).
     */
    private static double distanceMetres(double lat, double lng, Place place) {
        double dLat = Math.toRadians(place.lat() - lat);
        double dLng = Math.toRadians(place.lng() - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.lat()))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // JSON text, built by hand: the helpers below return JSON values as text.

    private static String answer(String listName, List<String> items) {
        return obj(listName, "[" + String.join(",", items) + "]",
                "status", str(items.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    /**
     * An error answer; listName, when given, names the empty list that goes with it.
     */
    private static String failure(String status, String message, String listName) {
        return obj("error_message", str(message),
                listName, listName == null ? null : "[]",
                "status", str(status));
    }

    private static String latLng(Place place) {
        return obj("lat", num(place.lat()), "lng", num(place.lng()));
    }

    /**
     * An object from name, value pairs; pairs whose value is null are left out.
     */
    private static String obj(String... namesAndValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] == null) {
                continue;
            }
            if (b.length() > 1) {
                b.append(',');
            }
            b.append(str(namesAndValues[i])).append(':').append(namesAndValues[i + 1]);
        }
        return b.append('}').toString();
    }

    private static String strings(List<String> values) {
        String[] quoted = new String[values.size()];
        for (int i = 0; i < quoted.length; i++) {
            quoted[i] = str(values.get(i));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    private static String num(double value) {
        return BigDecimal.valueOf(value).toPlainString();
    }

    private static String str(String value) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    b.append("\\\"");
                    break;
                case '\\':
                    b.append("\\\\");
                    break;
                case '\n':
                    b.append("\\n");
                    break;
                case '\r':
                    b.append("\\r");
                    break;
                case '\t':
                    b.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }
}
