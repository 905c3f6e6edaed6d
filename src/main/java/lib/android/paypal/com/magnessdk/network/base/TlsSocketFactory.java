/*
 * Wraps a platform SSL socket factory whose context is initialised with trust managers built from
 * the certificates returned by getCertInputStream. Each socket it creates is narrowed to TLSv1.3
 * and TLSv1.2. The constructor builds the context once per instance. Each createSocket overload
 * delegates to the inner factory and passes the result through restrictProtocols, while cipher
 * suite queries go straight to the inner factory.
 */
package lib.android.paypal.com.magnessdk.network.base;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lib.android.paypal.com.magnessdk.log.Logger;

/**
 * Creates socket connections limited to TLS v1.3 and v1.2, trusting bundled certificates.
 */
final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Assigned in the constructor; if any constructor step throws, the error is logged and the
     * remaining fields are left unset.
     */
    private SSLContext sslContext;
    private SSLSocketFactory socketFactory;
    private TrustManager[] trustManagers;
    private TrustManager[] cachedTrustManagers;

    private TlsSocketFactory() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            trustManagers = loadTrustManagers();
            sslContext.init(null, trustManagers, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger.log(TlsSocketFactory.class, 3, e);
        }
    }

    /**
     * Non-SSL sockets pass through untouched. For SSL sockets, the enabled set becomes the
     * supported protocols kept in their supported order and filtered to the two allowed versions.
     * For example, supported [TLSv1, TLSv1.1, TLSv1.2] yields [TLSv1.2]. If neither version is
     * supported, the enabled list is empty.
     */
    private Socket restrictProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>(Arrays.asList(sslSocket.getSupportedProtocols()));
            protocols.retainAll(Arrays.asList("TLSv1.3", "TLSv1.2"));

            sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
        }
        return socket;
    }

    /**
     * @return a new @see TlsSocketFactory
     */
    static TlsSocketFactory create() {
        return new TlsSocketFactory();
    }

    /**
     * Builds an empty keystore of the default type, adds each X.509 certificate from the stream,
     * and derives trust managers from it with the default algorithm. The result is cached in this
     * instance. If a step fails, the error is logged and the cached value stays null.
     */
    private TrustManager[] loadTrustManagers() {
        if (cachedTrustManagers == null) {
            try {
                KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments initialises an empty keystore, which is required
                // before any entry can be set.
                keystore.load(null, null);

                InputStream trusted = PayPalCertificate.getCertInputStream();

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                for (Certificate cert : cf.generateCertificates(trusted)) {
                    if (cert instanceof X509Certificate) {
                        // The subject name is used as the alias, so among certificates sharing a
                        // subject only the last one read is kept.
                        keystore.setCertificateEntry(((X509Certificate) cert).getSubjectDN().getName(), cert);
                    }
                }

                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keystore);
                trustManagers = factory.getTrustManagers();

            } catch (Exception e) {
                Logger.log(TlsSocketFactory.class, 3, e);
            }
            cachedTrustManagers = trustManagers;
        }
        return cachedTrustManagers;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Every createSocket overload follows this pattern: delegate to the inner factory, then
        // restrict the protocols of the returned socket.
        return restrictProtocols(socketFactory.createSocket(host, port));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    /* socket factory overloaded methods */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictProtocols(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrictProtocols(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrictProtocols(socketFactory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return restrictProtocols(socketFactory.createSocket(socket, host, port, autoClose));
    }
}
