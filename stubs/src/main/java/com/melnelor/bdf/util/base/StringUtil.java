// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.util.base;

public class StringUtil {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
