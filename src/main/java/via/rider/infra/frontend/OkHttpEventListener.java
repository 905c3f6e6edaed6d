/*
 * Records, for each request URL, which OkHttp call-lifecycle event happened most recently, so
 * other code in the package can ask how far a call to that URL got. Every overridden callback
 * first runs the base EventListener behavior and then, apart from callFailed, writes one CallState
 * into a shared size-bounded cache under the call's original request URL. Because each write
 * replaces the previous value, the stored state always reflects the latest event seen for that
 * URL. getLastStateForUrl is the only read path.
 */
package via.rider.infra.frontend;

import android.util.LruCache;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventListener extends EventListener {
	/**
	 * Keyed by HttpUrl, so concurrent calls to the same URL share one entry and the latest event
	 * from either wins. LruCache counts entries by default, so it holds at most 25 URLs; putting a
	 * 26th distinct URL evicts the least recently used one, and a get also counts as a use.
	 */
	LruCache<HttpUrl, CallState> stateLruCache = new LruCache<>(25);

	@Override
	public void callEnd(Call call) {
		super.callEnd(call);
		// call.request() is the request the call was created with, so follow-up requests such as
		// redirects are still recorded under the first URL.
		stateLruCache.put(call.request().url(), CallState.CALL_END);
	}

	@Override
	public void callFailed(Call call, IOException ioe) {
		// Only the base method runs here, so the cache keeps whatever event was stored last for
		// this URL.
		super.callFailed(call, ioe);
	}

	@Override
	public void callStart(Call call) {
		super.callStart(call);
		stateLruCache.put(call.request().url(), CallState.CALL_START);
	}

	@Override
	public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
		super.connectEnd(call, inetSocketAddress, proxy, protocol);
		stateLruCache.put(call.request().url(), CallState.CONNECT_END);
	}

	@Override
	public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
		super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
		// For example, after dnsStart, dnsEnd, connectStart and then this callback,
		// getLastStateForUrl returns CONNECT_FAILED until a later event for the same URL
		// overwrites it.
		stateLruCache.put(call.request().url(), CallState.CONNECT_FAILED);
	}

	@Override
	public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
		super.connectStart(call, inetSocketAddress, proxy);
		stateLruCache.put(call.request().url(), CallState.CONNECT_START);
	}

	@Override
	public void connectionAcquired(Call call, Connection connection) {
		super.connectionAcquired(call, connection);
		stateLruCache.put(call.request().url(), CallState.CONNECTION_ACQUIRED);
	}

	@Override
	public void connectionReleased(Call call, Connection connection) {
		super.connectionReleased(call, connection);
		stateLruCache.put(call.request().url(), CallState.CONNECTION_RELEASED);
	}

	@Override
	public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
		super.dnsEnd(call, domainName, inetAddressList);
		stateLruCache.put(call.request().url(), CallState.DNS_END);
	}

	@Override
	public void dnsStart(Call call, String domainName) {
		super.dnsStart(call, domainName);
		stateLruCache.put(call.request().url(), CallState.DNS_START);
	}

	/**
	 * Returns null when no event was recorded for the URL or when its entry was evicted. Callers
	 * must pass an equal HttpUrl, because lookup uses HttpUrl equality.
	 */
	@Nullable
	CallState getLastStateForUrl(HttpUrl url) {
		return stateLruCache.get(url);
	}

	@Override
	public void requestBodyEnd(Call call, long byteCount) {
		super.requestBodyEnd(call, byteCount);
		stateLruCache.put(call.request().url(), CallState.REQUEST_BODY_END);
	}

	@Override
	public void requestBodyStart(Call call) {
		super.requestBodyStart(call);
		stateLruCache.put(call.request().url(), CallState.REQUEST_BODY_START);
	}

	@Override
	public void requestHeadersEnd(Call call, Request request) {
		super.requestHeadersEnd(call, request);
		stateLruCache.put(call.request().url(), CallState.REQUEST_HEADERS_END);
	}

	@Override
	public void requestHeadersStart(Call call) {
		super.requestHeadersStart(call);
		stateLruCache.put(call.request().url(), CallState.REQUEST_HEADERS_START);
	}

	@Override
	public void responseBodyEnd(Call call, long byteCount) {
		super.responseBodyEnd(call, byteCount);
		stateLruCache.put(call.request().url(), CallState.RESPONSE_BODY_END);
	}

	@Override
	public void responseBodyStart(Call call) {
		super.responseBodyStart(call);
		stateLruCache.put(call.request().url(), CallState.RESPONSE_BODY_START);
	}

	@Override
	public void responseHeadersEnd(Call call, Response response) {
		super.responseHeadersEnd(call, response);
		stateLruCache.put(call.request().url(), CallState.RESPONSE_HEADERS_END);
	}

	@Override
	public void responseHeadersStart(Call call) {
		super.responseHeadersStart(call);
		stateLruCache.put(call.request().url(), CallState.RESPONSE_HEADERS_START);
	}

	@Override
	public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
		super.secureConnectEnd(call, handshake);
		stateLruCache.put(call.request().url(), CallState.SECURE_CONNECT_END);
	}

	@Override
	public void secureConnectStart(Call call) {
		super.secureConnectStart(call);
		stateLruCache.put(call.request().url(), CallState.SECURE_CONNECT_START);
	}
}
