// Stand-in for the account service: HTTPS JSON endpoints over an in-memory store.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.math.ec.rfc8032.Ed25519;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AppUtils;
import unnamed.ByteCrypto;

/**
 * One instance serves both listeners, so every endpoint shares these maps. Handlers run on pooled
 * threads, which is why the maps are concurrent, and they edit the JSON objects inside them in
 * place.
 */
public final class AccountServer {
    /*
     * Store (one server per JVM, so plain instance fields; tests read StandIns.log("account") and StandIns.log("mail")):
     * accounts: e-mail -> the public account object that state/sync return as is (username, email, contacts
     * [{id,name,favorite 0/1,revision,last_used}], numbers [{id,device}], devices [{key,current,name,platform,hidden,pending}],
     * can_hide_devices, payments fields); secrets: e-mail -> {hash, salt, confirmed, totp, two_factor, recovery [..]};
     * tokens: access token -> e-mail; claims: oauth claim / login challenge / setup / nonce -> JSONObject of that step.
     * In a case: req is the request body, acct the bearer token's account (null without one), sec its secrets;
     * set `reply` (JSONObject) and, for an error, `status` (HTTP code); error(code, msg) shows msg to the user.
     * No 401: under Robolectric the JDK's HttpsURLConnection throws on a 401 in streaming mode, so refusals are 403.
     */
    final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /**
     * Holds the salt and hash apart from the account object, so state and sync, which copy the
     * account into the reply, never send them.
     */
    final Map<String, JSONObject> secrets = new ConcurrentHashMap<>();
    /**
     * Filled by issueToken and emptied only by logout, so a token stays valid for the whole run.
     */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * One-use steps keyed by a random string. The key that names each step's kind (confirm, login,
     * nonce, provider, setup) is what every endpoint checks with has(), so a code from one flow
     * fails the checks of another.
     */
    final Map<String, JSONObject> claims = new ConcurrentHashMap<>();
    /**
     * Order numbers start at 1 and count up, as assigned in checkout.
     */
    final Map<Long, JSONObject> orders = new ConcurrentHashMap<>(); // personal ID orders by number
    /**
     * Sync compares a sent contact's last_used with this stamp before adding it back.
     */
    final Map<String, Long> deleted = new ConcurrentHashMap<>(); // e-mail + " " + contact ID -> when it was deleted, in ms
    /**
     * A new key on each start; signed() uses it for device-time and the content document.
     */
    final Ed25519PrivateKeyParameters ownKey = new Ed25519PrivateKeyParameters(RNG);
    /**
     * Static, so it is set up before any instance field initializer that draws from it.
     */
    static final SecureRandom RNG = new SecureRandom();
    /** Endpoints that need a signed-in token. */
    static final java.util.Set<String> SIGNED_IN = java.util.Set.of("state", "sync", "challenge", "two-factor-status", "two-factor-setup", "two-factor-disable", "contact", "promo-quote", "checkout");

    /**
     * Builds one TLS context from the PKCS12 keystore named by the standin.keystore system
     * property and serves the same handler on two addresses. Call it once per JVM: a second call
     * would try to bind the same ports again.
     */
    public static void start() throws Exception {
        // The JDK's TLS classes set up their curves once per JVM; under Robolectric, Conscrypt (first provider) can't
        // describe some of them, so they are set up with Conscrypt set aside for a moment.
        Provider[] all = Security.getProviders();
        Provider conscrypt = Security.getProvider("Conscrypt");
        // indexOf gives Conscrypt's 0-based place in the original list, and insertProviderAt
        // counts from 1, so Conscrypt goes back where it was. When it was absent, nothing is
        // reinserted.
        Security.removeProvider("Conscrypt");
        // forName with true runs the static initializers now; the null loader is the bootstrap
        // loader, which holds the JDK's own TLS classes.
        try { Class.forName("sun.security.ssl.SSLSessionImpl", true, null); }
        finally { if (conscrypt != null) Security.insertProviderAt(conscrypt, java.util.Arrays.asList(all).indexOf(conscrypt) + 1); }
        char[] pw = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) { ks.load(in, pw); }
        // SunJSSE is named so that Conscrypt, when it is first in the provider list, supplies
        // neither the key manager nor the TLS context.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        // Null trust managers and random source take the installed defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Because both ports share this instance, an account created through one is seen through
        // the other.
        AccountServer a = new AccountServer();
        // 443: the account API and the fallback service paths; 21122: the service endpoints (AppUtils.sendServiceRequest).
        for (String host : new String[] {"service.example:443", "mirador.example:21122"}) {
            // The host names are resolved with getByName, so they must map to a local address for
            // the bind to succeed. The 50 passed below is the backlog of pending connections.
            String[] hp = host.split(":");
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(hp[0]), Integer.parseInt(hp[1])), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", a::handle);
            // Daemon threads never keep the JVM alive after the tests end; the servers are not
            // stopped here.
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            s.start();
        }
    }

    /**
     * Every request, whatever its method, goes through one switch on the path with its prefix
     * stripped. Each case sets status and reply. Any exception becomes a 500 carrying the
     * exception text, so a required field read with getString that is missing comes back as
     * server_error rather than a 400.
     */
    void handle(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        JSONObject reply = null;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A body that is not a JSON object (empty, a form, a GET) is treated as {}, so every
            // optX lookup gets its default. A body that starts with { but is not valid JSON throws
            // and yields a 500.
            JSONObject req = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            // Logged before any check, so tests also see requests that are refused.
            StandIns.log("account").add(ex.getRequestMethod() + " " + path + " " + body);
            // Strips /account/v1/ or /sync/: /account/v1/login becomes login and /sync/state
            // becomes state. Other paths keep their leading slash, which is how the /client/...
            // and /updates/... cases match.
            String name = path.replaceFirst("^/(account/v1|sync)/", "");
            // A missing or unknown bearer token gives acct and sec null; cases outside SIGNED_IN
            // that need an account check acct themselves.
            JSONObject acct = account(ex), sec = acct == null ? null : secrets.get(acct.getString("email"));
            // In seconds, unlike the millisecond stamps in deleted; every claim's until is in
            // these seconds.
            long now = System.currentTimeMillis() / 1000;
            // Checked before the switch, so the SIGNED_IN cases below can use acct and sec without
            // null checks.
            if (acct == null && SIGNED_IN.contains(name)) {
                status = 403;
                reply = error("auth", "Войдите снова");
            } else switch (name) {
                case "register": {
                    // Addresses are trimmed and lowercased here, in login, in recover and in the
                    // OAuth callback, so the maps are keyed by lowercase addresses.
                    String email = req.optString("email").trim().toLowerCase(), pw = req.optString("password");
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) { status = 400; reply = error("email", "Проверьте адрес почты"); break; }
                    // The password needs 8 to 128 characters with at least one upper-case letter,
                    // one lower-case letter and one digit; (?s) lets . cross line breaks, so the
                    // whole password is scanned. Passw0rd passes; password1 fails for want of a
                    // capital.
                    if (pw.length() < 8 || pw.length() > 128 || !pw.matches("(?s).*\\p{Lu}.*") || !pw.matches("(?s).*\\p{Ll}.*") || !pw.matches("(?s).*[0-9].*")) { status = 400; reply = error("password", "Пароль не подходит"); break; }
                    // Both a true consent flag and a non-empty consent_version are required; the
                    // version is not compared with anything.
                    if (!req.optBoolean("consent") || req.optString("consent_version").isEmpty()) { status = 400; reply = error("consent", "Нужно согласие на обработку данных"); break; }
                    if (accounts.containsKey(email)) { status = 409; reply = error("exists", "Аккаунт с этой почтой уже есть"); break; }
                    // Created unconfirmed, so login refuses the account until confirm gets the
                    // mailed code.
                    newAccount(email, pw, false);
                    String code = random(16);
                    claims.put(code, new JSONObject().put("confirm", email));
                    // The code is delivered only through the mail log; tests read it there to
                    // build the confirm call.
                    StandIns.log("mail").add("confirm " + email + " " + code);
                    reply = new JSONObject().put("sent", true);
                    break;
                }
                case "confirm": { // the link in the confirmation mail
                    // The claim is removed before its kind is checked, so the first use consumes a
                    // code whatever flow it came from.
                    JSONObject c = claims.remove(req.optString("code"));
                    if (c == null || !c.has("confirm")) { status = 400; reply = error("code", "Ссылка недействительна"); break; }
                    // Confirms the account named in the claim; no token is involved.
                    secrets.get(c.getString("confirm")).put("confirmed", true);
                    reply = new JSONObject().put("confirmed", true);
                    break;
                }
                case "recover": {
                    String email = req.optString("email").trim().toLowerCase();
                    // The reply is the same whether or not the address exists, so it does not
                    // reveal which addresses have accounts.
                    if (accounts.containsKey(email)) StandIns.log("mail").add("recover " + email + " " + random(16));
                    reply = new JSONObject().put("sent", true);
                    break;
                }
                case "login": {
                    // The username field carries the e-mail address.
                    String email = req.optString("username").trim().toLowerCase();
                    JSONObject s = secrets.get(email);
                    // An unknown address and a wrong password give the same 403 and the same
                    // message.
                    if (s == null || !s.getString("hash").equals(hash(s.getString("salt"), req.optString("password")))) { status = 403; reply = error("login", "Неверная почта или пароль"); break; }
                    // The password is checked first, so only someone who knows it sees the
                    // unconfirmed message.
                    if (!s.optBoolean("confirmed")) { status = 403; reply = error("unconfirmed", "Подтвердите почту по ссылке из письма"); break; }
                    // With two-factor on, no token is issued yet: a challenge valid for 300 s is
                    // stored, and the client must send it to login-second-factor.
                    if (s.optBoolean("two_factor")) {
                        String ch = random(32);
                        claims.put(ch, new JSONObject().put("login", email).put("until", now + 300));
                        reply = new JSONObject().put("two_factor_required", true).put("challenge", ch).put("username", accounts.get(email).getString("username"));
                    } else reply = issueToken(email);
                    break;
                }
                case "login-second-factor": {
                    // get, not remove: a wrong code leaves the challenge usable until it expires,
                    // so the user can retry within the 300 s.
                    JSONObject c = claims.get(req.optString("challenge"));
                    if (c == null || !c.has("login") || c.getLong("until") < now) { status = 403; reply = error("challenge", "Вход устарел. Войдите снова."); break; }
                    // checkFactor accepts either a current TOTP code or an unused recovery code,
                    // and spends the recovery code.
                    if (!checkFactor(secrets.get(c.getString("login")), req.optString("code"))) { status = 403; reply = error("code", "Неверный код"); break; }
                    // Removed only after success, so one challenge yields one token.
                    claims.remove(req.optString("challenge"));
                    reply = issueToken(c.getString("login"));
                    break;
                }
                case "state":
                case "sync": {
                    // state and sync share this merge. With no contacts array in the body the loop
                    // is skipped and the stored account is simply returned.
                    JSONArray sent = req.optJSONArray("contacts"), have = acct.getJSONArray("contacts");
                    for (int i = 0; sent != null && i < sent.length(); i++) {
                        JSONObject c = sent.getJSONObject(i), old = null;
                        // When several stored contacts share an id, the last one matched is used.
                        for (int j = 0; j < have.length(); j++) if (have.getJSONObject(j).getString("id").equals(c.optString("id"))) old = have.getJSONObject(j);
                        // A contact the server lacks is dropped when its last_used is not newer
                        // than its deletion stamp; with no stamp, Long.MIN_VALUE lets it in. For
                        // example, a contact deleted at 1000 and sent with last_used 900 is
                        // skipped, but with 1100 it is added back.
                        if (old == null && c.optLong("last_used") <= deleted.getOrDefault(acct.getString("email") + " " + c.optString("id"), Long.MIN_VALUE)) continue; // deleted on the server since
                        // A new contact starts at revision 1; the client's revision and edited
                        // flag are ignored for it.
                        if (old == null) have.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name")).put("favorite", c.optBoolean("favorite") ? 1 : 0).put("revision", 1).put("last_used", c.optLong("last_used")));
                        else {
                            // An edit applies only when it was made against the server's current
                            // revision, which then rises by one. Server revision 3 with sent
                            // revision 3 gives 4; sent revision 2 leaves name and favorite
                            // unchanged.
                            if (c.optBoolean("edited") && c.optInt("revision") == old.getInt("revision"))
                                old.put("name", c.optString("name")).put("favorite", c.optBoolean("favorite") ? 1 : 0).put("revision", old.getInt("revision") + 1);
                            // last_used only moves forward, whether or not the edit applied.
                            old.put("last_used", Math.max(old.optLong("last_used"), c.optLong("last_used")));
                        }
                    }
                    // Copied through toString, so changes to the reply cannot reach the stored
                    // account. The copy includes the payment fields and any pending_order.
                    reply = new JSONObject(acct.toString());
                    break;
                }
                case "challenge": {
                    String nonce = random(32);
                    // The nonce is bound to the caller's address, valid for 120 s, and spent by
                    // the device case.
                    claims.put(nonce, new JSONObject().put("nonce", acct.getString("email")).put("until", now + 120));
                    reply = new JSONObject().put("nonce", nonce);
                    break;
                }
                case "device": {
                    // Not in SIGNED_IN, so acct is checked here. The nonce claim is removed before
                    // any check, so a failed attempt spends it and the client needs a new
                    // challenge.
                    JSONObject c = claims.remove(req.optString("nonce"));
                    if (acct == null || c == null || !c.optString("nonce").equals(acct.getString("email")) || c.getLong("until") < now) { status = 403; reply = error("nonce", "Проверка устройства устарела"); break; }
                    String key = req.optString("key");
                    Ed25519Signer v = new Ed25519Signer();
                    // key must be 64 hex digits giving the 32-byte public key; a shorter value
                    // makes the key constructor throw, which becomes a 500.
                    v.init(false, new Ed25519PublicKeyParameters(hex(key), 0));
                    // The signed message is the prefix followed by the nonce string as sent, so
                    // the device must sign exactly these UTF-8 bytes.
                    byte[] m = ("belmerix-account-v1:" + req.getString("nonce")).getBytes(StandardCharsets.UTF_8);
                    v.update(m, 0, m.length);
                    // signature is standard base64 of the 64-byte signature; malformed base64
                    // throws and yields a 500.
                    if (!v.verifySignature(Base64.getDecoder().decode(req.optString("signature")))) { status = 403; reply = error("signature", "Подпись устройства неверна"); break; }
                    JSONObject owner = null;
                    // A key already listed in another account's devices is refused; the accounts
                    // are compared by reference, since both come from the same map.
                    for (JSONObject a : accounts.values()) if (a != acct && findDevice(a, key) != null) owner = a;
                    if (owner != null) { status = 403; reply = error("owned", "Телефон закреплён за другим аккаунтом").put("device_owned_elsewhere", true).put("masked_owner", owner.getString("email").replaceAll("(?<=^.).*(?=@)", "***")); break; }
                    JSONObject d = findDevice(acct, key);
                    // A first-time key is added with no current ID and pending 0, so the next line
                    // takes the ID the device reports.
                    if (d == null) acct.getJSONArray("devices").put(d = new JSONObject().put("key", key).put("hidden", 0).put("pending", 0));
                    // After assign sets current to 12345678 with pending 1, a device still
                    // reporting its old ID leaves both fields as they are; once it reports
                    // 12345678, pending drops to 0.
                    if (d.optInt("pending") == 0 || d.optString("current").equals(req.optString("id"))) d.put("current", req.optString("id")).put("pending", 0); // an assigned ID waits until the device uses it
                    // Name, platform and uuid are overwritten on every connect.
                    d.put("name", req.optString("name")).put("platform", req.optString("platform")).put("uuid", req.optString("uuid")).put("hidden", 0); // a hidden device shows again when it connects
                    reply = new JSONObject().put("device", d);
                    break;
                }
                case "device-time": // signed with the stand-in's own key: the app holds another one and must refuse it
                    // at is the server's time in seconds, and the nonce is echoed so that a reply
                    // can be tied to its request.
                    reply = signed(new JSONObject().put("purpose", "belmerix-server-time-v1").put("nonce", req.optString("nonce")).put("at", now));
                    break;
                case "device-plan": {
                    JSONObject d = acct == null ? null : findDevice(acct, req.optString("key"));
                    // Without a token, or for an unknown key, this echoes the id the client sent;
                    // otherwise it returns the stored current ID, or the sent id when none is
                    // stored.
                    String current = d == null ? req.optString("id") : d.optString("current", req.optString("id"));
                    reply = new JSONObject().put("current", current);
                    break;
                }
                case "/client/session-report":
                    // Accepts any body and stores nothing; only the log records the report.
                    reply = new JSONObject().put("received", true);
                    break;
                case "/updates/client-content-v1.json":
                    // expires is revision plus 3600, so the document lasts an hour. revision is
                    // the current second, so fetches a second apart differ.
                    reply = signed(new JSONObject().put("purpose", "mirador-client-content-v1").put("revision", now).put("expires", now + 3600)
                        .put("android", "").put("news", new JSONObject().put("title", "Новости").put("date", "").put("text", "")).put("slots", new JSONObject()));
                    break;
                case "oauth-start": { // the providers are not rebuilt: the URL carries the claim as state
                    String provider = req.optString("provider"), claim = random(32);
                    // matches() needs the whole string to be one of the three names.
                    if (!provider.matches("yandex|vk|mail")) { status = 400; reply = error("provider", "Неизвестный способ входа"); break; }
                    // link is the caller's address when signed in (linking a provider to that
                    // account) or empty (signing in); oauth-finish branches on it.
                    claims.put(claim, new JSONObject().put("provider", provider).put("link", acct == null ? "" : acct.getString("email")).put("request_email", req.optBoolean("request_email")));
                    String host = provider.equals("yandex") ? "oauth.yandex.ru" : "id.vk.com";
                    reply = new JSONObject().put("url", "https://" + host + "/authorize?response_type=code&client_id=standin&state=" + claim).put("claim", claim).put("request_email", req.optBoolean("request_email"));
                    break;
                }
                case "oauth-callback": { // stands in for the provider's redirect: {claim, subject, email?}
                    // get, not remove: the claim stays for oauth-finish.
                    JSONObject c = claims.get(req.optString("claim"));
                    if (c == null || !c.has("provider")) { status = 400; reply = error("claim", "Вход устарел"); break; }
                    // The subject is prefixed with the provider, as in vk:42, so equal ids from
                    // two providers bind separately. A missing subject throws and yields a 500.
                    c.put("subject", c.getString("provider") + ":" + req.getString("subject"));
                    // An address is recorded when the start asked for one or the callback sent
                    // one. With request_email set and no email sent, it is stored empty, which
                    // oauth-finish treats as none.
                    if (c.optBoolean("request_email") || req.has("email")) c.put("email", req.optString("email").toLowerCase());
                    reply = new JSONObject().put("done", true);
                    break;
                }
                // Polled by the client: it answers pending until the callback has stored a
                // subject, then gives one of five outcomes, tried in the order below.
                case "oauth-finish": {
                    JSONObject c = claims.get(req.optString("claim"));
                    if (c == null || !c.has("provider")) { status = 400; reply = error("claim", "Вход устарел. Начните заново."); break; }
                    if (!c.has("subject")) { reply = new JSONObject().put("pending", true); break; }
                    String subject = c.getString("subject"), email = c.optString("email"), bound = null;
                    // A linear scan of all secrets finds the account whose providers already hold
                    // this subject.
                    for (Map.Entry<String, JSONObject> e : secrets.entrySet()) if (e.getValue().optJSONObject("providers") != null && e.getValue().getJSONObject("providers").has(subject)) bound = e.getKey();
                    if (!c.optString("link").isEmpty()) {
                        // Linking needs the same signed-in account that started the flow.
                        if (acct == null || !acct.getString("email").equals(c.getString("link"))) { status = 403; reply = error("auth", "Войдите снова"); break; }
                        if (bound != null && !bound.equals(c.getString("link"))) { status = 409; reply = error("bound", "Этот вход уже привязан к другому аккаунту"); break; }
                        // sec is not null here, because acct was matched against link above.
                        sec.getJSONObject("providers").put(subject, true);
                        claims.remove(req.optString("claim"));
                        reply = new JSONObject().put("linked", true);
                    } else if (bound != null) {
                        // A subject that is already bound signs in to its account.
                        claims.remove(req.optString("claim"));
                        reply = issueToken(bound);
                    } else if (email.isEmpty()) {
                        // With no address to go on, the claim is spent, so the client needs a new
                        // oauth-start.
                        claims.remove(req.optString("claim"));
                        reply = new JSONObject().put("email_required", true);
                    } else if (accounts.containsKey(email)) {
                        // The address already has an account, so the claim stays with link_to and
                        // the owner must prove the mailbox through oauth-link-send and
                        // oauth-link-confirm. username here is the masked address, not the
                        // account's username.
                        c.put("link_to", email);
                        reply = new JSONObject().put("link_required", true).put("username", accounts.get(email).getString("email").replaceAll("(?<=^.).*(?=@)", "***"));
                    } else {
                        // The new account gets a random password, is confirmed at once and is
                        // bound to the subject.
                        newAccount(email, random(16), true).getJSONObject("providers").put(subject, true);
                        claims.remove(req.optString("claim"));
                        reply = issueToken(email);
                    }
                    break;
                }
                case "oauth-link-send": {
                    JSONObject c = claims.get(req.optString("claim"));
                    if (c == null || !c.has("link_to")) { status = 400; reply = error("claim", "Вход устарел. Начните заново."); break; }
                    // Six digits with leading zeros, so 42 becomes 000042. Sending again replaces
                    // the code and resets tries to 0.
                    String code = String.format("%06d", RNG.nextInt(1_000_000));
                    c.put("code", code).put("tries", 0);
                    StandIns.log("mail").add("link " + c.getString("link_to") + " " + code);
                    reply = new JSONObject().put("sent", true);
                    break;
                }
                case "oauth-link-confirm": {
                    JSONObject c = claims.get(req.optString("claim"));
                    // Five wrong codes lock the claim: at tries 0 to 4 another attempt is allowed,
                    // and at 5 every attempt is refused until a new code is sent.
                    if (c == null || !c.has("code") || c.getInt("tries") >= 5) { status = 400; reply = error("claim", "Код устарел. Отправьте код повторно."); break; }
                    // A wrong code counts a try but leaves the claim in place.
                    if (!c.getString("code").equals(req.optString("code"))) { c.put("tries", c.getInt("tries") + 1); status = 400; reply = error("code", "Неверный код из письма"); break; }
                    claims.remove(req.optString("claim"));
                    // The callback stored subject before oauth-finish could set link_to, so
                    // getString finds it here.
                    secrets.get(c.getString("link_to")).getJSONObject("providers").put(c.getString("subject"), true);
                    reply = issueToken(c.getString("link_to"));
                    break;
                }
                case "two-factor-status":
                    reply = new JSONObject().put("enabled", sec.optBoolean("two_factor"));
                    break;
                case "two-factor-setup": {
                    // The password must be entered again.
                    if (!sec.getString("hash").equals(hash(sec.getString("salt"), req.optString("password")))) { status = 403; reply = error("password", "Неверный пароль"); break; }
                    byte[] raw = new byte[20];
                    RNG.nextBytes(raw);
                    // 20 random bytes make 160 bits, which base32 writes as 32 characters. The
                    // secret is kept only in the setup claim until two-factor-confirm proves the
                    // authenticator has it.
                    String secret = base32(raw), setup = random(32);
                    claims.put(setup, new JSONObject().put("setup", acct.getString("email")).put("totp", secret));
                    // Authenticator apps read this otpauth URI, usually from a QR code.
                    reply = new JSONObject().put("setup", setup).put("secret", secret).put("uri", "otpauth://totp/Standin:" + acct.getString("email") + "?secret=" + secret + "&issuer=Standin");
                    break;
                }
                case "two-factor-confirm": {
                    JSONObject c = claims.get(req.optString("setup"));
                    // Not in SIGNED_IN, so acct is checked here against the claim's owner.
                    if (acct == null || c == null || !acct.getString("email").equals(c.optString("setup"))) { status = 400; reply = error("setup", "Настройка устарела. Начните заново."); break; }
                    // A wrong code leaves the claim, so the user can retry.
                    if (!totpMatches(c.getString("totp"), req.optString("code"))) { status = 400; reply = error("code", "Неверный код из аутентификатора"); break; }
                    claims.remove(req.optString("setup"));
                    JSONArray codes = new JSONArray();
                    // Ten recovery codes, each made from 16 random bytes, are shown once in this
                    // reply and spent by checkFactor.
                    for (int i = 0; i < 10; i++) codes.put(AppUtils.toHex(ByteCrypto.randomBytes(16)));
                    // Replacing recovery discards any earlier codes.
                    sec.put("two_factor", true).put("totp", c.getString("totp")).put("recovery", codes);
                    reply = new JSONObject().put("enabled", true).put("recovery_codes", codes);
                    break;
                }
                case "two-factor-disable":
                    // The password is checked first; checkFactor runs, and may spend a recovery
                    // code, only when the password is right.
                    if (!sec.getString("hash").equals(hash(sec.getString("salt"), req.optString("password"))) || !checkFactor(sec, req.optString("code"))) { status = 403; reply = error("code", "Неверный пароль или код"); break; }
                    sec.put("two_factor", false).remove("totp");
                    reply = new JSONObject().put("enabled", false);
                    break;
                case "contact": { // address book: add, edit (revision must match), delete
                    JSONArray cs = acct.getJSONArray("contacts");
                    String id = req.optString("id");
                    int at = -1;
                    for (int i = 0; i < cs.length(); i++) if (cs.getJSONObject(i).getString("id").equals(id)) at = i;
                    // IDs are 6 to 16 digits without a leading zero: 100000 passes, while 012345
                    // and 99999 fail.
                    if (!id.matches("[1-9][0-9]{5,15}")) { status = 400; reply = error("id", "ID должен содержать от 6 до 16 цифр"); break; }
                    // The client sends the revision it last saw, 0 for a contact it believes is
                    // new, so adding an existing id with revision 0 gets a 409. An edit then
                    // stores the sent revision plus one, which equals the stored revision plus
                    // one.
                    if (req.optInt("revision") != (at < 0 ? 0 : cs.getJSONObject(at).getInt("revision"))) { status = 409; reply = error("revision", "Контакт изменился. Обновите кабинет."); break; }
                    // Deleting stamps the time, so a later sync carrying the contact with an older
                    // last_used does not bring it back.
                    if (req.optBoolean("delete")) { cs.remove(at); deleted.put(acct.getString("email") + " " + id, System.currentTimeMillis()); }
                    else if (at < 0) cs.put(new JSONObject().put("id", id).put("name", req.optString("name")).put("favorite", req.optBoolean("favorite") ? 1 : 0).put("revision", 1).put("last_used", 0));
                    else cs.getJSONObject(at).put("name", req.optString("name")).put("favorite", req.optBoolean("favorite") ? 1 : 0).put("revision", req.optInt("revision") + 1);
                    reply = new JSONObject().put("saved", true);
                    break;
                }
                case "device-hide": {
                    // Not in SIGNED_IN: without a token the answer is 403; with a token and an
                    // unknown device key it is 404.
                    JSONObject d = acct == null ? null : findDevice(acct, req.optString("device"));
                    if (d == null) { status = acct == null ? 403 : 404; reply = error("device", "Устройство не найдено в аккаунте"); break; }
                    d.put("hidden", 1);
                    reply = new JSONObject().put("hidden", true);
                    break;
                }
                case "number": { // assign, move or restore a personal ID: a first request asks for confirmation
                    JSONObject n = null, d = acct == null ? null : findDevice(acct, req.optString("device"));
                    JSONArray ns = acct == null ? new JSONArray() : acct.getJSONArray("numbers");
                    for (int i = 0; i < ns.length(); i++) if (ns.getJSONObject(i).getString("id").equals(req.optString("id"))) n = ns.getJSONObject(i);
                    if (n == null || d == null) { status = acct == null ? 403 : 404; reply = error("number", "ID или устройство не найдены в аккаунте"); break; }
                    // The first call, with no confirm or with a stale revision, gets a 409
                    // carrying the current revision. Repeating it with confirm true and that
                    // revision applies the move. For example, a reply with revision 2, then
                    // confirm with 2, succeeds; assign raises the revision to 3, so replaying the
                    // same request asks again.
                    if (!req.optBoolean("confirm") || req.optInt("revision", -1) != n.getInt("revision")) { status = 409; reply = error("confirm", "Подтвердите: устройство «" + d.optString("name") + "» получит этот ID.").put("confirmation_required", true).put("revision", n.getInt("revision")); break; }
                    assign(acct, n, d);
                    reply = new JSONObject().put("number", n);
                    break;
                }
                case "promo-quote":
                case "checkout": { // a personal ID order; the billing stand-in leaves it unpaid (tests mark it paid through StandIns.log("paid"))
                    // numberProblem checks the format, that the device is in this account and that
                    // no account already holds the number.
                    String number = req.optString("number"), promo = req.optString("promo_code"), problem = numberProblem(acct, number, req.optString("device"));
                    // A promo code is valid while the promo log holds it. Only a checkout removes
                    // it from that log, so a quote never spends it.
                    if (problem == null && !promo.isEmpty() && !StandIns.log("promo").contains(promo)) problem = "Промокод не найден или уже использован";
                    // Only checkout needs the acceptance flags, and both versions must equal the
                    // hashes docVersion computes from the current legal texts.
                    if (problem == null && name.equals("checkout") && (!req.optBoolean("accept_terms") || !req.optBoolean("order_consent") || !req.optString("offer_version").equals(docVersion("id-offer")) || !req.optString("order_consent_version").equals(docVersion("order-consent"))))
                        problem = "Документы услуги изменились. Обновите приложение.";
                    // An earlier order from this account with the same request_key is returned as
                    // is, for a quote too, and clears any problem found above, such as the number
                    // now being held because of that very order.
                    for (JSONObject o : orders.values()) if (o.getString("owner").equals(acct.getString("email")) && o.getString("request_key").equals(req.optString("request_key"))) { reply = new JSONObject(o.toString()); problem = null; }
                    if (problem != null) { status = 409; reply = error("order", problem); break; }
                    // A reply set by the loop above marks a replay, so nothing new is created.
                    if (reply != null) break;
                    // The price is the account's price_kopecks (149900 for accounts made here), or
                    // 0 with a valid promo code.
                    if (name.equals("promo-quote")) { reply = new JSONObject().put("valid", true).put("price_kopecks", promo.isEmpty() ? acct.getLong("price_kopecks") : 0).put("currency", "RUB").put("number", number).put("device", req.optString("device")).put("promo_code", promo); break; }
                    JSONObject o = new JSONObject().put("owner", acct.getString("email")).put("identity", number).put("device", req.optString("device")).put("request_key", req.optString("request_key")).put("free", !promo.isEmpty()).put("status", "pending");
                    // Numbering under a lock keeps two concurrent checkouts from taking the same
                    // number; since orders are never removed, with 2 stored the next is 3.
                    synchronized (orders) { o.put("order", orders.size() + 1L); orders.put(o.getLong("order"), o); }
                    // Paid orders wait: the checkout URL points back at this server, and
                    // pending_order marks the account until fulfil. A promo order is free, so it
                    // spends the code and is fulfilled at once.
                    if (promo.isEmpty()) { o.put("checkout_url", "https://service.example/pay/" + o.getLong("order")); acct.put("pending_order", o.getLong("order")); }
                    else { StandIns.log("promo").remove(promo); fulfil(acct, o); }
                    reply = new JSONObject(o.toString());
                    break;
                }
                case "order": {
                    JSONObject o = orders.get(req.optLong("order"));
                    if (acct == null || o == null || !o.getString("owner").equals(acct.getString("email"))) { status = 404; reply = error("order", "Заказ не найден"); break; }
                    // An order is settled only when polled: the first poll after its number
                    // appears in the paid log moves it from pending to fulfilled or to
                    // refund_required.
                    if (o.getString("status").equals("pending") && StandIns.log("paid").contains(String.valueOf(o.getLong("order")))) fulfil(acct, o);
                    reply = new JSONObject(o.toString());
                    break;
                }
                case "logout":
                    // Works without a token. String.valueOf turns a missing header into the text
                    // null, which matches no token, so the call still succeeds.
                    tokens.remove(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""));
                    reply = new JSONObject().put("logged_out", true);
                    break;
                default:
                    status = 404;
                    // An unknown name gets a 404 with the full path as its message.
                    reply = error("not_found", path);
            }
        } catch (Exception e) {
            // Covers JSON type errors, bad hex or base64 and file errors from docVersion; any
            // status and reply set before the failure are replaced.
            status = 500;
            reply = error("server_error", String.valueOf(e));
        }
        // reply is never null here, since every case and the catch set it.
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // The length is the byte count of the UTF-8 body, not the character count, which matters
        // for the Cyrillic messages.
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /**
     * Accepts the header with or without the Bearer prefix, since replaceFirst leaves an
     * unprefixed value unchanged. Returns null when the header is missing or the token is unknown.
     */
    JSONObject account(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String email = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        return email == null ? null : accounts.get(email);
    }

    /** A new account's secrets (its public object goes into accounts). */
    JSONObject newAccount(String email, String password, boolean confirmed) throws Exception {
        // Replaces any account and secrets already stored under the address. register checks for a
        // duplicate first, and oauth-finish calls this only for an address not in accounts.
        String salt = random(16);
        // The username is u plus the low 28 bits of the address's hashCode in hex: a hash of
        // 0x12345678 gives u2345678.
        accounts.put(email, new JSONObject().put("username", "u" + Integer.toHexString(email.hashCode() & 0xfffffff)).put("email", email)
            .put("contacts", new JSONArray()).put("numbers", new JSONArray()).put("devices", new JSONArray()).put("can_hide_devices", true)
            .put("payments_ready", true).put("payments_provider", "yookassa").put("payments_test_mode", true).put("currency", "RUB").put("price_kopecks", 149900)
            .put("promocodes_enabled", true).put("offer_version", docVersion("id-offer")).put("order_consent_version", docVersion("order-consent")));
        // providers starts empty; OAuth subjects are added to it as keys.
        JSONObject s = new JSONObject().put("salt", salt).put("hash", hash(salt, password)).put("confirmed", confirmed).put("providers", new JSONObject());
        secrets.put(email, s);
        return s;
    }

    /**
     * Each call makes a new token, and earlier tokens for the same address stay valid.
     */
    JSONObject issueToken(String email) throws Exception {
        String token = random(32);
        tokens.put(token, email);
        return new JSONObject().put("token", token).put("username", accounts.get(email).getString("username"));
    }

    /**
     * Returns the first device with this key, or null.
     */
    static JSONObject findDevice(JSONObject account, String key) throws Exception {
        JSONArray ds = account.getJSONArray("devices");
        for (int i = 0; i < ds.length(); i++) if (ds.getJSONObject(i).optString("key").equals(key)) return ds.getJSONObject(i);
        return null;
    }

    /** Personal IDs: why a number can't be ordered for this account's device, or null. */
    String numberProblem(JSONObject acct, String number, String device) throws Exception {
        // A personal ID needs 8 to 16 digits, more than the 6 a contact ID needs: 12345678 passes,
        // while 01234567 and 1234567 fail. The taken check scans every account.
        if (!number.matches("[1-9][0-9]{7,15}")) return "Введите от 8 до 16 цифр без начального нуля";
        if (findDevice(acct, device) == null) return "Устройство не найдено в аккаунте";
        for (JSONObject a : accounts.values()) for (int i = 0; i < a.getJSONArray("numbers").length(); i++)
            if (a.getJSONArray("numbers").getJSONObject(i).getString("id").equals(number)) return "Этот ID уже занят";
        return null;
    }

    /** A paid or free order: its number joins the account on the chosen device, unless it was taken meanwhile. */
    void fulfil(JSONObject acct, JSONObject o) throws Exception {
        // Called from checkout for a promo order and from the order poll for a paid one.
        // pending_order is cleared only when it points at this order, so a newer pending order
        // stays marked.
        if (acct.optLong("pending_order") == o.getLong("order")) acct.remove("pending_order");
        // Checked again because another order may have taken the number since checkout; the order
        // then ends as refund_required and the account gains nothing.
        if (numberProblem(acct, o.getString("identity"), o.getString("device")) != null) { o.put("status", "refund_required"); return; }
        // Starts unassigned at revision 1; assign at once binds it to the device and raises the
        // revision to 2.
        JSONObject n = new JSONObject().put("id", o.getString("identity")).put("device", "").put("revision", 1);
        acct.getJSONArray("numbers").put(n);
        assign(acct, n, findDevice(acct, o.getString("device")));
        o.put("status", "fulfilled");
    }

    /** Number n now used by device d (applied when d next connects); d's former number is unassigned and n's former device gets its own ID back. */
    static void assign(JSONObject acct, JSONObject n, JSONObject d) throws Exception {
        // For example, moving number N from device A to device B: A gets back its original ID,
        // marked pending; any number B held loses its device; B saves its own ID in original and
        // gets N, marked pending; N's revision rises by one. An unassigned number has device "",
        // which matches no key, so old is null.
        JSONObject old = findDevice(acct, n.getString("device"));
        // original is the ID the device had before it first got a number; if it has none, its
        // current ID is kept.
        if (old != null && old != d) old.put("current", old.optString("original", old.optString("current"))).put("pending", 1);
        JSONArray ns = acct.getJSONArray("numbers");
        for (int i = 0; i < ns.length(); i++) if (ns.getJSONObject(i).getString("device").equals(d.getString("key"))) ns.getJSONObject(i).put("device", "");
        // Set only once, so moving numbers back and forth never loses the device's own ID.
        if (!d.has("original")) d.put("original", d.optString("current"));
        d.put("current", n.getString("id")).put("pending", 1);
        // The revision bump makes an earlier confirmation for this number stale in the number
        // case.
        n.put("device", d.getString("key")).put("revision", n.getInt("revision") + 1);
    }

    /** The version of a legal document as the app computes it: SHA-256 hex of the asset text with LF line ends. */
    static String docVersion(String name) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root; a missing file throws, which turns the request into a 500.
        byte[] text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/legal", name + ".txt")), StandardCharsets.UTF_8).replace("\r\n", "\n").getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        // Two lowercase hex digits per byte make 64 characters for the 32-byte digest.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text)) out.append(String.format("%02x", b & 255));
        return out.toString();
    }

    /** A TOTP code or an unused recovery code (which is then spent). */
    static boolean checkFactor(JSONObject sec, String code) throws Exception {
        // TOTP is tried first, so a code that matches both is not taken from the recovery list.
        if (sec.has("totp") && totpMatches(sec.getString("totp"), code)) return true;
        JSONArray rc = sec.optJSONArray("recovery");
        // A recovery code is removed when used, so each works once.
        for (int i = 0; rc != null && i < rc.length(); i++) if (rc.getString(i).equals(code)) { rc.remove(i); return true; }
        return false;
    }

    /**
     * Accepts the previous, current and next 30 s steps. At 12:00:45 that covers codes for
     * 12:00:00 through 12:01:29. s * 30000 goes in as milliseconds, and totp divides it back down
     * to the step.
     */
    static boolean totpMatches(String secret, String code) throws Exception {
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) if (totp(secret, s * 30000).equals(code)) return true;
        return false;
    }

    /** RFC 6238 (HMAC-SHA1, 30 s, 6 digits) for a base32 secret at a time in ms; tests use it as the authenticator. */
    public static String totp(String secret, long millis) throws Exception {
        // Each base32 character holds 5 bits, so 32 characters give 20 bytes.
        byte[] key = new byte[secret.length() * 5 / 8];
        for (int i = 0, bits = 0, acc = 0, n = 0; i < secret.length(); i++) {
            // indexOf gives -1 for lowercase letters or padding, which ORs all ones into acc, so
            // the secret must be upper-case base32 without =.
            acc = acc << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(secret.charAt(i));
            // Once 8 or more bits are buffered, the top 8 become one key byte; acc keeps growing,
            // but only the bits below the shift are read.
            if ((bits += 5) >= 8) key[n++] = (byte) (acc >> (bits -= 8));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        // The counter is the 30 s step as an 8-byte big-endian value.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / 30000).array());
        // The low 4 bits of the last of the 20 HMAC bytes pick an offset from 0 to 15. The 4 bytes
        // there, with the top bit cleared, taken modulo one million and zero-padded, give the
        // 6-digit code.
        int o = h[19] & 15;
        return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1_000_000);
    }

    /**
     * Upper-case alphabet, no padding. Fewer than 5 leftover bits are dropped, which loses nothing
     * for 20 bytes: 160 bits make exactly 32 characters.
     */
    static String base32(byte[] raw) {
        StringBuilder out = new StringBuilder();
        for (int i = 0, bits = 0, acc = 0; i < raw.length; i++) {
            acc = acc << 8 | raw[i] & 255;
            for (bits += 8; bits >= 5; ) out.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(acc >> (bits -= 5) & 31));
        }
        return out.toString();
    }

    /** {"signed": base64(signature || payload)} with the stand-in's own Ed25519 key. */
    JSONObject signed(JSONObject payload) throws Exception {
        // The signature covers the exact bytes of payload.toString(), and those same bytes are
        // sent, so a verifier splits off the first 64 bytes and checks them against the rest
        // without re-serializing.
        byte[] m = payload.toString().getBytes(StandardCharsets.UTF_8), sig = new byte[64];
        // The null context selects plain Ed25519.
        ownKey.sign(Ed25519.Algorithm.Ed25519, null, m, 0, m.length, sig, 0);
        byte[] out = new byte[64 + m.length];
        System.arraycopy(sig, 0, out, 0, 64);
        System.arraycopy(m, 0, out, 64, m.length);
        return new JSONObject().put("signed", Base64.getEncoder().encodeToString(out));
    }

    static String hash(String salt, String password) throws Exception {
        // One SHA-256 over the salt, a colon and the password, in base64; the same salt and
        // password always give the same string, which is how login and the two-factor cases
        // compare.
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * n random bytes as URL-safe base64 without padding: 16 bytes give 22 characters and 32 give
     * 43, so the values fit in URLs and JSON keys.
     */
    static String random(int n) {
        byte[] b = new byte[n];
        RNG.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /**
     * Two hex digits per byte, in either case; an odd trailing digit is ignored, and a pair that
     * is not hex throws NumberFormatException.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * msg is the text shown to the user, and code names the field or reason.
     */
    static JSONObject error(String code, String msg) {
        // Any exception from put is rethrown unchecked, so error can be used inside expressions
        // without a throws clause.
        try { return new JSONObject().put("error", msg).put("code", code); }
        catch (Exception e) { throw new RuntimeException(e); }
    }
}
