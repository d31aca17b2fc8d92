/*
 * Links this phone to a personal account through a JSON API over HTTPS, registers its ID with a
 * relay server, and keeps the local list of saved devices in step with the account's contact list.
 * Every account-bound request carries the stored token as a bearer token, and the token is re-read
 * around each network step so that work for an account that was replaced meanwhile is reported
 * through ErrorReporter. fetchDeviceState drives the full refresh: it checks for an assigned ID
 * change, confirms this phone with the server, then syncs contacts and adds details about this
 * device. The server-clock cache, the address-book flag and the identity lock are static, so every
 * instance shares them within the process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.HostService;

/**
 * Each instance holds only an application context. All persistent state lives in SharedPreferences
 * files and in the static fields below.
 */
public final class AccountClient {
	private static final String API = "https://service.example/account/v1/";
	/**
	 * Key under which the account token is saved through ObjectHolder. logout removes this same
	 * key from the "encrypted-passwords" preferences.
	 */
	private static final String TOKEN_PREF = "personal-account-v1";
	/**
	 * Set once by startAddressBookSync, so at most one address-book thread is started per process.
	 */
	public static final AtomicBoolean addressBookStarted = new AtomicBoolean();
	/**
	 * Monitor for changePhoneId, so two ID-change checks never run at the same time.
	 */
	public static final Object identityLock = new Object();
	/**
	 * Also serves as the monitor for fetchServerClock. serverTimeSeconds reads its cached snapshot
	 * without taking that lock.
	 */
	public static final ServerClock serverClock = new ServerClock();
	public final Context context;

	public AccountClient(Context context) {
		// The application context is kept rather than the caller's, so a long-lived client does
		// not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static String hex(byte[] value) {
		StringBuilder out = new StringBuilder();
		// Each byte is masked to 0..255 and written as two lowercase digits, for example bytes
		// {10, -1} give "0aff". Leading zeros are kept.
		for (byte b : value) out.append(String.format(Locale.ROOT, "%02x", b & 0xff));
		return out.toString();
	}

	/* Registers this phone's ID with the relay server unless the host service is already running. */
	public static boolean registerPhone(DeviceIdentity identity) throws IOException, InterruptedException {
		// The auth message is built before any check. While HostService is running, no
		// registration is done and its readyToConnect flag is returned instead, and this check
		// repeats after each wait.
		byte[] authMessage = ((ByteArrayOutputStream) RegistrationMessage.build(identity.id, identity.uuid, identity.publicKey).buffer).toByteArray();
		if (HostService.instance != null)
			return HostService.instance != null && HostService.instance.readyToConnect;
		// tryLock does not wait, so a second caller reports the error message and gets false while
		// a registration is already in progress.
		if (!RegistrationGuard.lock.tryLock()) {
			ErrorReporter.report("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0443\u0436\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442.");
			return false;
		}
		try {
			// One 12-second budget covers waiting for ConnectionGate, the connect and the reply.
			// Each later step gets only what is left, recomputed in milliseconds.
			long deadline = System.nanoTime() + 12_000_000_000L;
			long time = (deadline - System.nanoTime()) / 1_000_000L;
			// ConnectionGate is taken after RegistrationGuard, and the nested finally blocks
			// release the two locks in reverse order.
			if (time <= 0 || !ConnectionGate.lock.tryLock(time, TimeUnit.MILLISECONDS))
				throw new SocketTimeoutException("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0437\u0430\u043d\u044f\u0442\u0430. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u0437\u0436\u0435.");
			try {
				// The host service may have started during the wait for the gate, so it is checked
				// again before a separate connection is opened.
				if (HostService.instance != null)
					return HostService.instance != null && HostService.instance.readyToConnect;
				time = (deadline - System.nanoTime()) / 1_000_000L;
				if (time <= 0)
					throw new SocketTimeoutException("\u0412\u0440\u0435\u043c\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0438\u0441\u0442\u0435\u043a\u043b\u043e");
				try (PhoneSession session = new PhoneSession()) {
					AtomicBoolean expired = new AtomicBoolean();
					ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory((byte) 0));
					// The watchdog task shares the expired flag and the session and is scheduled
					// for the remaining budget. The flag is read after the connect and after the
					// reply, so a late answer is turned into a SocketTimeoutException.
					Future<?> watchdogTask = watchdog.schedule(new DispatchTask(expired, session, (byte) 0), time, TimeUnit.MILLISECONDS);
					try {
						// The connect and socket read timeouts are capped at 6 s. With 11,950 ms
						// left both are 6,000 ms, and with 2,300 ms left both are 2,300.
						int timeout = (int) Math.min(time, 6_000L);
						session.channel.socket = IoUtils.connect(session.channel.rawSocket, "relay.example", 21118, timeout, new LoadRunnable(session.channel, (byte) 1));
						session.channel.socket.setSoTimeout(timeout);
						if (HostService.instance != null)
							return HostService.instance != null && HostService.instance.readyToConnect;
						if (expired.get())
							throw new SocketTimeoutException("\u0412\u0440\u0435\u043c\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0438\u0441\u0442\u0435\u043a\u043b\u043e");
						session.channel.writeFrame(authMessage);
						ProtoCueList response = session.channel.readMessage();
						if (expired.get())
							throw new SocketTimeoutException("\u0412\u0440\u0435\u043c\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0438\u0441\u0442\u0435\u043a\u043b\u043e");
						// The reply counts as accepted only when it has message field 16 and that
						// message's varint field 1 is 0. Anything else is an IOException.
						if (!response.hasField(16) || response.getMessageField(16).getVarintField(1) != 0)
							throw new IOException("\u0421\u0435\u0440\u0432\u0435\u0440 \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u043b \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044e \u044d\u0442\u043e\u0433\u043e ID");
					} finally {
						// The watchdog is cancelled and its thread shut down on every exit,
						// including the early return and any exception.
						watchdogTask.cancel(false);
						watchdog.shutdownNow();
					}
					return true;
				}
			} finally { ConnectionGate.lock.unlock(); }
		} finally { RegistrationGuard.lock.unlock(); }
	}

	public static long serverTimeSeconds() {
		CachedServerTime time = serverClock.cached;
		if (time != null) {
			// The cached server time is advanced by the monotonic clock. If serverSeconds is 1000
			// and 7,500 ms have passed, the result is 1007. A snapshot that is negative or 24 h
			// old or more falls back to the wall clock.
			long elapsed = SystemClock.elapsedRealtime() - time.elapsedAt;
			if (elapsed >= 0 && elapsed < 86_400_000L)
				return time.serverSeconds + elapsed / 1000L;
		}
		return System.currentTimeMillis() / 1000L;
	}

	public static JSONObject post(JSONObject request, String endpoint, String token) throws IOException, JSONException {
		// These two endpoints go through AppUtils.sendServiceRequest under "/sync/" with the limit
		// argument 65,536, and the request bytes are zeroed afterwards. Every other endpoint is
		// posted directly to the API base URL.
		if (endpoint.equals("device-time") || endpoint.equals("device-plan")) {
			byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
			try {
				HttpResponse response = AppUtils.sendServiceRequest("/sync/" + endpoint, body, 65_536);
				JSONObject reply = new JSONObject(new String(response.body, StandardCharsets.UTF_8));
				reply.put("http", response.status);
				return reply;
			} finally { Arrays.fill(body, (byte) 0); }
		}
		HttpsURLConnection connection = (HttpsURLConnection) new URL(API + endpoint).openConnection();
		// Redirects are not followed, the connect timeout is 6 s and the read timeout is 20 s. The
		// body length is fixed before writing.
		connection.setInstanceFollowRedirects(false);
		connection.setConnectTimeout(6_000);
		connection.setReadTimeout(20_000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// An empty token sends the request without an Authorization header. Unauthenticated calls
		// such as the server-clock request rely on this.
		if (!token.isEmpty())
			connection.setRequestProperty("Authorization", "Bearer " + token);
		byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
		connection.setFixedLengthStreamingMode(body.length);
		try {
			try (OutputStream out = connection.getOutputStream()) { out.write(body); }
			int code = connection.getResponseCode();
			// Non-200 replies are read from the error stream, so the server's JSON error body
			// still reaches the caller. The status is added as "http".
			InputStream input = code == 200 ? connection.getInputStream() : connection.getErrorStream();
			if (input == null) throw new IOException("\u041b\u0438\u0447\u043d\u044b\u0439 \u043a\u0430\u0431\u0438\u043d\u0435\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u043d\u043e \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d");
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] temp = new byte[4096]; int n;
				while ((n = input.read(temp)) != -1) {
					// The size is checked before appending, so a body of exactly 524,288 bytes is
					// accepted and one byte more throws. A body that is not a JSON object throws
					// JSONException.
					if (buffer.size() + n > 524_288) throw new IOException("\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0431\u043e\u043b\u044c\u0448\u043e\u0439 \u043e\u0442\u0432\u0435\u0442");
					buffer.write(temp, 0, n);
				}
				JSONObject response = new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
				response.put("http", code);
				return response;
			} finally { input.close(); }
		} finally { connection.disconnect(); }
	}

	/* Returns the server time in seconds from a signed reply to a fresh nonce, cached for five minutes. */
	public static long fetchServerClock() throws IOException, GeneralSecurityException, JSONException {
		// The key is compared with the one stored at the last sync, so a different key never
		// reuses a cached time.
		byte[] nonceKey = ByteCrypto.hexToBytes("5389c1f9b14695a13851b68846f79dd95265d984e16e313f2aced4e4df8a6ced");
		synchronized (serverClock) {
			if (nonceKey.length != 32) throw new GeneralSecurityException("Server clock key");
			long now = SystemClock.elapsedRealtime();
			// A sync is reused for 5 minutes of elapsed realtime, with the seconds passed added
			// on. For example, 120,400 ms after syncing at serverSeconds S, the result is S + 120.
			if (serverClock.synced && Arrays.equals(nonceKey, serverClock.nonceKey) && now >= serverClock.syncedAt && now - serverClock.syncedAt < 300_000L)
				return serverClock.serverSeconds + (now - serverClock.syncedAt) / 1000L;
			byte[] value = ByteCrypto.randomBytes(32);
			StringBuilder nonce = new StringBuilder(64);
			// The 32 random bytes become 64 lowercase hex digits, for example byte 0xA3 gives
			// "a3". The raw bytes are zeroed once the string exists.
			for (byte b : value) nonce.append(Character.forDigit((b & 255) >>> 4, 16)).append(Character.forDigit(b & 15, 16));
			Arrays.fill(value, (byte) 0);
			String expectedNonce = nonce.toString();
			long first = SystemClock.elapsedRealtime();
			JSONObject response = post(new JSONObject().put("nonce", expectedNonce), "device-time", "");
			long second = SystemClock.elapsedRealtime();
			// A round trip longer than 15 s, or a clock that went backwards, is rejected, because
			// the signed time would be too far from receipt.
			if (second < first || second - first > 15_000L) throw new IOException("Signed server clock deadline");
			String signed = response.optString("signed");
			// Base64 strings shorter than 88 or longer than 4,096 characters are rejected before
			// decoding.
			if (signed.length() < 88 || signed.length() > 4096) throw new GeneralSecurityException("Signed server clock bounds");
			byte[] plain = ByteCrypto.openSignedIdentity(Base64.getDecoder().decode(signed), nonceKey);
			try {
				JSONObject checked = new JSONObject(new String(plain, StandardCharsets.UTF_8));
				long signedAt = checked.optLong("at", -1L);
				// The opened payload must carry the expected purpose string and echo this call's
				// nonce, so a reply recorded for another request fails. "at" must also lie within
				// the accepted range.
				if (!checked.optString("purpose").equals("belmerix-server-time-v1") || !checked.optString("nonce").equals(expectedNonce) || signedAt < 0 || signedAt > 253_402_300_799L)
					throw new GeneralSecurityException("Signed server clock scope");
				serverClock.serverSeconds = signedAt;
				// The server time is tied to the moment the reply arrived, which later
				// elapsed-time arithmetic measures from.
				serverClock.syncedAt = second;
				serverClock.nonceKey = nonceKey.clone();
				serverClock.synced = true;
				// The immutable snapshot lets serverTimeSeconds read a consistent pair without
				// locking.
				serverClock.cached = new CachedServerTime(serverClock.serverSeconds, serverClock.syncedAt);
				return serverClock.serverSeconds;
			} finally { Arrays.fill(plain, (byte) 0); }
		}
	}

	public static void startAddressBookSync(Context context) {
		// compareAndSet lets only the first caller start the thread. Later calls return at once,
		// even after that thread ends.
		if (!addressBookStarted.compareAndSet(false, true)) return;
		new Thread(new BackgroundTask(context, (byte) 0), "BelmeRix-address-book").start();
	}

	public final JSONObject checkDeviceStatus(String account) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		DeviceIdentity identity = DeviceIdentity.load(context);
		try {
			JSONObject result = challenge(account, identity);
			// Only a 403 error without device_owned_elsewhere triggers phone registration and a
			// retry. Success, other errors and a device owned by another account are returned
			// unchanged.
			if (!result.has("error") || result.optInt("http") != 403 || result.optBoolean("device_owned_elsewhere"))
				return result;
			try {
				// false means a registration is already running or the running host service is not
				// ready. The caller gets the first result with a registration_issue message.
				if (!registerPhone(identity)) {
					result.put("registration_issue", "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u043a \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0443 \u0435\u0449\u0451 \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442 \u0447\u0435\u0440\u0435\u0437 \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0441\u0435\u043a\u0443\u043d\u0434.");
					return result;
				}
				checkAccountUnchanged(account);
				return challenge(account, identity);
			} catch (Exception ignored) {
				checkAccountUnchanged(account);
				result.put("registration_issue", "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0443 \u043f\u0440\u0438 \u0443\u0441\u0442\u043e\u0439\u0447\u0438\u0432\u043e\u043c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0438.");
				return result;
			}
		} finally { identity.release(); }
	}

	public final JSONObject challenge(String account, DeviceIdentity identity) throws IOException, JSONException {
		JSONObject first = new JSONObject();
		// An empty request asks for a nonce under the account token. A reply without "nonce", such
		// as an error, is returned as is.
		checkAccountUnchanged(account); JSONObject result = post(first, "challenge", account);
		checkAccountUnchanged(account);
		if (!result.has("nonce")) return result;
		String nonce = result.getString("nonce");
		String id = identity.id;
		String message = "belmerix-account-v1:" + nonce;
		// The nonce is signed with a fixed prefix using the phone's signing key. Arrays.copyOf
		// pads or trims the signature to 64 bytes before Base64.
		byte[] signature = ByteCrypto.sign(message.getBytes(StandardCharsets.UTF_8), identity.signingKey);
		JSONObject device = new JSONObject()
			.put("nonce", nonce)
			.put("id", id)
			.put("uuid", hex(identity.uuid))
			.put("key", hex(identity.publicKey))
			.put("signature", Base64.getEncoder().encodeToString(Arrays.copyOf(signature, 64)))
			.put("platform", "android")
			.put("name", Build.MANUFACTURER + " " + Build.MODEL);
		checkAccountUnchanged(account); JSONObject registered = post(device, "device", account);
		checkAccountUnchanged(account);
		return registered;
	}

	public final Credentials openAccount(String displayName) {
		// Credentials pair the stored token, used as username, with the expected display owner,
		// used as secret. isAccountCurrent compares both.
		Credentials credentials = new Credentials(storedToken(), displayName);
		if (isAccountCurrent(credentials)) return credentials;
		ErrorReporter.report("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442.");
		return null;
	}

	public final JSONObject storeToken(JSONObject result) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		if (!result.has("token"))
			return result;
		String token = result.getString("token");
		// Clearing the display prefs and saving the token happen under the class lock, the same
		// lock logout and the state sync take. The token's char copy is zeroed even if saving
		// fails.
		synchronized (AccountClient.class) {
			context.getSharedPreferences("account-display", 0).edit().clear().apply();
			char[] value = token.toCharArray();
			try { new ObjectHolder(context).savePassword(TOKEN_PREF, value); } finally { Arrays.fill(value, '\0'); }
		}
		// The new token is passed as the expected account, so the follow-up refresh stops
		// reporting if another login replaces it.
		return fetchDeviceState(token);
	}

	public final boolean isAccountCurrent(Credentials credentials) {
		try {
			// The token must be non-empty and equal the stored one, and the secret must equal the
			// "owner" saved by the last state sync. Any exception counts as not current.
			return credentials != null && !credentials.username.isEmpty() &&
				credentials.username.equals(storedToken()) &&
				credentials.secret.equals(context.getSharedPreferences("account-display", 0).getString("owner", ""));
		} catch (Exception ignored) {
			return false;
		}
	}

	public final void addThisDeviceInfo(JSONObject result) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		// Only successful state results with a username get a this_device entry.
		if (result.has("error") || !result.has("username")) return;
		DeviceIdentity identity = DeviceIdentity.load(context);
		try {
			HostService service = HostService.instance;
			JSONObject current = new JSONObject()
				.put("key", hex(identity.publicKey))
				.put("current", identity.id)
				.put("name", Build.MANUFACTURER + " " + Build.MODEL)
				.put("platform", "android");
			String packageName = context.getPackageName();
			// The label shown depends on the package name: the main package, the design-review
			// package, any package under the account-review prefix, and every other package each
			// get their own label.
			String channel = "ru.belmerix.client".equals(packageName)
				? "\u041e\u0441\u043d\u043e\u0432\u043d\u0430\u044f \u0432\u0435\u0440\u0441\u0438\u044f"
				: "ru.belmerix.client.designreview".equals(packageName)
				? "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0434\u0438\u0437\u0430\u0439\u043d\u0430"
				: packageName != null && packageName.startsWith("ru.belmerix.client.accountreview.")
				? "\u041e\u0442\u0434\u0435\u043b\u044c\u043d\u0430\u044f \u043f\u0440\u043e\u0432\u0435\u0440\u043e\u0447\u043d\u0430\u044f \u043a\u043e\u043f\u0438\u044f"
				: "\u041e\u0442\u0434\u0435\u043b\u044c\u043d\u0430\u044f \u043a\u043e\u043f\u0438\u044f \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f";
			// identity_deferred reflects an ID change put off by changePhoneId. receiving and
			// registration_ready come from the running host service.
			result.put("this_device", current
				.put("channel", channel).put("build", 81)
				.put("identity_deferred", HostService.accountIdPending)
				.put("receiving", service != null)
				.put("registration_ready", service != null && service.readyToConnect));
		} finally { identity.release(); }
	}

	public final void logout() throws IOException, JSONException {
		// The token is captured first. The finally block clears local data even when the logout
		// request fails.
		String account = storedToken();
		try {
			if (!account.isEmpty())
				post(new JSONObject(), "logout", account);
		} finally {
			synchronized (AccountClient.class) {
				// Data is removed only if the stored token is still the one captured, so a login
				// that finished during the request is kept.
				if (account.equals(storedToken())) {
					context.getSharedPreferences("encrypted-passwords", 0).edit().remove(TOKEN_PREF).apply();
					context.getSharedPreferences("account-display", 0).edit().clear().apply();
				}
			}
		}
	}

	public final JSONObject fetchDeviceState(String expectedAccount) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		/* Checks for an assigned ID change before the account state is fetched. */
		checkAccountUnchanged(expectedAccount);
		// A failed ID check does not stop the refresh. It only adds an identity_issue message to
		// the result.
		boolean identityChanged = false; String identityIssue = "";
		try {
			identityChanged = changePhoneId();
			// After a change, the check runs once more against the newly saved ID, and its return
			// value is ignored.
			if (identityChanged) changePhoneId();
		} catch (Exception ignored) {
			identityIssue = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0432\u0435\u0440\u0438\u0442\u044c \u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u043d\u044b\u0439 ID. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442, \u043a\u043e\u0433\u0434\u0430 \u043f\u043e\u044f\u0432\u0438\u0442\u0441\u044f \u0441\u0432\u044f\u0437\u044c.";
		}
		checkAccountUnchanged(expectedAccount);
		JSONObject deviceResult = null;
		String registrationIssue = "";
		try {
			// Device confirmation errors are folded into one message: the server error plus any
			// registration_issue, separated by a space.
			deviceResult = checkDeviceStatus(expectedAccount);
			if (deviceResult.has("error")) {
				String registration = deviceResult.optString("registration_issue");
				registrationIssue = deviceResult.optString("error") + (registration.isEmpty() ? "" : " " + registration);
			}
		} catch (Exception ignored) {
			registrationIssue = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u044d\u0442\u043e\u0442 \u0442\u0435\u043b\u0435\u0444\u043e\u043d \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435. \u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u0441\u0432\u044f\u0437\u044c \u0438 \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435.";
		}
		checkAccountUnchanged(expectedAccount);
		JSONObject result;
		// The state sync runs under the class lock, so it does not interleave with storeToken or
		// logout.
		synchronized (AccountClient.class) { result = syncAccountState(); }
		checkAccountUnchanged(expectedAccount);
		if (!result.has("error") && result.optInt("http") != 401) {
			// device_pending is true when confirmation threw or returned an error. The extra
			// fields are added only to a successful state.
			result.put("device_pending", deviceResult == null || deviceResult.has("error"));
			if (!registrationIssue.isEmpty()) result.put("device_issue", registrationIssue);
			if (deviceResult != null && deviceResult.optBoolean("device_owned_elsewhere")) {
				result.put("device_owned_elsewhere", true);
				// The masked owner is passed to AppUtils.extractEmail together with the
				// registration message, and an empty result is left out.
				String owner = AppUtils.extractEmail(deviceResult.optString("masked_owner"), registrationIssue);
				if (!owner.isEmpty()) result.put("device_owner_masked", owner);
			}
			if (!identityIssue.isEmpty()) result.put("identity_issue", identityIssue);
			if (identityChanged) result.put("identity_changed", true);
			addThisDeviceInfo(result);
		}
		return result;
	}

	public final JSONObject postForAccount(Credentials credentials, String suffix, JSONObject request) throws IOException, JSONException {
		// The account is checked before and after the request. A change on either side reports and
		// returns null, discarding the reply.
		if (!isAccountCurrent(credentials)) {
			ErrorReporter.report("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442.");
			return null;
		}
		JSONObject result = post(request, suffix, credentials.username);
		if (!isAccountCurrent(credentials)) {
			ErrorReporter.report("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442.");
			return null;
		}
		return result;
	}

	public final JSONObject postWithOptionalToken(JSONObject request, String suffix, boolean authenticated) throws IOException, JSONException {
		// With authenticated false, an empty token is passed, so post sends no Authorization
		// header.
		return post(request, suffix, authenticated ? storedToken() : "");
	}

	public final void checkAccountUnchanged(String account) {
		// An empty expected account always counts as changed.
		if (account.isEmpty() || !account.equals(storedToken()))
			ErrorReporter.report("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442.");
	}

	public final JSONObject syncAccountState() throws IOException, JSONException {
		String account = storedToken();
		// With no token, a fake 401 reply is returned without any request.
		if (account.isEmpty()) return new JSONObject().put("http", 401);
		JSONObject state = post(new JSONObject(), "state", account);
		// Both an error body and any non-200 status end the sync before local data is touched.
		if (state.has("error") || state.optInt("http") != 200) return state;
		Context context = this.context;
		SharedPreferences history = context.getSharedPreferences("account-history", 0);
		String owner = state.getString("username");
		// The masked email and owner are stored first. isAccountCurrent later compares the owner
		// against Credentials.secret.
		context.getSharedPreferences("account-display", 0).edit()
			.putString("email", DialogHelper.maskEmail(state.optString("email"), owner))
			.putString("owner", owner).apply();
		JSONObject known = new JSONObject(history.getString(owner, "{}"));
		AccountStore store = new AccountStore(context.getSharedPreferences("interface", 0));
		HashSet<String> knownIds = new HashSet<>();
		// Known IDs combine the owner's cached history with IDs from the state's legacy "contacts"
		// array.
		for (Iterator<String> it = known.keys(); it.hasNext(); ) knownIds.add(it.next());
		JSONArray legacy = state.optJSONArray("contacts");
		for (int index = 0; legacy != null && index < legacy.length(); index++)
			{ JSONObject item = legacy.optJSONObject(index); if (item != null) knownIds.add(item.optString("id")); }
		store.markLegacyHistory();
		JSONArray sync = new JSONArray();
		for (Object entry : store.search("", false)) {
			SavedDevice item = (SavedDevice) entry;
			boolean legacyDevice = item.localRecent;
			String deviceId = item.id;
			String deviceOwner = item.cloudOwner;
			boolean alreadyKnown = knownIds.contains(deviceId);
			boolean sameAccount = owner.equals(deviceOwner);
			// Action 2 sends the device, 1 skips it and 3 adopts it. Devices of this owner are
			// sent. Non-recent devices of another owner are skipped. Recent devices with no owner
			// are sent. Recent devices of another owner are adopted only when the ID is unknown,
			// for example owner "b", localRecent true and an unknown ID give 3.
			int action = sameAccount ? 2 : !legacyDevice ? 1 : deviceOwner.isEmpty() ? 2 : !alreadyKnown ? 3 : 1;
			if (action == 1) continue;
			boolean adopt = action == 3;
			String name;
			if (adopt) {
				// An adopted device takes its name from the host after the last '@', so "ann@PC-7"
				// becomes "PC-7". An empty name falls back to a label built from
				// ByteOps.encodeName of the ID.
				name = item.host;
				int at = name.lastIndexOf('@');
				if (at >= 0) name = name.substring(at + 1);
				if (name.isEmpty()) name = "\u041a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440 " + ByteOps.encodeName(deviceId);
			} else name = item.name;
			// Adopted devices are never sent as favorites and use the local last-used time.
			boolean favorite = !adopt && item.favorite;
			long lastUsed = adopt ? item.localLastUsed : item.lastUsed;
			JSONObject localEntry = known.optJSONObject(deviceId);
			JSONObject payload = new JSONObject()
				.put("id", deviceId)
				.put("name", name)
				.put("favorite", favorite)
				.put("last_used", lastUsed)
				.put("platform", "windows")
				.put("known", localEntry != null);
			// For IDs in the cached history, the cached revision is sent, and "edited" flags a
			// name or favorite that differs from the cache.
			if (localEntry != null) payload
				.put("revision", localEntry.optInt("revision"))
				.put("edited", !localEntry.optString("name").equals(name) || localEntry.optBoolean("favorite") != favorite);
			sync.put(payload);
		}
		JSONObject response = post(new JSONObject().put("contacts", sync), "sync", account);
		if (response.has("error")) return response;
		// The sync reply must belong to the same owner, and the token must not have changed during
		// the request. Otherwise the error is reported and null is returned.
		if (!account.equals(storedToken()) || !owner.equals(response.optString("username")))
			{ ErrorReporter.report("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0441\u044f. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0430\u0431\u0438\u043d\u0435\u0442."); return null; }
		JSONArray contacts = response.optJSONArray("contacts");
		JSONObject cached = new JSONObject();
		// The history cache built here stores favorite as a boolean, with 1 meaning true, along
		// with name and revision per ID.
		for (int index = 0; contacts != null && index < contacts.length(); index++) {
			JSONObject item = contacts.getJSONObject(index);
			cached.put(item.getString("id"), new JSONObject()
				.put("name", item.optString("name"))
				.put("favorite", item.optInt("favorite") == 1)
				.put("revision", item.optInt("revision")));
		}
		/* Reload the locally saved devices, then merge the account's contacts into them. */
		SharedPreferences devicePreferences = (SharedPreferences) store.primary;
		ArrayList<SavedDevice> savedDevicesFromAccount = new ArrayList<>();
		try {
			// At most the first 100 entries are loaded, and IDs that are not 6 to 16 digits are
			// skipped. Malformed JSON stops the loop, keeping the entries read so far.
			JSONArray array = new JSONArray(devicePreferences.getString("savedDevices", "[]"));
			for (int index = 0; index < Math.min(100, array.length()); ++index) {
				JSONObject item = array.getJSONObject(index);
				String itemId = item.optString("id");
				if (!itemId.matches("[0-9]{6,16}")) continue;
				SavedDevice saved = new SavedDevice(itemId);
				saved.name = item.optString("name", "\u041a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440 Windows");
				saved.host = item.optString("host", "");
				// When "renamed" is missing, it is derived. Name "Office" with host "ann@Office"
				// gives false, as do the default label and a name equal to the host.
				saved.renamed = item.optBoolean("renamed", !saved.name.equals("\u041a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440 Windows") && !saved.host.endsWith("@" + saved.name) && !saved.name.equals(saved.host));
				saved.lastUsed = item.optLong("lastUsed");
				saved.favorite = item.optBoolean("favorite");
				saved.forceRelay = item.optBoolean("forceRelay");
				saved.relay = item.optString("relay", "auto");
				saved.quality = item.optInt("quality", 0); saved.fps = item.optInt("fps", 20); saved.touch = item.optBoolean("touch", false);
				savedDevicesFromAccount.add(saved);
				saved.historyProvenanceV1 = item.optBoolean("historyProvenanceV1");
				saved.localRecent = item.optBoolean("localRecent");
				saved.localLastUsed = item.optLong("localLastUsed");
				saved.cloudOwner = item.optString("cloudOwner");
			}
		} catch (JSONException ignored) {}
		ArrayList<SavedDevice> savedDevices = (ArrayList<SavedDevice>) store.secondary;
		// The store's list is replaced in place with the entries just read, so the merge below
		// works on fresh data.
		savedDevices.clear(); savedDevices.addAll(savedDevicesFromAccount);
		store.markLegacyHistory();
		for (int index = 0; contacts != null && index < contacts.length(); index++) {
			JSONObject item = contacts.getJSONObject(index);
			String id = item.optString("id");
			// Contact IDs must have 6 to 16 digits and no leading zero, which is stricter than the
			// load filter above.
			if (!id.matches("[1-9][0-9]{5,15}")) continue;
			SavedDevice adopted = store.findDevice(id);
			// Contacts missing locally are added as non-recent devices. Every merged contact is
			// tagged with this owner and marked renamed.
			if (adopted == null) { adopted = new SavedDevice(id); adopted.localRecent = false; savedDevices.add(adopted); }
			adopted.historyProvenanceV1 = true; adopted.cloudOwner = owner;
			adopted.name = item.optString("name", id); adopted.renamed = true;
			adopted.favorite = item.optInt("favorite") == 1;
			// The later of the local and server last-used times wins, so a sync never moves a
			// device back in time.
			adopted.lastUsed = Math.max(adopted.lastUsed, item.optLong("last_used"));
		}
		store.save();
		/* Remember the account's most recently used device. */
		if (contacts != null && contacts.length() > 0 && contacts.getJSONObject(0).optLong("last_used") > 0)
			context.getSharedPreferences("interface", 0).edit().putString("lastId", contacts.getJSONObject(0).getString("id")).apply();
		// The per-owner cache feeds the next sync's "known" and "edited" fields. The raw contact
		// array is kept under "cloudContacts".
		history.edit().putString(owner, cached.toString())
			.putString("cloudContacts", contacts == null ? "[]" : contacts.toString()).apply();
		return response;
	}

	/*
	 * Asks the server whether a new ID is assigned to this phone and, when a valid
	 * signed ticket confirms it, stores the new ID and stops the running service.
	 */
	public final boolean changePhoneId() throws IOException, GeneralSecurityException, JSONException {
		synchronized (identityLock) {
			// The whole check holds identityLock, and the loaded identity is released in the
			// finally block on every path.
			DeviceIdentity identity = DeviceIdentity.load(context);
			try {
				// The signed server time, not the phone clock, is placed in the signed message and
				// later bounds the ticket's expiry.
				long at = fetchServerClock();
				String current = identity.id;
				String message = "belmerix-device-v1:" + current + ":" + at;
				byte[] signature = ByteCrypto.sign(message.getBytes(StandardCharsets.UTF_8), identity.signingKey);
				JSONObject check = new JSONObject().put("id", current).put("at", at)
					.put("key", hex(identity.publicKey))
					.put("signature", Base64.getEncoder().encodeToString(Arrays.copyOf(signature, 64)))
					.put("presence_supported", true);
				HostService service = HostService.instance;
				// A presence signature over the ID, time and session is added only while the host
				// service is ready to connect.
				if (service != null && service.readyToConnect) {
					String session = service.sessionId;
					byte[] presenceSignature = ByteCrypto.sign(("belmerix-device-presence-v1:" + current + ":" + at + ":" + session).getBytes(StandardCharsets.UTF_8), identity.signingKey);
					check.put("presence_session", session)
						.put("presence_signature", Base64.getEncoder().encodeToString(Arrays.copyOf(presenceSignature, 64)));
				}
				JSONObject result = postWithOptionalToken(check, "device-plan", true);
				if (result.has("error"))
					throw new IOException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0432\u0435\u0440\u0438\u0442\u044c \u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u043d\u044b\u0439 ID");
				String assigned = result.optString("current", current);
				// A missing "current" field defaults to this ID, which counts as no change.
				if (assigned.equals(current)) return false;
				// A new ID needs a digit format with no leading zero and a signed ticket.
				if (!assigned.matches("[1-9][0-9]{5,15}") || !result.has("ticket"))
					throw new IOException("\u041d\u0435\u0432\u0435\u0440\u043d\u043e\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u0441\u043c\u0435\u043d\u044b ID");
				byte[] channelSecret = ByteCrypto.hexToBytes("5389c1f9b14695a13851b68846f79dd95265d984e16e313f2aced4e4df8a6ced");
				JSONObject ticket = new JSONObject(new String(ByteCrypto.openSignedIdentity(Base64.getDecoder().decode(result.getString("ticket")), channelSecret), StandardCharsets.UTF_8));
				byte[] publicKey = identity.publicKey;
				// The fingerprint groups the key's hex in fours: "a1b2c3d4e5" becomes "a1b2 c3d4
				// e5". The lookahead leaves no trailing space.
				String fingerprint = hex(publicKey).replaceAll("(.{4})(?!$)", "$1 ");
				// The ticket must name this purpose, the old and new IDs and this key, and must
				// expire no earlier than "at" and no more than 600 s after it.
				if (!ticket.optString("purpose").equals("belmerix-id-change-v1") || !ticket.optString("old").equals(current) || !ticket.optString("new").equals(assigned) || !ticket.optString("fingerprint").equals(fingerprint) || ticket.optLong("expires") < at || ticket.optLong("expires") > at + 600)
					throw new IOException("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u0441\u043c\u0435\u043d\u044b ID \u043d\u0435\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e");
				synchronized (HostService.stateLock) {
					HostService running = HostService.instance;
					/* While a session is active or being set up, the change is deferred. */
					if (running != null && (running.connected || running.connecting || (running.consentFuture != null && !running.consentFuture.isDone())))
						{ HostService.accountIdPending = true; return false; }
					// commit is used rather than apply, so a failed write is detected and thrown
					// before the running service is stopped.
					if (!context.getSharedPreferences("phone-identity", 0).edit().putString("id", assigned).commit())
						throw new IOException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c ID");
					HostService.accountIdPending = false;
					HostService.stopReason = "ID \u0438\u0437\u043c\u0435\u043d\u0451\u043d. \u0412\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0434\u043e\u0441\u0442\u0443\u043f \u0441\u043d\u043e\u0432\u0430.";
					// The service is read again under stateLock. It is marked aborting, and a
					// ServiceTask is posted to its main handler with stopReason already set.
					HostService current2 = HostService.instance;
					if (current2 != null) { current2.aborting = true; current2.mainHandler.post(new ServiceTask(current2, (byte) 4)); }
				}
			} finally {
				identity.release();
			}
			return true;
		}
	}

	public final String storedToken() {
		// A missing entry gives an empty string. The loaded chars are zeroed after copying.
		char[] value = new ObjectHolder(context).loadPassword(TOKEN_PREF, false);
		if (value == null) return "";
		try { return new String(value); } finally { Arrays.fill(value, '\0'); }
	}

}
