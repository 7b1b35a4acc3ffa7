// Stand-in for LiteHttp's HttpParamModel: marks a bean whose fields become the query string.
package com.litesuits.http.request.param;

public interface HttpParamModel {
}
