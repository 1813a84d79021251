/*
 * Builds one short hash string for each signing certificate of the installed package, with the
 * signatures read through PackageManager. Any exception is logged through CrashUtil, and the
 * method still returns the list, holding whatever hashes were added before the failure.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import br.com.gardaza.passenger.drivermachine.util.CrashUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's SMS hashes: for each signing certificate, the first 9 bytes of the SHA-256 of the
 * package name, a space and the certificate, in base64 cut to 11 characters.
 */
public class AppSigHelper extends ContextWrapper {

    public AppSigHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String pacote = getPackageName();
            Signature[] assinaturas = getPackageManager().getPackageInfo(pacote, PackageManager.GET_SIGNATURES).signatures;
            // Null signatures give an empty list instead of an error.
            if (assinaturas == null) return hashes;
            for (Signature assinatura : assinaturas) {
                // A new digest for each certificate keeps each hash from mixing with the previous
                // one.
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update((pacote + " " + assinatura.toCharsString()).getBytes(StandardCharsets.UTF_8));
                byte[] hash = Arrays.copyOfRange(md.digest(), 0, 9);
                // 9 bytes are 72 bits, which base64 encodes as exactly 12 characters without
                // padding; the substring keeps the first 11.
                hashes.add(Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11));
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        return hashes;
    }
}
