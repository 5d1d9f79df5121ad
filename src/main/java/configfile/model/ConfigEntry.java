/*
 * One config page row: its order number, category name and detail text.
 */
package configfile.model;

/**
 * 配置文件页 列表项
 */
public class ConfigEntry {

    public int order;

    public String category;

    public String detailInfo;

}
