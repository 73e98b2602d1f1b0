/*
 * Uploads local images to a Tencent COS bucket and reports the resulting URL through a
 * CallbackListener. compressAndUpload runs Luban compression first and hands the compressed File
 * to uploadFile, which passes its absolute path on to uploadFileByPath. That method builds a new
 * CosXmlService and TransferManager on each call and starts the upload. On success the listener
 * gets getBaseCdnUrl() plus the object key with code 0; on failure it gets null with -1. The
 * static bucket name and credentials are read at call time, so a change to them applies to the
 * next upload.
 */
package com.brinotia.timeline.util;

import android.content.Context;

import com.brinotia.base.config.BaseConstants;
import com.brinotia.base.interfaces.CallbackListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CosUtils {

    /**
     * The upload target and a path segment of the returned URL both come from this one field, so
     * the two stay in step.
     */
    public static String BUCKET_NAME = "YOUR_BUCKET_NAME";
    public static String secretId = "YOUR_SECRET_ID";
    public static String secretKey = "YOUR_SECRET_KEY";

    /**
     * Joins the server URL, a fixed "cos/" segment and the bucket. With SERVER_URL S and bucket b
     * the prefix is S + "cos/b/", and the upload callback appends the object key.
     */
    public static String getBaseCdnUrl() {
        return BaseConstants.SERVER_URL + "cos/" + BUCKET_NAME + "/";
    }

    /**
     * 创建CosXmlService对象
     *
     * @param context Activity or Service Context
     * @return CosXmlService实例对象
     */

    public static CosXmlService initCosService(Context context) {

        // Signs requests with the static id and key; 300 is the credential lifetime in seconds
        // passed to the provider.
        ShortTimeCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId,
                secretKey, 300);//必填

        //初始化 COS Service 时需要传入的配置参数。
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-chengdu")//设置一个默认的存储桶地域
                .isHttps(true)  //使用 HTTPS 请求
                .builder();

        // A new service is created on every call and nothing here caches it.
        return new CosXmlService(context, serviceConfig, credentialProvider);
    }

    /**
     * Compresses the image first and uploads only the compressed file, under the given object key.
     * The listener gets null with code -1 when compression or the upload fails.
     */
    public static void compressAndUpload(Context context, String localPath,String cosPhotoName, CallbackListener<String> listener) {
        // launch() compresses in the background and then calls back once, through either onSuccess
        // or onError; ignoreBy(10) leaves files under that many kilobytes uncompressed.
        Luban.with(context)
                // 设置压缩阈值，单位为k
                .ignoreBy(10)
                // 待压缩文件路径
                .load(localPath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, not the original localPath, is what gets uploaded
                        // under the caller's key.
                        uploadFile(context,file,cosPhotoName,listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.select(null, -1);
                        }
                    }
                })
                .launch();
    }


    public static void uploadFile(Context context,File file, String cosPhotoName, CallbackListener<String> listener) {
        uploadFileByPath(context, file.getAbsolutePath(), cosPhotoName, listener);

    }

    /**
     * 文件上传
     */
    public static void uploadFileByPath(Context context, String filePath, String cosPhotoName, CallbackListener<String> listener) {

        TransferConfig transferConfig = new TransferConfig.Builder().build();

        CosXmlService cosXmlService = initCosService(context);

        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // The last argument is the upload id; null starts a new upload rather than resuming an
        // earlier one.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(BUCKET_NAME, cosPhotoName, filePath, null);

        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult =
                        (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                if (listener != null) {
                    // The URL is built from the key rather than read from the result, so it is the
                    // getBaseCdnUrl() prefix followed by cosPhotoName.
                    listener.select(getBaseCdnUrl() + cosPhotoName, 0);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Only one exception is logged: the client one covers local and network errors,
                // the service one covers errors that COS returns.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                //取消本次上传任务
                cosxmlUploadTask.cancel();
                if (listener != null) {
                    listener.select(null, -1);
                }
            }
        });

    }

}
