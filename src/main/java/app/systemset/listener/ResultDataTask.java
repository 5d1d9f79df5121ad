/*
 * For each camera, collects the result images the server lists that are missing on disk, then
 * hands every list to one download task. Each camera gets 4 detect passes times 2 result types,
 * which makes 8 queries. Every file_name in a response is mapped to a local path under picDir and
 * kept only if no regular file exists there. Lists are keyed by priority, detect, result and
 * suffix. A query that throws is printed and skipped, so its key never enters the map.
 */
package app.systemset.listener;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.model.SmartMonitor;

public class ResultDataTask implements Runnable {
    public final String suffix;

    public ResultDataTask(AdvanceFunctionFragment owner, String suffix) {
        this.owner = owner;
        this.suffix = suffix;
    }

    public final AdvanceFunctionFragment owner;

    @Override
    public void run() {
        List<SmartMonitor> sessionList = owner.favPjtConfig.getCameras();
        Map<String, List<String>> dataMap = new HashMap<>();

        for (SmartMonitor session : sessionList) {
            // One JSON object is reused for all 8 queries of a camera. Each query overwrites the
            // same three keys, so nothing stale carries over.
            JSONObject queryJsonData = new JSONObject();
            Map<Integer, String> fileTypeMap = new HashMap<>();
            fileTypeMap.put(0, "okresult");
            fileTypeMap.put(1, "ngresult");
            // detect runs 0 to 3, and i picks "okresult" for 0 and "ngresult" for 1.
            for (int detect = 0; detect < 4; detect++) {
                for (int i = 0; i < fileTypeMap.size(); i++) {
                    try {
                        // 1. 构建查询参数JSON
                        queryJsonData.put("file_type", fileTypeMap.get(i));
                        queryJsonData.put("detect", detect);
                        queryJsonData.put("special_dir", "");
                        JSONObject jsonData = session.serverApi.getSysPicItemRetry(queryJsonData, 3, suffix);
                        Log.d("ResponseData", "Received JSON: " + jsonData.toString());

                        List<String> fileNameList = new ArrayList<>(); // 文件名列表
                        List<String> timestampList = new ArrayList<>(); // 时间戳列表
                        JSONArray fileNameArray = jsonData.getJSONArray("file_name"); // 提取 file_name 数组（文件名列表）
                        JSONArray timestampArray = jsonData.getJSONArray("file_mtime"); // 获取与之对应的 file_mtime 数组（时间戳列表）
                        // 确保两个数组长度一致，防止后续 get 方法越界
                        if (fileNameArray.length() != timestampArray.length()) {
                            throw new JSONException("数组长度不一致！");
                        }

                        for (int j = 0; j < fileNameArray.length(); j++) {
                            // 逐个获取文件名并加入列表
                            String fileName = fileNameArray.getString(j);
                            fileNameList.add(fileName);
                        }

                        for (int j = 0; j < timestampArray.length(); j++) {
                            // 逐个获取时间戳并加入列表
                            String timestamp = timestampArray.getString(j);
                            timestampList.add(timestamp);
                        }
                        // Maps the type to a flag: "okresult" gives 1 and "ngresult" gives 0. The
                        // flag picks the OK or NG folder and forms part of the map key.
                        int result = fileTypeMap.get(i).contains("ok") ? 1 : 0;

                        // 2. 处理返回数据：收集本地不存在的文件
                        ArrayList<String> nonExistentFiles = new ArrayList<>();
                        // priority is treated as a zero-based camera number, so priority 0 maps to
                        // the folder prefixed with 1.
                        int cameraCount = session.priority; // 当前遍历的session
                        int detectCount = detect + 1; // 当前检测次数（1-4）
                        // 遍历文件名
                        for (String fileName : fileNameList) {
                            // 计算本地路径参数
                            int fileNameUnderscore = fileName.indexOf("_");
                            String datePart = fileName.substring(fileNameUnderscore + 1); // 第一个下划线之后的部分
                            String date = datePart.split("_")[0]; // 日期部分
                            // 检查本地文件是否存在
                            String actualFilePath = owner.picDir
                                    + "/" + date
                                    + "/" + (cameraCount + 1) + "号相机"
                                    + "/" + (detectCount) + "次检测"
                                    + "/" + (result == 1 ? "OK" : "NG")
                                    + "/" + datePart;
                            File file = new File(actualFilePath);
                            // A missing path counts as absent, and so does a path that exists as a
                            // directory.
                            if (!file.exists() || !file.isFile()) {
                                // 本地不存在：收集文件名
                                nonExistentFiles.add(fileName);
                            }
                        }
                        // For example, priority 0, detect 2, an NG result and suffix s give the
                        // key "0-2-0-s". An empty list is stored as well.
                        dataMap.put(session.priority + "-" + detect + "-" + result + "-" + suffix, nonExistentFiles);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // All entries, including empty ones, are passed as one array to a DownloadTask built from
        // the owner's activity and progress views.
        owner.new DownloadTask(owner.getActivity(), owner.downloadProgressBar, owner.progressText, owner.fileNameText).execute(dataMap.entrySet().toArray(new Map.Entry[0]));
    }
}
