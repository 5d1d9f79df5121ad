/*
 * Sends an HTTP GET to the given URL and reads the integer "code" from the JSON body. It then
 * posts a RestartResultToast with that code and resultKey to the UI thread. Any exception posts a
 * RestartDeviceFailedToast instead.
 */
package app.mainpage.listener;

import app.camera.util.CameraUtils;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class FetchCodeTask2 implements Runnable{

    public final MainActivity activity;
    public final String url;
    public final String resultKey;

    public FetchCodeTask2(MainActivity activity, String url, String resultKey) {
        this.activity=activity;
        this.url=url;
        this.resultKey=resultKey;
    }

    @Override
    public final void run() {
        // 从指定的URL获取响应信息
        String object=url;
        String key=resultKey;
        try{
            // 打开网络连接
            URL url=new URL(object);
            HttpURLConnection connection=(HttpURLConnection)url.openConnection();
            try{
            connection.setRequestMethod("GET");
            // Both connect and read are limited to 5000 ms, so a silent device ends in an
            // exception and the failure toast.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int responseCode=connection.getResponseCode();
            // A non-200 response shows no toast at all; only 200 reaches the JSON parse.
            if(responseCode==HttpURLConnection.HTTP_OK){
                // 获取响应内容
                BufferedReader reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder buffer=new StringBuilder();
                String line;
                while((line=reader.readLine())!=null){
                    buffer.append(line);
                }
                reader.close();
                JSONObject json=new JSONObject(buffer.toString());
                // A body without an integer "code" throws a JSONException, which leads to the
                // failure toast.
                int resultCode=json.getInt("code");
                // 在UI上弹出结果提示
                activity.runOnUiThread(new RestartResultToast(activity, resultCode, key));
            }
            }finally{
                // The connection is disconnected after both success and failure; the outer catch
                // still sees any exception.
                connection.disconnect();
            }
        }catch(Exception e){
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
            // 在UI上提示异常信息
            activity.runOnUiThread(new RestartDeviceFailedToast(activity, e));
        }
    }
}
