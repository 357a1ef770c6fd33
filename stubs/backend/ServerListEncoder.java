/*
 * Part of the stand-in for the app's backend (see BackendServer). This class is the server side of
 * the server-list wire format: it turns plain test data into the form that the app's own code
 * (ServerResponseModel/City adapters, ServerManager.encryptServers, AdEventHandler.decodePayload
 * and decrypt, and the letter rotation applied to every NativeLib value) reads. It only encodes;
 * it holds no decoder.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ServerListEncoder {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int XOR_BYTE = 0x58;

    private ServerListEncoder() {
    }

    /**
     * The stored form of a value that the app passes through its letter rotation: every ASCII
     * letter is moved 9 places on within its case (the app's rotation moves it 17 more, 26 in
     * all); other characters stay.
     */
    static String shiftLetters(String plain) {
        StringBuilder out = new StringBuilder(plain.length());
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                out.append((char) ('A' + (c - 'A' + 9) % 26));
            } else if (c >= 'a' && c <= 'z') {
                out.append((char) ('a' + (c - 'a' + 9) % 26));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * AES/CBC with PKCS#7 padding under the raw UTF-8 bytes of key (16, 24 or 32 bytes) and a
     * 16-character IV; the result is Base64 of the JSON {"iv": iv, "value": Base64(ciphertext)}.
     */
    static String seal(String text, String key) {
        try {
            String iv = randomText(16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            JsonObject payload = new JsonObject();
            payload.addProperty("iv", iv);
            payload.addProperty("value", Base64.getEncoder().encodeToString(sealed));
            return Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("AES key must be 16, 24 or 32 bytes: " + e, e);
        }
    }

    /**
     * The "default_server_reference" value: the batch key, reversed when tcpMode is "true", with a
     * random filler character at every (loadFactor + 1)-th place, as UTF-8 bytes XOR 0x58, in
     * Base64, sealed with the cypher key.
     */
    static String sealBatchKey(String batchKey, String cypherKey, int loadFactor, String tcpMode) {
        if (loadFactor < 1) {
            throw new IllegalArgumentException("server_load_factor must be at least 1");
        }
        String ordered = "true".equals(tcpMode) ? new StringBuilder(batchKey).reverse().toString() : batchKey;
        StringBuilder padded = new StringBuilder();
        for (int i = 0; i < ordered.length(); i++) {
            if ((padded.length() + 1) % (loadFactor + 1) == 0) {
                padded.append(randomText(1));
            }
            padded.append(ordered.charAt(i));
        }
        byte[] bytes = padded.toString().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ XOR_BYTE);
        }
        return seal(Base64.getEncoder().encodeToString(bytes), cypherKey);
    }

    /** The address as sent: its last part lowered by activeServers (the app adds it back). */
    static String hideIp(String ip, int activeServers) {
        int dot = ip.lastIndexOf('.');
        if (dot < 0) {
            return ip;
        }
        try {
            return ip.substring(0, dot + 1) + (Integer.parseInt(ip.substring(dot + 1)) - activeServers);
        } catch (NumberFormatException e) {
            return ip;
        }
    }

    /**
     * The server-list body: a copy of the plain list with "default_server_reference" set, every
     * city's "ipaddress" hidden and the named city fields sealed with the batch key.
     */
    static JsonObject encode(JsonObject plainList, String cypherKey, String batchKey, Set<String> sealedFields) {
        JsonObject list = plainList.deepCopy();
        int activeServers = list.has("active_servers") ? list.get("active_servers").getAsInt() : 0;
        int loadFactor = list.has("server_load_factor") ? list.get("server_load_factor").getAsInt() : 1;
        String tcpMode = list.has("tcp_mode") && !list.get("tcp_mode").isJsonNull()
                ? list.get("tcp_mode").getAsString() : "false";
        list.addProperty("default_server_reference", sealBatchKey(batchKey, cypherKey, loadFactor, tcpMode));
        JsonArray countries = list.has("servers") ? list.getAsJsonArray("servers") : new JsonArray();
        for (JsonElement country : countries) {
            JsonArray cities = country.getAsJsonObject().getAsJsonArray("city");
            if (cities == null) {
                continue;
            }
            for (JsonElement element : cities) {
                JsonObject city = element.getAsJsonObject();
                if (city.has("ipaddress") && !city.get("ipaddress").isJsonNull()) {
                    city.addProperty("ipaddress", hideIp(city.get("ipaddress").getAsString(), activeServers));
                }
                for (String field : sealedFields) {
                    if (city.has(field) && !city.get(field).isJsonNull()) {
                        city.addProperty(field, seal(city.get(field).getAsString(), batchKey));
                    }
                }
            }
        }
        return list;
    }

    static String randomText(int length) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return out.toString();
    }
}
