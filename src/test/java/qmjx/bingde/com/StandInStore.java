package qmjx.bingde.com;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import qmjx.bingde.stub.ApiServer;

/**
 * Sets up, in process, server state that no endpoint of the stand-in server sets: it reaches the
 * running ApiServer's Store (package-private) by reflection, under the Store's lock as the handlers do.
 */
public final class StandInStore {

    private StandInStore() {
    }

    /** Sets instructions[key] (what GOODSCLASSIFY serves) and returns the value it had. */
    public static String instruction(String key, String value) {
        Object db = get(null, ApiServer.class, "db");
        synchronized (db) {
            JsonObject ins = ((JsonObject) get(db, db.getClass(), "data")).getAsJsonObject("instructions");
            String old = ins.get(key).getAsString();
            ins.addProperty(key, value);
            return old;
        }
    }

    /**
     * The user buys the places left in the goods' open round, which then counts down for
     * {@code seconds} to its reveal (a live round). Returns the round's a_id.
     */
    public static int fillToCountdown(int goodsId, int userId, int seconds) {
        Object db = get(null, ApiServer.class, "db");
        synchronized (db) {
            Object goods = ((Map<?, ?>) get(db, db.getClass(), "goods")).get(goodsId);
            Object user = ((Map<?, ?>) get(db, db.getClass(), "users")).get(userId);
            Object round = call(db, "current", goods);
            int left = (int) get(round, round.getClass(), "total") - (int) get(round, round.getClass(), "joined");
            JsonObject set = (JsonObject) get(db, db.getClass(), "set");
            JsonElement delay = set.get("reveal_after_seconds");
            set.addProperty("reveal_after_seconds", seconds);
            try {
                call(db, "buy", user, round, left, 0, 0, 0, "", "", "", System.currentTimeMillis() / 1000, true);
            } finally {
                set.add("reveal_after_seconds", delay);
            }
            return (int) get(round, round.getClass(), "id");
        }
    }

    private static Object get(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object call(Object o, String name, Object... args) {
        try {
            for (Method m : o.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }
}
