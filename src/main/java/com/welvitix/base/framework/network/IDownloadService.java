/*
 * Retrofit declaration of the single GET that fetches app version and download info for the
 * Android app type.
 */
package com.welvitix.base.framework.network;

import com.welvitix.base.framework.network.entity.NetDownloadInfoEntity;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IDownloadService {
    /**
     * The path is relative, so it resolves against the base URL of whichever Retrofit instance
     * creates this service.
     */
    @GET(Urls.URL_CLOUD_DOWNLOAD_INFO)
    Call<NetDownloadInfoEntity> getDownloadInfo();
}
