/*
 * Serializes an HttpRequest into a JsonMap: a firstline object with uri and verb, a headers array
 * of name/value objects, and a Base64-encoded body.
 */
package unnamed;

import android.util.Base64;

import java.util.Iterator;

public abstract class RequestJsonMapper {
    public static final JsonMap toJsonObject(HttpRequest request) {
        JsonMap json = new JsonMap();
        JsonMap firstLine = new JsonMap();
        firstLine.addProperty("uri", request.url.text);
        firstLine.addProperty("verb", request.method);
        json.add("firstline", firstLine);
        HeaderList headers = request.headers;
        // The headers key is added only when at least one header exists; the loop appends one
        // object per pair and attaches the array once the iterator runs out.
        if (headers.size() > 0) {
            JsonList headerArray = new JsonList();
            Iterator it = headers.iterator();
            while (true) {
                CollectionIterator iterator = (CollectionIterator) it;
                if (iterator.hasNext()) {
                    ValuePair header = (ValuePair) iterator.next();
                    JsonMap entry = new JsonMap();
                    entry.addProperty("name", (String) header.first);
                    entry.addProperty("value", (String) header.second);
                    headerArray.add(entry);
                } else {
                    json.add("headers", headerArray);
                    break;
                }
            }
        }
        RequestBody body = request.body;
        if (body != null) {
            // The body is taken through toString, turned into bytes in TextEncoding.CHARSET and
            // Base64 encoded with flag 0 (Base64.DEFAULT); a null body leaves the key out.
            byte[] bytes = body.toString().getBytes(TextEncoding.CHARSET);
            json.addProperty("body", Base64.encodeToString(bytes, 0));
        }
        return json;
    }
}
