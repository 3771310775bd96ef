/*
 * Holds an access point description, an IP address and a password together as one mutable value
 * object. The constructor routes each argument through its setter, so all three fields can also be
 * replaced later.
 */
package com.vellatro.android.selneria.entity;

import com.vellatro.android.selneria.jni.APInfo;

public class ChgWifiThreadNeedEntity {
    private APInfo info;
    private String ipAddress;
    private String PSW;

    public ChgWifiThreadNeedEntity(APInfo info, String ipAddress, String PSW) {
        this.setInfo(info);
        this.setIpAddress(ipAddress);
        this.setPSW(PSW);
    }

    public APInfo getInfo() {
        return info;
    }

    public void setInfo(APInfo info) {
        this.info = info;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPSW() {
        return PSW;
    }

    public void setPSW(String pSW) {
        PSW = pSW;
    }
}
