package com.fenletix.service;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ParamsEncode {
    public static ParamsEncode getInstance() {
        return ParamsEncode.SingletonHolder.instance;
    }

    public String encodeURIComponent(String str) {
        try {
            // The leading "/" makes the input a URI path, so illegal characters are quoted and
            // non-ASCII is percent-encoded as UTF-8. Path-legal characters such as "/" stay as
            // they are, so "a b/c" gives "a%20b/c" here but "a%20b%2Fc" from the manual
            // encoder; "&", "=" and "+", which would split or change a query value, are encoded
            // too. A null input gives "null".
            URI uri = new URI(null, null, null, -1, "/" + str, null, null);
            // 去掉开头的示意斜杠
            return uri.toASCIIString().substring(1).replace("&", "%26").replace("=", "%3D").replace("+", "%2B");
        } catch (URISyntaxException e) {
            // 如果 URI 实现出现问题，使用备用方法
            return manualEncodeURIComponent(str);
        }
    }

    /**
     * 手动实现 RFC 3896 兼容的编码
     */
    private String manualEncodeURIComponent(String str) {
        if (str == null) return null;

        StringBuilder result = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (isUnreserved(c)) {
                result.append(c);
            } else {
                // 将字符转换为 UTF-8 字节
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                for (byte b : bytes) {
                    // 编码为 %XX 形式
                    result.append('%')
                            .append(toHexChar((b >> 4) & 0xF))
                            .append(toHexChar(b & 0xF));
                }
            }
        }
        return result.toString();
    }

    public void main(String[] args) {
        String input = "Hello! 世界";

        // 使用 RFC 3896 编码
        String rfc3896Encoded = encodeURIComponent(input);
        System.out.println("RFC 3896 编码结果: " + rfc3896Encoded);

        // 使用 URLEncoder 编码（对比）
        try {
            String urlEncoded = URLEncoder.encode(input, "UTF-8");
            System.out.println("URLEncoder 编码结果: " + urlEncoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字符是否是 RFC 3896 中的未保留字符
     */
    private boolean isUnreserved(char c) {
        return (c >= 'A' && c <= 'Z') ||
                (c >= 'a' && c <= 'z') ||
                (c >= '0' && c <= '9') ||
                c == '-' || c == '_' || c == '.' || c == '~';
    }

    /**
     * 将 0-15 的数字转换为大写十六进制字符
     */
    private char toHexChar(int i) {
        // Expects 0-15. For example, 11 gives 'B'.
        return (char) (i < 10 ? '0' + i : 'A' + (i - 10));
    }

    /**
     * The holder defers creation until the first getInstance call and relies on class
     * initialization being thread-safe.
     */
    private static class SingletonHolder {
        private static final ParamsEncode instance = new ParamsEncode();
    }
}
