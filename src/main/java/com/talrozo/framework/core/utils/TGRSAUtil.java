/*
 * Encrypts a string with one fixed, embedded RSA public key. The UTF-8 bytes go through a single
 * cipher instance block by block, and the cipher blocks are concatenated before Base64 encoding.
 */
package com.talrozo.framework.core.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request data with the server's public key (X.509, Base64). The input is cut
 * into 117-byte blocks (1024-bit key, PKCS#1 v1.5 padding); the cipher blocks are joined and
 * Base64-encoded.
 */
public class TGRSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDByaraxsLgq0KzrLdpskd8g0Uqi/oRcVJxaWYUet4eOyzEiqFNnYmrXAuNrp75Hi3Gbq//j5wMfIwbScaF4UyvrL68iyEXodc2mA6eN/TEL2Ag4pfCRXG5cWVkuZ7/bSghtOkc4P63KFka1aWAcHh23mHFTol5wSh8uPdYbgqwwwIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int MAX_ENCRYPT_BLOCK = 117;

    private static PublicKey getPublicKey() throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static String encryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        byte[] input = data.getBytes("utf-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 300-byte input yields blocks at offsets 0, 117 and 234 with lengths 117, 117 and 66,
        // each giving one key-sized cipher block. An empty string runs no block at all and so
        // yields an empty result.
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
            out.write(cipher.doFinal(input, offset, len));
        }
        // NO_WRAP keeps the encoded text on one line, with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
