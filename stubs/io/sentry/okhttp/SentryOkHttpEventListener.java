// Stand-in for io.sentry:sentry-okhttp (not served by the registry at the Sentry version used): an
// event listener that records nothing and, as the library's does, hands every event on to the
// listener it is given.
package io.sentry.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Events this stub does not override, such as requestFailed and responseFailed, fall to OkHttp's
 * EventListener defaults, which do nothing, so the wrapped listener never receives them; Sentry's
 * own listener overrides those too and passes them on.
 */
public class SentryOkHttpEventListener extends EventListener {
    private final EventListener original;

    public SentryOkHttpEventListener() {
        this(EventListener.NONE);
    }

    public SentryOkHttpEventListener(EventListener originalEventListener) {
        original = originalEventListener;
    }

    @Override
    public void callStart(Call call) {
        original.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        original.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        original.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        original.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void secureConnectStart(Call call) {
        original.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        original.secureConnectEnd(call, handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        original.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        original.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        original.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        original.connectionReleased(call, connection);
    }

    @Override
    public void requestHeadersStart(Call call) {
        original.requestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        original.requestHeadersEnd(call, request);
    }

    @Override
    public void requestBodyStart(Call call) {
        original.requestBodyStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        original.requestBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        original.responseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        original.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        original.responseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        original.responseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call) {
        original.callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        original.callFailed(call, ioe);
    }
}
