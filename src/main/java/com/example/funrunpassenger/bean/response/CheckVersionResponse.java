/*
 * Its data holds the VersionBean whose version number UpgradeDialog shows.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 检查版本响应
 */
public class CheckVersionResponse extends BaseResponse {

    private VersionBean data;

    public VersionBean getData() {
        return data;
    }
}
