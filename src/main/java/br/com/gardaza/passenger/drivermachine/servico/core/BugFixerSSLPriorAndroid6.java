/*
 * Prepares a TLS SSLContext. It asks Google Play services' ProviderInstaller to update the
 * security provider, takes the newest of TLSv1.2, TLSv1.1 and TLSv1 that is available, and
 * initializes it with default managers. It then creates an SSLEngine whose enabled protocols leave
 * out any that start with "SSL". The state is static, so provider install and context lookup run
 * only until some call succeeds with init. A Play services failure sets needRestart, which callers
 * read through getNeedRestart.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.util.CrashUtil;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class BugFixerSSLPriorAndroid6 {

    private static final String TLS_V1 = "TLSv1";
    private static final String TLS_V11 = "TLSv1.1";
    private static final String TLS_V12 = "TLSv1.2";


    private static boolean initSuccess;
    private static boolean needRestart;

    private static SSLContext sslContext;
    private static SSLEngine engine;

    /**
     * Returns initSuccess. Once a call has set it, it stays true, even when a later call ends in a
     * Play services exception.
     */
    public static boolean doFix(Context ctx) {
        try {
            if (!initSuccess) {
                ProviderInstaller.installIfNeeded(ctx);

                // Each step down is tried only when the newer protocol name throws
                // NoSuchAlgorithmException.
                try {
                    sslContext = SSLContext.getInstance(TLS_V12);
                } catch (NoSuchAlgorithmException e) {
                    try {
                        sslContext = SSLContext.getInstance(TLS_V11);
                    } catch (NoSuchAlgorithmException e1) {
                        try {
                            sslContext = SSLContext.getInstance(TLS_V1);
                        } catch (NoSuchAlgorithmException e2) {

                        }
                    }

                }
            }

            try {
                // Null arguments select the default key managers, trust managers and random
                // source.
                sslContext.init(null, null, null);
                initSuccess = true;
            } catch (KeyManagementException e) {

            }

            // keep only non-SSL (TLS) protocols enabled
            List<String> oldProtocols = new ArrayList<>();
            // A new engine is made on each call. Filtering its protocols changes only this engine,
            // not the context's defaults. For example, SSLv3, TLSv1 and TLSv1.2 become TLSv1 and
            // TLSv1.2.
            engine = sslContext.createSSLEngine();
            for (String protocol : engine.getEnabledProtocols()) {
                if (!protocol.startsWith("SSL"))
                    oldProtocols.add(protocol);
            }
            String[] newProtocols = oldProtocols.toArray(new String[oldProtocols.size()]);
            engine.setEnabledProtocols(newProtocols);
            // Reached only when no Play services exception was thrown, so a successful run clears
            // an earlier restart flag.
            needRestart = false;

        } catch (GooglePlayServicesRepairableException gpsre) {
            needRestart = true;
            CrashUtil.logException(gpsre);
        } catch (GooglePlayServicesNotAvailableException gpsnae) {
            needRestart = true;
            CrashUtil.logException(gpsnae);
        }

        return initSuccess;
    }

    public static boolean getNeedRestart(){
        return needRestart;
    }
}
