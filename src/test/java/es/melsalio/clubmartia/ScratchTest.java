package es.melsalio.clubmartia;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.listeners.TokenListener;
import es.melsalio.clubmartia.utils.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static String[] r = new String[1];
    static ClubListener l(String name) { return new ClubListener() {
        public void onSuccess(Object o) { r[0] = name + " ok " + o; }
        public void onFailure(String m) { r[0] = name + " fail " + m; }
    }; }
    void run(Runnable x) throws Exception { r[0] = null; x.run(); AppHost.waitUntil(() -> r[0] != null); System.out.println("SCRATCH " + r[0]); }
    @Test
    public void t() throws Exception {
        AppHost.start();
        r[0] = null;
        TokenUtil.doLogin("ana@club.example", "ana123", false, new TokenListener() {
            public void onSuccess(int c, Object o) { r[0] = "login ok"; }
            public void onFailure(int c, String m) { r[0] = "login fail " + m; }
        });
        AppHost.waitUntil(() -> r[0] != null); System.out.println("SCRATCH " + r[0]);
        run(() -> InstalacionesUtil.loadInstalaciones(l("inst")));
        run(() -> DoorUtil.loadDoors(l("doors")));
        run(() -> DeviceUtil.putDevice(l("device")));
        run(() -> ConfigUtil.loadConfig(l("config")));
    }
}
