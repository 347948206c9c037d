/*
 * Thin wrapper that turns a byte array into a Base64 string.
 */
package com.xdja.pams.common.util;

import org.bouncycastle.util.encoders.Base64;

/**
 * Base64Encrypt: Base64编码
 */
public class Base64Encrypt {

    public String getBase64FromBytes(byte[] bytes) {
        return Base64.toBase64String(bytes);
    }
}
