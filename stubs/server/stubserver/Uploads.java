// Stand-in of the app's server: the S3-style form upload target and the upload tickets it checks.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.obj;

/**
 * A ticket (policy, signature, accessKey, path, file ids) lets the app POST a multipart form with the
 * fields key, Policy, Signature, AWSAccessKeyId, Content-Type and file; the file is then served by GET at
 * the ticket's url + "/" + key.
 */
final class Uploads {

    static final String ACCESS_KEY = "STUBSERVERACCESSKEY";
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final byte[] CRLF2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

    private Uploads() {
    }

    /** An upload ticket whose keys must start with {@code path}, with a fresh file id under each of {@code idNames}. */
    static Map<String, Object> ticket(State s, String path, String... idNames) {
        // The policy holds only keyPrefix, unlike an S3 POST policy, which carries an expiration
        // and a list of conditions such as a starts-with rule on key.
        JsonObject policy = new JsonObject();
        policy.addProperty("keyPrefix", path);
        String encoded = Base64.getEncoder().encodeToString(StubServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> ticket = obj("url", s.baseUrl + "/upload", "path", path, "policy", encoded,
                "signature", sign(encoded), "accessKey", ACCESS_KEY);
        for (String name : idNames) {
            ticket.put(name, s.newFileId());
        }
        return ticket;
    }

    /** 204 when stored; 400 for a form without key or file; 403 when the ticket does not allow the key. */
    static void receive(HttpExchange ex, State s, String contentType, byte[] body) throws IOException {
        // Fields are read in any order here, while S3 ignores form fields that come after the file
        // field.
        Map<String, Part> parts = parts(contentType, body);
        Part key = parts.get("key");
        Part file = parts.get("file");
        Part policy = parts.get("Policy");
        if (key == null || file == null || policy == null) {
            StubServer.send(ex, 400, "text/plain", "key, Policy and file are required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String keyText = key.text();
        String prefix;
        try {
            prefix = StubServer.parseObject(new String(Base64.getDecoder().decode(policy.text()), StandardCharsets.UTF_8))
                    .get("keyPrefix").getAsString();
        } catch (StubServer.Fail | RuntimeException e) {
            prefix = null;
        }
        // S3 also checks the policy's expiration and each of its conditions. This stub checks only
        // the key against keyPrefix, the access key and the HMAC-SHA1 signature of the encoded
        // policy.
        boolean allowed = prefix != null && keyText.startsWith(prefix)
                && parts.containsKey("AWSAccessKeyId") && ACCESS_KEY.equals(parts.get("AWSAccessKeyId").text())
                && parts.containsKey("Signature") && sign(policy.text()).equals(parts.get("Signature").text());
        if (!allowed) {
            StubServer.send(ex, 403, "text/plain", "upload not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = parts.containsKey("Content-Type") ? parts.get("Content-Type").text() : file.type;
        synchronized (s) {
            s.files.put("/upload/" + keyText, new State.StoredFile(type, file.bytes));
        }
        StubServer.send(ex, 204, null, new byte[0]);
    }

    private static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(StubServer.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Part {
        final String type;
        final byte[] bytes;

        Part(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, Part> parts(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
            int start = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, CRLF2, start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String name = null;
            String type = "application/octet-stream";
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(line.substring(line.indexOf(':') + 1));
                    name = m.find() ? m.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                parts.put(name, new Part(type, Arrays.copyOfRange(body, headerEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
