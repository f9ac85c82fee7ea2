/*
 * Part of the replacement for the app's backend and Google's geocoding/places web services
 * (StubServer): a minimal JSON reader and writer, so the server runs the same inside Robolectric's
 * sandbox and as a plain Java program, where the platform's org.json is not on the class path.
 * Objects become LinkedHashMap, arrays ArrayList, numbers Long or Double.
 */
package de.evtetra.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

  private final String s;
  private int i;

  private Json(String s) {
    this.s = s;
  }

  static Object parse(String text) {
    Json p = new Json(text);
    Object v = p.value();
    p.space();
    if (p.i < text.length()) throw new IllegalArgumentException("trailing text at " + p.i);
    return v;
  }

  private void space() {
    while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
  }

  private boolean skip(char c) {
    space();
    if (i < s.length() && s.charAt(i) == c) { i++; return true; }
    return false;
  }

  private void expect(char c) {
    if (!skip(c)) throw new IllegalArgumentException("'" + c + "' expected at " + i);
  }

  private Object value() {
    space();
    if (i >= s.length()) throw new IllegalArgumentException("value expected at " + i);
    char c = s.charAt(i);
    if (skip('{')) {
      Map<String, Object> m = new LinkedHashMap<>();
      if (skip('}')) return m;
      do { space(); String k = string(); expect(':'); m.put(k, value()); } while (skip(','));
      expect('}');
      return m;
    }
    if (skip('[')) {
      List<Object> l = new ArrayList<>();
      if (skip(']')) return l;
      do { l.add(value()); } while (skip(','));
      expect(']');
      return l;
    }
    if (c == '"') return string();
    for (String w : new String[] {"true", "false", "null"})
      if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
    int start = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
    String n = s.substring(start, i);
    if (n.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
    // Whole numbers are always Long, where Android's org.json gives Integer when one fits; a whole
    // number too big for a long throws NumberFormatException here instead of becoming a Double.
    return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
  }

  private String string() {
    if (i >= s.length() || s.charAt(i) != '"') throw new IllegalArgumentException("string expected at " + i);
    StringBuilder b = new StringBuilder();
    for (i++; s.charAt(i) != '"'; i++) {
      char c = s.charAt(i);
      if (c != '\\') { b.append(c); continue; }
      c = s.charAt(++i);
      switch (c) {
        case 'b': b.append('\b'); break;
        case 'f': b.append('\f'); break;
        case 'n': b.append('\n'); break;
        case 'r': b.append('\r'); break;
        case 't': b.append('\t'); break;
        case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
        default: b.append(c);
      }
    }
    i++;
    return b.toString();
  }

  static String write(Object v) {
    StringBuilder b = new StringBuilder();
    write(b, v);
    return b.toString();
  }

  private static void write(StringBuilder b, Object v) {
    if (v instanceof Map) {
      String sep = "{";
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        b.append(sep);
        sep = ",";
        quote(b, String.valueOf(e.getKey()));
        b.append(':');
        write(b, e.getValue());
      }
      b.append(sep.equals("{") ? "{}" : "}");
    } else if (v instanceof Collection) {
      String sep = "[";
      for (Object o : (Collection<?>) v) {
        b.append(sep);
        sep = ",";
        write(b, o);
      }
      b.append(sep.equals("[") ? "[]" : "]");
    } else if (v instanceof String) {
      quote(b, (String) v);
    } else if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e15) {
      b.append(((Double) v).longValue());
    } else {
      b.append(v);
    }
  }

  private static void quote(StringBuilder b, String t) {
    b.append('"');
    for (char c : t.toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    b.append('"');
  }
}
