// Stand-in for the Firebase Realtime Database server and client cache: one in-memory JSON tree per process,
// seeded at first use from /firebase-seed.json (stubs/firebase-seed.json), with the listeners registered on it.
// Nodes are immutable once built (every write copies the maps along its path), so a snapshot never changes.
// After each write every listener's view is computed afresh and compared with the one it last heard; changed
// views are reported. Every callback is posted to the main looper, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Store {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static Object root;                       // Map<String,Object> (TreeMap, KEY_ORDER) or null
    private static boolean seeded;
    private static final List<Registration> registrations = new ArrayList<>();
    /**
     * Here .info/connected is always true; in Firebase it starts false and follows the connection,
     * and .info has other children such as serverTimeOffset.
     */
    private static final Map<String, Object> info = Collections.singletonMap("connected", Boolean.TRUE);

    private Store() {}

    // ---------------------------------------------------------------- state

    static synchronized void reset() {
        for (Registration r : registrations) r.active = false;
        registrations.clear();
        root = null;
        seeded = false;
    }

    private static void seed() {
        if (seeded) return;
        seeded = true;
        try (InputStream in = Store.class.getResourceAsStream("/firebase-seed.json")) {
            if (in == null) return;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            root = toTree(new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("firebase-seed.json: " + e, e);
        }
    }

    static synchronized Object valueAt(List<String> path) {
        seed();
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            // Any path deeper than .info/connected, such as .info/connected/x, still gives true
            // here, where Firebase gives null.
            return path.size() == 1 ? info : info.get(path.get(1));
        }
        Object node = root;
        for (String part : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    static synchronized void write(List<String> path, Object value) {
        seed();
        // Firebase throws on a write under .info; this stub drops it without any error.
        if (!path.isEmpty() && path.get(0).startsWith(".")) return;   // .info and the like cannot be written
        root = replace(root, path, 0, toTree(value));
        for (Registration r : new ArrayList<>(registrations)) r.update();
    }

    private static Object replace(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), e.getValue());
        }
        Object child = replace(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i)); else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) if (!part.isEmpty()) parts.add(part);
        return parts;
    }

    // ---------------------------------------------------------------- push keys

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];
    private static final Random random = new Random();

    /** 8 characters of time then 12 of randomness, bumped by one when the millisecond repeats: keys sort by time. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now != lastPushTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    // ---------------------------------------------------------------- queries

    /** What a query selects: a node's children, ordered by key or by a child's value, filtered, limited. */
    static final class Spec {
        final List<String> path;
        final List<String> orderBy;     // null: by key
        final Double equalTo;           // null: no filter
        final Integer limitLast;        // null: no limit

        Spec(List<String> path, List<String> orderBy, Double equalTo, Integer limitLast) {
            this.path = path;
            this.orderBy = orderBy;
            this.equalTo = equalTo;
            this.limitLast = limitLast;
        }

        boolean filtered() {
            return orderBy != null || equalTo != null || limitLast != null;
        }

        /** The selected children in order (never null). */
        LinkedHashMap<String, Object> children() {
            Object node = valueAt(path);
            List<Map.Entry<String, Object>> list = new ArrayList<>();
            if (node instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                    list.add(new java.util.AbstractMap.SimpleImmutableEntry<>((String) e.getKey(), e.getValue()));
                }
            }
            if (orderBy != null) {
                list.sort((a, b) -> {
                    int c = compareValues(childAt(a.getValue(), orderBy), childAt(b.getValue(), orderBy));
                    return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
                });
            }
            if (equalTo != null) {
                for (Iterator<Map.Entry<String, Object>> it = list.iterator(); it.hasNext(); ) {
                    Object v = orderBy != null ? childAt(it.next().getValue(), orderBy) : null;
                    if (!(v instanceof Number) || ((Number) v).doubleValue() != equalTo) it.remove();
                }
            }
            if (limitLast != null && list.size() > limitLast) list = list.subList(list.size() - limitLast, list.size());
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : list) out.put(e.getKey(), e.getValue());
            return out;
        }

        /** The value a value listener hears: the node itself, or for a filtered query its selected children. */
        Object value() {
            if (!filtered()) return valueAt(path);
            LinkedHashMap<String, Object> c = children();
            return c.isEmpty() ? null : Collections.unmodifiableMap(c);
        }

        String key() {
            return path.isEmpty() ? null : path.get(path.size() - 1);
        }
    }

    private static Object childAt(Object node, List<String> path) {
        for (String part : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    /** Firebase's value order: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    // ---------------------------------------------------------------- listeners

    abstract static class Registration {
        final Spec spec;
        final Object listener;
        boolean active = true;

        Registration(Spec spec, Object listener) {
            this.spec = spec;
            this.listener = listener;
        }

        abstract void update();
    }

    static final class ValueRegistration extends Registration {
        private final boolean once;
        private Object last;

        ValueRegistration(Spec spec, ValueEventListener listener, boolean once) {
            super(spec, listener);
            this.once = once;
            last = spec.value();
            final DataSnapshot snapshot = new DataSnapshot(spec.key(), last);
            if (once) active = false;
            post(() -> {
                if (once || active) listener.onDataChange(snapshot);
            });
        }

        @Override
        void update() {
            Object now = spec.value();
            if (Objects.equals(now, last)) return;
            last = now;
            final DataSnapshot snapshot = new DataSnapshot(spec.key(), now);
            post(() -> {
                if (active) ((ValueEventListener) listener).onDataChange(snapshot);
            });
        }
    }

    static final class ChildRegistration extends Registration {
        private LinkedHashMap<String, Object> last;

        ChildRegistration(Spec spec, ChildEventListener listener) {
            super(spec, listener);
            last = spec.children();
            String prev = null;
            for (Map.Entry<String, Object> e : last.entrySet()) {
                added(e.getKey(), e.getValue(), prev);
                prev = e.getKey();
            }
        }

        @Override
        void update() {
            LinkedHashMap<String, Object> now = spec.children();
            if (now.equals(last) && new ArrayList<>(now.keySet()).equals(new ArrayList<>(last.keySet()))) return;
            final ChildEventListener l = (ChildEventListener) listener;
            for (Map.Entry<String, Object> e : last.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    final DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                    post(() -> {
                        if (active) l.onChildRemoved(s);
                    });
                }
            }
            List<String> keptBefore = new ArrayList<>(), keptNow = new ArrayList<>();
            for (String k : last.keySet()) if (now.containsKey(k)) keptBefore.add(k);
            String prev = null;
            // Events go out child by child in the new order, after the removals; Firebase raises
            // all removals, then all additions, then all moves, then all changes.
            for (Map.Entry<String, Object> e : now.entrySet()) {
                String k = e.getKey();
                if (!last.containsKey(k)) {
                    added(k, e.getValue(), prev);
                } else {
                    keptNow.add(k);
                    final String p = prev;
                    final DataSnapshot s = new DataSnapshot(k, e.getValue());
                    if (keptNow.size() <= keptBefore.size() && !keptBefore.get(keptNow.size() - 1).equals(k)) {
                        post(() -> {
                            if (active) l.onChildMoved(s, p);
                        });
                    }
                    if (!Objects.equals(last.get(k), e.getValue())) {
                        post(() -> {
                            if (active) l.onChildChanged(s, p);
                        });
                    }
                }
                prev = k;
            }
            last = now;
        }

        private void added(String key, Object value, final String prev) {
            final DataSnapshot s = new DataSnapshot(key, value);
            post(() -> {
                if (active) ((ChildEventListener) listener).onChildAdded(s, prev);
            });
        }
    }

    static synchronized void add(Registration r) {
        seed();
        if (r.active) registrations.add(r);
    }

    /** Removes the listener from every query at this path, as Firebase does for a reference. */
    static synchronized void remove(List<String> path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.spec.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---------------------------------------------------------------- values in and out

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            long v = Long.parseLong(key);
            if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE || !String.valueOf(v).equals(key)) return null;
            return (int) v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Converts what a caller writes (bean, map, list, JSON, scalar) to a tree node; empty becomes null. */
    static Object toTree(Object v) {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        // Firebase throws on a Character; this stub stores it as a one-letter string.
        if (v instanceof Character || v instanceof Enum) return v.toString();
        if (v instanceof Number) {
            if (v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal) {
                double d = ((Number) v).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
                return d;
            }
            return ((Number) v).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            // The placeholder becomes this device's clock, where Firebase fills in the server's
            // time.
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            // Non-String keys are stored through String.valueOf here, where Firebase throws.
            for (Map.Entry<?, ?> e : m.entrySet()) putChild(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                putChild(map, k, o.opt(k));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) putChild(map, String.valueOf(i), a.opt(i));
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) putChild(map, String.valueOf(i++), o);
        } else {
            // An array reaches this branch, has no getters or fields, so it becomes null and
            // removes the node; Firebase throws on arrays.
            try {
                for (Method m : v.getClass().getMethods()) {
                    // Annotations such as @Exclude and @PropertyName are ignored here; Firebase
                    // honors them.
                    if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                            || m.getDeclaringClass() == Object.class) continue;
                    String name = m.getName();
                    String prop = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                            : name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class
                            ? name.substring(2) : null;
                    if (prop != null) putChild(map, decapitalize(prop), m.invoke(v));
                }
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) putChild(map, f.getName(), f.get(v));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot store " + v.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    private static String decapitalize(String s) {
        // Only the first letter is lowered, so getURL gives the key uRL, where Firebase lowers the
        // whole leading run of capitals and gives url.
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** A node as Firebase hands it out from getValue(): maps as HashMaps, numbers as Long or Double. */
    static Object plain(Object node) {
        // Children keyed 0, 1, 2 come back as a HashMap here; Firebase's getValue() returns a List
        // for such array-like keys.
        if (!(node instanceof Map)) return node;
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    /** Rebuilds a node as the given class: boxes and primitives, String, Map/Object, or a bean via its setters. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        if (node == null) return null;
        Object out;
        if (type == Object.class || type == Map.class || type == HashMap.class) {
            out = plain(node);
        } else if (type == String.class) {
            out = node instanceof String ? node : fail(node, type);
        } else if (type == int.class || type == Integer.class) {
            // A Long beyond 32 bits wraps through intValue here; Firebase throws instead.
            out = node instanceof Number ? ((Number) node).intValue() : fail(node, type);
        } else if (type == long.class || type == Long.class) {
            out = node instanceof Number ? ((Number) node).longValue() : fail(node, type);
        } else if (type == double.class || type == Double.class) {
            out = node instanceof Number ? ((Number) node).doubleValue() : fail(node, type);
        } else if (type == float.class || type == Float.class) {
            out = node instanceof Number ? ((Number) node).floatValue() : fail(node, type);
        } else if (type == boolean.class || type == Boolean.class) {
            out = node instanceof Boolean ? node : fail(node, type);
        } else if (node instanceof Map) {
            out = bean((Map<String, Object>) node, type);
        } else {
            out = fail(node, type);
        }
        return (T) out;
    }

    private static Object bean(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            for (Map.Entry<String, Object> e : node.entrySet()) {
                String setter = "set" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                for (Method m : type.getMethods()) {
                    // Only setters are used: Firebase also fills public fields, which stay unset
                    // here, and it logs a warning for a key with no setter, which is skipped here
                    // without one.
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + type.getName(), e);
        }
    }

    private static Object fail(Object node, Class<?> type) {
        throw new IllegalArgumentException("Failed to convert a value of type " + node.getClass().getName()
                + " to " + type.getName());
    }
}
