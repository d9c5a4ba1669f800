package com.landario.chezaiyi;

import com.android.volley.Response;
import com.landario.chezaiyi.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the video-list response by collecting every video_path into the service's videoPaths and
 * then downloading each one. The response nests paths as body[i].data[j].video_path. Downloads
 * happen only after the whole response is parsed.
 */
class VideoListListener implements Response.Listener {
    final UpLoadService service;

    VideoListListener(final UpLoadService upLoadService) {
       service = upLoadService;
    }

    @Override
    public void onResponse(Object response) {


        parseVideoList((String)response);
    }

    public void parseVideoList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String errcode = obj.optString("errcode");
            int i = 0;
            // With a non-"0" errcode nothing is added, but the download loop below still runs over
            // whatever videoPaths holds.
            if ("0".equals(errcode)) {
                JSONArray result = obj.optJSONArray("body");
                while (i < result.length()) {
                    JSONObject jsonObject = result.getJSONObject(i);
                    // getJSONArray throws when an entry has no data array. The catch then skips
                    // the rest of parsing and every download.
                    JSONArray data = jsonObject.getJSONArray("data");
                    {
                        int j = 0;
                        while (j < data.length()) {
                            jsonObject = data.optJSONObject(j);
                            // optString yields an empty string when video_path is missing, and
                            // that empty value is still added.
                            String path = jsonObject.optString("video_path");
                            service.videoPaths.add(path);
                            j++;
                        }
                    }
                    i++;
                }

            }
            String url;
            String fileName;
            // Each path is passed to downloadVideo, which skips files already present, so
            // duplicate paths fetch only once.
            for (int k = 0; k < service.videoPaths.size(); k++) {
                url = service.videoPaths.get(k);
                fileName = CommonUtils.getFileName(url);
                service.downloadVideo(url, fileName);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }
}
