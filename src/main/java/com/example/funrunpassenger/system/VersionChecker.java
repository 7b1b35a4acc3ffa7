/*
 * Fetches the latest version information through the shared HttpClientHolder client, so
 * AppConfig.serverUrl redirection applies to the request. On a successful reply it copies the
 * server's minimum fare into AppConfig. It then shows UpgradeDialog when the installed versionCode
 * is lower than the server's version. A failed request does nothing beyond the listener's default
 * handling. getVersionName and getVersionCode read the installed package info and fall back to an
 * empty string and 0 respectively.
 */
package com.example.funrunpassenger.system;

import android.content.Context;

import com.example.funrunpassenger.bean.request.CheckVersionRequest;
import com.example.funrunpassenger.bean.response.CheckVersionResponse;
import com.example.funrunpassenger.bean.response.VersionBean;
import com.example.funrunpassenger.config.AppConfig;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Logger;
import com.example.funrunpassenger.weight.dialog.UpgradeDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class VersionChecker {
    public static void checkVersion(final Context context) {
        final CheckVersionRequest request = new CheckVersionRequest();
        JsonAbsRequest<CheckVersionResponse> versionRequest = new JsonAbsRequest<CheckVersionResponse>("https://www.ride-service.example/tool/getVersion", request) {
        };
        versionRequest.setHttpListener(new HttpListener<CheckVersionResponse>() {
            @Override
            public void onSuccess(CheckVersionResponse data, Response<CheckVersionResponse> response) {
                super.onSuccess(data, response);
                // A code of 1 marks success. A null body or any other code leaves minPrice
                // unchanged and shows no dialog.
                if (data != null && data.getCode() == 1) {
                    VersionBean version = data.getData();
                    // The minimum fare is updated before the version comparison, so it changes
                    // even when no upgrade is offered.
                    AppConfig.minPrice = version.getMin_price();
                    // getVersionCode returns 0 when the package lookup fails, so in that case any
                    // positive server version brings up the dialog.
                    if (getVersionCode(context) < version.getVersion()) {
                        showUpgradeDialog(context, version);
                    }
                    // Logged only when AppConfig.debugEnabled is true, because Logger.info checks
                    // that flag.
                    Logger.info("dev 升级信息", version.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<CheckVersionResponse> response) {
                super.onFailure(e, response);
            }
        });
        // Returns at once. The request runs on the client's executor, and the listener above
        // receives the outcome.
        HttpClientHolder.getHttpClient().executeAsync(versionRequest);
    }

    private static void showUpgradeDialog(Context context, VersionBean version) {
        UpgradeDialog dialog = new UpgradeDialog(context, version);
        dialog.show();
    }

    /**
     * 获取版本号名称
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取版本号(内部识别号)
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
