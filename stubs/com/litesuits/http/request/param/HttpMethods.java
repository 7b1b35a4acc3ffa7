// Stand-in for LiteHttp's HttpMethods: the methods the app sends.
package com.litesuits.http.request.param;

public enum HttpMethods {
    /**
     * LiteHttp's enum has more methods.
     */
    Get, Post
}
