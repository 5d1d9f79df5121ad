/*
 * Holds a user's identity and a set of permission flags decoded from two JSON texts. parseMachines
 * reads the "my_machine" array into machines. parsePermissions first clears every flag, then sets
 * the flags whose names appear under "advance", "operate", "set" and "system". The can methods
 * grant every right to types 0 and 2 and otherwise return the parsed flag. equals and hashCode
 * compare type, account, name and password.
 */
package app.camera.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {

    public String account;
    public String name;
    public String password;
    public String email;
    /**
     * Types 0 and 2 pass every can check whatever their flags are.
     */
    public int type;
    //机台层级
    public String machinesJson;
    //权限层级
    public String permissionsJson;

    // 自定义成员
    public List<String> machines;
    public boolean ioParameter;     // IO高级设置参数
    public boolean ioFunction;      // IO高级设置仿真
    public boolean advanceParameter;// 算法高级参数设置
    public boolean advanceFunction; // 算法高级仿真
    public boolean addTemplate;    // 新建模板
    public boolean notDetectThisMold;    //  此模不再检测
    public boolean reSample;    // 重新取样
    public boolean stopDetect;  // 停止检测
    public boolean deleteTemplate;  // 删除模板
    public boolean systemParameter;  // 系统参数
    public boolean systemFunction;  // 系统操作
    public boolean cameraParameter;  // 相机参数
    public boolean cameraFunction;  // 相机操作
    public boolean editArea;        // 编辑多边形区域
    public boolean updateProgram; // UpdateProgram
    public boolean editMachine;         // EditMachine

    /**
     * Every flag starts false and machines starts empty, so a user of any type other than 0 or 2
     * has no rights until parsePermissions runs.
     */
    public UserAccount(){
        super();
        this.machines = new ArrayList<>();
        this.ioParameter = false;
        this.ioFunction = false;
        this.advanceParameter = false;
        this.advanceFunction = false;
        this.addTemplate = false;
        this.notDetectThisMold = false;
        this.reSample = false;
        this.stopDetect = false;
        this.deleteTemplate = false;
        this.systemParameter = false;
        this.systemFunction = false;
        this.cameraParameter = false;
        this.cameraFunction = false;
        this.editArea = false;
        this.updateProgram = false;
        this.editMachine = false;
    }

    /**
     * Returns "{}" before any parse, so callers always get valid JSON text.
     */
    public String getPermissionsJson() {
        if (this.permissionsJson == null) return new JSONObject().toString();
        return this.permissionsJson;
    }

    public boolean canResample(){
        // Example: type 1 with reSample false gives false; type 2 gives true even when reSample is
        // false.
        if (!(this.type == 0 || this.type == 2)){
            return this.reSample;
        }
        return true;
    }

    public boolean canEditArea(){
        if (!(this.type == 0 || this.type == 2)){
            return this.editArea;
        }
        return true;
    }

    public boolean canAddTemplate(){
        if (!(this.type == 0 || this.type == 2)){
            return this.addTemplate;
        }
        return true;
    }

    public boolean canEditMachine() {
        if (!(this.type == 0 || this.type == 2)){
            return this.editMachine;
        }
        return true;
    }

    public boolean canUpdateProgram() {
        if (!(this.type == 0 || this.type == 2)){
            return this.updateProgram;
        }
        return true;
    }

    public String getMachinesJson() {
        if (this.machinesJson == null) return new JSONObject().toString();
        return this.machinesJson;
    }

    public void parseMachines(String json){
        // A null argument is stored as "{}"; the getJSONArray call below then throws for the
        // missing key, and that is caught, leaving machines empty.
        this.machinesJson = json == null ? new JSONObject().toString() : json;
        // The list is replaced before parsing, so a failed parse leaves an empty list rather than
        // the previous one; entries added before an error inside the loop are kept.
        this.machines = new ArrayList<>();

        try {
            JSONObject userSets = new JSONObject(this.machinesJson);
            JSONArray array = userSets.getJSONArray("my_machine");
            for(int index = 0; index < array.length(); index++) {
                String node = array.getString(index);
                this.machines.add(node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parsePermissions(String permissionsJson) {
        this.permissionsJson = permissionsJson == null ? new JSONObject().toString() : permissionsJson;
        // Clearing every flag first means a right no longer listed in the new JSON is removed when
        // the permissions are parsed again.
        this.ioParameter = false;
        this.ioFunction = false;
        this.advanceParameter = false;
        this.advanceFunction = false;
        this.addTemplate = false;
        this. notDetectThisMold = false;
        this.reSample = false;
        this.stopDetect = false;
        this.deleteTemplate = false;
        this.systemParameter = false;
        this.systemFunction = false;
        this.cameraParameter = false;
        this.cameraFunction = false;
        this.editArea = false;
        this.updateProgram = false;
        this.editMachine = false;
        try {
            JSONObject userSets = new JSONObject(this.permissionsJson);
            // Each section has its own try, so a missing or malformed "advance" array does not
            // stop "operate", "set" or "system" from being read.
            try {
                JSONArray array = userSets.getJSONArray("advance");
                for(int index = 0; index < array.length(); index++) {
                    String node = array.getString(index);
                    if (node.equals("io_parameter")){
                        this.ioParameter = true;
                    }else if (node.equals("io_function")){
                        this.ioFunction = true;
                    }else if (node.equals("advance_parameter")){
                        this.advanceParameter = true;
                    }else if (node.equals("advance_function")){
                        this.advanceFunction = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = userSets.getJSONArray("operate");
                for(int index = 0; index < array.length(); index++) {
                    String node = array.getString(index);
                    // re_detect and manual_capture are accepted but stored nowhere, and unknown
                    // names are ignored as well.
                    if (node.equals("re_detect") || node.equals("manual_capture")){
                        continue;
                    }
                    else if (node.equals("add_template")){
                        this.addTemplate = true;
                    }else if (node.equals("not_detect_this_mold")){
                        this. notDetectThisMold = true;
                    }else if (node.equals("re_sample")){
                        this.reSample = true;
                    }else if (node.equals("stop_detect")){
                        this.stopDetect  = true;
                    }else if (node.equals("delete_template")){
                        this.deleteTemplate = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = userSets.getJSONArray("set");
                for(int index = 0; index < array.length(); index++) {
                    String node = array.getString(index);
                    if (node.equals("system_parameter")){
                        this.systemParameter = true;
                    }else if (node.equals("system_function")){
                        this.systemFunction = true;
                    }else if (node.equals("camera_parameter")){
                        this.cameraParameter = true;
                    }else if (node.equals("camera_function")){
                        this.cameraFunction = true;
                    }else if (node.equals("edit_area")){
                        this.editArea = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = userSets.getJSONArray("system");
                for (int index = 0; index < array.length(); index++) {
                    String node = array.getString(index);
                    if (node.equals("update_program")) {
                        this.updateProgram = true;
                    } else if (node.equals("edit_machine")) {
                        this.editMachine = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (!(obj instanceof UserAccount)) {
            return false;
        }
        UserAccount user = (UserAccount)obj;
        // Only type, account, name and password are compared; email, permissions and machines are
        // ignored. A null account, name or password on this object throws NullPointerException,
        // while a null on the other object just gives false.
        if (this.type != user.type) {
            return false;
        }
        else if (!this.account.equals(user.account)){
            return false;
        }
        else if (!this.name.equals(user.name)){
            return false;
        }
        else if (!this.password.equals(user.password)){
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal accounts hash alike; Objects.hash accepts
        // null fields.
        return Objects.hash(account, name, password, type);
    }

    @Override
    public String toString() {
        return "User{" +
                "mAccount='" + account + '\'' +
                ", mName='" + name + '\'' +
                ", mPassword='" + password + '\'' +
                ", mType=" + type +
                '}';
    }
}
