// Stand-in for the maker's security library class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.dcc.security.api.encryption;

/**
 * 摘要算法
 */
public interface Digestable {

    String digest(String text);
}
