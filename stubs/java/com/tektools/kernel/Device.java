/*
 * Stand-in for the host agent's configured device (the host is not in the repository): its IP,
 * ident and type, set from the agent configuration.
 */
package com.tektools.kernel;

public class Device {

    private String deviceIP;
    private Integer deviceIdent;
    private String deviceType;

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public Integer getDeviceIdent() {
        return deviceIdent;
    }

    public void setDeviceIdent(Integer deviceIdent) {
        this.deviceIdent = deviceIdent;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
