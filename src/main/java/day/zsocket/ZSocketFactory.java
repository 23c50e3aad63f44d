/*
 * Process-wide registry of ZSocketMaster instances keyed by IP, created lazily with double-checked
 * locking on a volatile field. saveMaster also records the IP as current, so the no-argument
 * getMaster returns the master saved last, which is the one both tasks use. createTcpMaster builds
 * a master but does not register it.
 */
package day.zsocket;

import java.util.HashMap;
import java.util.Map;

public class ZSocketFactory {
    private static volatile ZSocketFactory instance;

    private Map<String, ZSocketMaster> masterMap;

    private String ip;

    private ZSocketFactory() {
        masterMap = new HashMap<>();
    }

    public static ZSocketFactory getInstance() {
        if (instance == null) {
            synchronized(ZSocketFactory.class) {
                if (instance == null) {
                    instance = new ZSocketFactory();
                }
            }
        }

        return instance;
    }

    public ZSocketMaster createTcpMaster(ZIpParameters zIpParameters) {
        return new ZTcpMaster(zIpParameters);
    }

    public ZSocketMaster getMaster(String ip) {
        return masterMap.get(ip);
    }
    public ZSocketMaster getMaster() {
        return masterMap.get(ip);
    }
    public void saveMaster(String ip, ZSocketMaster master) {
        this.ip=ip;
        masterMap.put(ip, master);
    }

    public void close() {
        if(masterMap!=null)
            masterMap.clear();
    }
}
