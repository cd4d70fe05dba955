// Stand-in for the maker's security library class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.dcc.security.api.account;

public interface User {

    String getGuid();
}
