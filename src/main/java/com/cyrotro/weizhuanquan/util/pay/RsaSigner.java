/*
 * Signs text with SHA1withRSA using a Base64-encoded PKCS#8 private key and returns the signature
 * as Base64.
 */
package com.cyrotro.weizhuanquan.util.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    /**
     * RSA签名
     * @param content 待签名数据
     * @param rsa_private Base64 编码的 PKCS#8 私钥
     * @return Base64 编码的签名值，失败时为 null
     */
    public static String sign(String content, String rsa_private) {
        try {
            // Base64 here is the class in this package, not java.util.Base64. A key that fails to
            // decode or parse ends in the catch below.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(rsa_private));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // The signature covers the UTF-8 bytes of content, so whoever verifies it must encode
            // the same text the same way.
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
