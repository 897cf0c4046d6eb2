package com.squareup.okhttp.internal;

import com.squareup.okhttp.ConnectionSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Handles the connection spec fallback strategy: when a secure socket connection
 * fails due to a handshake / protocol problem the connection may be retried with different protocols or cipher suites
 */
public final class a_2 {

    /**
     * Specs are tried in list order from index b onward; the index never moves back.
     */
    private final List<ConnectionSpec> a;
    private int b = 0;  // the next specs index to be attempted
    private boolean d_3;  // whether this connection was a fallback attempt
    private boolean c;  // whether there is another spec that could be attempted if this fallback connection fails

    /**
     * The list is stored by reference, not copied.
     */
    public a_2(List<ConnectionSpec> connectionSpecs) {
        this.a = connectionSpecs;
    }

    /**
     * Returns a ConnectionSpec for the given SSL socket connection and applies it to the socket.
     * A successful call advances the internal index so the next call tries a later spec.
     */
    public ConnectionSpec a(SSLSocket sslSocket) throws IOException {

        ConnectionSpec selectedSpec = null;
        // find the current set of specs (> start) that supports the given socket
        for (int i = b, size = a.size(); i < size; i++) {
            ConnectionSpec spec = a.get(i);
            if (spec.isCompatible(sslSocket)) {
                selectedSpec = spec;
                b = i + 1;  // upon failure the next spec to try
                break;
            }
        }

        // Thrown once no remaining spec fits; e.g. with three specs where only index 0 fits, the
        // first call sets b to 1 and the next call throws.
        if (selectedSpec == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + d_3
                            + ", modes=" + a
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols())
            );
        }

        // if this is false, further fallbacks will not be possible
        c = b(sslSocket);

        Internal.instance.apply(selectedSpec, sslSocket, d_3);
        return selectedSpec;
    }

    /**
     * Returns true if the connection that failed should be retried with a new ConnectionSpec.
     * Updates local state for a subsequent call to {@link #a(SSLSocket)}.
     */
    public boolean a(IOException e) {
        // Set even when no retry follows, so any later attempt is marked as a fallback.
        d_3 = true;

        // Protocol errors and interruptions are not caused by the TLS spec, so another spec would
        // not help.
        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            return false;
        }

        if ((e instanceof SSLHandshakeException) && e.getCause() instanceof CertificateException) {
            // certificate problems are not fixed by another spec
            return false;
        }

        // A peer verification failure does not depend on the chosen spec.
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }

        // retry only on TLS handshake / protocol failures while another compatible spec remains
        return (e instanceof SSLHandshakeException || e instanceof SSLProtocolException) && c;
    }

    /**
     * Scans from b without advancing it, so c tells whether the next call to a could still find a
     * spec.
     */
    private boolean b(SSLSocket sslSocket) {
        for (int i = b, size = a.size(); i < size; i++) {
            if (a.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

}
