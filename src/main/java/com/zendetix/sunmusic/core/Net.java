/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the response body as a
 * UTF-8 string. The public helpers only fix the method, the timeouts and whether a 401 may renew
 * the device; all of them go through request into doRequest. doRequest adds the auth and signature
 * headers, writes any POST body, then branches on the status: 401 session-kicked handling or a
 * single renew-and-retry, other non-2xx codes thrown as RuntimeException, and 403 protocol or
 * signature rejections that post toasts on the main looper. Static fields deduplicate these
 * notices across calls, and read caps every body at 8388608 characters.
 */
package com.zendetix.sunmusic.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HTTP 工具。
 *
 * 鉴权：每个请求带 "Authorization: Bearer <token>" 与 "X-Device-Id" 头（有值才带），
 *       需要签名的接口另加签名头（见 applySignature）。
 *
 * 401 处理：body 含 SESSION_KICKED 时清登录态并提示，不再续签；
 *           其它 401 在允许续签时先续签设备再重发一次，重发仍 401 则抛出。
 */
public class Net {

	/** GET：默认 10s 连接 / 15s 读 */
	public static final String get(String urlStr) throws Exception {
		return request("GET", urlStr, null, false, 10000, 15000, true);
	}

	/** GET 可指定超时（毫秒） */
	public static final String get(String urlStr, int connectTimeoutMs, int readTimeoutMs) throws Exception {
		return request("GET", urlStr, null, false, connectTimeoutMs, readTimeoutMs, true);
	}

	/** GET 长读：读超时放宽到 45s，用于响应体较大的请求 */
	public static final String getLong(String urlStr) throws Exception {
		return request("GET", urlStr, null, false, 10000, 45000, true);
	}

	/** POST JSON body，utf-8 编码 */
	public static final String post(String urlStr, String jsonBody) throws Exception {
		return request("POST", urlStr, jsonBody, false, 10000, 15000, true);
	}

	/** POST JSON body，401 时不续签设备 */
	public static final String postNoRenew(String urlStr, String jsonBody) throws Exception {
		// With allowRenew false, a plain 401 throws at once: there is no synchronous renew, no
		// retry and no renewAsync.
		return request("POST", urlStr, jsonBody, false, 10000, 15000, false);
	}

	/* ---------- 内部 ---------- */

	/** 协议过低提示只弹一次 */
	private static final AtomicBoolean PROTO_NOTIFIED = new AtomicBoolean(false);

	/** 顶号处置每个会话只做一次：记下已处置会话的 token */
	private static final AtomicReference<String> KICKED_TOKEN = new AtomicReference<String>();

	/** 入口。retried=true 表示这是 401 自动重发的那次，再 401 就不再续，避免死循环 */
	private static final String request(String method, String urlStr, String jsonBody, boolean retried,
			int connectTimeoutMs, int readTimeoutMs, boolean allowRenew) throws Exception {
		try {
			// The 401 retry recurses into doRequest, not request, so a failed retry is logged only
			// once, here.
			return doRequest(method, urlStr, jsonBody, retried, connectTimeoutMs, readTimeoutMs, allowRenew);
		} catch (Exception e) {
			Logx.logNet("Net", method + " " + urlStr, e);
			throw e;
		}
	}

	private static final String doRequest(String method, String urlStr, String jsonBody, boolean retried,
			int connectTimeoutMs, int readTimeoutMs, boolean allowRenew) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(connectTimeoutMs);
		conn.setReadTimeout(readTimeoutMs);
		conn.setRequestProperty("Accept", "application/json");
		applyAuth(conn);
		// 签名：仅已知 signKey 且命中需签名接口时注入
		applySignature(conn, method, urlStr, jsonBody);

		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// A null body is sent as zero bytes, which matches the empty string applySignature
			// signs for it.
			byte[] data = (jsonBody != null ? jsonBody : "").getBytes("UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.flush();
			os.close();
		}

		// Reading the status sends the request; connection or timeout failures are thrown from
		// here.
		int code = conn.getResponseCode();
		if (code == 401) {
			// SESSION_KICKED：会话已被别的设备顶掉，续签后重发仍会 401，故直接处置并中止，不续签
			String body401 = "";
			// If the error body can't be read, body401 stays "" and the 401 is handled as a
			// regular one.
			try { InputStream es = conn.getErrorStream(); body401 = es != null ? read(es) : ""; } catch (Exception ignore) { Logx.d("Net", "read 401 body ignored"); }
			if (body401 != null && body401.contains("SESSION_KICKED")) {
				conn.disconnect();
				// 清登录态 + 通知 + toast 提示
				onSessionKicked();
				throw new RuntimeException("HTTP 401 SESSION_KICKED");
			}
			// 常规 401：已重试过或不允许续签时不再重发；允许续签则后台续签后抛出
			if (retried || !allowRenew) {
				conn.disconnect();
				if (allowRenew) DeviceManager.renewAsync();
				throw new RuntimeException("HTTP 401");
			}
			Logx.w("Net", "401 -> renew device & retry once: " + urlStr);
			// 先释放当前 401 连接，续签设备后重发一次
			conn.disconnect();
			// Without an application context the renewal is skipped, but the request is still
			// retried once.
			Context c = AppCtx.get();
			if (c != null) {
				try { DeviceManager.renew(c); }
				catch (Exception e) { Logx.logNet("Net", "device renew on 401", e); }
			}
			// Passing retried=true bounds this recursion to two attempts in total.
			return doRequest(method, urlStr, jsonBody, true, connectTimeoutMs, readTimeoutMs, allowRenew);
		}

		// Any status outside 200–299 that reaches here becomes an exception carrying the error
		// body.
		if (code < 200 || code >= 300) {
			// 把响应体也读出来塞到 RuntimeException 里，方便日志排查；非 2xx 从 getErrorStream 读
			InputStream es = conn.getErrorStream();
			String errBody = es != null ? read(es) : "";
			// 429 限流：把 Retry-After 头带进异常信息
			String retryAfter = "";
			if (code == 429) {
				String h = conn.getHeaderField("Retry-After");
				// Example: "Retry-After:  30 " gives the message "HTTP 429 retryAfter=30" followed
				// by the body.
				if (h != null && h.trim().length() > 0) retryAfter = " retryAfter=" + h.trim();
			}
			conn.disconnect();
			// APP_PROTOCOL_UNSUPPORTED：服务端要求更新的客户端，toast 提示更新（只弹一次）
			if (code == 403 && errBody.contains("APP_PROTOCOL_UNSUPPORTED")) {
				Logx.e("Net", "[PROTO] server requires newer app: " + errBody);
				// The flag is never reset, so only the first protocol rejection shows the toast;
				// every later one still throws PROTO_BLOCKED.
				if (PROTO_NOTIFIED.compareAndSet(false, true)) {
					Context _pc = AppCtx.get();
					if (_pc != null) new Handler(Looper.getMainLooper()).post(new ProtoToast(_pc));
				}
				throw new RuntimeException("PROTO_BLOCKED: " + errBody);
			}
			// 403 签名拒绝（SIGN_*）：日志 + 同类提示去重
			if (code == 403 && errBody.contains("SIGN_")) {
				Logx.e("Net", "[SECURITY] sign rejected: " + errBody);
				notifySignErrorOnce(errBody);
				throw new RuntimeException("SIGN_REJECTED: " + errBody);
			}
			throw new RuntimeException("HTTP " + code + retryAfter + (errBody.length() > 0 ? " " + errBody : ""));
		}

		// On success read may still throw RESPONSE_TOO_LARGE, and the connection is then left
		// open.
		String body = read(conn.getInputStream());
		conn.disconnect();
		// 响应含 credWarning 时只记一条警告日志
		noteCredWarning(body);
		return body;
	}

	/**
	 * 服务端 401 + body 含 SESSION_KICKED：账号已在其它设备登录，本机会话已废。
	 *
	 * 处置（每个会话只做一次，绝不续签）：
	 *  1) 清登录态（Auth.clearSession）
	 *  2) 通知登录态变化（Auth.notifySessionKicked）
	 *  3) 有前台界面时 Toast 提示「账号已在其它设备登录，已自动退出登录」
	 */
	private static final void onSessionKicked() {
		Context c = AppCtx.get();
		if (c == null) return;
		// Requests that meet the same kick at the same time find its token taken, later ones find
		// it cleared; a new login brings a new token, whose kick is handled again.
		String tk = Auth.token(c);
		// With no stored token nothing is cleared, logged or shown.
		if (tk == null || tk.length() == 0 || tk.equals(KICKED_TOKEN.getAndSet(tk))) return; // 已处置过
		String name = null;
		boolean hadSession = false;
		try {
			name = Auth.username(c);
			// The name is read before clearSession so it still comes from the session being
			// cleared.
			hadSession = Auth.clearSession(c);
		} catch (Exception e) { Logx.logNet("Net", "clear session on kicked", e); }
		Logx.w("Net", "[SESSION] 账号已在其它设备登录 -> 已自动退出登录 user="
				+ (name == null || name.length() == 0 ? "-" : name) + " hadSession=" + hadSession);
		try { Auth.notifySessionKicked(); } catch (Exception e) {
			Logx.w("Net", "notify session kicked failed: " + e.getClass().getSimpleName());
		}
		// The tip is only posted while an activity is on top.
		if (AppCtx.getTopActivity() != null) {
			final String tip = (name == null || name.length() == 0)
					? "账号已在其它设备登录，已自动退出登录"
					: ("账号 " + name + " 已在其它设备登录，已自动退出登录");
			// Toast must be shown from a Looper thread, and requests run on the caller's thread.
			new Handler(Looper.getMainLooper()).post(new KickedToast(c, tip));
		}
	}

	/** 顶号提示 Toast（持有 Context + tip 文案） */
	public static class KickedToast implements Runnable {
		private final Context context;
		private final String tip;
		public KickedToast(Context c, String tip) { this.context = c; this.tip = tip; }
		@Override public void run() {
			try {
				// Failures are caught and logged so a bad context can't throw on the main thread.
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
			} catch (Exception e) { Logx.logNet("Net", "show kicked toast", e); }
		}
	}

	/** 协议过低提示 Toast（持有 Context） */
	public static class ProtoToast implements Runnable {
		private final Context context;
		public ProtoToast(Context c) { this.context = c; }
		@Override public void run() {
			try {
				Toast.makeText(context, "客户端版本过低，请更新后继续使用", Toast.LENGTH_LONG).show();
			} catch (Exception e) { Logx.w("Net", "show proto toast failed"); }
		}
	}

	/** 签名拒绝的 toast 去重（按错误种类，60s 窗）。 */
	private static final java.util.HashMap SIGN_ERR_SEEN = new java.util.HashMap();
	private static final long SIGN_ERR_DEBOUNCE = 60_000L;

	/**
	 * 按服务端 403 签名错误种类映射中文提示 → Toast（同类 60s 内只弹一次）。
	 */
	private static final void notifySignErrorOnce(String body) {
		String kind;
		// The first match wins: a body with both SIGN_EXPIRED and SIGN_TS counts as SIGN_EXPIRED.
		if (body.contains("SIGN_MISSING")) kind = "SIGN_MISSING";
		else if (body.contains("SIGN_NO_KEY")) kind = "SIGN_NO_KEY";
		else if (body.contains("SIGN_EXPIRED")) kind = "SIGN_EXPIRED";
		else if (body.contains("SIGN_TS")) kind = "SIGN_TS";
		else if (body.contains("SIGN_REPLAY")) kind = "SIGN_REPLAY";
		else kind = "SIGN_OTHER";
		long now = System.currentTimeMillis();
		Long last = (Long) SIGN_ERR_SEEN.get(kind);
		// Example for SIGN_REPLAY: a toast at 0 ms, silence at 30000 ms, and a toast again at
		// 60000 ms, since 60000 < 60000 is false.
		if (last != null && (now - last) < SIGN_ERR_DEBOUNCE) return; // 60s 内已弹过，静默
		// The time is stored before the context check, so the 60s window starts even when no toast
		// can be shown.
		SIGN_ERR_SEEN.put(kind, new Long(now));
		Context c = AppCtx.get();
		if (c == null) return;
		String tip;
		// The tip is chosen from the body separately from kind; SIGN_EXPIRED and SIGN_TS share one
		// message.
		if (body.contains("SIGN_EXPIRED") || body.contains("SIGN_TS")) tip = "设备时间不准确，请校准后重试";
		else if (body.contains("SIGN_REPLAY")) tip = "请求校验异常，请重启应用";
		else if (body.contains("SIGN_MISSING") || body.contains("SIGN_NO_KEY")) tip = "登录态未刷新，请重新登录";
		else tip = "会话校验失败，请重新登录";
		new Handler(Looper.getMainLooper()).post(new SignErrorToast(c, tip));
	}

	/** 签名错误提示 Toast（持有 Context + tip） */
	public static class SignErrorToast implements Runnable {
		private final Context context;
		private final String tip;
		public SignErrorToast(Context c, String tip) { this.context = c; this.tip = tip; }
		@Override public void run() {
			try { Toast.makeText(context, tip, Toast.LENGTH_LONG).show(); }
			catch (Exception e) { Logx.logNet("Net", "show sign error toast", e); }
		}
	}

	/** 给请求附 User-Agent / X-App-Proto / Authorization / X-Device-Id 头 */
	private static final void applyAuth(HttpURLConnection conn) {
		conn.setRequestProperty("User-Agent", "Mozilla/5.0");
		// 协议版本：服务端据此判断客户端是否过低（过低回 403 APP_PROTOCOL_UNSUPPORTED）
		conn.setRequestProperty("X-App-Proto", String.valueOf(2));
		// Without a context only User-Agent, X-App-Proto and Accept are sent.
		if (AppCtx.get() == null) return;
		String tk = Auth.token(AppCtx.get());
		if (tk != null && tk.length() > 0) {
			conn.setRequestProperty("Authorization", "Bearer " + tk);
		}
		String dv = Auth.deviceId(AppCtx.get());
		if (dv != null && dv.length() > 0) {
			conn.setRequestProperty("X-Device-Id", dv);
		}
		// signKey 不进请求头；只由 applySignature 用于签名
	}

	/** 上次「已登录却无 signKey」告警时间（60s 一条） */
	private static long LAST_NO_KEY_WARN = 0;

	/**
	 * 有 token 却无 signKey 时发一条 WARN（60s 节流）。请求照常放行，不加签名头。
	 */
	private static final void warnNoSignKeyOnce(String urlStr) {
		long now = System.currentTimeMillis();
		// LAST_NO_KEY_WARN starts at 0, so the first call logs; after that at most one warning per
		// 60 seconds.
		if (now - LAST_NO_KEY_WARN < 60_000L) return;
		LAST_NO_KEY_WARN = now;
		Logx.w("Net", "已登录但无 signKey，已跳过签名（所有签名端点将 403 SIGN_MISSING）: " + urlStr);
	}

	/**
	 * 计算并注入签名头（X-Req-Sign / X-Req-Ts / X-Req-Nonce / X-Sig-Version）。
	 * 无 signKey 或接口无需签名时不加任何头；签名计算见 ReqSign。
	 */
	private static final void applySignature(HttpURLConnection conn, String method, String urlStr, String jsonBody) {
		Context c = AppCtx.get();
		if (c == null) return;
		String key = Auth.signKey(c);
		// 无 key 时放行不抛错
		if (!ReqSign.enabled(key)) {
			// 只在已登录（有 token）时告警，未登录的匿名请求不记
			String tk = Auth.token(c);
			if (tk != null && tk.length() > 0) warnNoSignKeyOnce(urlStr);
			return;
		}
		// ReqSign.needSign decides per URL; endpoints it rejects get no signature headers.
		if (!ReqSign.needSign(urlStr)) return;
		try {
			// GET signs an empty body; POST signs exactly the text written in doRequest.
			String body = "POST".equals(method) ? (jsonBody != null ? jsonBody : "") : "";
			String[] sg = ReqSign.build(method, urlStr, body, key);
			// ReqSign.build returns the signature, timestamp and nonce at indexes 0, 1 and 2.
			conn.setRequestProperty("X-Req-Sign", sg[0]);
			conn.setRequestProperty("X-Req-Ts", sg[1]);
			conn.setRequestProperty("X-Req-Nonce", sg[2]);
			conn.setRequestProperty("X-Sig-Version", String.valueOf(ReqSign.SIG_VERSION));
		} catch (Exception e) {
			// A build failure is only logged; the request still goes out, without a complete set
			// of signature headers.
			Logx.logNet("Net", "build signature for " + urlStr, e);
		}
	}

	/**
	 * 响应 JSON 含 "credWarning":"CRED_..." 时记一条区分种类的警告日志：
	 *   CRED_INVALID — 探针确认不可用；
	 *   其它 — 按 CRED_EXPIRED（本地推算过期）记。
	 */
	private static final void noteCredWarning(String body) {
		if (body == null || body.length() == 0) return;
		// Only the exact text "credWarning":"CRED_ with no space after the colon matches.
		if (body.indexOf("\"credWarning\":\"CRED_") < 0) return;
		// CRED_INVALID anywhere in the body picks the invalid kind; every other CRED_ value is
		// logged as expired.
		String kind = body.indexOf("CRED_INVALID") >= 0
				? "CRED_INVALID(探针确认不可用, 需管理员处理)"
				: "CRED_EXPIRED(本地推算过期, 可稍后重试)";
		Logx.w("Net", "[CRED] 服务端凭证告警: " + kind);
	}

	private static final String read(InputStream in) throws Exception {
		InputStreamReader isr = new InputStreamReader(in, "UTF-8");
		StringBuilder sb = new StringBuilder();
		// The body is read in chunks of up to 4096 characters.
		char[] buf = new char[4096];
		int n;
		while ((n = isr.read(buf)) != -1) {
			sb.append(buf, 0, n);
			// 单响应体上限 8M 字符：超出即关闭流并抛 RESPONSE_TOO_LARGE
			if (sb.length() > 8388608) {
				isr.close();
				Logx.w("Net", "[GUARD] response body > " + 8388608 + " chars, aborted");
				throw new RuntimeException("RESPONSE_TOO_LARGE");
			}
		}
		// Closing the reader also closes the underlying input stream.
		isr.close();
		return sb.toString();
	}
}
