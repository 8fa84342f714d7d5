/*
 * Reads a TLS session's cipher suite and the first local and peer certificates, treating a null
 * chain as no certificate.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.logging.Level;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public final class TlsSessionInfo {

    public TlsSessionInfo(SSLSession session) {
        String cipherSuiteStandardName = session.getCipherSuite();
        Certificate localCert = null;

        Certificate[] localChain = session.getLocalCertificates();
        if (localChain != null) {
            localCert = localChain[0];
        }

        Certificate peerCert = null;
        try {
            Certificate[] peerChain = session.getPeerCertificates();
            if (peerChain != null) {
                peerCert = peerChain[0];
            }
        } catch (SSLPeerUnverifiedException e) {
            ChannelzRegistry.logger.logp(Level.FINE, "io.grpc.InternalChannelz$Tls", "<init>",
                    String.format("Peer cert not available for peerHost=%s", session.getPeerHost()), e);
        }
    }
}
