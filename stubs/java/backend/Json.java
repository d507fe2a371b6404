// Stand-in for the app's REST backend (not the real server): JSON, money, date, paging and
// multipart helpers shared by the handlers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Json {
    private Json() {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter UPDATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    // ---- reading ----
    static JsonElement parse(byte[] body) {
        if (body == null || body.length == 0) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    static JsonObject obj(JsonElement e, String key) {
        if (e == null || !e.isJsonObject()) return null;
        JsonElement v = e.getAsJsonObject().get(key);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonPrimitive()) return v.getAsString();
        return v.toString();
    }

    static String str(JsonObject o, String key, String dflt) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? dflt : s;
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static BigDecimal num(JsonObject o, String key) {
        return dec(str(o, key));
    }

    static BigDecimal dec(String s) {
        if (s == null || s.isBlank()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static long lng(JsonObject o, String key) {
        return dec(str(o, key)).longValue();
    }

    /** Reads the "amount" of an {amount, code} object stored under key. */
    static BigDecimal amountOf(JsonObject o, String key) {
        return num(obj(o, key), "amount");
    }

    static String codeOf(JsonObject o, String key) {
        return str(obj(o, key), "code");
    }

    // ---- writing ----
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject amount(BigDecimal v, String code) {
        JsonObject a = new JsonObject();
        a.addProperty("amount", money(v));
        a.addProperty("code", code);
        return a;
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** Makes a validated working copy the stored row: dst takes src's fields (dst null: src is new). */
    static JsonObject commit(JsonObject dst, JsonObject src) {
        if (dst == null) return src;
        for (String k : new java.util.ArrayList<>(dst.keySet())) dst.remove(k);
        merge(dst, src);
        return dst;
    }

    /** Copies every field of src into dst except the listed ones. */
    static void merge(JsonObject dst, JsonObject src, String... skip) {
        if (src == null) return;
        outer:
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            for (String s : skip) if (s.equals(e.getKey())) continue outer;
            dst.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    // ---- dates ----
    static String now() {
        return UPDATED.format(Instant.now());
    }

    static String isoNow() {
        return ISO.format(Instant.now());
    }

    static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    /** Parses the date and time forms the app sends; null when it is none of them. */
    static Instant instant(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        try {
            if (s.matches("-?\\d{10,}")) {
                long v = Long.parseLong(s);
                return v > 100_000_000_000L ? Instant.ofEpochMilli(v) : Instant.ofEpochSecond(v);
            }
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
            String t = s.replace(' ', 'T');
            if (t.endsWith("Z") || t.matches(".*[+-]\\d\\d:?\\d\\d$")) {
                if (t.matches(".*[+-]\\d{4}$")) t = t.substring(0, t.length() - 2) + ":" + t.substring(t.length() - 2);
                return OffsetDateTime.parse(t).toInstant();
            }
            return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate date(String s) {
        Instant i = instant(s);
        return i == null ? null : i.atZone(ZoneOffset.UTC).toLocalDate();
    }

    // ---- lists ----
    static List<JsonObject> filter(Iterable<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (p.test(r)) out.add(r);
        return out;
    }

    /** Keys that a sort name like "invoice_date_desc" or "organization_name_asc" may point at. */
    private static final Map<String, String[]> SORT_KEYS = new HashMap<>();
    static {
        SORT_KEYS.put("date", new String[] {"create_date", "date", "started_at"});
        SORT_KEYS.put("number", new String[] {"invoice_number", "estimate_number"});
        SORT_KEYS.put("amount", new String[] {"amount.amount"});
        SORT_KEYS.put("organization", new String[] {"organization", "fname"});
        SORT_KEYS.put("organization_name", new String[] {"organization", "fname", "lname"});
        SORT_KEYS.put("client_name", new String[] {"organization", "fname", "lname"});
        SORT_KEYS.put("updated", new String[] {"updated"});
        SORT_KEYS.put("status", new String[] {"v3_status", "status"});
        SORT_KEYS.put("vendor", new String[] {"vendor"});
        SORT_KEYS.put("category_name", new String[] {"category_name"});
        SORT_KEYS.put("name", new String[] {"name", "title"});
    }

    static void sort(List<JsonObject> rows, String sort, String idKey, boolean defaultDesc) {
        boolean desc = defaultDesc;
        String[] keys = null;
        if (sort != null && !sort.isBlank()) {
            String s = sort.toLowerCase(Locale.ROOT);
            desc = s.endsWith("_desc");
            s = s.replaceAll("_(asc|desc)$", "").replaceFirst("^(invoice|estimate|expense)_", "");
            keys = SORT_KEYS.get(s);
        }
        final String[] k = keys == null ? new String[] {"create_date", "date", "updated"} : keys;
        Comparator<JsonObject> c = (a, b) -> compare(pick(a, k), pick(b, k));
        c = c.thenComparing((a, b) -> Long.compare(lng(a, idKey), lng(b, idKey)));
        rows.sort(desc ? c.reversed() : c);
    }

    private static String pick(JsonObject o, String[] keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v;
            if (k.contains(".")) {
                String[] p = k.split("\\.");
                v = str(obj(o, p[0]), p[1]);
            } else {
                v = str(o, k);
            }
            if (v != null && !v.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(v);
                if (!k.equals("fname")) break;
            }
        }
        return sb.toString();
    }

    private static int compare(String a, String b) {
        if (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(a).compareTo(new BigDecimal(b));
        return a.compareToIgnoreCase(b);
    }

    /** Evolve list envelope: {"<plural>": [...], "page", "pages", "per_page", "total"}. */
    static JsonObject page(String plural, List<JsonObject> rows, int page, int perPage) {
        if (perPage <= 0) perPage = 30;
        if (page <= 0) page = 1;
        int total = rows.size();
        int pages = Math.max(1, (total + perPage - 1) / perPage);
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add(plural, a);
        o.addProperty("page", page);
        o.addProperty("pages", pages);
        o.addProperty("per_page", perPage);
        o.addProperty("total", total);
        return o;
    }

    static boolean matches(JsonObject o, String q, String... keys) {
        if (q == null || q.isBlank()) return true;
        String needle = q.trim().toLowerCase(Locale.ROOT);
        StringBuilder hay = new StringBuilder();
        for (String k : keys) {
            String v = str(o, k);
            if (v != null) hay.append(v.toLowerCase(Locale.ROOT)).append(' ');
        }
        return hay.toString().contains(needle);
    }

    // ---- multipart ----
    /** One part of a multipart body: its form name, file name, content type and bytes. */
    record Part(String name, String filename, String contentType, byte[] data) {}

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || body == null) return parts;
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = null, filename = null, type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition")) {
                    name = attr(h, "name");
                    filename = attr(h, "filename");
                } else if (lower.startsWith("content-type")) {
                    type = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            parts.add(new Part(name, filename, type, data));
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- PDF ----
    /** A one-page PDF whose text lines are the given strings. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String l : lines) {
            String safe = l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?");
            content.append('(').append(safe).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
