package com.ta.utdid2.device;

/**
 * The device record that {@link b} fills: the stored id (utdid), the device id (the IMEI), the time it was
 * made, the IMSI, the IMEI and the checksum {@link b} computes over them.
 */
public class a {
    private String utdid;
    private String deviceId;
    private long time;
    private String imsi;
    private String imei;
    private long checkSum;

    a() {
    }

    public String getUtdid() {
        return utdid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public long getCheckSum() {
        return checkSum;
    }

    /** The time the record was made, in milliseconds. */
    long a() {
        return time;
    }

    void a(long checkSum) {
        this.checkSum = checkSum;
    }

    void b(String deviceId) {
        this.deviceId = deviceId;
    }

    void b(long time) {
        this.time = time;
    }

    void c(String utdid) {
        this.utdid = utdid;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
