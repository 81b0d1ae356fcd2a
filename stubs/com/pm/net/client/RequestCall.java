// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement over OkHttp; not the original library.
package com.pm.net.client;

// The app keeps no hold of its calls: nothing to cancel or wait on.
public class RequestCall {
}
