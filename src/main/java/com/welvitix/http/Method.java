/*
 * HTTP verbs that OkHttpClientHelper passes to OkHttpTask.
 */
package com.welvitix.http;

enum Method {
    GET, POST, PUT, DELETE, HEAD, PATCH;
}
