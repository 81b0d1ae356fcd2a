// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement; not the original library.
// Request parameters; the app passes none (its GET URLs carry the query).
package com.pm.net.client;

public class RequestParams {
}
