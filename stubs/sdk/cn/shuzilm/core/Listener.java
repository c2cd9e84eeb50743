// Stand-in for the device-identifier SDK's result callback (cn.shuzilm.core), which no registry serves.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
