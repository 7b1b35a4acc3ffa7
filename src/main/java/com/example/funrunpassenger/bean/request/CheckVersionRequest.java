package com.example.funrunpassenger.bean.request;

/**
 * 检查版本请求，无参数
 */
public class CheckVersionRequest extends BaseRequest {

}
