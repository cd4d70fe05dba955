// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.base.common.helper;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class EncryptHelper {

    /**
     * @param text 文本
     * @return 文本UTF-8字节的MD5摘要，小写十六进制
     */
    public static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
