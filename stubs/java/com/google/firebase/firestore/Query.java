// Stands in for Firestore's Query: reads the collection folder's JSON files, orders, pages and limits them.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInData;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final File folder;
    private final String field;
    private final Direction direction;
    private final long limit;
    private final DocumentSnapshot after;

    Query(File folder, String field, Direction direction, long limit, DocumentSnapshot after) {
        this.folder = folder;
        this.field = field;
        this.direction = direction;
        this.limit = limit;
        this.after = after;
    }

    /**
     * A later orderBy replaces the earlier field, unlike Firestore, which adds it as a further
     * sort key.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(folder, field, direction, limit, after);
    }

    public Query limit(long limit) {
        return new Query(folder, field, direction, limit, after);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(folder, field, direction, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        return StandInData.call(() -> {
            List<DocumentSnapshot> docs = new ArrayList<>();
            File[] files = folder.listFiles((d, n) -> n.endsWith(".json"));
            for (File f : files == null ? new File[0] : files) {
                JsonObject data = JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                if (field == null || data.has(field)) {
                    docs.add(new DocumentSnapshot(f.getName().replaceAll("\\.json$", ""), data));
                }
            }
            Comparator<DocumentSnapshot> order = Comparator.comparing(d -> d.id);
            if (field != null) order = Comparator.<DocumentSnapshot, JsonElement>comparing(d -> d.data.get(field), Query::compare).thenComparing(order);
            docs.sort(direction == Direction.DESCENDING ? order.reversed() : order);
            int from = 0;
            // A snapshot with no equal result restarts at the first one, unlike Firestore, which
            // pages by its field values.
            if (after != null) {
                for (int i = 0; i < docs.size(); i++) {
                    if (order.compare(docs.get(i), after) == 0) from = i + 1;
                }
            }
            return new QuerySnapshot(new ArrayList<>(docs.subList(Math.min(from, docs.size()),
                    (int) Math.min(docs.size(), from + Math.min(limit, Integer.MAX_VALUE)))));
        });
    }

    /**
     * Non-numbers compare by JSON text, not Firestore's type order.
     */
    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.toString().compareTo(b.toString());
    }
}
