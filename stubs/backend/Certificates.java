// Part of the backend stand-in (see BackendServer): the TLS identity of its HTTPS side. At first
// use it makes a throw-away CA with the JDK's keytool and makes this JVM trust only that CA
// (javax.net.ssl.trustStore); each host name a client asks for (SNI) then gets a certificate from
// that CA, made on demand, so the app's HTTPS requests end here.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Makes a throw-away CA on the first serverContext call and hands out TLS contexts whose key
 * manager picks a certificate for each SNI host name. The state is static and shared: dir and ca
 * are set once under the class lock, and LEAVES caches one key and chain per host, each made by
 * copying ca.p12 and running keytool with the CA as signer. A client that sends no SNI name gets
 * the certificate for localhost, and only EC key types get an alias.
 */
final class Certificates {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static File dir;
    private static X509Certificate ca;
    private static final Map<String, KeyStore.PrivateKeyEntry> LEAVES = new ConcurrentHashMap<>();

    private Certificates() {
    }

    static synchronized SSLContext serverContext() throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("backend-tls").toFile();
            dir.deleteOnExit();
            keytool("-genkeypair", "-alias", "ca", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=Backend stand-in CA", "-ext", "bc:c", "-validity", "2",
                    "-keystore", file("ca.p12"), "-storetype", "PKCS12");
            keytool("-exportcert", "-alias", "ca", "-keystore", file("ca.p12"), "-file", file("ca.crt"));
            ca = read(file("ca.crt"));
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("ca", ca);
            try (FileOutputStream out = new FileOutputStream(file("trust.p12"))) {
                trust.store(out, PASSWORD);
            }
            // These properties are read when the JVM's default SSLContext is first built, so they
            // take effect only if no default HTTPS use came before this call; after that the
            // default context trusts this one CA alone.
            System.setProperty("javax.net.ssl.trustStore", file("trust.p12"));
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(new KeyManager[]{new HostKeyManager()}, null, null);
        return context;
    }

    /** The key and chain for a host, made with a certificate from the CA the first time. */
    private static KeyStore.PrivateKeyEntry leaf(String host) {
        return LEAVES.computeIfAbsent(host, name -> {
            try {
                // A copy of the CA's keystore, in which keytool makes the host's key and has the CA sign it.
                String keystore = file("leaf-" + name + ".p12");
                Files.copy(Path.of(file("ca.p12")), Path.of(keystore));
                keytool("-genkeypair", "-alias", "leaf", "-keyalg", "EC", "-groupname", "secp256r1",
                        "-dname", "CN=" + name, "-ext", "san=dns:" + name, "-validity", "2",
                        "-signer", "ca", "-keystore", keystore, "-storetype", "PKCS12");
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore)) {
                    store.load(in, PASSWORD);
                }
                PrivateKey key = (PrivateKey) store.getKey("leaf", PASSWORD);
                return new KeyStore.PrivateKeyEntry(key, store.getCertificateChain("leaf"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String file(String name) {
        return new File(dir, name).getPath();
    }

    private static X509Certificate read(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 5];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        command[args.length + 1] = "-storepass";
        command[args.length + 2] = new String(PASSWORD);
        command[args.length + 3] = "-noprompt";
        command[args.length + 4] = "-J-Duser.language=en";
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    /** Picks (and makes) the certificate for the host name the client sent. */
    private static final class HostKeyManager extends X509ExtendedKeyManager {
        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return alias(keyType, engine == null ? null : engine.getHandshakeSession());
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return alias(keyType, socket instanceof SSLSocket ? ((SSLSocket) socket).getHandshakeSession() : null);
        }

        private String alias(String keyType, SSLSession session) {
            if (!"EC".equals(keyType)) return null;
            String host = "localhost";
            if (session instanceof ExtendedSSLSession) {
                for (SNIServerName name : ((ExtendedSSLSession) session).getRequestedServerNames()) {
                    if (name instanceof SNIHostName) host = ((SNIHostName) name).getAsciiName();
                }
            }
            leaf(host);
            return host;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            Certificate[] chain = leaf(alias).getCertificateChain();
            X509Certificate[] out = new X509Certificate[chain.length];
            for (int i = 0; i < chain.length; i++) out[i] = (X509Certificate) chain[i];
            return out;
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return leaf(alias).getPrivateKey();
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }
    }
}
