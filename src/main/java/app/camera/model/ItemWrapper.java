/*
 * Gives one common view over a target that is either a SmartMonitor or a MessageClient. Each
 * getter and setter checks the runtime type with instanceof and reads or writes the matching field
 * of that type. Any other target, including null, gives a fixed fallback on reads ("", 9999, null
 * or false) and is ignored on writes. The wrapper holds the same reference, so setters change the
 * wrapped object itself, and anyone else holding it sees the change. StringPair is a plain
 * key/value holder, used as MessageClient.MessageHeader's extra field.
 */
package app.camera.model;

/**
 * 包装类型，用于包装类型 {@link MessageClient} 和 {@link SmartMonitor}。
 *
 * @param <T> 被包装的实际类型。
 */
public class ItemWrapper<T> {

    /**
     * 被封装的实际数据。
     */
    public T target;

    /**
     * Leaves target null, so every getter returns its fallback and every setter does nothing until
     * target is assigned.
     */
    public ItemWrapper() {
        super();
    }

    /**
     * ItemWrapper构造函数。
     *
     * @param target 被封装的实体。
     */
    public ItemWrapper(T target) {
        this.target = target;
    }

    /**
     * 获取实体的标识文本，用于显示的名称。
     *
     * @return 实体的标识文本。
     */
    public String getLabel() {
        // A SmartMonitor is labelled by its cameraId, and a MessageClient by its description
        // rather than its label field.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).cameraId;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).description;
        } else {
            return "";
        }
    }

    /**
     * 获取实体的优先级，非 {@link SmartMonitor} 时为9999。
     *
     * @return 实体的优先级。
     */
    public int getLimit() {
        // Only a SmartMonitor carries a priority, so a MessageClient gets the same 9999 as an
        // empty wrapper.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).priority;
        } else {
            return 9999;
        }
    }

    /**
     * 获取实体的配置。
     *
     * @return 实体的配置。
     */
    public Machine getConfig() {
        // For a SmartMonitor the Machine comes from its frameListener field; the result can still
        // be null for either type.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).frameListener;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).config;
        } else {
            return null;
        }
    }

    /**
     * 获取实体的序列号。
     *
     * @return 实体的序列号。
     */
    public String getSerial() {
        // The serial is deviceKey for a SmartMonitor and label for a MessageClient.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).deviceKey;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).label;
        }else {
            return "";
        }
    }

    /**
     * 获取实体的账户名。
     *
     * @return 实体的账户名。
     */
    public String getAccount() {
        // The account is machineId for a SmartMonitor and account for a MessageClient.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).machineId;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).account;
        }else {
            return "";
        }
    }

    /**
     * 获取实体状态的配置，判断是否暂停。
     *
     * @return 实体状态的配置。
     */
    public boolean isPaused() {
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).paused;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).paused;
        }else {
            return false;
        }
    }

    /**
     * True only when the status code is exactly -6; a MessageClient's statusCode starts at -5, so
     * a new client reports false.
     */
    public boolean isTimedOut(){
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).stateCode == -6;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).statusCode == -6;
        }else {
            return false;
        }
    }

    /**
     * 获取实体状态的配置，判断是否失败。
     *
     * @return 实体状态的配置。
     */
    public boolean isFailed() {
        // For a SmartMonitor this reads its reconnecting flag.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).reconnecting;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).failed;
        }else {
            return false;
        }
    }

    /**
     * 获取实体状态的配置，判断是否被中止。
     *
     * @return 实体状态的配置。
     */
    public boolean isCancelled() {
        // For a SmartMonitor this reads hasError, the same field setCancelled writes.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).hasError;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).cancelled;
        }else {
            return false;
        }
    }

    /**
     * 获取实体状态的配置，判断是否正在发送。
     *
     * @return 实体状态的配置。
     */
    public boolean isSending() {
        // For a SmartMonitor this reads its exited flag.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).exited;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).sending;
        }else {
            return false;
        }
    }

    /**
     * 获取实体状态的配置，判断是否已连接。
     *
     * @return 实体状态的配置。
     */
    public boolean isConnected() {
        // For a SmartMonitor this reads stopped, the same field setConnected writes.
        if (this.target instanceof SmartMonitor) {
            return ((SmartMonitor) this.target).stopped;
        } else if (this.target instanceof MessageClient) {
            return ((MessageClient) this.target).connected;
        }else {
            return false;
        }
    }

    /**
     * 设置实体状态的配置，是否暂停。
     *
     * @param value 实体状态的配置。
     */
    public void setPaused(boolean value) {
        // The write goes straight into the wrapped object; it does nothing when the target is
        // neither type.
        if (this.target instanceof SmartMonitor) {
            ((SmartMonitor) this.target).paused = value;
        } else if (this.target instanceof MessageClient) {
            ((MessageClient) this.target).paused = value;
        }
    }

    /**
     * 设置实体状态的配置，是否中止。
     *
     * @param value 实体状态的配置。
     */
    public void setCancelled(boolean value) {
        // For a SmartMonitor this writes hasError, so isCancelled reads the same value back.
        if (this.target instanceof SmartMonitor) {
            ((SmartMonitor) this.target).hasError = value;
        } else if (this.target instanceof MessageClient) {
            ((MessageClient) this.target).cancelled = value;
        }
    }

    /**
     * Mirrors getConfig: a SmartMonitor stores the Machine in frameListener, and a MessageClient
     * in config.
     */
    public void setConfig(Machine config) {
        if (this.target instanceof SmartMonitor) {
            ((SmartMonitor) this.target).frameListener = config;
        } else if (this.target instanceof MessageClient) {
            ((MessageClient) this.target).config = config;
        }
    }

    /**
     * For a SmartMonitor this writes stopped, so isConnected reads the same value back.
     */
    public void setConnected(boolean value){
        if (this.target instanceof SmartMonitor) {
            ((SmartMonitor) this.target).stopped = value;
        } else if (this.target instanceof MessageClient) {
            ((MessageClient) this.target).connected = value;
        }
    }

    /**
     * 字符串键值对数据类。
     */
    public static class StringPair{

        /**
         * 键名。
         */
        public String first = null;

        /**
         * 键值。
         */
        public String second = null;

        /**
         * 构造函数。
         */
        public StringPair() {
            super();
        }

        /**
         * 构造函数。
         *
         * @param k 键名。
         * @param v 键值。
         */
        public StringPair(String k, String v) {
            // Either value may be null; MessageHeader only builds a pair when both the key and the
            // value are non-empty.
            this.first = k;
            this.second = v;
        }
    }
}
