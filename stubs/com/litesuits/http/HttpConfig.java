// Stand-in for LiteHttp's HttpConfig: the client takes one but reads no setting from it.
package com.litesuits.http;

public class HttpConfig {
}
