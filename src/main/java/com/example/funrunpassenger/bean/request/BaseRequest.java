package com.example.funrunpassenger.bean.request;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * @des 网络请求基类
 */
public abstract class BaseRequest implements HttpParamModel {

}
