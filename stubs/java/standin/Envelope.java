/*
 * Part of the servers' stand-in: the envelope every SDK server uses. "_k" is the AES key encrypted
 * with the RSA public key the assets carry, "_d" the request JSON under that key; the reply's
 * "data" is JSON under the same key, echoing "_rid".
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Envelope {
    public final JSONObject data;
    public final String key;

    private Envelope(JSONObject data, String key) {
        this.data = data;
        this.key = key;
    }

    public static Envelope open(Map<String, String> form) throws Exception {
        PrivateKey priv = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(StandInServer.read("private_key.txt"))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, priv);
        String key = new String(rsa.doFinal(Base64.getDecoder().decode(form.get("_k"))), StandardCharsets.UTF_8);
        return new Envelope(new JSONObject(aes(Cipher.DECRYPT_MODE, key, form.get("_d"))), key);
    }

    /** The reply body: {code, msg, data} with data under this request's key, echoing "_rid". */
    public String reply(int code, String msg, JSONObject payload) throws Exception {
        JSONObject out = new JSONObject(payload.toString());
        out.put("_rid", data.optString("_rid"));
        return new JSONObject().put("code", code).put("msg", msg)
                .put("data", aes(Cipher.ENCRYPT_MODE, key, out.toString())).toString();
    }

    static String aes(int mode, String key, String text) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(aes.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
