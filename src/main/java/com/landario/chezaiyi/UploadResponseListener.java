package com.landario.chezaiyi;

import com.android.volley.Response;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the single-video response by extracting the video's URL and starting its download
 * through the upload service.
 */
class UploadResponseListener implements Response.Listener {
    final UpLoadService service;

    UploadResponseListener(final UpLoadService upLoadService) {
       service = upLoadService;
    }

    @Override
    public void onResponse(Object response) {


        parseUploadResult((String)response);
    }

    public void parseUploadResult(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String errcode = obj.optString("errcode");
            // Any errcode other than "0", including a missing one, starts no download.
            if ("0".equals(errcode)) {
                JSONObject body = obj.optJSONObject("body");
                // The download URL comes from body.re_url. Its file name, taken by
                // CommonUtils.getFileName, names the local file.
                String url = body.optString("re_url");
                String fileName =CommonUtils.getFileName(url);
                // downloadVideo computes the same path again from fileName, so both assignments
                // agree.
                service.localPath = FileUtils.getDcimDir(service.getApplicationContext())+File.separator+fileName;
                service.downloadVideo(url, fileName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
