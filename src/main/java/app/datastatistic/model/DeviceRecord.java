/*
 * Holds one row of the device list: its order and id, the figures shown in state 4, a selected
 * flag, and a state code from 0 to 5 that decides which text the adapter shows.
 */
package app.datastatistic.model;

/**
 * 模具机设备列表的一条数据
 */
public class DeviceRecord {
    public int order;
    public String deviceId;

    public String runState;
    public int detectNumber = -1;
    public int ngNumber = -1;
    public float ngPercent = -1;
    public String lastOperation;

    public boolean selected = false;

    /**
     * 模具机状态
     *
     * 0 未加载
     * 1 加载中
     * 2 加载中
     * 3 加载错误
     * 4 正常，显示数据
     * 5 模具机状态异常
     */
    public int state = 0;

    // NaN 记为 0，无穷大记为 1
    public void setNgPercent(float ngPercent){
        if(Float.isNaN(ngPercent)){
            this.ngPercent = 0;
        }else if(Float.isInfinite(ngPercent)){
            this.ngPercent = 1;
        }else{
            // Finite values are stored unchanged as a fraction; the adapter multiplies by 100 for
            // display, so 0.5 shows as 50.00%.
            this.ngPercent = ngPercent;
        }
    }
}
